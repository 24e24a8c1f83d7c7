package com.bralerix.tictactoewear.tools;

import android.util.Log;

/**
 * Writes the app's messages to Android's log under one tag.
 */
public class LogTools {
    private static final String TAG = "TicTacToe";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
