/*
 * Runs the options screen, where the player picks AI difficulty, theme and sound from three
 * spinners and can reset both scores after confirming a dialog. onCreate binds the views and
 * registers this activity as the listener for every spinner and the reset button. It then fills
 * the spinners, preselects the values stored in GameSession and starts loading an interstitial ad.
 * Each spinner choice is written back through GameSession. A theme choice also recolors the screen
 * and advances a change counter that decides when a loaded interstitial is shown.
 */
package com.bralerix.tictactoewear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralerix.tictactoewear.entities.GameSettings;
import com.bralerix.tictactoewear.tools.LogTools;
import com.bralerix.tictactoewear.utils.GameSession;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class OptionActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * The theme change whose running count is a positive multiple of this value, such as 5 or 10,
     * is the one that may show the interstitial.
     */
    private final int MAX_COUNT_TO_DISPLAY_ADS = 5;

    // Spinners
    private Spinner spnAiMode, spnThemeMode, spnGameSound;

    // Text views
    private TextView tvAiMode, tvThemeMode, tvSoundMode;
    private Button btnReset;
    private RelativeLayout mBackground;

    private GameSession mGameSession;

    /**
     * In-memory copy of the persisted theme-change count, read in onCreate and advanced on every
     * theme selection. It keeps counting after the stored count is erased, so the ad check in
     * onItemSelected uses this value and not the stored one.
     */
    private int mThemeChangedCount;

    /**
     * Loaded at creation and again after each close; onItemSelected shows it only when isLoaded
     * reports true.
     */
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);


        // Initialize buttons
        btnReset = (Button)findViewById(R.id.button_reset_mode);

        // Initialize spinners
        spnAiMode = (Spinner)findViewById(R.id.spinner_ai_mode);
        spnGameSound = (Spinner)findViewById(R.id.spinner_game_sound);
        spnThemeMode = (Spinner)findViewById(R.id.spinner_theme_mode);

        // Initialize relative view
        mBackground = (RelativeLayout)findViewById(R.id.options_background);

        // Initialize Text View
        tvAiMode = (TextView)findViewById(R.id.text_ai_mode);
        tvThemeMode = (TextView)findViewById(R.id.text_theme_mode);
        tvSoundMode  = (TextView)findViewById(R.id.game_sound_header);

        // The session must exist before the counter is read here and before setSpinners and the
        // listeners use it.
        mGameSession = new GameSession(OptionActivity.this);
        mThemeChangedCount = mGameSession.getThemeChangedCountAds();

        // Listeners are registered before setSpinners selects the stored values, so those
        // selections can reach onItemSelected and run the same store-and-recolor path as a user
        // choice.
        setOnClickListener();

        setSpinners();

        // Create an ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Load the next interstitial once the current one is closed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requesting the next ad as soon as one closes lets a new one load before the next
                // threshold; it reuses the single adRequest built below.
                requestNewInterstitial();
            }
        });

        // Built once and reused for every load; it must be assigned before requestNewInterstitial
        // first runs, which is why the initial load comes after it.
        adRequest = new AdRequest.Builder().build();

        requestNewInterstitial();
    }

    /**
     * Starts an asynchronous load; show is only called later if isLoaded is true, so a failed load
     * just means no ad at the next threshold.
     */
    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
                               final int pos, final long id) {

        // One listener serves all three spinners, so the spinner is told apart by its view id.
        switch(parent.getId())
        {
            case R.id.spinner_theme_mode:
                LogTools.debug("***** Theme Mode count *****" + mThemeChangedCount);
                // Example: count 4 is not a multiple of 5, so it becomes 5 and the stored count is
                // updated. On the next change 5 % 5 is 0, so the ad is shown if loaded, the stored
                // count is erased and the in-memory count moves to 6. Zero is excluded so a fresh
                // count never triggers the ad.
                if (mThemeChangedCount == 0 || mThemeChangedCount % MAX_COUNT_TO_DISPLAY_ADS != 0) {
                    mThemeChangedCount++;
                    mGameSession.updateThemeChangedCountAds();
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        LogTools.debug("show interstitial ad");
                        mInterstitialAd.show();
                    }
                    // The stored count is erased even when no ad was loaded, so a missed ad is not
                    // retried on the next change; the next chance comes at the next multiple of 5.
                    mGameSession.eraseThemeChangedCountAds();

                    mThemeChangedCount++;
                }
                // The theme is applied on every selection, whether or not an ad was shown.
                this.onChangeGameTheme(parent.getItemAtPosition(pos).toString(), parent);
                break;
            case R.id.spinner_ai_mode:
                this.onChangeGameDifficulty(parent.getItemAtPosition(pos).toString());
                break;
            case R.id.spinner_game_sound:
                // The item text is compared case-insensitively with GameSettings.On and Off; text
                // matching neither stores nothing.
                if (parent.getItemAtPosition(pos).toString().equalsIgnoreCase(GameSettings.On)) {
                    mGameSession.storeGameSoundMode(GameSettings.ON);
                } else if (parent.getItemAtPosition(pos).toString().equalsIgnoreCase(GameSettings.Off)) {
                    mGameSession.storeGameSoundMode(GameSettings.OFF);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        // Do nothing.
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(final View v) {
        switch(v.getId())
        {
            case R.id.button_reset_mode:
                this.onClickButtonReset();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the label only when it is exactly Easy or Hard; any other text leaves the stored mode
     * unchanged.
     */
    private void onChangeGameDifficulty(final String gameDifficulty) {
        switch (gameDifficulty) {
            case "Easy":
                mGameSession.storeGameAiMode("Easy");
                break;
            case "Hard":
                mGameSession.storeGameAiMode("Hard");
                break;
            default:
                break;
        }
    }

    /**
     * Child 0 of the spinner is its displayed item view. It is reset to black first so that only
     * Halloween, which switches it to white, ends up light. An unmatched theme name changes
     * nothing else.
     */
    private void onChangeGameTheme(final String gameTheme, final AdapterView<?> parent) {
        ((TextView)parent.getChildAt(0)).setTextColor(Color.BLACK);

        switch (gameTheme) {
            case "Halloween":
                changeTheme(Color.WHITE, R.drawable.bghalloween, "Halloween");
                ((TextView)parent.getChildAt(0)).setTextColor(Color.WHITE);
                break;
            case "Natural":
                changeTheme(Color.BLACK, R.drawable.bgnatural, "Natural");
                LogTools.info("Options Change background - natural");
                break;
            case "Classroom":
                changeTheme(Color.BLACK, R.drawable.background_c, "Classroom");
                LogTools.info("Options Change background - classroom");
                break;
            case "Default":
                changeTheme(Color.BLACK, R.drawable.defaultbackground, "Default");
                LogTools.info("Options Change background - default");
                break;
            case "Colorful":
                changeTheme(Color.BLACK, R.drawable.background, "Colorful");
                LogTools.info("Options Change background - colorful");
                break;
            case "Candy":
                changeTheme(Color.BLACK, R.drawable.candybackground, "Candy");
                LogTools.info("Options Change background - candy");
                break;
            case "Boy vs Girl":
                changeTheme(Color.BLACK, R.drawable.bgskybackground, "Boy vs Girl");
                LogTools.info("Options Change background - boy vs girl");
                break;
            default:
                break;
        }
    }

    /**
     * Persists the theme name, swaps the background drawable and applies one text color to the
     * three headers and to the displayed item of the sound and AI spinners; the caller colors the
     * theme spinner's own item. getChildAt(0) returns null until a spinner has laid out its item
     * view, so this needs the spinners already laid out.
     */
    private void changeTheme(final int color, final int background, final String theme) {
        mGameSession.storeGameThemeMode(theme);
        mBackground.setBackgroundResource(background);
        tvThemeMode.setTextColor(color);
        tvAiMode.setTextColor(color);
        tvSoundMode.setTextColor(color);

        final TextView soundTextView = (TextView)spnGameSound.getChildAt(0);
        soundTextView.setTextColor(color);
        final TextView aiTextView = (TextView)spnAiMode.getChildAt(0);
        aiTextView.setTextColor(color);
    }

    private void onClickButtonReset() {


        // One listener handles both dialog buttons, and only the positive button changes anything.
        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // Reset both scores to the default value
                        mGameSession.storeOScore(OptionActivity.this.getString(R.string.default_score));
                        mGameSession.storeXScore(OptionActivity.this.getString(R.string.default_score));

                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                    default:
                        break;
                }
            }
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(R.string.conformation_message)).setPositiveButton(this.getString(R.string.button_yes), dialogClickListener)
                .setNegativeButton(this.getString(R.string.button_no), dialogClickListener).show();
    }

    /**
     * This activity is the single listener for all three spinners and the reset button;
     * onItemSelected and onClick tell them apart by view id.
     */
    private void setOnClickListener() {
        spnAiMode.setOnItemSelectedListener(this);
        spnThemeMode.setOnItemSelectedListener(this);
        spnGameSound.setOnItemSelectedListener(this);
        btnReset.setOnClickListener(this);
    }

    private void setSpinners() {
        // Each adapter reads its entries from a string array resource, so the item texts must
        // match the labels tested in onItemSelected and the positions chosen below.
        final ArrayAdapter<CharSequence> gameDifficultyAdapter = ArrayAdapter
                .createFromResource(this, R.array.game_difficulty,
                        android.R.layout.simple_spinner_item);
        final ArrayAdapter<CharSequence> themeAdapter = ArrayAdapter
                .createFromResource(this, R.array.game_theme,
                        android.R.layout.simple_spinner_item);
        final ArrayAdapter<CharSequence> gameSoundAdapter = ArrayAdapter
                .createFromResource(this, R.array.game_sound_array,
                        android.R.layout.simple_spinner_item);

        gameSoundAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gameDifficultyAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        themeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        spnGameSound.setAdapter(gameSoundAdapter);
        spnAiMode.setAdapter(gameDifficultyAdapter);
        spnThemeMode.setAdapter(themeAdapter);

        // Stored values are mapped to positions that must follow the order of the item arrays; an
        // unrecognized value makes no selection, leaving the spinner on its first item.
        final String gameAiMode = mGameSession.getGameAiMode();
        final String gameTheme = mGameSession.getGameThemeMode();
        final int gameSound = mGameSession.getGameSound();

        switch (gameAiMode) {
            case "Easy":
                spnAiMode.setSelection(0);
                break;
            case "Hard":
                spnAiMode.setSelection(1);
                break;
            default:
                break;
        }

        // -1 marks an unrecognized stored theme, which no case below matches. The order Default,
        // Halloween, Classroom, Natural, Colorful, Candy, Boy vs Girl is the same order GameImages
        // uses for its per-theme arrays.
        int themePosition = -1;
        switch (gameTheme) {
            case "Default":
                themePosition = 0;
                break;
            case "Halloween":
                themePosition = 1;
                break;
            case "Classroom":
                themePosition = 2;
                break;
            case "Natural":
                themePosition = 3;
                break;
            case "Colorful":
                themePosition = 4;
                break;
            case "Candy":
                themePosition = 5;
                break;
            case "Boy vs Girl":
                themePosition = 6;
            default:
                break;
        }

        switch (themePosition) {
            case 0:
                spnThemeMode.setSelection(0);
                break;
            case 1:
                spnThemeMode.setSelection(1);
                break;
            case 2:
                spnThemeMode.setSelection(2);
                break;
            case 3:
                spnThemeMode.setSelection(3);
                break;
            case 4:
                spnThemeMode.setSelection(4);
                break;
            case 5:
                spnThemeMode.setSelection(5);
                break;
            case 6:
                spnThemeMode.setSelection(6);
            default:
                break;
        }

        // The stored int maps ON to item 0 and OFF to item 1, so game_sound_array must list them
        // in that order.
        switch (gameSound) {
            case GameSettings.ON:
                spnGameSound.setSelection(0);
                break;
            case GameSettings.OFF:
                spnGameSound.setSelection(1);
                break;
            default:
                break;
        }

    }
}
