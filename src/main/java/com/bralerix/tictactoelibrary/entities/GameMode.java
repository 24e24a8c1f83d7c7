/*
 * Integer codes for the PLAYER_MODE intent extra that GameActivity switches on.
 */
package com.bralerix.tictactoelibrary.entities;

public class GameMode {
    public static final int COMPUTER_MODE = 1;
    public static final int TWO_PLAYER_MODE = 2;
    public static final int ONLINE_MODE = 3;
}
