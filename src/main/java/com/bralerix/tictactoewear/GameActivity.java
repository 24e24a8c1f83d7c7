/*
 * Runs tic-tac-toe rounds on nine image buttons, either against the computer or between two people
 * on one device, and keeps a running score. A tap marks the shared Board, then calculateWin either
 * ends the round or, in computer mode, schedules computerPlay, which asks the Easy or Hard AI for
 * a move and draws it after a delay. mCurrentPlayer and mCurrentSeedPlayer advance together,
 * player 1 playing NOUGHT and player 2 CROSS, while mWaitToPlay blocks taps during pending moves
 * and end-of-round delays. A finished round shows the win line, stores both scores in the
 * GameSession, opens the game over fragment and then clears the board, while the banner ad and
 * background music follow the activity lifecycle.
 */
package com.bralerix.tictactoewear;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.tictactoelibrary.Board;
import com.bralerix.tictactoelibrary.Seed;
import com.bralerix.tictactoelibrary.computer_ai.AIPlayerMinMax;
import com.bralerix.tictactoelibrary.computer_ai.AIPlayerTableLookup;
import com.bralerix.tictactoelibrary.entities.Delay;
import com.bralerix.tictactoelibrary.entities.GameDifficulty;
import com.bralerix.tictactoelibrary.entities.GameMode;
import com.bralerix.tictactoelibrary.entities.Player;
import com.bralerix.tictactoewear.entities.GameImages;
import com.bralerix.tictactoewear.entities.GameSettings;
import com.bralerix.tictactoewear.fragments.BaseFragment;
import com.bralerix.tictactoewear.fragments.GameOverFragment;
import com.bralerix.tictactoewear.tools.LogTools;
import com.bralerix.tictactoewear.utils.GameSession;
import com.bralerix.tictactoewear.utils.ThemeLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GameActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Argument keys for the bundle built in showGameOverFragment.
     */
    public static final String WINNING_PLAYER = "winning_player";
    public static final String CATS_GAME = "cats_game";
    public static final String PLAYER_MARKER_POS = "player_marker_pos";
    /**
     * A fresh ad is requested whenever one is closed.
     */
    public InterstitialAd mInterstitialAd;
    private final String TAG = "Game Activity";
    private AdView mAdView;
    private AdRequest adRequest;

    private RelativeLayout rlWinLine;
    private ImageButton ibRow1Column1, ibRow1Column2, ibRow1Column3;
    private ImageButton ibRow2Column1, ibRow2Column2, ibRow2Column3;
    private ImageButton ibRow3Column1, ibRow3Column2, ibRow3Column3;
    private TextView tvScorePlayer1, tvScorePlayer2;
    /**
     * Index into the win line images for the current marker set; set in calculateWin and read by
     * the win line runnable 300 ms later.
     */
    private int winningPosition;
    /**
     * Stored difficulty text, matched with contains, so a value holding "Easy" selects table
     * lookup before "Hard" is tested.
     */
    private String aiMode;

    // current seed
    private Seed mCurrentSeedPlayer;
    // Computer's move
    private AIPlayerMinMax aiPlayerMinMax;
    /**
     * Like aiPlayerMinMax, built only when aiMode selects it and otherwise left null.
     */
    private AIPlayerTableLookup aiPlayerTableLookup;

    // game board
    private Board mBoard = new Board();
    // handler to delay the computer's move
    private final Handler handler = new Handler();


    // game settings
    private boolean mComputerMode = true;
    /**
     * Input lock: onClick drops taps while true; playerOnClick sets it, and it is cleared when the
     * next human turn starts or by initNewGame.
     */
    private boolean mWaitToPlay = false;

    /**
     * Scores count rounds won by player 1 (O) and player 2 (X); draws add nothing.
     */
    private int mPlayer1Score = 0, mPlayer2Score = 0, mCurrentPlayer = Player.PLAYER1;
    /**
     * Theme-chosen index shared by the O, X and win line image tables in GameImages.
     */
    private int playerMarkerPos = 0;

    private GameSession mGameSession;

    private MediaPlayer mBackgroundMusic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAdView = (AdView) findViewById(R.id.adView);

        // One request object is reused for the banner and for every interstitial load.
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
                                          @Override
                                          public void onAdClosed() {
                                              requestNewInterstitial();
                                          }
                                      }

        );
        requestNewInterstitial();

        // Each round starts on an empty board with player 1 on NOUGHT, the same state initNewGame
        // restores.
        mBoard.init();
        mCurrentSeedPlayer = Seed.NOUGHT;


        // get game session
        mGameSession = new GameSession(this);

        // UI
        // =====
        mPlayer1Score = Integer.valueOf(mGameSession.getOScore());
        // The O score belongs to player 1 and the X score to player 2; Integer.valueOf throws
        // NumberFormatException if a stored value is not a number.
        mPlayer2Score = Integer.valueOf(mGameSession.getXScore());

        // set computer mode or multiplayer mode
        switch (getIntent().getExtras().getInt("PLAYER_MODE")) {
            // Requires a PLAYER_MODE extra, because getExtras() returns null for an intent without
            // extras; a value matching no case leaves mComputerMode at its default of true.
            case GameMode.COMPUTER_MODE:
                setPlayerModeFlags(true, false);
                break;
            case GameMode.TWO_PLAYER_MODE:
                setPlayerModeFlags(false, false);
                break;
            case GameMode.ONLINE_MODE:
                setPlayerModeFlags(true, true);
                break;
        }

        aiMode = mGameSession.getGameAiMode();
        // If aiMode contains neither word, no AI is built and computerPlay finds no move.
        if (aiMode.contains(GameDifficulty.EASY))
            aiPlayerTableLookup = new AIPlayerTableLookup(mBoard);
        else if (aiMode.contains(GameDifficulty.HARD))
            aiPlayerMinMax = new AIPlayerMinMax(mBoard);

        // initUI must run before setOnClickListener and updateScoreBoard, since both use the views
        // it looks up.
        initUI();

        setOnClickListener();

        updateScoreBoard();
    }


    /**
     * Reuses the adRequest built in onCreate.
     */
    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * updates and enables the UI components
     */
    private void initUI() {
        ibRow1Column1 = (ImageButton) findViewById(R.id.btnR1B1);
        ibRow1Column2 = (ImageButton) findViewById(R.id.btnR1B2);
        ibRow1Column3 = (ImageButton) findViewById(R.id.btnR1B3);

        ibRow2Column1 = (ImageButton) findViewById(R.id.btnR2B1);
        ibRow2Column2 = (ImageButton) findViewById(R.id.btnR2B2);
        ibRow2Column3 = (ImageButton) findViewById(R.id.btnR2B3);

        ibRow3Column1 = (ImageButton) findViewById(R.id.btnR3B1);
        ibRow3Column2 = (ImageButton) findViewById(R.id.btnR3B2);
        ibRow3Column3 = (ImageButton) findViewById(R.id.btnR3B3);

        rlWinLine = (RelativeLayout) findViewById(R.id.win_line);

        tvScorePlayer1 = (TextView) findViewById(R.id.textPlayer1Score);
        tvScorePlayer2 = (TextView) findViewById(R.id.textPlayer2Score);

        // player markers
        ImageView ivPlayerOneGameMarker = (ImageView) findViewById(R.id.player1);
        ImageView ivPlayerTwoGameMarker = (ImageView) findViewById(R.id.player2);

        // set themes
        ThemeLoader theme = new ThemeLoader(getWindow().getDecorView(), mGameSession.getGameThemeMode(),
                getApplicationContext());

        // set the player marker position
        playerMarkerPos = theme.getPlayerMarkerPos();

        // playerMarkerPos indexes both marker tables, so each table needs an entry for every
        // position the theme can return.
        ivPlayerOneGameMarker.setBackgroundResource(GameImages.playerMarkerOImages[playerMarkerPos]);
        ivPlayerTwoGameMarker.setBackgroundResource(GameImages.playerMarkerXImages[playerMarkerPos]);
    }

    // set flags used for the play (computer, multiplayer. Online)
    private void setPlayerModeFlags(boolean computerMode, boolean onlineMode) {
        mComputerMode = computerMode;
    }


    /**
     * on click that handles the game events when a user's turn is activated. X->O. And vice
     * versa if the board is empty and the action is taken by a other player
     */
    @Override
    public void onClick(View v) {

        // lock the board when the thread is in progress
        if (mWaitToPlay) {
            // Taps made while a computer move or an end-of-round delay is pending are ignored.
            return;
        }
        // Each button maps to its {row, column}; only when markCell returns true is the move drawn
        // and the turn advanced, so a rejected tap changes nothing.
        switch (v.getId()) {
            case R.id.btnR1B1:
                if (mBoard.markCell(0, 0, mCurrentSeedPlayer)) {
                    playerOnClick(ibRow1Column1);
                }
                break;
            case R.id.btnR1B2:
                if (mBoard.markCell(0, 1, mCurrentSeedPlayer)) {
                    playerOnClick(ibRow1Column2);
                }
                break;
            case R.id.btnR1B3:
                if (mBoard.markCell(0, 2, mCurrentSeedPlayer)) {
                    playerOnClick(ibRow1Column3);
                }
                break;

            case R.id.btnR2B1:
                if (mBoard.markCell(1, 0, mCurrentSeedPlayer)) {
                    playerOnClick(ibRow2Column1);
                }
                break;
            case R.id.btnR2B2:
                if (mBoard.markCell(1, 1, mCurrentSeedPlayer)) {
                    playerOnClick(ibRow2Column2);
                }
                break;

            case R.id.btnR2B3:
                if (mBoard.markCell(1, 2, mCurrentSeedPlayer)) {
                    playerOnClick(ibRow2Column3);
                }
                break;

            case R.id.btnR3B1:
                if (mBoard.markCell(2, 0, mCurrentSeedPlayer)) {
                    playerOnClick(ibRow3Column1);
                }
                break;
            case R.id.btnR3B2:
                if (mBoard.markCell(2, 1, mCurrentSeedPlayer)) {
                    playerOnClick(ibRow3Column2);
                }
                break;

            case R.id.btnR3B3:
                if (mBoard.markCell(2, 2, mCurrentSeedPlayer)) {
                    playerOnClick(ibRow3Column3);
                }
                break;
        }
    }

    /**
     * Update and display the game information when a game has been won.
     *
     * @param player
     * @param isCatsGame
     * @return always true
     */

    private boolean initWonGame(final int player, final boolean isCatsGame) {
        // Draws skip the score and the win line, but both paths still schedule the game over
        // fragment.
        if (!isCatsGame) {
            //delay win line animation
            Handler handlerWinLine = new Handler();
            // After 300 ms the winner is credited, the win line picked by marker set and
            // winningPosition is shown, and both scores are saved.
            handlerWinLine.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (player == Player.PLAYER1) {
                        mPlayer1Score++;
                    } else
                        mPlayer2Score++;
                    rlWinLine.setBackgroundResource(GameImages.winLineImagesList[playerMarkerPos][winningPosition]);
                    mGameSession.storeXScore(String.valueOf(mPlayer2Score));
                    mGameSession.storeOScore(String.valueOf(mPlayer1Score));

                    updateScoreBoard();
                    rlWinLine.setVisibility(View.VISIBLE);

                }
            }, Delay.DISPLAY_WINLINE_DELAY);
        }


        // delay for game to finish displaying animation before clearing board


        Handler handler = new Handler();
        // At 2000 ms the fragment opens and initNewGame clears the board 1500 ms later, so input
        // stays locked for about 3500 ms after the final move.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // On a draw, player is whoever moved last and is passed on with isCatsGame true;
                // any other player value opens no fragment but still resets the board.
                switch (player) {
                    case Player.PLAYER1:
                        showGameOverFragment(Player.PLAYER1, isCatsGame);
                        LogTools.info("PLAYER1");
                        break;
                    case Player.PLAYER2:
                        showGameOverFragment(Player.PLAYER2, isCatsGame);
                        LogTools.info("PLAYER2");
                        break;
                }
                initNewGame();
            }
        }, Delay.SHOW_WIN_BOARD_DELAY);

        return true;
    }


    /**
     * Reset the game settings and UI to prepare the next round of play
     */
    private void initNewGame() {
        // The clear runs 1500 ms after initNewGame is called, on a new Handler bound to the
        // calling thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlWinLine.setVisibility(View.GONE);

                // Resource 0 removes the marker image from each cell.
                ibRow1Column1.setBackgroundResource(0);
                ibRow1Column2.setBackgroundResource(0);
                ibRow1Column3.setBackgroundResource(0);

                ibRow2Column1.setBackgroundResource(0);
                ibRow2Column2.setBackgroundResource(0);
                ibRow2Column3.setBackgroundResource(0);

                ibRow3Column1.setBackgroundResource(0);
                ibRow3Column2.setBackgroundResource(0);
                ibRow3Column3.setBackgroundResource(0);

                // Board, player and seed return to their onCreate starting state before input is
                // unlocked.
                mBoard.init();

                mCurrentPlayer = Player.PLAYER1;
                mCurrentSeedPlayer = Seed.NOUGHT;

                mWaitToPlay = false;
            }
        }, Delay.CLEAR_BOARD_DELAY);

    }

    /**
     * Calculates game status and updates the player turns
     *
     * @param player who's turn it is to move
     * @return true if the game is over
     */
    private boolean calculateWin(int player) {
        //-- check game status
        if (mBoard.isDraw() && !mBoard.hasWon(mCurrentSeedPlayer)) {
            initWonGame(player, true); // cat's game

        } else if (mBoard.hasWon(mCurrentSeedPlayer)) {
            // Stored before initWonGame because the delayed win line runnable reads it.
            winningPosition = mBoard.winningPosition(mCurrentSeedPlayer);
            initWonGame(player, false);

        } else { // game is still in progress
            // When called from playerOnClick the turn has not switched yet, so PLAYER1 here means
            // the human just moved and the computer answers; after a computer move it is PLAYER2,
            // and the human's input is unlocked.
            if (mCurrentPlayer == Player.PLAYER1 && mComputerMode) {
                computerPlay();
            } else {
                mWaitToPlay = false; // if current player is player2
            }
            return false;
        }
        return true;
    }

    /**
     * update UI after player moves to mark the board and proceed to computer
     * moves
     *
     * @param button
     */
    private void playerOnClick(ImageButton button) {
        LogTools.debug("player Onclick");
        // update UI
        mWaitToPlay = true;
        // The result is checked before the turn switches, so calculateWin sees the mover. For
        // example, in computer mode player 1 marks NOUGHT, computerPlay is queued for 700 ms, then
        // the code below sets PLAYER2 and CROSS, so the queued move plays CROSS.
        calculateWin(mCurrentPlayer);

        // update new player
        switch (mCurrentPlayer) {

            case Player.PLAYER1:
                mCurrentPlayer = Player.PLAYER2;
                LogTools.debug("player Onclick player 1");

                // Player 1 draws the O marker and player 2 the X marker, matching their seeds.
                button.setBackgroundResource(GameImages.playerMarkerOImages[playerMarkerPos]);
                break;
            case Player.PLAYER2:
                mCurrentPlayer = Player.PLAYER1;
                LogTools.debug("player Onclick player 2");
                button.setBackgroundResource(GameImages.playerMarkerXImages[playerMarkerPos]);
                break;
        }
        // This still runs after a winning move, but initNewGame later resets both player and seed.
        updateCurrentSeedPlayer();

    }

    /**
     * set onclick listeners for all buttons on the activity
     */
    private void setOnClickListener() {
        ibRow1Column1.setOnClickListener(this);
        ibRow1Column2.setOnClickListener(this);
        ibRow1Column3.setOnClickListener(this);

        ibRow2Column1.setOnClickListener(this);
        ibRow2Column2.setOnClickListener(this);
        ibRow2Column3.setOnClickListener(this);

        ibRow3Column1.setOnClickListener(this);
        ibRow3Column2.setOnClickListener(this);
        ibRow3Column3.setOnClickListener(this);

        LogTools.debug("set Onclick  : " );
    }

    /**
     * updates the game action and update score board
     */
    void updateScoreBoard() {
        tvScorePlayer2.setText(String.valueOf(mPlayer2Score));
        tvScorePlayer1.setText(String.valueOf(mPlayer1Score));

    }

    /**
     * handles computer game interactions which involves marking the board and
     * update the UI controls based on result status
     */
    void computerPlay() {
        // When this runnable runs, playerOnClick has already switched the game to PLAYER2 and
        // CROSS.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // check computer difficult mode

                int move[] = null;
                if (aiMode.contains(GameDifficulty.EASY)) {
                    // Each AI is handed the live board before every move.
                    aiPlayerTableLookup.setBoard(mBoard);
                    move = aiPlayerTableLookup.move();
                } else if (aiMode.contains(GameDifficulty.HARD)) {
                    aiPlayerMinMax.setBoard(mBoard);
                    // Hard mode is also told which seed to play, which is CROSS at this point.
                    aiPlayerMinMax.setSeed(mCurrentSeedPlayer);
                    move = aiPlayerMinMax.move();
                }
                // A null move, which happens when no AI matches aiMode, skips drawing and the turn
                // change.
                if (move != null) {
                    drawMove(move, GameImages.playerMarkerXImages[playerMarkerPos]);
                    // mCurrentPlayer is PLAYER2 here, so an unfinished game unlocks input for the
                    // human.
                    calculateWin(Player.PLAYER2);

                    // update to next player
                    mCurrentPlayer = Player.PLAYER1;
                    // Together with the line above, this hands the turn back to player 1 on
                    // NOUGHT.
                    updateCurrentSeedPlayer();
                    mBoard.showBoard();
                }
            }
        }, Delay.COMPUTER_MOVE_DELAY);
    }

    private void updateCurrentSeedPlayer() {
        // Turns CROSS into NOUGHT and anything else, including EMPTY, into CROSS.
        mCurrentSeedPlayer = (mCurrentSeedPlayer == Seed.CROSS) ? Seed.NOUGHT : Seed.CROSS;
    }

    /**
     * Draws the move on the UI and marks the board
     *
     * @param move     the move as {row, column}
     * @param drawable
     */
    private void drawMove(int[] move, int drawable) {
        // A row or column outside 0..2 draws nothing but is still passed to markCell.
        int row = move[0];
        int column = move[1];

        switch (row) {
            case 0:
                checkRow(ibRow1Column1, ibRow1Column2, ibRow1Column3, column, drawable);
                break;
            case 1:
                checkRow(ibRow2Column1, ibRow2Column2, ibRow2Column3, column, drawable);
                break;
            case 2:
                checkRow(ibRow3Column1, ibRow3Column2, ibRow3Column3, column, drawable);
                break;
        }

        // update board for computer
        mBoard.markCell(row, column, mCurrentSeedPlayer);
    }

    /**
     * Marks the button of the given column in a row
     *
     * @param buttonOne        button to play
     * @param buttonTwo        button to play
     * @param buttonThree      button to play
     * @param column           column position to be played
     * @param playerMarkerDraw the player draw
     */
    private void checkRow(ImageButton buttonOne, ImageButton buttonTwo, ImageButton buttonThree,
                          int column, int playerMarkerDraw) {
        // Column 0, 1 or 2 selects the first, second or third button.
        if (column == 0) {
            updateBoard(buttonOne, playerMarkerDraw);
        } else if (column == 1) {
            updateBoard(buttonTwo, playerMarkerDraw);
        } else if (column == 2) {
            updateBoard(buttonThree, playerMarkerDraw);
        }
    }

    /**
     * mark and play game
     *
     * @param button
     * @param drawable
     */
    private void updateBoard(ImageButton button, int drawable) {

        button.setBackgroundResource(drawable);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad and the music pause with the activity, and onResume starts them again.
        mAdView.pause();

        if (mBackgroundMusic != null)
            mBackgroundMusic.stop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the media player's resources when the activity ends.
        if (mBackgroundMusic != null)
            mBackgroundMusic.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();

        initSound();
    }

    private void initSound() {
        // Music plays only when the stored sound setting is ON.
        if (mGameSession.getGameSound() == GameSettings.ON) {
            // Any earlier player, stopped in onPause, is released and replaced by a new looping
            // one.
            if (mBackgroundMusic != null)
                mBackgroundMusic.release();
            mBackgroundMusic = MediaPlayer.create(this, R.raw.cosmic);
            mBackgroundMusic.setLooping(true);
            mBackgroundMusic.start();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        // Fragments go into frFragContainer through the base activity's addFragment.
        addFragment(R.id.frFragContainer, fragment, addToBackStack);
    }

    private void showFragment(Fragment fragment) {
        // By default the fragment is added to the back stack.
        showFragment(fragment, true);
    }

    /**
     * Bundle up game over details, launching the game over fragment.
     *
     * @param winningPlayer 1 for player 1, 2 for player 2
     * @param isCatsGame    whether the game was a draw or not
     */
    private void showGameOverFragment(int winningPlayer, boolean isCatsGame) {
        // The result and playerMarkerPos go under the key constants declared at the top of the
        // class.
        Bundle args = new Bundle();
        args.putInt(WINNING_PLAYER, winningPlayer);
        args.putBoolean(CATS_GAME, isCatsGame);
        args.putInt(PLAYER_MARKER_POS, playerMarkerPos);

        final GameOverFragment gameOverFragment = new GameOverFragment();
        gameOverFragment.setArguments(args);

        // The interstitial appears only after the game over fragment is removed, and only if an ad
        // has finished loading.
        gameOverFragment.setOnRemoveListener(new BaseFragment.OnRemoveFragment() {
            @Override
            public void onRemove() {
                LogTools.debug("after game over in remove");
                if (mInterstitialAd.isLoaded()) {
                    LogTools.debug("show interstitial ad");
                    mInterstitialAd.show();
                }
            }
        });

        showFragment(gameOverFragment);
    }

}
