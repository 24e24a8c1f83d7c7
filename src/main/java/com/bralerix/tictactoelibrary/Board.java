package com.bralerix.tictactoelibrary;

/**
 * The 3x3 playing grid.
 */
public class Board {
    private static final int ROWS = 3, COLS = 3;

    /**
     * The eight lines of three as {row, col} cells, in the order of the win-line image arrays: rows
     * top, middle, bottom; columns left, middle, right; the diagonal from top left, then the one
     * from top right.
     */
    private static final int[][][] LINES = {
            {{0, 0}, {0, 1}, {0, 2}}, {{1, 0}, {1, 1}, {1, 2}}, {{2, 0}, {2, 1}, {2, 2}},
            {{0, 0}, {1, 0}, {2, 0}}, {{0, 1}, {1, 1}, {2, 1}}, {{0, 2}, {1, 2}, {2, 2}},
            {{0, 0}, {1, 1}, {2, 2}}, {{0, 2}, {1, 1}, {2, 0}}};

    public Cell[][] cells = new Cell[ROWS][COLS];

    public Board() {
        for (int row = 0; row < ROWS; ++row) {
            for (int col = 0; col < COLS; ++col) {
                cells[row][col] = new Cell();
            }
        }
    }

    /** Empties every cell. */
    public void init() {
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                cell.content = Seed.EMPTY;
            }
        }
    }

    /** Marks a free cell with the seed; a taken cell is left as it is and false returned. */
    public boolean markCell(int row, int col, Seed seed) {
        if (cells[row][col].content != Seed.EMPTY) {
            return false;
        }
        cells[row][col].content = seed;
        return true;
    }

    /** True when no cell is empty. */
    public boolean isDraw() {
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                if (cell.content == Seed.EMPTY) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean hasWon(Seed seed) {
        return winningPosition(seed) != -1;
    }

    /** The index of the first line of three held by the seed, or -1 when it holds none. */
    public int winningPosition(Seed seed) {
        for (int line = 0; line < LINES.length; line++) {
            int held = 0;
            for (int[] cell : LINES[line]) {
                if (cells[cell[0]][cell[1]].content == seed) {
                    held++;
                }
            }
            if (held == 3) {
                return line;
            }
        }
        return -1;
    }

    /** Prints the grid, a row a line: X for CROSS, O for NOUGHT, - for empty. */
    public void showBoard() {
        StringBuilder text = new StringBuilder();
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                text.append(cell.content == Seed.CROSS ? 'X' : cell.content == Seed.NOUGHT ? 'O' : '-');
            }
            text.append('\n');
        }
        System.out.print(text);
    }
}
