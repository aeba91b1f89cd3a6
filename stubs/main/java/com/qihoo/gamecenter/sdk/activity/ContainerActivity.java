package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the 360 game SDK (not served anywhere): the activity that the SDK's pages open in.
 * Matrix starts it with the page's intent; it shows nothing.
 */
public class ContainerActivity extends Activity {
}
