/*
 * Writes a message to the Android log at info level under the given tag.
 */
package com.mx.talbetia.lord.common.util;

import android.util.Log;

public class LogUtil {

	public static void showInfoLog(String tag, String msg) {
		Log.i(tag, msg);
	}
}
