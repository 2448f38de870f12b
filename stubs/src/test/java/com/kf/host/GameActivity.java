/*
 * Stand-in for the game's own activity (the host's, not in this project), which the manifest names
 * in the meta-data "gameActivity" and SplashActivity starts.
 */
package com.kf.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("game");
        setContentView(view);
    }
}
