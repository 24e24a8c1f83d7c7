/*
 * Integer codes for the two local players and an online player.
 */
package com.bralerix.tictactoelibrary;

public class Player {
    public static final int PLAYER1 = 1;
    public static final int PLAYER2 = 2;
    public static final int PLAYER_ONLINE = 3;
}
