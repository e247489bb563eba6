/*
 * Searches news by keyword. Tapping the search button wraps the trimmed keyword and the mid in a
 * NEWSEARCH request, runs it as a NewsTask, and on success puts the returned items into the list
 * through a new NewsAdapter.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mx.talbetia.lord.adapter.NewsAdapter;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.NewsTask;
import com.mx.store13054.R;

import java.util.HashMap;

public class NewsSearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText search_et;
	private ListView search_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_search);
		search_et = (EditText) findViewById(R.id.search_et);
		search_lv = (ListView) findViewById(R.id.search_lv);
		findViewById(R.id.search_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String keyword = search_et.getText().toString().trim();
		// Blank or whitespace-only input sends no request, because the text is trimmed first.
		if (keyword.equals("")) {
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mid", Constant.MID);
		map.put("keyword", keyword);

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("request", "NEWSEARCH");
		hashMap.put("param", map);

		final NewsTask newsTask = new NewsTask("", this, search_lv,
				JsonHelper.toJson(hashMap));
		newsTask.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				// Only code 1000 replaces the list. Any other code, or a failed call, leaves the
				// previous results on screen.
				if (newsTask.code == 1000) {
					search_lv.setAdapter(new NewsAdapter(NewsSearchActivity.this,
							newsTask.newsList));
				}
			}

			@Override
			public void onFailed() {
			}
		});
	}
}
