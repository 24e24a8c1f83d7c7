/*
 * String labels: Easy and Hard, plus the four theme names that ThemeLoader.loadTheme tests for
 * with the same literal text.
 */
package com.bralerix.tictactoewear;

public class Constants {
    public static final String EASY = "Easy";
    public static final String HARD = "Hard";
    public static final String DEFAULT = "Default";
    public static final String CLASSROOM = "Classroom";
    public static final String NATURAL = "Natural";
    public static final String HALLOWEEN = "Halloween";
}
