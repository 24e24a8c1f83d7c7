/*
 * Game-over screen that fades in and shows either the winner's marker or a "Cats Game!" message,
 * taken from its arguments. It applies a background and text colour chosen by the marker position
 * and reveals the new-game button after a delay. Pressing that button advances a stored win
 * counter kept by GameSession, may show the host activity's interstitial ad, and removes the
 * fragment.
 */
package com.bralerix.tictactoewear.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.tictactoelibrary.entities.Delay;
import com.bralerix.tictactoelibrary.entities.Player;
import com.bralerix.tictactoewear.GameActivity;
import com.bralerix.tictactoewear.R;
import com.bralerix.tictactoewear.entities.GameImages;
import com.bralerix.tictactoewear.tools.LogTools;
import com.bralerix.tictactoewear.utils.GameSession;

public class GameOverFragment extends BaseFragment implements View.OnClickListener {
	private Button btnNewGame;
	private ImageView ivWinningPlayer;
	private TextView tvWinningPlayer;
	private RelativeLayout mGameOverBackground;
	private GameSession mGameSession;
	private int mGamesWonCount, playerMarkerPos;
	/**
	 * When the stored count is a nonzero multiple of this, a new-game click offers an ad.
	 */
	private final int MAX_COUNT_TO_DISPLAY_GAME_OVER_AD = 5;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onGetLayoutID() {
		return R.layout.fragment_game_over;
	}

	/**
	 * Builds the animations that BaseFragment plays: a 1500 ms decelerating fade in, and a 300 ms
	 * accelerating fade out that waits 300 ms before it runs.
	 */
	public GameOverFragment() {
		super();
		playerMarkerPos = 0;
		Animation displayAnim = new AlphaAnimation(0.0f, 1.0f);
		displayAnim.setInterpolator(new DecelerateInterpolator());
		displayAnim.setDuration(1500);

		Animation removeAnim = new AlphaAnimation(1.0f, 0.0f);
		removeAnim.setInterpolator(new AccelerateInterpolator());
		removeAnim.setStartOffset(300);
		removeAnim.setDuration(300);

		setAnimation(displayAnim, removeAnim);
	}

	@Override
	public void onSetUpView() {
		btnNewGame = findView(R.id.button_new_game);
		ivWinningPlayer = findView(R.id.marker_winning_player);
		tvWinningPlayer = findView(R.id.winning_player_text);
		mGameOverBackground = findView(R.id.game_over_background);
		
		// Games won so far, used to decide when to show an ad
		mGameSession = new GameSession(getActivity());
		// Read once per view, so onClick decides from this snapshot and not from a fresh read.
		mGamesWonCount = mGameSession.getGameWonCountAds();

		initListeners();
		// The Handler is bound to the main thread's looper, because onCreateView runs there, so
		// the button is made visible on that thread after the delay.
		Handler handlerLoadStartGameButton = new Handler();
		handlerLoadStartGameButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				btnNewGame.setVisibility(View.VISIBLE);
			}
		}, Delay.DISPLAY_BUTTON_START_NEW_GAME_DELAY);

		// The arguments must carry the winner, the cats-game flag and the marker position, and the
		// position also indexes the GameImages arrays, so it must be within their length.
		Bundle b = getArguments();
		int player = b.getInt(GameActivity.WINNING_PLAYER);
		boolean isCatsGame = b.getBoolean(GameActivity.CATS_GAME);
		playerMarkerPos = b.getInt(GameActivity.PLAYER_MARKER_POS);

		loadTheme(playerMarkerPos);
		LogTools.debug("Player Marker Position: " + playerMarkerPos);

		// A player value other than PLAYER1 or PLAYER2 leaves the marker image unset.
		if (!isCatsGame) {
			if (player == Player.PLAYER1)
				ivWinningPlayer.setBackgroundResource(GameImages.playerMarkerOImages[playerMarkerPos]);
			else if (player == Player.PLAYER2)
				ivWinningPlayer.setBackgroundResource(GameImages.playerMarkerXImages[playerMarkerPos]);

		} else {
			ivWinningPlayer.setVisibility(View.GONE);
			tvWinningPlayer.setText("Cats Game!");
			tvWinningPlayer.setTextSize(30);
		}
	}

	private void loadTheme(int themeMode){
		LogTools.info("LoadTheme - themeMode: " + themeMode);
		// Positions 0 to 6 match the marker positions ThemeLoader assigns. Any other value keeps
		// the layout's background and text colour, and position 0 keeps the layout's text colour.
		switch (themeMode) {
		case 0:
			mGameOverBackground.setBackgroundResource(R.drawable.defaultbackground);
			break;
		case 1:
			mGameOverBackground.setBackgroundResource(R.drawable.bghalloween);
			initText(R.color.white);
			break;
		case 2:
			mGameOverBackground.setBackgroundResource(R.drawable.background_c);
			LogTools.info("LoadTheme - classroom: " + themeMode);
			initText(R.color.white);
			break;
		case 3:
			mGameOverBackground.setBackgroundResource(R.drawable.bgnatural);
			LogTools.info("LoadTheme - natural: " + themeMode);
			initText(R.color.white);
			break;
		case 4:
			mGameOverBackground.setBackgroundResource(R.drawable.defaultbackground);
			LogTools.info("LoadTheme - colorful: " + themeMode);
			initText(R.color.black);
			break;
		case 5:
			mGameOverBackground.setBackgroundResource(R.drawable.candybackground);
			LogTools.info("LoadTheme - candy: " + themeMode);
			initText(R.color.black);
			break;
		case 6:
			mGameOverBackground.setBackgroundResource(R.drawable.bgskybackground);
			LogTools.info("LoadTheme - boy vs girl: " + themeMode);
			initText(R.color.black);
			break;
		}
	}
	
	private void initListeners() {
		btnNewGame.setOnClickListener(this);
	}

	private void initText(int color){
		tvWinningPlayer.setTextColor(getContext().getResources().getColor(color));
	}
	
	@Override
	public void onSetUpEventHandler() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_new_game:
			LogTools.debug("before game over in remove");
			// Clicks that read 0 through 4 each store one more, so the stored value reaches 5. The
			// next screen reads 5, takes this branch, offers the ad if it has loaded, and resets
			// the stored value to 0. The ad offer therefore comes on every sixth click.
			if (mGamesWonCount != 0 && mGamesWonCount % MAX_COUNT_TO_DISPLAY_GAME_OVER_AD == 0) {
				// The host activity must be a GameActivity, or this cast throws
				// ClassCastException.
				if (((GameActivity) getActivity()).mInterstitialAd.isLoaded()) {
					LogTools.debug("show interstitial ad");
					((GameActivity) getActivity()).mInterstitialAd.show();
				}
				mGameSession.eraseGameWonCountAds();
				mGamesWonCount++;
			} else {
				mGamesWonCount++;
				mGameSession.updateGameWonCountAds();
			}
			// BaseFragment.onDestroyView then starts the fade-out set in the constructor.
			remove();
			break;

		default:
			break;
		}

	}

}
