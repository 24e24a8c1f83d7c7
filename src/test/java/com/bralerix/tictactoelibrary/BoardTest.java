/*
 * Checks Board's line lookup, marking and draw rules on boards built from text rows; the board
 * helper is shared with AIPlayerTest.
 */
package com.bralerix.tictactoelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoardTest {

    /** Sets the cells from rows of X, O and -. */
    public static Board board(String... rows) {
        Board board = new Board();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                char c = rows[row].charAt(col);
                // X maps to CROSS, O to NOUGHT and any other character to EMPTY; each row string
                // needs at least three characters or charAt throws.
                board.cells[row][col].content = c == 'X' ? Seed.CROSS : c == 'O' ? Seed.NOUGHT : Seed.EMPTY;
            }
        }
        return board;
    }

    @Test
    public void eachLineIsFoundAtItsWinLineIndex() {
        // The eight patterns follow the LINES order, so pattern i must come back as winning
        // position i.
        String[][] lines = {
                {"OOO", "---", "---"}, {"---", "OOO", "---"}, {"---", "---", "OOO"},
                {"O--", "O--", "O--"}, {"-O-", "-O-", "-O-"}, {"--O", "--O", "--O"},
                {"O--", "-O-", "--O"}, {"--O", "-O-", "O--"}};
        for (int index = 0; index < lines.length; index++) {
            Board board = board(lines[index]);
            assertEquals(index, board.winningPosition(Seed.NOUGHT));
            assertTrue(board.hasWon(Seed.NOUGHT));
            assertFalse(board.hasWon(Seed.CROSS));
        }
        // A full board with no line for either seed; it also serves below as the draw case.
        Board noLine = board("OXO", "OXX", "XOO");
        assertEquals(-1, noLine.winningPosition(Seed.NOUGHT));
        assertFalse(noLine.hasWon(Seed.CROSS));
    }

    @Test
    public void aTakenCellKeepsItsMarkAndAFullBoardIsADraw() {
        Board board = new Board();
        assertTrue(board.markCell(1, 2, Seed.NOUGHT));
        assertFalse(board.markCell(1, 2, Seed.CROSS));
        assertEquals(Seed.NOUGHT, board.cells[1][2].content);
        assertFalse(board("OXO", "OXX", "XO-").isDraw());
        assertTrue(board("OXO", "OXX", "XOO").isDraw());

        // init empties the cell that refused CROSS above, so the same mark now succeeds.
        board.init();
        assertTrue(board.markCell(1, 2, Seed.CROSS));
    }
}
