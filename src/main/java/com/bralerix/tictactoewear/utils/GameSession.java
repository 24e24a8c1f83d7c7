/*
 * Wraps one private preferences file that holds the AI mode, theme name, both scores, the sound
 * setting and two counters used to time ads. Each instance creates one editor and reuses it. Every
 * setter commits at once, and the getters fall back to fixed defaults when a key is absent.
 */
package com.bralerix.tictactoewear.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.tictactoewear.entities.GameSettings;

public class GameSession {

	private static final String SHARED = "Tic_Tac_Toe_Preferences";
	private static final String GAME_AI_MODE = "game_ai_mode";
	private static final String GAME_THEME_MODE = "game_theme_mode";
	private static final String GAME_X_SCORE = "game_x_score";
	private static final String GAME_O_SCORE = "game_o_score";
	private static final String GAME_SOUND = "game_sound";
	private static final String GAME_WON_COUNT_ADS = "game_won_count_ads";
	private static final String GAME_THEME_CHANGED_COUNT_ADS = "game_theme_changed_count_ads";
	
	private SharedPreferences sharedPref;
	/**
	 * Each setter writes one key through this editor and commits at once, so edits never pile up
	 * between calls.
	 */
	private SharedPreferences.Editor editor;

	public GameSession(Context context) {
		sharedPref = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
		editor = sharedPref.edit();
	}

	/**
	 * store game ai mode to shared preference
	 * 
	 * @param aimode
	 */
	public void storeGameAiMode(String aimode) {
		editor.putString(GAME_AI_MODE, aimode);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	/**
	 * store game theme mode to shared preference
	 * 
	 * @param thememode
	 */
	public void storeGameThemeMode(String thememode) {
		editor.putString(GAME_THEME_MODE, thememode);
		editor.commit();
	}

	/**
	 * store x score
	 * 
	 * @param xScore
	 */
	public void storeXScore(String xScore) {
		// Scores are stored as text, and getXScore and getOScore return "0" when no score is
		// stored.
		editor.putString(GAME_X_SCORE, xScore);
		editor.commit();
	}

	/**
	 * store o score
	 * 
	 * @param oScore
	 */
	public void storeOScore(String oScore) {
		editor.putString(GAME_O_SCORE, oScore);
		editor.commit();
	}

	/**
	 * store game sound mode
	 * 
	 * @param gameSound
	 */

	public void storeGameSoundMode(int gameSound) {
		editor.putInt(GAME_SOUND, gameSound);
		editor.commit();
	}

	/**
	 * Reads the count, adds one and writes it back, so a stored 4 becomes 5. An absent key counts
	 * as 0, so the first call stores 1.
	 */
	public void updateGameWonCountAds() {
		editor.putInt(GAME_WON_COUNT_ADS, getGameWonCountAds() + 1);
		editor.commit();
	}
	
	public void updateThemeChangedCountAds() {
		editor.putInt(GAME_THEME_CHANGED_COUNT_ADS, getThemeChangedCountAds() + 1);
		editor.commit();
	}
	public void eraseGameWonCountAds() {
		editor.putInt(GAME_WON_COUNT_ADS, 0);
		editor.commit();
	}
	
	public void eraseThemeChangedCountAds() {
		editor.putInt(GAME_THEME_CHANGED_COUNT_ADS, 0);
		editor.commit();
	}

	/**
	 * Clears the stored AI mode
	 */
	public void resetGameSettings() {
		// Putting null removes the key, so getGameAiMode returns "Easy" afterwards.
		editor.putString(GAME_AI_MODE, null);
		editor.commit();
	}
	
	public int getThemeChangedCountAds(){
		return sharedPref.getInt(GAME_THEME_CHANGED_COUNT_ADS, 0);
	}
	
	public int getGameWonCountAds() {
		return sharedPref.getInt(GAME_WON_COUNT_ADS, 0);
	}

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
		// "Default" is one of the names ThemeLoader.loadTheme matches.
		return sharedPref.getString(GAME_THEME_MODE, "Default");
	}
	
	public int getGameSound() {
		// Sound counts as on until a value is stored.
		return sharedPref.getInt(GAME_SOUND, GameSettings.ON);
	}
}
