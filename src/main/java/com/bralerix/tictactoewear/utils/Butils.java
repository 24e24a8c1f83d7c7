/*
 * Static helpers that store and read the current background number, bet amount, bank amount and
 * user name in a private preferences file. Each call looks the file up again by name and writes
 * with a synchronous commit. The values therefore survive restarts, and every Context of the app
 * reads the same entries.
 */
package com.bralerix.tictactoewear.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the "TICTACTOE_PROPERTIES" preferences file, which is separate from
 * GameSession's file.
 */
public class Butils {
	
	/**
	 * Name of the preferences file; the key fields below name entries inside it.
	 */
	public static String TICTACTOE_PROPERTIES = "TICTACTOE_PROPERTIES";
	
	public static String CURRENT_BACKGROUND_NUMBER = "CURRENT_BACKGROUND_NUMBER";
	
	public static String CURRENT_USER_NAME = "CURRENT_USER_NAME";
	
	public static String CURRENT_BET_AMOUNT = "CURRENT_BET_AMOUNT";
	
	public static String CURRENT_BANK_AMOUNT = "CURRENT_BANK_AMOUNT";
	
	public static int[] backgroundList = new int[]{};

	public static void storeCurrentUserName(Context ctx,String userName){
		
		SharedPreferences pref = ctx.getSharedPreferences(TICTACTOE_PROPERTIES, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor =  pref.edit();
	    editor.putString(CURRENT_USER_NAME, userName);
	    // commit blocks the calling thread until the value is written.
	    editor.commit();
	}
	
	public static void storeCurrentBackgroundNumber(Context ctx,int backgroundNumber){
		
		SharedPreferences pref = ctx.getSharedPreferences(TICTACTOE_PROPERTIES, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor =  pref.edit();
	    editor.putInt(CURRENT_BACKGROUND_NUMBER, backgroundNumber);
	    editor.commit();
	}
	
	
	public static int getCurrentBackgroundNumber(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences(TICTACTOE_PROPERTIES, Context.MODE_PRIVATE);
		// Returns 0 when nothing has been stored yet, and the bet and bank getters do the same.
		return pref.getInt(CURRENT_BACKGROUND_NUMBER, 0);
	}
	
	
	public static void storeCurrentBetAmount(Context ctx,int currentBetAmount){
		
		SharedPreferences pref = ctx.getSharedPreferences(TICTACTOE_PROPERTIES, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor =  pref.edit();
	    editor.putInt(CURRENT_BET_AMOUNT, currentBetAmount);
	    editor.commit();
	}
	
	public static int getCurrentBetAmount(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences(TICTACTOE_PROPERTIES, Context.MODE_PRIVATE);
		return pref.getInt(CURRENT_BET_AMOUNT, 0);
	}
	
	public static void storeCurrentBankAmount(Context ctx,int currentBankAmount){
		
		SharedPreferences pref = ctx.getSharedPreferences(TICTACTOE_PROPERTIES, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor =  pref.edit();
	    editor.putInt(CURRENT_BANK_AMOUNT, currentBankAmount);
	    editor.commit();
	}
	
	public static int getCurrentBankAmount(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences(TICTACTOE_PROPERTIES, Context.MODE_PRIVATE);
		return pref.getInt(CURRENT_BANK_AMOUNT, 0);
	}
	
	
}
