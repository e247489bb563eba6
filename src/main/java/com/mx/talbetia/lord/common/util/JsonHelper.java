/*
 * Serializes any object to a JSON string with the one shared Gson.
 */
package com.mx.talbetia.lord.common.util;

public class JsonHelper {

	public static String toJson(Object object) {
		return JsonUtils.getGson().toJson(object);
	}
}
