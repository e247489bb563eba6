/*
 * Backs a list with news items held as string-keyed maps. Each row shows the item's "title" on the
 * first line and its "time" on the second, using the platform's two-line list item layout. The row
 * id is simply the position.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TwoLineListItem;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<LinkedHashTreeMap<String, Object>> newsList;

	public NewsAdapter(Context context,
			ArrayList<LinkedHashTreeMap<String, Object>> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoLineListItem item = (TwoLineListItem) (convertView != null ? convertView
				: View.inflate(context, android.R.layout.simple_list_item_2, null));
		// A missing key shows the text "null" rather than failing, because String.valueOf turns a
		// null value into that string.
		item.getText1().setText(String.valueOf(newsList.get(position).get("title")));
		item.getText2().setText(String.valueOf(newsList.get(position).get("time")));
		return item;
	}
}
