/*
 * Posts the given JSON to the news address. Once the base task has read the answer, it turns the
 * answer's result into a list of string-keyed maps kept in newsList, which callers read in
 * onSucceed.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedHashTreeMap;
import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtils;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.ui.activity.qiniu.task.GetQiniuLiveMainTask;

import java.util.ArrayList;

public class NewsTask extends GetQiniuLiveMainTask {

	public ArrayList<LinkedHashTreeMap<String, Object>> newsList;

	public NewsTask(String progressFlag, Context context, View view, String json) {
		super(progressFlag, context, json, HttpURL.HTTP_LOGIN25);
	}

	@Override
	protected void readResult(JsonElement element) {
		// A missing result leaves newsList null, since Gson gives null for a null element. Numbers
		// inside these untyped maps come back as Double, so 7 reads as 7.0.
		newsList = JsonUtils.getGson().fromJson(element,
				new TypeToken<ArrayList<LinkedHashTreeMap<String, Object>>>() {
				}.getType());
	}
}
