/*
 * Stand-in for the game's own activity (the host, not in this project): a plain screen the SDK's
 * splash starts and the plugins work on.
 */
package com.kf.host;

import android.app.Activity;

public class GameActivity extends Activity {
}
