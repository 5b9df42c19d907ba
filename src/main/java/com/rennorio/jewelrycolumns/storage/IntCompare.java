/*
 * Three-way comparison of two ints, returning -1, 0 or 1 for less, equal or greater.
 */
package com.rennorio.jewelrycolumns.storage;

public class IntCompare{

	public static int compare( int a, int b ){
	    int Result;
	    if ( a < b )        Result = -1;
	    else if ( a == b )  Result = 0; 
	    else                Result = 1;
	    return Result;
	    }
	}
