package com.bralerix.tictactoelibrary.computer_ai;

import com.bralerix.tictactoelibrary.Board;
import com.bralerix.tictactoelibrary.Seed;

/**
 * The hard computer: searches every continuation of the game (minimax) for its seed, so it wins
 * when it can, blocks the opponent's line and never loses.
 */
public class AIPlayerMinMax extends AIPlayer {

    private static final int WIN = 10;

    /** A board over the AI's cells, for its win and draw checks. */
    private final Board board = new Board();

    public AIPlayerMinMax(Board board) {
        super(board);
    }

    /** The best cell for mySeed as {row, col}, or null on a full board. */
    @Override
    public int[] move() {
        board.cells = cells;
        int[] best = null;
        int bestScore = Integer.MIN_VALUE;
        for (int row = 0; row < ROWS; ++row) {
            for (int col = 0; col < COLS; ++col) {
                if (cells[row][col].content == Seed.EMPTY) {
                    cells[row][col].content = mySeed;
                    int score = score(oppSeed, 1);
                    cells[row][col].content = Seed.EMPTY;
                    if (score > bestScore) {
                        bestScore = score;
                        best = new int[]{row, col};
                    }
                }
            }
        }
        return best;
    }

    /**
     * The value for mySeed of the board with the given seed to move: a win scores more the sooner
     * it comes, a loss less, a draw 0.
     */
    private int score(Seed toMove, int depth) {
        if (board.hasWon(mySeed)) {
            return WIN - depth;
        }
        if (board.hasWon(oppSeed)) {
            return depth - WIN;
        }
        if (board.isDraw()) {
            return 0;
        }
        Seed next = (toMove == mySeed) ? oppSeed : mySeed;
        int best = (toMove == mySeed) ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        for (int row = 0; row < ROWS; ++row) {
            for (int col = 0; col < COLS; ++col) {
                if (cells[row][col].content == Seed.EMPTY) {
                    cells[row][col].content = toMove;
                    int score = score(next, depth + 1);
                    cells[row][col].content = Seed.EMPTY;
                    best = (toMove == mySeed) ? Math.max(best, score) : Math.min(best, score);
                }
            }
        }
        return best;
    }
}
