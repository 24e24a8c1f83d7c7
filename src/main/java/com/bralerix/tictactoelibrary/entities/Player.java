/*
 * Integer codes for the players, with the same values as com.bralerix.tictactoelibrary.Player.
 */
package com.bralerix.tictactoelibrary.entities;

public class Player {
    public static final int PLAYER1 = 1;
    public static final int PLAYER2 = 2;
    public static final int PLAYER_ONLINE = 3;
}
