/*
 * Holds the flag value that makes a request task show a progress dialog.
 */
package com.mx.talbetia.lord.constant;

public class Database {

	public static final String SHOW_PROGRESS_BAR = "show_progress_bar";
}
