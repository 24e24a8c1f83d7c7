/*
 * Difficulty names; GameActivity tests the stored mode against them with contains.
 */
package com.bralerix.tictactoelibrary.entities;

public class GameDifficulty {
    public static final String EASY = "Easy";
    public static final String HARD = "Hard";
}
