/*
 * Names of seven game themes, including DEFAULT, held as display strings such as "Boy vs Girl"
 * rather than numeric codes.
 */
package com.bralerix.tictactoelibrary.entities;

public class GameTheme {

    public static final String CANDY = "Candy";
    public static final String COLORFUL = "Colorful";
    public static final String NATURAL = "Natural";
    public static final String HALLOWEEN = "Halloween";
    public static final String BOY_VS_GIRL = "Boy vs Girl";
    public static final String CLASSROOM = "Classroom";
    public static final String DEFAULT = "Default";
}
