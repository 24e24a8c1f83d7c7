/*
 * Drives the options screen against the preferences that GameSession reads and writes. The
 * spinners must open on the stored AI mode, theme and sound, and each pick must be stored back.
 * Picking a theme also swaps the background and the colour of labels and spinner texts, and every
 * fifth theme change resets a counter. The reset button clears both scores only after a Yes in its
 * dialog. Each test stores values first and then opens the activity, so the screen starts from
 * them.
 */
package com.bralerix.tictactoewear;

import static com.bralerix.tictactoewear.GameActivityTest.image;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralerix.tictactoewear.utils.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application context as the activity, so both read and write the same
     * stored settings.
     */
    private final GameSession session = new GameSession(context);

    private static OptionActivity open() {
        OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
        // Running the main looper lets work posted during setup, such as spinner selection
        // callbacks, finish before a test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return options;
    }

    private static Spinner choose(OptionActivity options, int spinner, int position) {
        Spinner view = options.findViewById(spinner);
        view.setSelection(position);
        // Spinners report a new selection through posted work, so the looper must run before the
        // listener has stored the choice.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static int color(OptionActivity options, int id) {
        return ((TextView) options.findViewById(id)).getCurrentTextColor();
    }

    private static int shownColor(Spinner spinner) {
        // Child 0 is the view the spinner shows for its selected item, so this is the colour the
        // user sees.
        return ((TextView) spinner.getChildAt(0)).getCurrentTextColor();
    }

    @Test
    public void spinnersShowTheStoredSettingsAndStoreEachChoice() {
        session.storeGameAiMode("Hard");
        session.storeGameThemeMode("Candy");
        // A stored sound of 0 opens as OFF, while picking item 0 below stores 1, so stored value
        // and position are different numbers.
        session.storeGameSoundMode(0);
        OptionActivity options = open();
        assertEquals("Hard", ((Spinner) options.findViewById(R.id.spinner_ai_mode)).getSelectedItem());
        assertEquals("Candy", ((Spinner) options.findViewById(R.id.spinner_theme_mode)).getSelectedItem());
        assertEquals("OFF", ((Spinner) options.findViewById(R.id.spinner_game_sound)).getSelectedItem());
        assertEquals(R.drawable.candybackground, image(options.findViewById(R.id.options_background).getBackground()));

        choose(options, R.id.spinner_ai_mode, 0);
        assertEquals("Easy", session.getGameAiMode());
        choose(options, R.id.spinner_game_sound, 0);
        assertEquals(1, session.getGameSound());

        Spinner theme = choose(options, R.id.spinner_theme_mode, 1);
        assertEquals("Halloween", session.getGameThemeMode());
        assertEquals(R.drawable.bghalloween, image(options.findViewById(R.id.options_background).getBackground()));
        // Halloween turns labels and shown spinner texts white; item 6 below turns them black
        // again.
        assertEquals(Color.WHITE, color(options, R.id.text_ai_mode));
        assertEquals(Color.WHITE, color(options, R.id.game_sound_header));
        assertEquals(Color.WHITE, shownColor(options.findViewById(R.id.spinner_game_sound)));
        assertEquals(Color.WHITE, shownColor(theme));

        choose(options, R.id.spinner_theme_mode, 6);
        assertEquals("Boy vs Girl", session.getGameThemeMode());
        assertEquals(R.drawable.bgskybackground, image(options.findViewById(R.id.options_background).getBackground()));
        assertEquals(Color.BLACK, color(options, R.id.text_theme_mode));
        assertEquals(Color.BLACK, shownColor(options.findViewById(R.id.spinner_ai_mode)));
        assertEquals(Color.BLACK, shownColor(theme));
    }

    @Test
    public void anUnknownStoredThemeOrModeOpensOnTheFirstItem() {
        // Neither value is an item of its spinner, so each falls back to position 0.
        session.storeGameAiMode("Medium");
        session.storeGameThemeMode("Space");
        OptionActivity options = open();
        assertEquals("Easy", ((Spinner) options.findViewById(R.id.spinner_ai_mode)).getSelectedItem());
        assertEquals("Default", ((Spinner) options.findViewById(R.id.spinner_theme_mode)).getSelectedItem());
    }

    @Test
    public void resetAsksFirstAndOnlyYesResetsBothScores() {
        // Scores are stored and read as strings.
        session.storeOScore("3");
        session.storeXScore("4");
        OptionActivity options = open();
        options.findViewById(R.id.button_reset_mode).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.conformation_message), shadowOf(dialog).getMessage());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // No must leave both scores as they were.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", session.getOScore());
        assertEquals("4", session.getXScore());

        options.findViewById(R.id.button_reset_mode).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Yes stores "0" for both players; the looper runs first so the click's work is done
        // before the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", session.getOScore());
        assertEquals("0", session.getXScore());
    }

    @Test
    public void everyFifthThemeChangeShowsTheAdAndRestartsTheCount() {
        OptionActivity options = open();
        // Opening the screen already leaves the count at 1.
        assertEquals(1, session.getThemeChangedCountAds());
        for (int theme = 1; theme <= 4; theme++) {
            choose(options, R.id.spinner_theme_mode, theme);
            assertEquals(theme + 1, session.getThemeChangedCountAds());
        }
        // Worked through: after open the count is 1, picks 1 to 4 take it to 2, 3, 4 and 5, and
        // this fifth pick sets it back to 0 while still storing the chosen Candy theme.
        choose(options, R.id.spinner_theme_mode, 5);
        assertEquals(0, session.getThemeChangedCountAds());
        assertEquals("Candy", session.getGameThemeMode());
    }
}
