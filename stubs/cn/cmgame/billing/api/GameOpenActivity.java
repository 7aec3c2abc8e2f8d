package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for China Mobile billing's opening screen. It shows nothing: it opens the game
 * activity, which the manifest gives the action ACTION_GAME, and finishes.
 */
public class GameOpenActivity extends Activity {
    public static final String ACTION_GAME = "cn.cmgame.billing.api.GAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(ACTION_GAME).setPackage(getPackageName()));
        finish();
    }
}
