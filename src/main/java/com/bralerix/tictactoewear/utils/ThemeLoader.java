/*
 * Applies a named theme to a game screen. It finds the main layout, the board and four score
 * labels in the given view, then sets the background, the board image and the label colour, and
 * records a marker position. The theme is applied during construction, and loadTheme can be called
 * again to reapply it to the same views. getPlayerMarkerPos exposes the recorded position.
 */
package com.bralerix.tictactoewear.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bralerix.tictactoewear.R;
import com.bralerix.tictactoewear.tools.LogTools;

public class ThemeLoader {

    private View mView;
    private RelativeLayout rlMainLayout;
    private TableLayout tlBoard;
    private TextView tvPlayer1ScoreLayout, tvPlayer2ScoreLayout, tvPlayer1ScoreWinsHeader, tvPlayer2ScoreWinsHeader;
    /**
     * Set by the last matched theme to a value from 0 to 6, and left at 0 when no theme has
     * matched.
     */
    private int mPlayerMarkerPos;
    private Context mContext;
    /**
     * Must be non-null, because switching on a null String throws NullPointerException.
     */
    private String mThemeMode;

    public ThemeLoader(View v, String theme, Context context) {

        mView = v;
        mThemeMode = theme;
        mContext = context;

        // Views are looked up once here, and loadTheme reuses them.
        rlMainLayout = (RelativeLayout) mView.findViewById(R.id.main_wrap);
        // The view must hold all these ids with these widget types. Otherwise a cast throws
        // ClassCastException, or a null view fails when the theme is applied.
        tlBoard = (TableLayout) mView.findViewById(R.id.tic_tac_toe_board);
        tvPlayer1ScoreLayout = (TextView) mView.findViewById(R.id.textPlayer1Score);
        tvPlayer2ScoreLayout = (TextView) mView.findViewById(R.id.textPlayer2Score);
        tvPlayer1ScoreWinsHeader = (TextView) mView.findViewById(R.id.textPlayer1ScoreWins);
        tvPlayer2ScoreWinsHeader = (TextView) mView.findViewById(R.id.textPlayer2ScoreWins);
        loadTheme();
    }

    public void loadTheme() {
        // Names match exactly and with case, so "natural" hits no case and nothing changes.
        // "Natural" sets the natural background and board, makes the labels white and records
        // marker position 3.
        switch (mThemeMode) {

            case "Default":
                initTheme(R.drawable.defaultbackground, R.drawable.defaultboard, R.color.black, 0);
                LogTools.info("LoadTheme - default: " + mThemeMode);
                break;

            case "Halloween":
                initTheme(R.drawable.bghalloween, R.drawable.halloweentictactoe, R.color.black, 1);
                LogTools.info("LoadTheme - halloween: " + mThemeMode);
                break;

            case "Classroom":
                // Reuses the Halloween board image but gives white labels and position 2.
                initTheme(R.drawable.background_c, R.drawable.halloweentictactoe, R.color.white, 2);
                LogTools.info("LoadTheme - classroom: " + mThemeMode);
                break;

            case "Natural":
                initTheme(R.drawable.bgnatural, R.drawable.boardnatural, R.color.white, 3);
                LogTools.info("LoadTheme - natural: " + mThemeMode);
                break;

            case "Colorful":
                initTheme(R.drawable.background, R.drawable.board, R.color.black, 4);
                LogTools.info("LoadTheme - colorful: " + mThemeMode);
                break;

            case "Candy":
                initTheme(R.drawable.candybackground, R.drawable.defaultboard, R.color.black, 5);
                LogTools.info("LoadTheme - candy: " + mThemeMode);
                break;

            case "Boy vs Girl":
                initTheme(R.drawable.bgskybackground, R.drawable.defaultboard, R.color.black, 6);
                LogTools.info("LoadTheme - boy vs girl: " + mThemeMode);
                break;
        }
    }

    /**
     * Sets the screen background, then the board, then records the marker position for
     * getPlayerMarkerPos and colours the score labels.
     */
    private void initTheme(int backgroundGame, int backgroundBoard, int color, int markerPosition) {
        rlMainLayout.setBackgroundResource(backgroundGame);
        tlBoard.setBackgroundResource(backgroundBoard);
        mPlayerMarkerPos = markerPosition;
        initText(color);
    }

    public int getPlayerMarkerPos() {
        return mPlayerMarkerPos;
    }

    private void initText(int color) {
        // All four labels get the same colour resource.
        tvPlayer1ScoreLayout.setTextColor(mContext.getResources().getColor(color));
        tvPlayer2ScoreLayout.setTextColor(mContext.getResources().getColor(color));
        tvPlayer1ScoreWinsHeader.setTextColor(mContext.getResources().getColor(color));
        tvPlayer2ScoreWinsHeader.setTextColor(mContext.getResources().getColor(color));
    }

}
