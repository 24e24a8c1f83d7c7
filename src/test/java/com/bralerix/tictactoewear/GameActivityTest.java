/*
 * Drives GameActivity under Robolectric: each test stores settings in GameSession, starts the
 * activity with a PLAYER_MODE extra, taps the cell buttons and runs the main looper's clock, then
 * checks drawables by resource id, the scores kept in GameSession, the game-over fragment and the
 * background music. The wait and at helpers move time in steps of at most 10 ms, so delayed work
 * runs when it would on a device. Mode 1 adds a computer that plays X after the human's O; mode 2
 * has two people alternate O and X.
 */
package com.bralerix.tictactoewear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bralerix.tictactoewear.fragments.GameOverFragment;
import com.bralerix.tictactoewear.utils.GameSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Row-major: CELLS[row][col] is the button of that cell.
     */
    private static final int[][] CELLS = {
            {R.id.btnR1B1, R.id.btnR1B2, R.id.btnR1B3},
            {R.id.btnR2B1, R.id.btnR2B2, R.id.btnR2B3},
            {R.id.btnR3B1, R.id.btnR3B2, R.id.btnR3B3}};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built over the same application as the activity, so settings stored here before controller()
     * are the ones the activity picks up.
     */
    private final GameSession session = new GameSession(context);
    /**
     * Filled by the create listener with every MediaPlayer made during a test, in order of
     * creation.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void phonePlaysCosmic() {
        // Frames are drawn as the clock runs, rather than moving the clock on.
        ShadowChoreographer.setPaused(true);
        // The host's part: Robolectric's MediaPlayer is told about raw/cosmic.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.cosmic), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * setup runs the activity through create, start and resume.
     */
    private ActivityController<GameActivity> controller(int mode) {
        Intent intent = new Intent(context, GameActivity.class).putExtra("PLAYER_MODE", mode);
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    /** Lets the clock run on in steps shorter than a frame, as on a phone. */
    static void wait(int millis) {
        // For example wait(25) idles 10, 10 and then 5 ms.
        for (int step = 0; step < millis; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - step)));
        }
    }

    /** Lets the clock run on until that many milliseconds after start. */
    private static void at(long start, int millis) {
        // For at(move, 250) called 100 ms after move this idles 150 ms; if that moment has passed,
        // the count is not positive and nothing runs.
        wait((int) (start + millis - SystemClock.uptimeMillis()));
    }

    /** Taps cells given as row, column pairs. */
    private static void tap(GameActivity game, int... rowCols) {
        // Arguments come in pairs; an odd count would index past the end of the array.
        for (int i = 0; i < rowCols.length; i += 2) {
            game.findViewById(CELLS[rowCols[i]][rowCols[i + 1]]).performClick();
        }
    }

    static int image(Drawable drawable) {
        // 0 when no drawable is set, else the resource id the drawable was made from, so cells
        // compare directly with R.drawable ids.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private static int cell(GameActivity game, int row, int col) {
        return image(game.findViewById(CELLS[row][col]).getBackground());
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void easyComputerAnswersWithAnXAfter700msAndIgnoresTapsMeanwhile() {
        // O moves first; the computer answers at the centre, the first cell of the easy preference
        // order.
        GameActivity game = controller(1).get();
        tap(game, 0, 0);
        assertEquals(R.drawable.defaulto, cell(game, 0, 0));
        // A tap while the computer is pending leaves the cell empty, and the computer's X is still
        // missing at 600 ms but shown by 700.
        tap(game, 0, 1);
        wait(600);
        assertEquals(0, cell(game, 0, 1));
        assertEquals(0, cell(game, 1, 1));
        wait(100);
        assertEquals(R.drawable.defaultx, cell(game, 1, 1));

        // Tapping the taken centre changes nothing and gives the computer no turn: {0, 2}, its
        // next choice, stays empty.
        tap(game, 1, 1);
        wait(700);
        assertEquals(R.drawable.defaultx, cell(game, 1, 1));
        assertEquals(0, cell(game, 0, 2));
        tap(game, 2, 2);
        assertEquals(R.drawable.defaulto, cell(game, 2, 2));
    }

    @Test
    public void hardComputerBlocksTheOpenLineAndWinsItsOwn() {
        // O at (0,0) draws X to the centre; O at (0,1) is blocked at (0,2); O at (1,0) threatens
        // the left column, and X at (2,0) both blocks it and completes the diagonal from top
        // right, scoring 1 for X.
        session.storeGameAiMode("Hard");
        GameActivity game = controller(1).get();
        tap(game, 0, 0);
        wait(700);
        assertEquals(R.drawable.defaultx, cell(game, 1, 1));
        tap(game, 0, 1);
        wait(700);
        assertEquals(R.drawable.defaultx, cell(game, 0, 2));
        tap(game, 1, 0);
        wait(700);
        assertEquals(R.drawable.defaultx, cell(game, 2, 0));
        wait(300);
        assertEquals("1", session.getXScore());
        assertEquals("0", session.getOScore());
    }

    @Test
    public void twoPlayersAlternateOAndXWithNoComputer() {
        GameActivity game = controller(2).get();
        // Without a computer the three taps show O, X, O at once, and no X turns up at the centre
        // later.
        tap(game, 0, 0, 0, 1, 0, 2);
        wait(700);
        assertEquals(R.drawable.defaulto, cell(game, 0, 0));
        assertEquals(R.drawable.defaultx, cell(game, 0, 1));
        assertEquals(R.drawable.defaulto, cell(game, 0, 2));
        assertEquals(0, cell(game, 1, 1));
    }

    @Test
    public void aWinScoresShowsItsLineThenGameOverThenANewRound() {
        // O takes the diagonal from top left with the game's fifth mark; the stored X score of 4
        // must stay untouched.
        session.storeGameThemeMode("Classroom");
        session.storeXScore("4");
        GameActivity game = controller(2).get();
        tap(game, 0, 0, 0, 1, 1, 1, 0, 2);
        // The timings below are measured from just before the winning tap.
        long move = SystemClock.uptimeMillis();
        tap(game, 2, 2);
        View winLine = game.findViewById(R.id.win_line);
        at(move, 250);
        // Line and score appear between 250 and 350 ms after the move; textPlayer1Score shows O's
        // score.
        assertEquals(View.GONE, winLine.getVisibility());
        assertEquals("0", session.getOScore());
        at(move, 350);
        assertEquals(View.VISIBLE, winLine.getVisibility());
        assertEquals(R.drawable.windiagnallef_ct, image(winLine.getBackground()));
        assertEquals("1", text(game, R.id.textPlayer1Score));
        assertEquals("1", session.getOScore());
        assertEquals("4", session.getXScore());

        // The game-over fragment appears between 1900 and 2100 ms.
        at(move, 1900);
        assertNull(game.getSupportFragmentManager().findFragmentById(R.id.frFragContainer));
        at(move, 2100);
        GameOverFragment over = (GameOverFragment) game.getSupportFragmentManager()
                .findFragmentById(R.id.frFragContainer);
        assertEquals(R.drawable.o_c, image(over.getView().findViewById(R.id.marker_winning_player).getBackground()));
        View newGame = over.getView().findViewById(R.id.button_new_game);
        // The board keeps its marks until between 3400 and 3600 ms, then empties, hides the line
        // and takes taps again, opening with O.
        at(move, 3400);
        assertEquals(R.drawable.o_c, cell(game, 0, 0));
        at(move, 3600);
        assertEquals(0, cell(game, 0, 0));
        assertEquals(View.GONE, winLine.getVisibility());
        tap(game, 1, 0);
        assertEquals(R.drawable.o_c, cell(game, 1, 0));

        // The new-game button stays invisible until between 3600 and 4200 ms; clicking it removes
        // the fragment and leaves the ad counter at 1.
        assertEquals(View.INVISIBLE, newGame.getVisibility());
        at(move, 4200);
        assertEquals(View.VISIBLE, newGame.getVisibility());
        newGame.performClick();
        wait(1);
        assertFalse(over.isAdded());
        assertEquals(1, session.getGameWonCountAds());
    }

    @Test
    public void aFullBoardWithNoLineIsACatsGameAndEveryFifthNewGameShowsTheAd() {
        // Brings the ad counter to 5 before the game.
        for (int i = 0; i < 5; i++) {
            session.updateGameWonCountAds();
        }
        GameActivity game = controller(2).get();
        // Fills the board as O X O / O X X / X O O, which holds no line for either seed.
        tap(game, 0, 0, 0, 1, 0, 2, 1, 1, 1, 0, 1, 2, 2, 1, 2, 0, 2, 2);
        wait(2000);
        assertEquals(View.GONE, game.findViewById(R.id.win_line).getVisibility());
        assertEquals("0", text(game, R.id.textPlayer1Score));
        assertEquals("0", text(game, R.id.textPlayer2Score));
        GameOverFragment over = (GameOverFragment) game.getSupportFragmentManager()
                .findFragmentById(R.id.frFragContainer);
        assertEquals("Cats Game!", ((TextView) over.getView().findViewById(R.id.winning_player_text)).getText());
        assertEquals(View.GONE, over.getView().findViewById(R.id.marker_winning_player).getVisibility());

        wait(2000);
        over.getView().findViewById(R.id.button_new_game).performClick();
        // With the counter at 5, a new game sets it back to 0.
        assertEquals(0, session.getGameWonCountAds());
    }

    @Test
    public void eachStoredThemeDressesTheGameScreen() {
        // Each row: stored theme name, screen background, board background, score text colour,
        // then the O and X drawables, which also mark the player1 and player2 views.
        Object[][] themes = {
                {"Default", R.drawable.defaultbackground, R.drawable.defaultboard, R.color.black, R.drawable.defaulto, R.drawable.defaultx},
                {"Halloween", R.drawable.bghalloween, R.drawable.halloweentictactoe, R.color.black, R.drawable.halloweeno, R.drawable.halloweenx},
                {"Classroom", R.drawable.background_c, R.drawable.halloweentictactoe, R.color.white, R.drawable.o_c, R.drawable.x_c},
                {"Natural", R.drawable.bgnatural, R.drawable.boardnatural, R.color.white, R.drawable.o_n, R.drawable.x_n},
                {"Colorful", R.drawable.background, R.drawable.board, R.color.black, R.drawable.o, R.drawable.x},
                {"Candy", R.drawable.candybackground, R.drawable.defaultboard, R.color.black, R.drawable.candyo, R.drawable.candyx},
                {"Boy vs Girl", R.drawable.bgskybackground, R.drawable.defaultboard, R.color.black, R.drawable.bgo, R.drawable.bgx}};
        for (Object[] theme : themes) {
            session.storeGameThemeMode((String) theme[0]);
            // A new activity for each theme, so each one starts with the theme stored just before.
            GameActivity game = controller(2).get();
            assertEquals(theme[1], image(game.findViewById(R.id.main_wrap).getBackground()));
            assertEquals(theme[2], image(game.findViewById(R.id.tic_tac_toe_board).getBackground()));
            assertEquals(context.getColor((Integer) theme[3]),
                    ((TextView) game.findViewById(R.id.textPlayer2ScoreWins)).getCurrentTextColor());
            assertEquals(theme[4], image(game.findViewById(R.id.player1).getBackground()));
            assertEquals(theme[5], image(game.findViewById(R.id.player2).getBackground()));
            // In mode 2 the first tap places O and the second X.
            tap(game, 2, 2, 0, 0);
            assertEquals(theme[4], cell(game, 2, 2));
            assertEquals(theme[5], cell(game, 0, 0));
        }
    }

    @Test
    public void musicLoopsWhileResumedAndStaysOffWhenSoundIsOff() {
        ActivityController<GameActivity> controller = controller(1);
        // Mode 1 makes one looping player that is already playing.
        assertEquals(1, players.size());
        MediaPlayer music = players.get(0);
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        // Pause stops the player; resume plays a newly created one rather than restarting it.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(music).getState());
        controller.resume();
        assertTrue(players.get(1).isPlaying());

        // With sound mode 0 a new activity creates no player, so the count stays at 2.
        session.storeGameSoundMode(0);
        controller(1);
        assertEquals(2, players.size());
    }

    @Test
    public void baseFragmentHelpersWorkOnTheGameOverScreen() {
        GameActivity game = controller(2).get();
        // O takes the top row on the fifth tap, bringing up the game-over fragment within 2000 ms.
        tap(game, 0, 0, 1, 0, 0, 1, 1, 1, 0, 2);
        wait(2000);
        GameOverFragment over = (GameOverFragment) game.getSupportFragmentManager()
                .findFragmentById(R.id.frFragContainer);
        TextView text = over.findView(R.id.winning_player_text);
        over.setTextRes(R.id.winning_player_text, "Player 1");
        assertEquals("Player 1", text.getText().toString());
        over.setTextRes(R.id.winning_player_text, Html.fromHtml("<b>Bold</b>"));
        assertEquals("Bold", text.getText().toString());
        // setVisible with false gives INVISIBLE, not GONE.
        over.setVisible(R.id.winning_player_text, false);
        assertEquals(View.INVISIBLE, text.getVisibility());
        over.setVisible(R.id.winning_player_text, true);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("", over.getTextOfEditText(R.id.adView));

        Fragment second = new Fragment();
        // addFragment uses the container id set here; fragment transactions commit asynchronously,
        // so the looper runs before each check.
        over.setContainerId(R.id.frFragContainer);
        over.addFragment(second);
        wait(20);
        assertTrue(second.isAdded());
        over.popFragment();
        wait(20);
        assertFalse(second.isAdded());
        over.remove();
        wait(20);
        assertFalse(over.isAdded());
    }
}
