/*
 * Sets the board size to a 3 by 3 grid.
 */
package com.bralerix.tictactoewear.utils;

public class Constants {
    public static final int ROWS = 3;
    public static final int COLS = 3;

}
