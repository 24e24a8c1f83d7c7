package com.bralerix.tictactoelibrary;

/**
 * THE SEED OF A GRID CELL
 */
public enum Seed {
    /**
     * Player one always plays NOUGHT; the computer or player two plays CROSS.
     */
    EMPTY, CROSS, NOUGHT
}
