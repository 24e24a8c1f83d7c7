package com.bralerix.tictactoelibrary.computer_ai;

import com.bralerix.tictactoelibrary.Board;
import com.bralerix.tictactoelibrary.Seed;

/**
 * The easy computer: plays the first free cell of a fixed order of preference.
 */
public class AIPlayerTableLookup extends AIPlayer {

    /** {row, col}: the centre, then the corners, then the sides. */
    private static final int[][] PREFERRED_MOVES = {
            {1, 1}, {0, 0}, {0, 2}, {2, 0}, {2, 2}, {0, 1}, {1, 0}, {1, 2}, {2, 1}};

    public AIPlayerTableLookup(Board board) {
        super(board);
    }

    /** The first free preferred cell as {row, col}, or null on a full board. */
    @Override
    public int[] move() {
        for (int[] move : PREFERRED_MOVES) {
            if (cells[move[0]][move[1]].content == Seed.EMPTY) {
                return move;
            }
        }
        return null;
    }
}
