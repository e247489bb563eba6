/*
 * Lets a request task report, on the main thread, whether its answer could be read.
 */
package com.mx.talbetia.lord.interfaces;

public interface TaskCallback {

	void onSucceed();

	void onFailed();
}
