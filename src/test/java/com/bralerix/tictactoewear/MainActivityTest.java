/*
 * Tests MainActivity under Robolectric in its offline modes, against a computer (1) or between two
 * players (2), and online (3), where a second Pubnub client plays the other side through a
 * PubnubServer started on the port from the http.proxyPort system property and a PubnubService the
 * activity binds. Offline tests move the clock with GameActivityTest.wait; the online test waits
 * in real time because the network callbacks arrive on other threads. A view's drawable is read
 * only while it is visible.
 */
package com.bralerix.tictactoewear;

import static com.bralerix.tictactoewear.GameActivityTest.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralerix.tictactoewear.utils.GameSession;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.PubnubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final GameSession session = new GameSession(context);

    @Before
    public void framesFollowTheClock() {
        // Frames are drawn as the clock runs.
        ShadowChoreographer.setPaused(true);
    }

    private MainActivity start(Intent intent) {
        // setClass points the given intent, which carries only extras, at MainActivity.
        return Robolectric.buildActivity(MainActivity.class, intent.setClass(context, MainActivity.class))
                .setup().get();
    }

    private static void tap(MainActivity main, int... ids) {
        for (int id : ids) {
            main.findViewById(id).performClick();
        }
    }

    private static int shown(MainActivity main, int id) {
        View view = main.findViewById(id);
        // A hidden view reads 0, so a board or line that is not shown counts as absent.
        return view.getVisibility() == View.VISIBLE ? image(view.getBackground()) : 0;
    }

    @Test
    public void offlineTheComputerWinsThenPlayAgainEmptiesTheBoard() {
        // O at top left, then the computer's X at the centre between 650 and 700 ms.
        session.storeGameThemeMode("Halloween");
        MainActivity main = start(new Intent().putExtra("PLAYER_MODE", 1));
        tap(main, R.id.btnR1B1);
        assertEquals(R.drawable.halloweeno, shown(main, R.id.btnR1B1));
        GameActivityTest.wait(650);
        assertEquals(0, shown(main, R.id.btnR2B2));
        GameActivityTest.wait(50);
        assertEquals(R.drawable.halloweenx, shown(main, R.id.btnR2B2));
        // O at (0,1) and (1,0) are answered by X at (0,2) and (2,0), completing the diagonal from
        // top right for X.
        tap(main, R.id.btnR1B2);
        GameActivityTest.wait(700);
        tap(main, R.id.btnR2B1);
        GameActivityTest.wait(700);
        assertEquals(R.drawable.halloweenx, shown(main, R.id.btnR3B1));

        // Within 300 ms the line and X's score of 1 show; the winner board by 2000 ms; by 3500 ms
        // it is hidden and the play-again button shows.
        GameActivityTest.wait(300);
        assertEquals(R.drawable.windiagnalrightt_h, shown(main, R.id.win_line));
        assertEquals("1", ((TextView) main.findViewById(R.id.textPlayer2Score)).getText().toString());
        assertEquals("1", session.getXScore());
        GameActivityTest.wait(1700);
        assertEquals(R.drawable.player2wins, shown(main, R.id.win_board));
        GameActivityTest.wait(1500);
        assertEquals(0, shown(main, R.id.win_board));
        assertEquals(R.drawable.playagain_h, shown(main, R.id.buttonPlayAgain));

        // Play again empties the board, and O opens the next game.
        tap(main, R.id.buttonPlayAgain, R.id.btnR3B3);
        assertEquals(0, shown(main, R.id.btnR1B1));
        assertEquals(R.drawable.halloweeno, shown(main, R.id.btnR3B3));
    }

    @Test
    public void offlineTwoPlayersAlternateAndAFullBoardShowsTheDrawBoard() {
        session.storeGameThemeMode("Natural");
        MainActivity main = start(new Intent().putExtra("PLAYER_MODE", 2));
        // The same draw pattern as in GameActivityTest: O X O / O X X / X O O, with no line.
        tap(main, R.id.btnR1B1, R.id.btnR1B2, R.id.btnR1B3, R.id.btnR2B2, R.id.btnR2B1, R.id.btnR2B3,
                R.id.btnR3B2, R.id.btnR3B1, R.id.btnR3B3);
        assertEquals(R.drawable.o_n, shown(main, R.id.btnR1B1));
        assertEquals(R.drawable.x_n, shown(main, R.id.btnR1B2));
        // Within 300 ms the draw board shows, no line, and O's score stays 0.
        GameActivityTest.wait(300);
        assertEquals(R.drawable.catsgame_n, shown(main, R.id.win_board));
        assertEquals(0, shown(main, R.id.win_line));
        assertEquals("0", session.getOScore());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 10 s real-time limit: each round runs due main-looper work, then sleeps so network
        // threads can deliver; the final assert fails the test on timeout.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void onlineTheSideWithoutInvitationWaitsThenMovesTravelThroughPubnubBothWays() throws Exception {
        PubnubServer server = PubnubServer.start(Integer.getInteger("http.proxyPort"));
        // The opposing client; seen gathers, from its callback thread, every message on game7,
        // including what the activity publishes.
        Pubnub other = new Pubnub("YOUR_PUBLISH_KEY", "YOUR_SUBSCRIBE_KEY");
        try {
            List<String> seen = new CopyOnWriteArrayList<>();
            other.subscribe("game7", new Callback() {
                @Override
                public void successCallback(String channel, Object message) {
                    seen.add(message.toString());
                }
            });
            // The host's part: the bind is handed PubnubService's own binder.
            ServiceController<PubnubService> service = Robolectric.buildService(PubnubService.class).create();
            // Binding to PubnubService from the activity hands back the binder of this created
            // service.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(context, PubnubService.class), service.get().onBind(null));
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                    new Intent(context, MainActivity.class).putExtra("PLAYER_MODE", 3).putExtra("CHANNEL_NAME", "game7")).setup();
            MainActivity main = screen.get();
            // Both the activity's side and the opposing client are subscribed before play starts.
            waitFor(() -> server.subscriberCount("game7") == 2);

            // This side holds no invitation, so its first tap shows nothing until the opponent
            // moves; player_move "11" is shown as O at the centre, the row and column counted from
            // 0.
            tap(main, R.id.btnR1B1);
            assertEquals(0, shown(main, R.id.btnR1B1));
            other.publish("game7", new JSONObject("{\"player\":\"1\",\"player_move\":\"11\"}"), new Callback() {
            });
            waitFor(() -> shown(main, R.id.btnR2B2) == R.drawable.o);

            // The local X appears at once and reaches the opponent as "00".
            tap(main, R.id.btnR1B1);
            assertEquals(R.drawable.x, shown(main, R.id.btnR1B1));
            waitFor(() -> seen.contains("{\"player\":\"1\",\"player_move\":\"00\"}"));
            other.publish("game7", new JSONObject("{\"player\":\"1\",\"player_move\":\"22\"}"), new Callback() {
            });
            waitFor(() -> shown(main, R.id.btnR3B3) == R.drawable.o);
            assertEquals(R.drawable.x, shown(main, R.id.btnR1B1));
            // MainActivity.th must finish within 2 s after the moves.
            MainActivity.th.join(2000);
            assertFalse(MainActivity.th.isAlive());

            // Leaving the game unbinds the service; the host then destroys it, and its subscription ends.
            screen.pause().stop().destroy();
            // The unbind is recorded for the activity's connection.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(main.mConnection));
            service.destroy();
            // A move published after the service is destroyed still reaches the opposing client,
            // yet within a second no broadcast carries it as PLAYER_MOVE.
            other.publish("game7", new JSONObject("{\"player\":\"1\",\"player_move\":\"02\"}"), new Callback() {
            });
            waitFor(() -> seen.contains("{\"player\":\"1\",\"player_move\":\"02\"}"));
            Thread.sleep(1000);
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(sent -> "02".equals(sent.getStringExtra(PubnubService.PLAYER_MOVE))));
        } finally {
            // Runs even when an assertion fails, so the client and server are shut down either
            // way.
            other.shutdown();
            server.stop();
        }
    }
}
