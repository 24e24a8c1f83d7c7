package com.bralerix.tictactoelibrary.computer_ai;

import com.bralerix.tictactoelibrary.Board;
import com.bralerix.tictactoelibrary.Cell;
import com.bralerix.tictactoelibrary.Seed;

/**
 * This is our base AI Interface
 */

public abstract class AIPlayer {
    // Seed of computer and opponent
    protected Seed mySeed;
    protected Seed oppSeed;

    // Size of the board
    protected int ROWS = 3, COLS = 3; // ROWS rows and COLS columns

    protected Cell[][] cells; // board's cell

    /** Constructor with the playing board */
    public AIPlayer(Board board) {
        // This holds the board's own array, so moves placed on the board are seen here.
        cells = board.cells; // need reference to the cells in the
        // board for further processing
    }

    /** Set or change the seed used by computer */
    public void setSeed(Seed seed) {
        this.mySeed = seed;
        // Any seed other than CROSS, EMPTY included, gives CROSS to the opponent. So NOUGHT pairs
        // with CROSS, and CROSS pairs with NOUGHT.
        this.oppSeed = (mySeed == Seed.CROSS) ? Seed.NOUGHT : Seed.CROSS;
    }

    /** Callback to set the board used in this game */
    public void setBoard(Board board) {
        // Call this whenever the board is replaced, or the AI keeps reading the old cells.
        this.cells = board.cells;
    }

    /**
     * Abstract method to do the move, need to be implemented in the sub-classes
     * Called back to make a move. Upon return, the "move" will be done in the
     * board.
     */
    abstract int[] move();

}
