package com.bralerix.tictactoelibrary;

/**
 * One square of the board; its content is EMPTY until a player marks it.
 */
public class Cell {
    public Seed content = Seed.EMPTY;
}
