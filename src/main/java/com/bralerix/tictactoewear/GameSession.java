/*
 * Wraps one private SharedPreferences file holding the AI difficulty, the theme name and the X and
 * O scores, all as strings. Each store method writes one key through a single shared editor and
 * commits at once, and each getter returns a fixed default when its key is absent.
 */
package com.bralerix.tictactoewear;

import android.content.Context;
import android.content.SharedPreferences;

public class GameSession {

    private static final String SHARED = "Tic_Tac_Toe_Preferences";
    private static final String GAME_AI_MODE = "game_ai_mode";
    private static final String GAME_THEME_MODE = "game_theme_mode";
    private static final String GAME_X_SCORE = "game_x_score";
    private static final String GAME_O_SCORE = "game_o_score";

    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    public GameSession(Context context) {
        sharedPref = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
        // The editor is created once here and reused by every store and reset method.
        editor = sharedPref.edit();
    }

    public void storeGameAiMode(String aimode) {
        editor.putString(GAME_AI_MODE, aimode);
        // commit changes
        editor.commit();
    }

    public void storeGameThemeMode(String thememode) {
        editor.putString(GAME_THEME_MODE, thememode);
        // commit changes
        editor.commit();
    }

    public void storeXScore(String xScore) {
        editor.putString(GAME_X_SCORE, xScore);
        // commit changes
        editor.commit();
    }

    public void storeOScore(String oScore) {
        editor.putString(GAME_O_SCORE, oScore);
        // commit changes
        editor.commit();
    }

    /**
     * Clears only the AI mode: putting null removes the key, so getGameAiMode then falls back to
     * "Easy", while theme and scores keep their values.
     */
    public void resetGameSettings() {
        editor.putString(GAME_AI_MODE, null);
        editor.commit();
    }


    /**
     * Scores are kept as strings, and a score never stored reads as "0".
     */
    public String getXScore() {
        return sharedPref.getString(GAME_X_SCORE, "0");
    }

    public String getOScore() {
        return sharedPref.getString(GAME_O_SCORE, "0");
    }

    public String getGameAiMode() {
        return sharedPref.getString(GAME_AI_MODE, "Easy");
    }

    public String getGameThemeMode() {
        return sharedPref.getString(GAME_THEME_MODE, "Default");
    }


}
