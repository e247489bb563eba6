/*
 * Common base for the app's activities; it adds nothing to the platform Activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
