/*
 * Holds the value that every request sends as its "mid" parameter.
 */
package com.mx.talbetia.lord.constant;

public class Constant {

	public static final String MID = "13054";
}
