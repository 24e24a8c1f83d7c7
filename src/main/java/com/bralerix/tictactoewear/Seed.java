package com.bralerix.tictactoewear;

/**
 * The game "seeds", used to mark the cells - typical x's and o's
 * used to mark a cell
 */

public enum Seed {
    /**
     * EMPTY marks an unplayed cell. setSeed treats it like NOUGHT, giving CROSS to the opponent.
     */
    EMPTY, CROSS, NOUGHT
};
