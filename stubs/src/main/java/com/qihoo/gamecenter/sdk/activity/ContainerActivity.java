/*
 * Stand-in for the channel SDK's container screen (not in this project), which the test screen
 * names in its intents. The Matrix stand-in answers each call itself, so this screen shows nothing.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
