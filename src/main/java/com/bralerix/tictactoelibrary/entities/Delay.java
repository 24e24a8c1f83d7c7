/*
 * Timing values; GameActivity passes the ones it uses to Handler.postDelayed, which reads them as
 * milliseconds, and SPLASH_TIME_OUT alone is not final.
 */
package com.bralerix.tictactoelibrary.entities;

public class Delay {
    // delay settings
    public static int SPLASH_TIME_OUT = 500;
    public static final int CLEAR_BOARD_DELAY = 1500;
    public static final int COMPUTER_MOVE_DELAY = 700;
    public static final int DISPLAY_BUTTON_START_NEW_GAME_DELAY = 2000;
    public static final int DISPLAY_WINLINE_DELAY = 300;
    public static final int SHOW_WIN_BOARD_DELAY = 2000;
    public static final int TIMEOUT_ONLINE_PLAY = 10000;
    
}
