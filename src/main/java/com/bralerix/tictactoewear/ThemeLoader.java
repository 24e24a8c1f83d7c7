/*
 * Restyles an inflated game screen for one named theme and records which marker set that theme
 * uses. loadTheme looks up the layout, board, play-again button and five text views by id. It then
 * tests themeMode with separate, case-sensitive contains checks, and each matching check applies
 * backgrounds and white text and sets playerMarkerPos to a value from 0 to 3. getPlayerMarkerPos
 * reads that value back, so it reflects the theme only after loadTheme has run.
 */
package com.bralerix.tictactoewear;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ThemeLoader {
    private View view;
    String themeMode;
    Context context;
    WeakReference<Activity> activity;
    private int position;
    int playerMarkerPos;

    /**
     * The caller supplies the view whose subtree holds the themed widgets, and the context, which
     * is used only to resolve color resources.
     */
    public ThemeLoader(WeakReference<Activity> activity, View v,String theme,Context context) {
        view = v;
        themeMode = theme;
        this.context =context;
        this.activity = activity;
    }

    public void loadTheme(int pos) {

        RelativeLayout mainLayout;
        View boardLayout;
        ImageButton buttonPlayAgain;

        // All eight lookups run before any theme test, so view must contain each id; a missing one
        // yields null, and a branch that uses it throws NullPointerException.
        buttonPlayAgain =(ImageButton) view.findViewById(R.id.buttonPlayAgain);
        mainLayout = (RelativeLayout) view.findViewById(R.id.main_wrap);
        boardLayout = view.findViewById(R.id.tic_tac_toe_board);
        TextView headlineLayout= (TextView) view.findViewById(R.id.headline);
        TextView textPlayer1Layout = (TextView) view.findViewById(R.id.textPlayer1);
        TextView textPlayer1ScoreLayout = (TextView) view.findViewById(R.id.textPlayer1Score);
        TextView textPlayer2Layout = (TextView) view.findViewById(R.id.textPlayer2);
        TextView textPlayer2ScoreLayout = (TextView) view.findViewById(R.id.textPlayer2Score);

        // The literals match the Constants values. The checks are not chained with else, so a name
        // such as "Halloween Natural" runs both branches and ends with playerMarkerPos 3. A name
        // matching none, such as "halloween", leaves every view and playerMarkerPos unchanged.
        if (themeMode.contains("Default")) {
            playerMarkerPos=0;

        }
        // The Halloween branch leaves the play-again button's background as it was.
        if (themeMode.contains("Halloween")) {

            mainLayout.setBackgroundResource(R.drawable.bghalloween);
            boardLayout.setBackgroundResource(R.drawable.halloweentictactoe);
            headlineLayout.setTextColor(context.getResources().getColor(R.color.white));
            textPlayer1Layout.setTextColor(context.getResources().getColor(R.color.white));
            textPlayer1ScoreLayout.setTextColor(context.getResources().getColor(R.color.white));
            textPlayer2Layout.setTextColor(context.getResources().getColor(R.color.white));
            textPlayer2ScoreLayout.setTextColor(context.getResources().getColor(R.color.white));
            playerMarkerPos=1;

        }
        if (themeMode.contains("Classroom")) {


            mainLayout.setBackgroundResource(R.drawable.background_c);
            // Classroom reuses the Halloween board drawable but sets its own background and button
            // images.
            boardLayout.setBackgroundResource(R.drawable.halloweentictactoe);
            buttonPlayAgain.setBackgroundResource(R.drawable.playagain_c);
            headlineLayout.setTextColor(context.getResources().getColor(R.color.white));
            textPlayer1Layout.setTextColor(context.getResources().getColor(R.color.white));
            textPlayer1ScoreLayout.setTextColor(context.getResources().getColor(R.color.white));
            textPlayer2Layout.setTextColor(context.getResources().getColor(R.color.white));
            textPlayer2ScoreLayout.setTextColor(context.getResources().getColor(R.color.white));
            playerMarkerPos=2;


        }
        if (themeMode.contains("Natural")) {

            mainLayout.setBackgroundResource(R.drawable.bgnatural);
            boardLayout.setBackgroundResource(R.drawable.boardnatural);
            headlineLayout.setTextColor(context.getResources().getColor(R.color.white));
            textPlayer1Layout.setTextColor(context.getResources().getColor(R.color.white));
            textPlayer1ScoreLayout.setTextColor(context.getResources().getColor(R.color.white));
            textPlayer2Layout.setTextColor(context.getResources().getColor(R.color.white));
            textPlayer2ScoreLayout.setTextColor(context.getResources().getColor(R.color.white));
            buttonPlayAgain.setBackgroundResource(R.drawable.playagain_h);
            playerMarkerPos=3;


        }
    }
    /**
     * This is 0 until loadTheme runs with a theme that sets another value.
     */
    int getPlayerMarkerPos (){
        return playerMarkerPos;
    }
}
