/*
 * Sound mode constants: the ints are stored and read through GameSession, and the strings are
 * matched case-insensitively against spinner item text.
 */
package com.bralerix.tictactoewear.entities;

public class GameSettings {
    public static final int OFF = 0;
    public static final int ON = 1;
    public static final String Off = "OFF";
    public static final String On = "ON";
}
