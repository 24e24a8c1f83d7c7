/*
 * Shows the start menu and opens the next screen for whichever button is tapped. The single-player
 * and two-player buttons start GameActivity with a PLAYER_MODE extra, while the options button
 * starts OptionActivity with no extras.
 */
package com.bralerix.tictactoewear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.bralerix.tictactoelibrary.entities.Player;

public class MenuActivity extends Activity implements View.OnClickListener {
    Button btnSinglePlayer, btnOptions, btnTwoPlayers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        btnSinglePlayer = (Button) findViewById(R.id.buttonSinglePlay);
        btnTwoPlayers = (Button) findViewById(R.id.buttonTwoPlay);
        btnOptions = (Button) findViewById(R.id.buttonOptions);

        // Listeners are set only after all three buttons have been looked up.
        setOnClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setOnClickListener() {
        btnOptions.setOnClickListener(this);
        btnSinglePlayer.setOnClickListener(this);
        btnTwoPlayers.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.buttonSinglePlay:
                // PLAYER1 is 1, the same value as GameMode.COMPUTER_MODE, so GameActivity starts
                // against the computer; PLAYER2 is 2, matching TWO_PLAYER_MODE.
                loadIntent(GameActivity.class, Player.PLAYER1);
                break;
            case R.id.buttonTwoPlay:
                loadIntent(GameActivity.class, Player.PLAYER2);
                break;
            case R.id.buttonOptions:
                loadIntent(OptionActivity.class, -1);
                break;
        }
    }

    /**
     * Builds an explicit intent for the given class, and GameActivity reads the mode under the
     * PLAYER_MODE key.
     */
    private void loadIntent(Class<?> activity, int mode) {
        Intent intent = new Intent(this, activity);

        // -1 starts the activity without a player mode
        if (mode != -1) {
            Bundle extras = new Bundle();
            extras.putInt("PLAYER_MODE", mode);
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
