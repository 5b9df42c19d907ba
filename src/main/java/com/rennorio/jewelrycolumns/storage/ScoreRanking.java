/*
 * Turns a slot-to-score map into a TreeMap whose key order follows the scores from highest to
 * lowest. It does this with a comparator that looks up each key's score in the source map.
 */
package com.rennorio.jewelrycolumns.storage;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class ScoreRanking {

	public static Map<Integer, Long> sortByValue(Map<Integer, Long> unsorted_map) {
	    Map<Integer, Long> sorted_map = new TreeMap<Integer, Long>(new ValueComparator( unsorted_map ));
	    sorted_map.putAll(unsorted_map);
	    return sorted_map;
	    }
	
	// Orders keys by descending value; ties return 1 so keys with equal values are all kept.
	private static final class ValueComparator implements Comparator<Object> {

		Map<Integer, Long> base_map;

        public ValueComparator(Map<Integer, Long> base_map) {
            this.base_map = base_map;
        }

        @Override
        public int compare(Object a, Object b) {
            // Comparing b's score to a's reverses the order: a at 300 and b at 500 gives a
            // positive result, so a sorts after b.
            int compare = ((Comparable<Long>)(base_map.get(b))).compareTo((base_map.get(a)));
            return (compare == 0) ? 1 : compare;
        }
    }
}
