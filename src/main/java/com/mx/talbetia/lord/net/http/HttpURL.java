/*
 * Holds the request address, read once at class load from the news.url system property or a local
 * default.
 */
package com.mx.talbetia.lord.net.http;

public class HttpURL {

	public static final String HTTP_LOGIN25 = System.getProperty("news.url",
			"http://127.0.0.1:8089/news");
}
