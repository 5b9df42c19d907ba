/*
 * Column subclass whose capture copies another column's position, targets, fall counters and cell
 * fields by plain assignment, so any object values end up shared rather than duplicated.
 */
package com.rennorio.jewelrycolumns.state;

import com.rennorio.jewelrycolumns.actors.Column;

public class Snapshot extends Column {
    public void capture(Column column) {
        row = column.row;
        this.column = column.column;
        targetRow = column.targetRow;
        targetColumn = column.targetColumn;
        fallRows = column.fallRows;
        fallCount = column.fallCount;
        cells = column.cells;
        savedCells = column.savedCells;
    }
}
