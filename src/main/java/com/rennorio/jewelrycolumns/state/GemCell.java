/*
 * Holds one jewel's board column, row and kind; copyFrom takes kind from the jewel's stage field.
 */
package com.rennorio.jewelrycolumns.state;

import com.rennorio.jewelrycolumns.actors.Jewel;

public class GemCell {
    public int column;
    public int row;
    public int kind;

    public void copyFrom(Jewel gem) {
        row = gem.row;
        this.column = gem.column;
        kind = gem.stage;
    }
}
