/*
 * Sends a JSON body to a URL in the background and reads the reply on the main thread. execute
 * must be given the callback as its first argument. Setting doOutput makes the request a POST.
 * onPostExecute stores code and result, passes the result element to readResult for subclasses,
 * and then calls onSucceed or onFailed.
 */
package com.mx.talbetia.lord.ui.activity.qiniu.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.talbetia.lord.common.util.JsonUtils;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;

import java.net.URLConnection;
import java.net.URL;
import java.util.Scanner;

public class GetQiniuLiveMainTask extends AsyncTask<TaskCallback, Void, String> {

	public int code;
	public String result;

	private String json;
	private String url;
	private TaskCallback callback;
	private ProgressDialog progressDialog;

	public GetQiniuLiveMainTask(String progressFlag, Context context,
			String json, String url) {
		this.json = json;
		this.url = url;
		if (Database.SHOW_PROGRESS_BAR.equals(progressFlag)) {
			progressDialog = new ProgressDialog(context);
		}
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	@Override
	protected String doInBackground(TaskCallback... params) {
		callback = params[0];
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(json.getBytes("UTF-8"));
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token. An empty body throws, and the catch turns that into null.
			return new Scanner(connection.getInputStream(), "UTF-8")
					.useDelimiter("\\A").next();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		try {
			JsonObject answer = JsonUtils.getGson().fromJson(response,
					JsonObject.class);
			// A null or non-object reply, or one with no code, throws here and ends in onFailed. A
			// reply without result still succeeds, with result null.
			code = answer.get("code").getAsInt();
			JsonElement element = answer.get("result");
			result = element == null ? null : element.toString();
			readResult(element);
		} catch (RuntimeException e) {
			// no answer (null) or an unreadable one
			callback.onFailed();
			return;
		}
		callback.onSucceed();
	}

	protected void readResult(JsonElement element) {
	}
}
