/*
 * Runs a 3x3 noughts-and-crosses game in one of three modes chosen by the launching intent:
 * against the computer, two players on one device, or online against a remote player whose moves
 * arrive as broadcasts from a bound service. A tap goes onClick → playerOnClick → playerMove,
 * which marks the shared static Board, records the tile number in that player's list and calls
 * calculateWin. calculateWin either schedules the win or draw animations, or hands the turn to the
 * computer, to the online wait thread, or back to a local tap. Nearly all game state is static and
 * is shared by the instance methods, the posted Runnables and the receiver. While waitToPlay is
 * set, taps are ignored until the next local turn clears it.
 */
package com.bralerix.tictactoewear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.tictactoelibrary.Board;
import com.bralerix.tictactoelibrary.Seed;
import com.bralerix.tictactoelibrary.computer_ai.AIPlayerMinMax;
import com.bralerix.tictactoelibrary.computer_ai.AIPlayerTableLookup;
import com.bralerix.tictactoewear.utils.GameSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Whichever side moves first places its fifth tile on the ninth move, so a list of this size
	 * with no line found means the board is full.
	 */
	private static final int MAX_PLAYER_MOVES = 5;
	/**
	 * A list with fewer than three tiles cannot hold a line, so calculateWin skips the scan below
	 * this count.
	 */
	private static final int MIN_PLAYER_MOVES = 3;
	/**
	 * Delays are in milliseconds; this one is how long the finalizer waits before interrupting the
	 * online wait thread.
	 */
	private static final int TIMEOUT_ONLINE_PLAY = 10000;
	private static final int COMPUTER_MOVE_DELAY = 700;
	private static final int CLEAR_BOARD_DELAY = 1500;
	private static final int DISPLAY_WINLINE_DELAY = 300;
	/**
	 * 300 + 1700 = 2000 ms, so the result board appears 1.7 s after the line; clearBoard adds 1500
	 * ms more, and Play Again shows 3.5 s after the deciding move.
	 */
	private static final int SHOW_WIN_BOARD_DELAY = DISPLAY_WINLINE_DELAY + 1700;
	private static final int PLAYER1 = 1;
	private static final int PLAYER2 = 2;
	/**
	 * Mode values are matched against the "PLAYER_MODE" intent extra in initPlayerMode.
	 */
	private static final int ONLINE_MODE = 3;
	private static final int COMPUTER_MODE = 1;
	private static final int TWO_PLAYER_MODE = 2;
	public static final int ROWS = 3, COLS = 3;

	private static AIPlayerTableLookup aiPlayerTableLookup;
	private static AIPlayerMinMax aiPlayerMinMax;
	private static Board board 	                       = null;
	private static Seed     currentSeedPlayer;
	static GameSession gameSession = null;
	private int currentPlayer;
	static int winningPosition;
	static int player1Score = 0;
	static int player2Score = 0;
	private static boolean waitToPlay = false;
	private static boolean computerMode = true;
	private static boolean onlineMode = false;
	static PubnubService mServer;
	static String channelName;
	private WeakReference<Activity> activity;
	/**
	 * Theme index into every four-entry image array below, so it must stay within 0–3; initTheme
	 * reads it back from ThemeLoader.
	 */
	private static int playerMarkerPos =0;
	private static boolean invitation = true;
	static RelativeLayout winLine; 
	static RelativeLayout winBoard;
	static Bundle bundle;
	public enum GameState { PLAYING, DRAW, CROSS_WON, NOUGHT_WON }
	static String aiMode;
	static ImageButton button1; 
	static ImageButton button2;
	static ImageButton button3;
	static ImageButton button4;
	static ImageButton button5;
	static ImageButton button6;
	static ImageButton button7;
	static ImageButton button8;
	static ImageButton button9;
	private static ImageButton buttonPlayAgain;
	static TextView scorePlayer1;
	static TextView scorePlayer2;
	static Thread th;
	static boolean notFound = false;	
	private GameState currentState;	
	/**
	 * Tile numbers 1–9 in row-major order (1 top-left, 9 bottom-right), the numbering that
	 * WINNINGCOMBOS uses.
	 */
	static ArrayList<Integer> player1 = new ArrayList<Integer>();
	static ArrayList<Integer> player2 = new ArrayList<Integer>();
	final static Handler handler = new Handler();
	static Handler handlerWaitForOnlinePlay = new Handler();
	static Runnable finalizer;
	/**
	 * Three rows, three columns, then the two diagonals; the combo index also selects the matching
	 * image in each winLineImages array, so the order must match those arrays.
	 */
	static final int[][] WINNINGCOMBOS = new int [][] {	{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {1, 4, 7}, {2, 5, 8}, {3, 6, 9}, {1, 5, 9}, {3, 5, 7} };
	/**
	 * Volatile because the main thread writes it (receiver, updateBoard) while th polls it in
	 * waitForOnlineMove.
	 */
	private static volatile boolean hasReceivedNextMove = false;
	static final int[] winLineImages = {R.drawable.winhorizontaltop, R.drawable.winhorizontalmid, R.drawable.winhorizontalbottom, R.drawable.winverticalleft,   R.drawable.winverticalmid, R.drawable.winverticalright, R.drawable.windiagnalleft, R.drawable.windiagonalright};
	static final int[] winLineImages_h = {R.drawable.winhorizontaltop_h, R.drawable.winhorizontalmiddle_h, R.drawable.winhorizontalbottom_h, R.drawable.winverticalleft_h, R.drawable.winverticalmiddle_h, R.drawable.winverticalright_h, R.drawable.windiagnalleft_h, R.drawable.windiagnalrightt_h};
	static final int[] winLineImages_c =   {R.drawable.winhorizontaltop_c, R.drawable.winhorizontalmid_c,
			R.drawable.winhorizontalbottom_c, R.drawable.winverticalleft_c, R.drawable.winverticalmid_c, R.drawable.winverticalright_c, R.drawable.windiagnallef_ct, R.drawable.windiagonalrigh_ct};
	static final int[] winLineImages_n =   {R.drawable.winhorizontaltop_n, R.drawable.winhorizontalmiddle_n, R.drawable.winhorizontalbottom_n, R.drawable.winverticalleft_n, R.drawable.winverticalmiddle_n, R.drawable.winverticalright_n, R.drawable.windiagnalleft_n, R.drawable.windiagnalrightt_n};
	/**
	 * Rows are indexed by playerMarkerPos and columns by winningPosition; for example theme 2 with
	 * combo 6 (tiles 1, 5, 9) gives winLineImages_c[6].
	 */
	static final int[][] winLineImagesList = {winLineImages, winLineImages_h, winLineImages_c, winLineImages_n};
	static final int[] playerMarkerXImages = {R.drawable.x, R.drawable.halloweenx,    R.drawable.x_c,   R.drawable.x_n};
	static final int[] playerMarkerOImages = {R.drawable.o, R.drawable.halloweeno,    R.drawable.o_c,   R.drawable.o_n};
	static final int[] drawGameImages      = {R.drawable.catsgame, R.drawable.catsgame, R.drawable.draw, R.drawable.catsgame_n};
	static final int[] winPlayer1Images    = {R.drawable.player1wins, R.drawable.player1wins, R.drawable.playerowins_c, R.drawable.playerowins_n};
	static final int[] winPlayer2Images    = {R.drawable.player2wins, R.drawable.player2wins, R.drawable.playerxwins_c, R.drawable.playerxwins_n};
	static final int[] buttonPlayAgainImages= {R.drawable.buttonplayagain, R.drawable.playagain_h, R.drawable.playagain_c, R.drawable.playagain_h};	

	ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBounded = false;
			mServer = null;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is used only in online mode; otherwise mServer keeps its previous value.
			if(MainActivity.onlineMode)
			{
				mBounded = true;
				PubnubService.LocalBinder mLocalBinder = (PubnubService.LocalBinder)service;
				mServer = mLocalBinder.getServerInstance();
				MainActivity.channelName = getIntent().getExtras().getString("CHANNEL_NAME");
				// Subscribing to the channel from the launching intent is what lets the service
				// forward remote moves to the receiver.
				mServer.subscribeChannel(MainActivity.channelName);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run before initGame, which clears the buttons it finds, and initGame creates
		// the board before initAiMode hands it to the AI players.
		setContentView(R.layout.activity_main);
		gameSession = new GameSession(getApplicationContext());
		bundle = getIntent().getExtras();
		activity = new WeakReference<Activity>(MainActivity.this);

		// Player 1 plays noughts, player 2 plays crosses
		player1Score = Integer.valueOf(gameSession.getOScore());
		// Integer.valueOf throws NumberFormatException if a stored score string is not numeric.
		player2Score = Integer.valueOf(gameSession.getXScore());
		initUI(); //initialize ui elements
		initGame(); //initialize game board
		initPlayerMode(); //get player mode from bundle and assign
		initTheme(); //initialize theme
		initAiMode();
		updateScoreBoard();
		setOnClickListener();
	}

	/**
	 * Caches the nine cells in row-major order (button1 top-left) plus the overlays in static
	 * fields so that the static methods and Runnables can reach them.
	 */
	private void initUI() {

		button1 = (ImageButton) findViewById(R.id.btnR1B1);
		button2 = (ImageButton) findViewById(R.id.btnR1B2);
		button3 = (ImageButton) findViewById(R.id.btnR1B3);
		button4 = (ImageButton) findViewById(R.id.btnR2B1);
		button5 = (ImageButton) findViewById(R.id.btnR2B2);
		button6 = (ImageButton) findViewById(R.id.btnR2B3);
		button7 = (ImageButton) findViewById(R.id.btnR3B1);
		button8 = (ImageButton) findViewById(R.id.btnR3B2);
		button9 = (ImageButton) findViewById(R.id.btnR3B3);	
		buttonPlayAgain = (ImageButton) findViewById(R.id.buttonPlayAgain);		
		winLine = (RelativeLayout)findViewById(R.id.win_line);	
		winBoard = (RelativeLayout)findViewById(R.id.win_board);	
		scorePlayer1 = (TextView)findViewById(R.id.textPlayer1Score);
		scorePlayer2 = (TextView)findViewById(R.id.textPlayer2Score);
	}

	private void initPlayerMode() {
		int gMode = getIntent().getExtras().getInt("PLAYER_MODE");// Get player mode

		switch (gMode)
		{
		case COMPUTER_MODE:
			//One player mode
			setPlayerModeFlags(true, false);
			break;
		case TWO_PLAYER_MODE:
			//Two player mode
			setPlayerModeFlags(false, false);
			break;
		case ONLINE_MODE:
			//Online mode
			setPlayerModeFlags(true, true);
			channelName = getIntent().getExtras().getString("CHANNEL_NAME");
			// Without an "INVITATION" extra, taps stay blocked until a remote move arrives; that
			// move's calculateWin(PLAYER2, ...) clears waitToPlay, so the remote side moves first.
			if(getIntent().getExtras().getString("INVITATION") == null)
			{
				invitation = false;
				waitToPlay = true;
			}
			break;
		default:
			break;
		}
	}

	private void setPlayerModeFlags(boolean compMode, boolean onMode) {
		computerMode 	= compMode;
		onlineMode 		= onMode;
	}

	/**
	 * Both checks are independent; a mode string containing neither word leaves both AI players
	 * unchanged, and computerPlay then finds no move.
	 */
	private void initAiMode()
	{
		aiMode = gameSession.getGameAiMode();

		if(aiMode.contains("Easy"))
		{
			aiPlayerTableLookup = new AIPlayerTableLookup(board);
		}
		if(aiMode.contains("Hard"))
		{
			aiPlayerMinMax = new AIPlayerMinMax(board);
		}
	}

	/** Initialize the game-board contents and variables */
	public void initGame() {
		currentPlayer = PLAYER1;

		button1.setBackgroundDrawable(null);
		button2.setBackgroundDrawable(null);
		button3.setBackgroundDrawable(null);
		button4.setBackgroundDrawable(null);
		button5.setBackgroundDrawable(null);
		button6.setBackgroundDrawable(null);
		button7.setBackgroundDrawable(null);
		button8.setBackgroundDrawable(null);
		button9.setBackgroundDrawable(null);
		// Fresh lists each game, since calculateWin scans every entry and stale tiles would
		// produce false lines.
		player1 = new ArrayList<Integer>();
		player2 = new ArrayList<Integer>();
		notFound = false;
		hasReceivedNextMove = false;
		// Cleared so that playerMove uses the per-player markers until a remote opening move sets
		// it again.
		onlineStarted = false;
		board = new Board(); // create a new game-board

		// Every cell must be EMPTY, because playerOnClick accepts a tap only on an empty cell.
		for (int row = 0; row < ROWS; ++row) {
			for (int col = 0; col < COLS; ++col) {
				board.cells[row][col].content = Seed.EMPTY; // all cells empty
			}
		}

		board.showBoard();

		// Noughts open, matching player 1 moving first.
		currentSeedPlayer 	= Seed.NOUGHT; // Current cell's seed player is nought
		waitToPlay 			= false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btnR1B1:
			// Each cell passes its row, its column, the "rowcol" string published online, and its
			// tile number.
			playerOnClick(button1, 0, 0, "00", 1);
			break;
		case R.id.btnR1B2:
			playerOnClick(button2, 0, 1, "01", 2);
			break;
		case R.id.btnR1B3:
			playerOnClick(button3, 0, 2, "02", 3);
			break;
		case R.id.btnR2B1:
			playerOnClick(button4, 1, 0, "10", 4);
			break;
		case R.id.btnR2B2:
			playerOnClick(button5, 1, 1, "11", 5);
			break;
		case R.id.btnR2B3:
			playerOnClick(button6, 1, 2, "12", 6);
			break;
		case R.id.btnR3B1:
			playerOnClick(button7, 2, 0, "20", 7);
			break;
		case R.id.btnR3B2:
			playerOnClick(button8, 2, 1, "21", 8);
			break;
		case R.id.btnR3B3:
			playerOnClick(button9, 2, 2, "22", 9);
			break;
		case R.id.buttonPlayAgain:	
			// Play Again re-reads mode, theme and AI settings, so changes in GameSession take
			// effect from the next game.
			buttonPlayAgain.setVisibility(View.GONE);
			initGame(); //initialize game board
			initPlayerMode(); //get player mode from bundle and assign		
			initTheme(); //initialize theme
			initAiMode();
			board.init();
			player1.clear();
			player2.clear();
		}
	}

	private void playerOnClick(ImageButton button, int posX, int posY, String position, int pos)
	{
		// Taps are ignored while waiting for the computer, a remote move or a finished game, and
		// on occupied cells.
		if (!waitToPlay && board.cells[posX][posY].content == Seed.EMPTY) {

			// move for current player @ (row, col)
			if (currentPlayer == PLAYER1) {
				// In online mode the local player is always PLAYER1, and the move is published
				// before it is handled locally.
				if(onlineMode)
					mServer.publishPlayerMove(channelName, position, String.valueOf(PLAYER1));//Send player position
				playerMove(button, pos, player1, PLAYER1);			
			} else if (currentPlayer == PLAYER2) {
				playerMove(button, pos, player2, PLAYER2);	
			}

		}
	}

	private void playerMove(ImageButton button, int position, ArrayList<Integer> player, int currentPlayerMoving)
	{
		// Set first so a second tap during the computer delay or the win animation is ignored;
		// calculateWin clears it only when the next move is a local tap.
		waitToPlay = true;

		markBoard(position);
		player.add(position);
		// When the remote side opened the game, the local player draws crosses; forcing CROSS here
		// makes the toggle at the end leave NOUGHT for the remote reply.
		if(!onlineStarted)
		{
			if(currentPlayerMoving == PLAYER1)
			{
				button.setBackgroundResource(playerMarkerOImages[playerMarkerPos]);
			}else
			{
				button.setBackgroundResource(playerMarkerXImages[playerMarkerPos]);
			}
		}else
		{
			currentPlayer = PLAYER1;
			currentSeedPlayer = Seed.CROSS;
			button.setBackgroundResource(playerMarkerXImages[playerMarkerPos]);			
		}
		// Update game-board content
		board.showBoard(); 

		calculateWin(currentPlayerMoving, player);
		// Only two-player mode alternates currentPlayer; in the other modes the opponent's moves
		// come through computerPlay or the receiver, not through taps.
		if(!computerMode)
			if(currentPlayerMoving == PLAYER1)
				currentPlayer = PLAYER2;
			else
				currentPlayer = PLAYER1;
		updateCurrentSeedPlayer();
	}

	/**
	 * Maps tile 1–9 to row (pos-1)/3 and column (pos-1)%3, for example 6 → (1, 2); any other value
	 * marks nothing.
	 */
	private void markBoard(int position)
	{
		switch(position)
		{
		case 1:
			board.markCell(0, 0, currentSeedPlayer);
			break;
		case 2:
			board.markCell(0, 1, currentSeedPlayer);
			break;
		case 3:
			board.markCell(0, 2, currentSeedPlayer);
			break;
		case 4:
			board.markCell(1, 0, currentSeedPlayer);
			break;
		case 5:
			board.markCell(1, 1, currentSeedPlayer);
			break;
		case 6:
			board.markCell(1, 2, currentSeedPlayer);
			break;
		case 7:
			board.markCell(2, 0, currentSeedPlayer);
			break;
		case 8:
			board.markCell(2, 1, currentSeedPlayer);
			break;
		case 9:
			board.markCell(2, 2, currentSeedPlayer);
			break;
		}
	}

	private void setOnClickListener()
	{		
		buttonPlayAgain.setOnClickListener(this);
		button1.setOnClickListener(this);	
		button2.setOnClickListener(this);	
		button3.setOnClickListener(this);	
		button4.setOnClickListener(this);	
		button5.setOnClickListener(this);	
		button6.setOnClickListener(this);	
		button7.setOnClickListener(this);	
		button8.setOnClickListener(this);	
		button9.setOnClickListener(this);	
	}

	/** Check if the player has won after the move, otherwise hand over to the next move */
	private static boolean calculateWin(int player, ArrayList<Integer> playerList) {

		if(playerList.size() >= MIN_PLAYER_MOVES)
		{
			for(int combo = 0; combo < WINNINGCOMBOS.length; combo ++)
			{
				boolean foundPos1 = false;
				boolean foundPos2 = false;
				boolean foundPos3 = false;
				// The three flags accumulate across tiles, so a line matches once all its tiles
				// appear anywhere in the list; for example [5, 2, 9, 1] first matches combo 6 {1,
				// 5, 9} at its fourth tile.
				for(int tile = 0; tile < playerList.size(); tile ++)
				{
					if(WINNINGCOMBOS[combo][0] == playerList.get(tile))
						foundPos1 = true;
					if(WINNINGCOMBOS[combo][1] == playerList.get(tile))
						foundPos2 = true;
					if(WINNINGCOMBOS[combo][2] == playerList.get(tile))
						foundPos3 = true;
					if(foundPos1 && foundPos2 && foundPos3)
					{						
						// waitToPlay stays set, so no tap is accepted until Play Again runs
						// initGame.
						waitToPlay = true;
						winningPosition = combo;
						return initWonGame(player);
					}
				}
			}
			// No line found: check for a draw, otherwise hand over the turn.
			if(!initNextPlayerMove(playerList, player))
				return false;
		}else
		{
			// Same hand-over as initNextPlayerMove but without the draw check, since a draw needs
			// five tiles.
			if(player == PLAYER1)
				if(computerMode && onlineMode)
				{
					onlinePlay();			
				}else if(computerMode)
				{
					computerPlay();
				}else
				{
					waitToPlay = false;
					return false;
				}
			else
			{
				waitToPlay = false;
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns false only when the next move is a local tap, after clearing waitToPlay.
	 */
	private static boolean initNextPlayerMove(ArrayList<Integer> playerList, int player)
	{
		if(playerList.size() == MAX_PLAYER_MOVES)
		{
			initDrawGame();
			return true;
		}
		// After player 1, the turn goes to the online wait or the computer; in two-player mode, or
		// after player 2, the next tap is unblocked.
		if(player == PLAYER1)
		{
			if(computerMode && onlineMode)
			{
				onlinePlay();			
			}else if(computerMode)
			{
				computerPlay();
			}else
			{
				waitToPlay = false;
				return false;
			}	
		}else
		{
			waitToPlay = false;
			return false;
		}
		return true;
	}

	public void initTheme()
	{		
		ThemeLoader theme = new ThemeLoader(activity, getWindow().getDecorView(), gameSession.getGameThemeMode(), getApplicationContext());
		theme.loadTheme(playerMarkerPos);		
		// Read back after loading, so every image chosen later uses this theme's index.
		playerMarkerPos = theme.getPlayerMarkerPos();		
		buttonPlayAgain.setBackgroundResource(buttonPlayAgainImages[playerMarkerPos]);
	}


	private static boolean initWonGame(int player)
	{
		// Ends the online wait and cancels its timeout, so a finished game is not interrupted
		// later.
		stopAutoComputerPlay();
		handlerWaitForOnlinePlay.removeCallbacks(finalizer);
		// Both timers start now: at 300 ms the score rises and the line shows, at 2000 ms the
		// winner board shows, and clearBoard hides both 1500 ms after that.
		Handler handlerWinLine = new Handler();
		handlerWinLine.postDelayed(new Runnable() {			
			@Override
			public void run() {
				// The score changes inside the delayed Runnable, so it updates as the line
				// appears, and updateScoreBoard saves it at once.
				if(player == PLAYER1)
					player1Score++;
				else
					player2Score++;
				winLine.setBackgroundResource(winLineImagesList[playerMarkerPos][winningPosition]);
				updateScoreBoard();
				winLine.setVisibility(View.VISIBLE);
			}					
		}, DISPLAY_WINLINE_DELAY);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				if(player == PLAYER1)
					winBoard.setBackgroundResource(winPlayer1Images[playerMarkerPos]);
				else
					winBoard.setBackgroundResource(winPlayer2Images[playerMarkerPos]);
				winBoard.setVisibility(View.VISIBLE);
				clearBoard();
			}					
		},  SHOW_WIN_BOARD_DELAY);

		return true;
	}

	/**
	 * Shows the draw board at 300 ms in place of a line, leaves scores unchanged, and starts
	 * clearBoard at 2000 ms.
	 */
	private static boolean initDrawGame()
	{
		Handler handlerWinLine = new Handler();
		handlerWinLine.postDelayed(new Runnable() {			
			@Override
			public void run() {				
				winBoard.setBackgroundResource(drawGameImages[playerMarkerPos]);
				winBoard.setVisibility(View.VISIBLE);
			}					
		}, DISPLAY_WINLINE_DELAY);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				clearBoard();
			}					
		}, SHOW_WIN_BOARD_DELAY);

		return true;
	}
	static void updateScoreBoard()
	{		
		// Player 2 is stored as the X score and player 1 as the O score, matching the loads in
		// onCreate.
		gameSession.storeXScore(String.valueOf(player2Score));
		gameSession.storeOScore(String.valueOf(player1Score));
		scorePlayer2.setText(String.valueOf(player2Score));
		scorePlayer1.setText(String.valueOf(player1Score));
	}

	/**
	 * Runs on th and returns once the broadcast receiver sets hasReceivedNextMove or th is
	 * interrupted (by a received move, a won game or the timeout); it then marks the wait as ended
	 * and cancels the pending timeout.
	 */
	static void waitForOnlineMove()
	{
		while(!hasReceivedNextMove && !Thread.currentThread().isInterrupted()){};
		notFound = true;
		handlerWaitForOnlinePlay.removeCallbacks(finalizer);	
	}

	/**
	 * Starts th polling for a remote move, then arms a 10 s timeout that interrupts it.
	 */
	private static boolean onlinePlay()
	{				
		th = new Thread(new Runnable() {					
			@Override
			public void run() {
				waitForOnlineMove();
			}
		});
		th.start();	
		try {
			// Pauses the calling thread for 500 ms before arming the timeout; an interrupt during
			// the pause is ignored.
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}

		// A new Handler replaces the old one, so removeCallbacks(finalizer) elsewhere acts on this
		// handler and the latest finalizer.
		handlerWaitForOnlinePlay = new Handler();		   
		// On timeout it only ends the wait thread; it plays no move and does not change the board.
		finalizer = new Runnable() {
			  @Override
			  public void run() {
			    notFound = true;
			    if(th.isAlive())
			    {
			    	th.interrupt();
			    	if(!hasReceivedNextMove)
			    		notFound = true;			    	
			    }
			  }
		};
		handlerWaitForOnlinePlay.postDelayed(finalizer, TIMEOUT_ONLINE_PLAY);	
		return true;
	}

	static void computerPlay()
	{		
		// After 700 ms, easy mode uses table lookup on the current board, while hard mode runs
		// min-max and is also given the seed to play.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {			
				int[] aiMove = null;
				if(aiMode.contains("Easy"))
				{
					aiPlayerTableLookup.setBoard(board);
					aiMove = aiPlayerTableLookup.move();	
				}else
					if(aiMode.contains("Hard"))
					{
						aiPlayerMinMax.setBoard(board);
						aiPlayerMinMax.setSeed(currentSeedPlayer);
						aiMove = aiPlayerMinMax.move();	
					}	
				// With no move, the board is left unchanged.
				if(aiMove != null)
				{
					// For example [1, 2] becomes "12", the same format a tap publishes.
					String move = String.valueOf(aiMove[0]) + String.valueOf(aiMove[1]); //Format row then col into a String
					if(onlineMode)
						mServer.publishPlayerMove(channelName, move, String.valueOf(PLAYER2));
					// The computer always draws the theme's cross and records into player2;
					// calculateWin(PLAYER2, ...) clears waitToPlay when the game goes on.
					drawMove(aiMove, playerMarkerXImages[playerMarkerPos]);					
					calculateWin(PLAYER2, player2);		
					// Toggled after the move so the next tap marks the other seed.
					updateCurrentSeedPlayer();
					board.showBoard();
				}				
			}		 
		}, COMPUTER_MOVE_DELAY);		    // Delay in milliseconds 		
	}

	private static void updateCurrentSeedPlayer()
	{
		// CROSS becomes NOUGHT, and any other value becomes CROSS.
		currentSeedPlayer = (currentSeedPlayer == Seed.CROSS) ? Seed.NOUGHT : Seed.CROSS;
	}

	/**
	 * Maps [row, col] to its button and tile row*3+col+1, for example [2, 0] → button7 and tile 7;
	 * pairs outside 0–2 do nothing.
	 */
	private static void drawMove(int[] aiMove, int marker)
	{
		if(aiMove[0] == 0 && aiMove[1] == 0)
		{
			updateBoard(button1, 1, marker, aiMove);
		}
		else if(aiMove[0] == 0 && aiMove[1] == 1)
		{
			updateBoard(button2, 2, marker, aiMove);
		}
		else if(aiMove[0] == 0 && aiMove[1] == 2)
		{
			updateBoard(button3, 3, marker, aiMove);
		}
		else if(aiMove[0] == 1 && aiMove[1] == 0)
		{
			updateBoard(button4, 4, marker, aiMove);
		}
		else if(aiMove[0] == 1 && aiMove[1] == 1)
		{
			updateBoard(button5, 5, marker, aiMove);
		}
		else if(aiMove[0] == 1 && aiMove[1] == 2)
		{
			updateBoard(button6, 6, marker, aiMove);
		}
		else if(aiMove[0] == 2 && aiMove[1] == 0)
		{
			updateBoard(button7, 7, marker, aiMove);
		}
		else if(aiMove[0] == 2 && aiMove[1] == 1)
		{
			updateBoard(button8, 8, marker, aiMove);
		}
		else if(aiMove[0] == 2 && aiMove[1] == 2)
		{
			updateBoard(button9, 9, marker, aiMove);
		}
	}

	private static void updateBoard(ImageButton button, int pos, int marker, int[] aiMove)
	{
		// Marks with currentSeedPlayer, not the shape of the marker, so callers choose the seed
		// and the image separately.
		board.markCell(aiMove[0], aiMove[1], currentSeedPlayer);
		button.setBackgroundResource(marker);	
		// Reset so the receiver accepts the next remote move.
		hasReceivedNextMove = false;
		// Every drawn move, from the computer or the remote player, goes into player2's list.
		player2.add(pos);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// mConnection ignores the binder unless online, so binding is skipped in the other modes.
		if(onlineMode) //Only binds the service if play mode is online
		{
			Intent mIntent = new Intent(this, PubnubService.class);
			bindService(mIntent, mConnection, BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the binding made in onStart; the next start binds again.
		if(onlineMode)
			unbindService(mConnection);
	}

	private static void clearBoard()
	{
		// 1500 ms after the call, hides both overlays and shows Play Again.
		Handler handler = new Handler();
			handler.postDelayed(new Runnable() {			
				@Override
				public void run() {			
					winLine.setVisibility(View.GONE);
					winBoard.setVisibility(View.GONE);
					buttonPlayAgain.setVisibility(View.VISIBLE);	
				}		 
			}, CLEAR_BOARD_DELAY);		    // Delay in milliseconds
	}

	/**
	 * Set and cleared by mConnection.
	 */
	boolean mBounded;
	/**
	 * True once a remote move arrives while player1's list is empty, meaning the remote side
	 * opened; initGame resets it.
	 */
	boolean onlineStarted = false;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		//Receiver to listen for broadcast messages
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast ends the online wait thread, even one that carries no accepted move.
			stopAutoComputerPlay();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String playerMove = bundle.getString("player_move");
				String player = bundle.getString("player");
				int resultCode = bundle.getInt("result");
				// Only the first result per turn is accepted; the flag also releases the thread in
				// waitForOnlineMove(), and updateBoard clears it so the next remote move is accepted.
				if (resultCode == RESULT_OK && !hasReceivedNextMove) {
					hasReceivedNextMove = true;
					// The move string holds row then column digits, for example "21" → [2, 1].
					int[] aiMove = {Character.getNumericValue(playerMove.charAt(0)),
							Character.getNumericValue(playerMove.charAt(1))};
					if(aiMove != null)
					{
						int marker;
						// A remote opening draws noughts and flags onlineStarted; the first remote
						// reply to a local opening draws crosses; after that the current seed
						// picks the shape.
						if(player1.size() == 0)
						{
							onlineStarted = true;
							currentSeedPlayer = Seed.NOUGHT;  
							marker = playerMarkerOImages[playerMarkerPos];
						}else if(player2.size() == 0)
						{
							marker = playerMarkerXImages[playerMarkerPos];
						}else if(currentSeedPlayer == Seed.CROSS)
						{
							marker = playerMarkerXImages[playerMarkerPos];
						}else
							marker = playerMarkerOImages[playerMarkerPos];
						drawMove(aiMove, marker);
						// Remote moves always count for PLAYER2; if the game goes on, calculateWin
						// clears waitToPlay and the turn returns to a tap.
						calculateWin(PLAYER2, player2);	
						board.showBoard();		
						updateCurrentSeedPlayer();
					}
				}
			}
		}
	};
	/**
	 * Interrupts th only while it is still waiting; delayed computer moves posted on handler are
	 * not cancelled.
	 */
	private static void stopAutoComputerPlay() {
		if(th != null)				
			if(th.isAlive())			
			{
				th.interrupt();
			}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_options:
			// Consumes the options item without further action.
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The receiver is registered only while resumed, so broadcasts sent while paused do not
		// reach it; onPause unregisters it.
		registerReceiver(receiver, new IntentFilter(PubnubService.NOTIFICATION));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		unregisterReceiver(receiver);
	}
}
