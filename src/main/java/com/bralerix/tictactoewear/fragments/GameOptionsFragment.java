/*
 * Drives the options screen where the player picks AI difficulty and visual theme and can zero the
 * saved scores. Once the watch layout stub inflates, views are looked up, the spinners are filled
 * from string arrays and moved to the values saved in GameSession, and then listeners are
 * attached. Each later spinner choice is written back to GameSession at once, and a theme choice
 * also repaints the background immediately. The reset button asks for confirmation before writing
 * "0" to both scores, and the back button removes the fragment.
 */
package com.bralerix.tictactoewear.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralerix.tictactoewear.GameSession;
import com.bralerix.tictactoewear.R;
import com.bralerix.tictactoewear.animations.AnimationManager;
import com.bralerix.tictactoewear.tools.LogTools;

public class GameOptionsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private Button btnBack;
    private Button btnReset;

    private Spinner spnAiMode;
    private Spinner spnThemeMode;

    private TextView tvThemeMode;
    private TextView tvAiMode;
    
    private RelativeLayout mBackground;
    private GameSession mGameSession;

    public GameOptionsFragment() {
        // The screen slides in from the bottom and out toward the top, using the animations handed
        // to BaseFragment.
        this.setAnimation(AnimationManager.getAnimSlideFromBottom(),
                AnimationManager.getAnimSlideOutFromTop());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onGetLayoutID() {
        return R.layout.activity_options;
    }

    @Override
    public void onSetUpView() {
        // Created before the stub inflates because the inflation callback reads the saved settings
        // through it.
        mGameSession = new GameSession(getActivity());
        WatchViewStub stub = findView(R.id.watch_view_stub);
        // Every view field stays null until this callback runs, which is why initSpinners and
        // initListeners are called only from inside it.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                btnBack = findView(R.id.button_back);
                btnReset = findView(R.id.button_reset_mode);
                mBackground = findView(R.id.options_background);

                spnAiMode = findView(R.id.spinner_ai_mode);
                spnThemeMode = findView(R.id.spinner_theme_mode);
                
                tvThemeMode = findView(R.id.text_theme_mode);
                tvAiMode = findView(R.id.text_ai_mode);

                // Spinners are filled and moved to the saved values before listeners are attached.
                // The listeners may still be called once for the restored selection when the
                // spinners lay out, and that call writes the same values back.
                initSpinners();
                initListeners();
            }
        });
    }

    private void initListeners() {

        spnAiMode.setOnItemSelectedListener(this);
        spnThemeMode.setOnItemSelectedListener(this);
        btnReset.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    private void initSpinners() {
        // Choices come from the game_difficulty and game_theme string arrays. The restore code
        // below needs Easy and Hard at positions 0 and 1, and the seven themes at positions 0 to 6
        // in the order they are checked.
        ArrayAdapter<CharSequence> gameDifficultyAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.game_difficulty, android.R.layout.simple_spinner_item);

        ArrayAdapter<CharSequence> themeAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.game_theme, android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        gameDifficultyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        themeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spnAiMode.setAdapter(gameDifficultyAdapter);
        spnThemeMode.setAdapter(themeAdapter);


        // set last selection
        if (mGameSession.getGameAiMode().compareTo("Easy") == 0) {
            spnAiMode.setSelection(0);

        } else if (mGameSession.getGameAiMode().compareTo("Hard") == 0) {
            spnAiMode.setSelection(1);
        }
        // set last selection
        if (mGameSession.getGameThemeMode().compareTo("Default") == 0) {
            LogTools.info("Options Change background - default----");
            spnThemeMode.setSelection(0);
            LogTools.info("Options Change background - default 1111");
            mBackground.setBackgroundResource(R.drawable.defaultbackground);
            LogTools.info("Options Change background - default");
        }
        else if (mGameSession.getGameThemeMode().compareTo("Halloween") == 0) {
            spnThemeMode.setSelection(1);
            mBackground.setBackgroundResource(R.drawable.bghalloween);
            LogTools.info("Options Change background - halloween");
        }
        else if (mGameSession.getGameThemeMode().compareTo("Classroom") == 0) {
            spnThemeMode.setSelection(2);
            mBackground.setBackgroundResource(R.drawable.background_c);
            LogTools.info("Options Change background - classroom");
        }
        else if (mGameSession.getGameThemeMode().compareTo("Natural") == 0) {
            spnThemeMode.setSelection(3);
            mBackground.setBackgroundResource(R.drawable.bgnatural);
            LogTools.info("Options Change background - natural");
        }
        else if (mGameSession.getGameThemeMode().compareTo("Colorful") == 0) {
            spnThemeMode.setSelection(4);
            mBackground.setBackgroundResource(R.drawable.background);
            LogTools.info("Options Change background - colorful");
        }
        else if (mGameSession.getGameThemeMode().compareTo("Candy") == 0) {
            spnThemeMode.setSelection(5);
            mBackground.setBackgroundResource(R.drawable.candybackground);
            LogTools.info("Options Change background - candy");
        }
        else if (mGameSession.getGameThemeMode().compareTo("Boy vs Girl") == 0) {
            spnThemeMode.setSelection(6);
            mBackground.setBackgroundResource(R.drawable.bgskybackground);
            LogTools.info("Options Change background - boy vs girl");
        }
    }

    @Override
    public void onSetUpEventHandler() {
    }

    /**
     * Both spinners share this listener, and the spinner's view id decides which handler gets the
     * chosen entry's text. For example, picking "Hard" in spinner_ai_mode reaches
     * spinnerAiModeSelected("Hard").
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // An item was selected. You can retrieve the selected item using
        // parent.getItemAtPosition(pos)
        String spinnerSelectedText = parent.getItemAtPosition(pos)
                .toString();

        switch (parent.getId()) {
            case R.id.spinner_ai_mode:
                spinnerAiModeSelected(spinnerSelectedText);
                break;
            case R.id.spinner_theme_mode:
                spinnerGameThemeModeSelected(spinnerSelectedText, parent);
                break;
            default:
                break;
        }
    }

    /**
     * Matches case-insensitively but always stores the canonical "Easy" or "Hard", which is the
     * exact form initSpinners compares against. Any other text stores nothing.
     */
    private void spinnerAiModeSelected(String gameDifficulty) {


        if (gameDifficulty.equalsIgnoreCase("Easy")) {
            mGameSession.storeGameAiMode("Easy");

        } else if (gameDifficulty.equalsIgnoreCase("Hard")) {
            mGameSession.storeGameAiMode("Hard");
        }

    }

    private void spinnerGameThemeModeSelected(String gameTheme, AdapterView<?> parent) {


            // All four labels are first reset to black so that switching away from Halloween
            // undoes its white text. Only the Halloween branch turns them white again.
            tvThemeMode.setTextColor(Color.parseColor("#000000"));
            tvAiMode.setTextColor(Color.parseColor("#000000"));

            TextView aiTextView = (TextView) spnAiMode.getChildAt(0);
            // parent is the theme spinner here, so getChildAt(0) on it and on the AI spinner gives
            // the TextViews that currently show each selection.
            TextView themeTextView = (TextView) parent.getChildAt(0);

            themeTextView.setTextColor(Color.parseColor("#000000"));
            aiTextView.setTextColor(Color.parseColor("#000000"));
        LogTools.info("spinnerGameThemeModeSelected --- " + gameTheme);
        // Each branch stores the canonical theme name, so initSpinners can match it exactly next
        // time, and swaps the background at once.
        if (gameTheme.equalsIgnoreCase("Default")) {
            mGameSession.storeGameThemeMode("Default");
            mBackground.setBackgroundResource(R.drawable.defaultbackground);
            LogTools.info("Options Change background - default");
        }
        else if (gameTheme.equalsIgnoreCase("Halloween")) {
            mGameSession.storeGameThemeMode("Halloween");
            mBackground.setBackgroundResource(R.drawable.bghalloween);
            tvThemeMode.setTextColor(Color.parseColor("#FFFFFF"));
            tvAiMode.setTextColor(Color.parseColor("#FFFFFF"));

            themeTextView.setTextColor(Color.parseColor("#FFFFFF"));
            aiTextView.setTextColor(Color.parseColor("#FFFFFF"));
            LogTools.info("Options Change background - halloween");
        }
        else if (gameTheme.equalsIgnoreCase("Classroom")) {
            mGameSession.storeGameThemeMode("Classroom");
            mBackground.setBackgroundResource(R.drawable.background_c);
            LogTools.info("Options Change background - classroom");
        }
        else if (gameTheme.equalsIgnoreCase("Natural")) {
            mGameSession.storeGameThemeMode("Natural");
            mBackground.setBackgroundResource(R.drawable.bgnatural);
            LogTools.info("Options Change background - natural");
        }
        else if (gameTheme.equalsIgnoreCase("Colorful")) {
            mGameSession.storeGameThemeMode("Colorful");
            mBackground.setBackgroundResource(R.drawable.background);
            LogTools.info("Options Change background - colorful");
        }
        else if (gameTheme.equalsIgnoreCase("Candy")) {
            mGameSession.storeGameThemeMode("Candy");
            mBackground.setBackgroundResource(R.drawable.candybackground);
            LogTools.info("Options Change background - candy");
        }
        else if (gameTheme.equalsIgnoreCase("Boy vs Girl")) {
            mGameSession.storeGameThemeMode("Boy vs Girl");
            mBackground.setBackgroundResource(R.drawable.bgskybackground);
            LogTools.info("Options Change background - boy vs girl");
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Reset clears only the two scores, and only after confirmation; AI mode and theme are
            // untouched.
            case R.id.button_reset_mode:

                // One listener serves both dialog buttons and tells them apart by which. Only Yes
                // writes "0" to both scores, while No changes nothing.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                mGameSession.storeOScore("0");
                                mGameSession.storeXScore("0");
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
                break;
            case R.id.button_back:
                // Nothing needs saving on the way out, because each spinner change was already
                // stored when it happened.
                this.remove();
                break;

            default:
                break;
        }
    }
}
