/*
 * Checks both computer players: the table player's fixed preference order, the minimax player's
 * win-then-block choices for either seed, and, by trying every game, that minimax playing second
 * never loses.
 */
package com.bralerix.tictactoelibrary.computer_ai;

import static com.bralerix.tictactoelibrary.BoardTest.board;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bralerix.tictactoelibrary.Board;
import com.bralerix.tictactoelibrary.Seed;

import org.junit.Test;

public class AIPlayerTest {

    @Test
    public void tableLookupTakesTheFirstFreePreferredCell() {
        assertArrayEquals(new int[]{1, 1}, new AIPlayerTableLookup(new Board()).move());
        // Centre and top left are taken, so the next corner, {0, 2}, comes first.
        assertArrayEquals(new int[]{0, 2}, new AIPlayerTableLookup(board("O--", "-X-", "---")).move());
        // Only {2, 1} is free, the last entry of the preference order.
        assertArrayEquals(new int[]{2, 1}, new AIPlayerTableLookup(board("OXO", "XOX", "X-O")).move());
        assertNull(new AIPlayerTableLookup(board("OXO", "XOX", "XOO")).move());
    }

    /**
     * The seed is set before move, which scores each position for mySeed.
     */
    private static int[] minMax(Seed seed, String... rows) {
        AIPlayerMinMax ai = new AIPlayerMinMax(board(rows));
        ai.setSeed(seed);
        return ai.move();
    }

    @Test
    public void minMaxWinsWhenItCanElseBlocks() {
        // X can win at (1,2) or block O's top row at (0,2): it wins.
        assertArrayEquals(new int[]{1, 2}, minMax(Seed.CROSS, "OO-", "XX-", "O--"));
        // O holds the top row's two ends: X blocks in its middle.
        assertArrayEquals(new int[]{0, 1}, minMax(Seed.CROSS, "O-O", "-X-", "---"));
        // With NOUGHT it plays for O.
        assertArrayEquals(new int[]{1, 2}, minMax(Seed.NOUGHT, "XX-", "OO-", "X--"));
    }

    @Test
    public void minMaxNeverLosesWhateverTheFirstPlayerDoes() {
        neverLoses(new Board());
    }

    /** Tries every move of NOUGHT, who moves first, each answered by the CROSS minimax player. */
    private void neverLoses(Board board) {
        // Each branch undoes its marks on the way out, so every loop sees the board as its caller
        // left it.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                if (board.cells[row][col].content != Seed.EMPTY) {
                    continue;
                }
                board.markCell(row, col, Seed.NOUGHT);
                // NOUGHT may never complete a line, since each earlier CROSS answer had to stop
                // it.
                assertFalse(board.hasWon(Seed.NOUGHT));
                // A full board ends that game; otherwise CROSS answers, and play goes deeper
                // unless CROSS has won.
                if (!board.isDraw()) {
                    // A fresh player for each turn, built over the same board.
                    AIPlayerMinMax ai = new AIPlayerMinMax(board);
                    ai.setSeed(Seed.CROSS);
                    int[] move = ai.move();
                    board.markCell(move[0], move[1], Seed.CROSS);
                    if (!board.hasWon(Seed.CROSS)) {
                        neverLoses(board);
                    }
                    board.cells[move[0]][move[1]].content = Seed.EMPTY;
                }
                board.cells[row][col].content = Seed.EMPTY;
            }
        }
    }
}
