/*
 * Holds a single Gson, built once at class load and used by every caller.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;

public class JsonUtils {

	private static final Gson gson = new Gson();

	public static Gson getGson() {
		return gson;
	}
}
