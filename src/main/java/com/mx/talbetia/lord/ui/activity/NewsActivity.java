/*
 * Shows news grouped by category. onCreate builds the views and posts a NEWTYPE request, and the
 * returned code decides whether the screen shows a category strip over a ViewPager (one inflated
 * list page per category) or falls back to an in-app WebView. Each page's list is filled by
 * NEWLIST requests that share one accumulated list (allNewsList), a page counter and a mode flag
 * (getDataType). Tapping a tab in the strip moves the pager, and each page change rebuilds the
 * selection flags, redraws the strip and reloads that category. The pager listener is attached
 * only after the categories arrive, because it indexes viewList and newsTypeList.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.adapter.NewsAdapter;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.JsonUtils;
import com.mx.talbetia.lord.common.util.LogUtil;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.network.task.NewsTask;
import com.mx.talbetia.lord.ui.activity.bean.NewsTypeVo;
import com.mx.talbetia.lord.ui.activity.qiniu.task.GetQiniuLiveMainTask;
import com.mx.talbetia.lord.ui.view.HorizontalListView;
import com.mx.talbetia.lord.ui.view.ServiceDialog;
import com.mx.talbetia.lord.ui.view.xlistview.XListView;
import com.mx.store13054.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsActivity extends BaseActivity implements View.OnClickListener {

	private View top;

	private RelativeLayout left_return_btn;

	private LinearLayout rlNews;
	private WebView webView; // 应用内网页
	private ProgressBar web_progress; // 加载网页条
	private HorizontalListView newsTypeHorizontalListView;
	/** 新闻分类的滚动区域 */
	private ViewPager liveRecordListViewPager;
	protected XListView news_lv;

	/**
	 * Last page number merged into allNewsList: set to 1 on a refresh, to the requested page on a
	 * non-empty load-more, and one below it on an empty load-more.
	 */
	private int currentPageNum = 1;

	protected ArrayList<NewsTypeVo> newsTypeList = new ArrayList<NewsTypeVo>();
	private NewsTypeListAdapter newsTypeListAdapter;
	/**
	 * One inflated fragment_news_listview per category, used directly as the pager's pages and
	 * index-aligned with newsTypeList.
	 */
	private ArrayList<View> viewList;
	/**
	 * Shared by every category page: replaced on a getDataType 1 result and extended on a 2
	 * result; each NewsAdapter is built over it.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> allNewsList = new ArrayList<LinkedHashTreeMap<String, Object>>();
	/**
	 * One flag per category, index-aligned with newsTypeList; the strip adapter highlights the
	 * entry whose flag is true, and exactly one is true after each rebuild.
	 */
	private ArrayList<Boolean> newsSelectedList;
	private TextView the_title;
	private int getDataType = 1;

	private RelativeLayout newsSearchRelativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		// initView must run first, because the request callback changes the visibility of top,
		// webView and the other views it finds.
		initView();
		getNewTypeListData();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView() {
		// liveRecordListViewPager is assigned below the strip's click listener, which still works
		// because the listener reads the field only when a tab is clicked.
		rlNews = (LinearLayout) findViewById(R.id.news_rl);
		top = findViewById(R.id.top);
		left_return_btn = (RelativeLayout) findViewById(R.id.left_return_btn);
		the_title = (TextView) findViewById(R.id.the_title);
		the_title.setText(getResources().getString(R.string.hot_news));

		newsSearchRelativeLayout = (RelativeLayout) findViewById(R.id.newsSearchRelativeLayout);
		newsSearchRelativeLayout.setOnClickListener(this);

		newsTypeHorizontalListView = (HorizontalListView) findViewById(R.id.newsTypeHorizontalListView);
		newsTypeHorizontalListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only moves the pager; the highlight and the data load happen in
						// NewsViewPagerChangeListener.onPageSelected when the page changes.
						liveRecordListViewPager.setCurrentItem(position);

					}

				});
		liveRecordListViewPager = (ViewPager) findViewById(R.id.liveRecordListViewPager);

		webView = (WebView) findViewById(R.id.webView_news);
		web_progress = (ProgressBar) findViewById(R.id.web_progress);

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void webViewLoad() {
		// Switches to web mode, hiding the strip, pager and search bar and showing the top bar,
		// WebView and progress bar; it is reached on a 1002 category result or a failed news
		// request.
		newsTypeHorizontalListView.setVisibility(View.GONE);
		liveRecordListViewPager.setVisibility(View.GONE);
		newsSearchRelativeLayout.setVisibility(View.GONE);
		top.setVisibility(View.VISIBLE);
		webView.setVisibility(View.VISIBLE);
		web_progress.setVisibility(View.VISIBLE);
		// The back button gets its listener only here, so in list mode this class does not handle
		// its clicks.
		left_return_btn.setOnClickListener(this);

		// 支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setDisplayZoomControls(true);

		// The chrome client only calls through, so web_progress is shown but never updated or
		// hidden by these callbacks.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

			}
		});

		webView.loadUrl("http://portal.example");
		// 监听页面加载完成或者开始加载页面的时候调用的方法
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps link navigation inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	/**
	 * 获取新闻分类
	 */
	private void getNewTypeListData() {
		// Builds {"request":"NEWTYPE","param":{"mid":...}} as JSON and sends it to HTTP_LOGIN25.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mid", Constant.MID);

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("request", "NEWTYPE");
		hashMap.put("param", map);

		String json = JsonHelper.toJson(hashMap);

		// Declared final so the callback can read the task's result and code fields once it
		// completes.
		final GetQiniuLiveMainTask getNewsTypeListTask = new GetQiniuLiveMainTask(
				Database.SHOW_PROGRESS_BAR, this, json, HttpURL.HTTP_LOGIN25);

		getNewsTypeListTask.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				final String resultStr = getNewsTypeListTask.result;
				// Code 1000 shows list mode and parses the result as a JSON array of NewsTypeVo; a
				// null or empty result skips initTypeView, so no pages or tabs are built.
				if (getNewsTypeListTask.code == 1000) {

					top.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);
					web_progress.setVisibility(View.GONE);
					newsSearchRelativeLayout.setVisibility(View.VISIBLE);
					if (resultStr != null && !resultStr.equals("")) {
						newsTypeList = JsonUtils.getGson().fromJson(
								resultStr,
								new TypeToken<ArrayList<NewsTypeVo>>() {
								}.getType());

						initTypeView(newsTypeList);
					}

				} else if (getNewsTypeListTask.code == 1002) {
					// Code 1002 falls back to the WebView.
					webViewLoad();
				} else if (getNewsTypeListTask.code == 1001) {
					// Code 1001 shows list mode without building any categories; any other code
					// and onFailed leave the screen as it is.
					top.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);
					web_progress.setVisibility(View.GONE);
					newsSearchRelativeLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailed() {
			}
		});
	}

	/**
	 * Posts NEWLIST with mid, page p and category tid, then on code 1000 wires newsView's
	 * XListView and merges the result into allNewsList according to getDataType. Example: a
	 * load-more with currentPageNum 2 requests p=3; a non-empty reply appends and sets the counter
	 * to 3, an empty one sets it to 2.
	 */
	private void getNewListData(final int pageNum, final View newsView,
			String tid) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mid", Constant.MID);
		map.put("p", pageNum);
		map.put("tid", tid);

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("request", "NEWLIST");
		hashMap.put("param", map);

		String json = JsonHelper.toJson(hashMap);

		final NewsTask newsTask = new NewsTask("", this, rlNews, json);

		newsTask.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				if (newsTask.code == 1000) {

					// The listener is re-attached on every successful reply, each time capturing
					// this newsView and tid, so refresh and load-more stay on the category this
					// page was loaded for.
					news_lv = (XListView) newsView.findViewById(R.id.news_lv);
					news_lv.setPullRefreshEnable(true);
					news_lv.setPullLoadEnable(true);
					news_lv.setXListViewListener(new XListView.IXListViewListener() {

						@Override
						public void onRefresh() {

							// getDataType 1 replaces the list and 2 appends to it. onPageSelected
							// sets 1 too, so a category change loads a fresh list.
							getDataType = 1;
							getNewListData(0, newsView, tid);

						}

						@Override
						public void onLoadMore() {
							getDataType = 2;
							// Asks for the page after the last merged one; currentPageNum itself
							// changes only when the reply arrives.
							getNewListData(currentPageNum + 1, newsView, tid);

						}
					});

					if (newsTask.newsList != null
							&& newsTask.newsList.size() != 0) {
						if (getDataType == 1) {
							allNewsList.clear();
							// The task's list object becomes allNewsList, so later load-more
							// results are appended to that same object.
							allNewsList = newsTask.newsList;
							news_lv.stopRefresh();
							currentPageNum = 1;
						} else if (getDataType == 2) {

							news_lv.stopLoadMore();
							allNewsList.addAll(newsTask.newsList);
							currentPageNum = pageNum;
						}

						// 新闻数据适配器
						NewsAdapter adapter = new NewsAdapter(NewsActivity.this,
								allNewsList);

						// A new adapter is set on each reply rather than notifying the old one, so
						// the list shows the whole current allNewsList.
						news_lv.setAdapter(adapter);
					} else {

						if (getDataType == 1) {
							allNewsList.clear();
							// An empty refresh leaves an empty list, so the page shows no items.
							allNewsList = new ArrayList<LinkedHashTreeMap<String, Object>>();
							news_lv.stopRefresh();
							currentPageNum = 1;
						} else if (getDataType == 2) {

							news_lv.stopLoadMore();
							// The empty page was not merged, so the counter steps back: an empty
							// reply for page 4 leaves currentPageNum at 3, and the next load-more
							// asks for 4 again.
							currentPageNum = pageNum - 1;
						}

						// 新闻数据适配器
						NewsAdapter adapter = new NewsAdapter(NewsActivity.this,
								allNewsList);

						news_lv.setAdapter(adapter);
					}

				} else if (newsTask.code == 1001) {
					// Code 1001 re-shows the current allNewsList on this page without touching the
					// listeners or the counter.
					news_lv = (XListView) newsView.findViewById(R.id.news_lv);
					NewsAdapter adapter = new NewsAdapter(NewsActivity.this,
							allNewsList);

					news_lv.setAdapter(adapter);
				} else if (newsTask.code == 1002) {

					// Codes 1002 and 1003 reset only the counter; the list and the view stay as
					// they were.
					currentPageNum = 1;

				} else if (newsTask.code == 1003) {
					currentPageNum = 1;
				}
			}

			@Override
			public void onFailed() {
				// Logs whether the task produced no list before switching to web mode.
				LogUtil.showInfoLog("Tog", newsTask.newsList == null ? "yes"
						: "NO");

				webViewLoad();
			}
		});
	}

	/**
	 * Builds one list view and one selection flag per category, with the first selected, sets both
	 * adapters and loads the first category. The page listener is attached last, so
	 * setCurrentItem(0) here triggers no second load.
	 */
	protected void initTypeView(ArrayList<NewsTypeVo> newsTypeList) {
		newsTypeHorizontalListView.setVisibility(View.VISIBLE);
		liveRecordListViewPager.setVisibility(View.VISIBLE);

		LayoutInflater layoutInflater = getLayoutInflater();
		int size = newsTypeList.size();

		viewList = new ArrayList<View>();
		newsSelectedList = null;
		newsSelectedList = new ArrayList<Boolean>();

		for (int i = 0; i < size; i++) {

			if (i == 0) {
				newsSelectedList.add(true);
			} else {
				newsSelectedList.add(false);
			}
			View newsListView = layoutInflater.inflate(
					R.layout.fragment_news_listview, null);

			viewList.add(newsListView);
		}

		// 新闻分类适配器
		newsTypeListAdapter = new NewsTypeListAdapter();
		newsTypeHorizontalListView.setAdapter(newsTypeListAdapter);

		// 每个分类一页的新闻列表
		NewsViewPagerAdapter newsViewPageAdapter = new NewsViewPagerAdapter();
		liveRecordListViewPager.setAdapter(newsViewPageAdapter);
		liveRecordListViewPager.setCurrentItem(0);

		// 加载第一个分类的新闻
		if (size > 0) {
			// Uses getDataType as it stands, which is 1 unless a refresh or load-more changed it,
			// so the first load normally replaces the shared list.
			getNewListData(0, viewList.get(0), newsTypeList.get(0).getTid());
		}

		newsViewPageAdapter.notifyDataSetChanged();
		liveRecordListViewPager
				.setOnPageChangeListener(new NewsViewPagerChangeListener());

	}

	// 返回按钮与搜索栏的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			// Plays the button animation, then closes the activity.
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);

			finish();
			break;
		case R.id.newsSearchRelativeLayout:
			startActivity(new Intent(this, NewsSearchActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Reads newsTypeList and newsSelectedList from the activity on each call, so replacing those
	 * fields and calling notifyDataSetChanged is enough to redraw the strip.
	 */
	public class NewsTypeListAdapter extends BaseAdapter {

		public NewsTypeListAdapter() {

		}

		@Override
		public int getCount() {
			return newsTypeList == null ? 0 : newsTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			LayoutInflater inflate = LayoutInflater.from(NewsActivity.this);
			// The ViewHolder is kept in the view's tag, so recycled rows skip the findViewById
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflate.inflate(R.layout.news_type_item, null);
				// 条目背景 || 文字 || 线条
				holder.newsTypeItemLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.newsTypeItemLinearLayout);
				holder.newsTypeNameTextView = (TextView) convertView
						.findViewById(R.id.newsTypeNameTextView);
				holder.newsTypeLineView = convertView
						.findViewById(R.id.newsTypeLineView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			/*title*/
			NewsTypeVo newsTypeVo = newsTypeList.get(position);
			String newsTypeName = newsTypeVo.getTname();
			// A null or empty name falls back to a fixed label.
			if (newsTypeName != null && !newsTypeName.equals("")) {

				holder.newsTypeNameTextView.setText(newsTypeName);
			} else {
				holder.newsTypeNameTextView.setText("未知分类");
			}
			
			// The selected category shows its underline and the highlight colour; the others hide
			// the line but keep its space (INVISIBLE).
			if (newsSelectedList.get(position) == true) {

				holder.newsTypeLineView.setVisibility(View.VISIBLE);
				holder.newsTypeNameTextView.setTextColor(getResources()
						.getColor(R.color.title_background_color4));
			} else {
				holder.newsTypeLineView.setVisibility(View.INVISIBLE);
				holder.newsTypeNameTextView.setTextColor(getResources()
						.getColor(R.color.text_color_black));
			}

			return convertView;
		}

		public class ViewHolder {
			public LinearLayout newsTypeItemLinearLayout;
			public TextView newsTypeNameTextView;
			public View newsTypeLineView;
		}
	}

	/**
	 * Serves the prebuilt views in viewList as pages, only attaching and detaching them. Because
	 * instantiateItem returns the view itself, isViewFromObject can compare by identity.
	 */
	public class NewsViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position), 0);
			return viewList.get(position);
		}

		@Override
		public int getCount() {

			return viewList == null ? 0 : viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

	}

	/**
	 * Ignores scroll events and acts only when a page is selected.
	 */
	public class NewsViewPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// 收到结束状态(停止滑动)

		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			// 中间状态(滑动中)
		}

		@Override
		public void onPageSelected(int position) {
			// 处理最新资讯ViewPager-选项卡
			int size = viewList.size();
			newsSelectedList = null;
			newsSelectedList = new ArrayList<Boolean>();
			for (int i = 0; i < size; i++) {
				if (i == position) {

					newsSelectedList.add(true);
				} else {
					newsSelectedList.add(false);
				}
			}

			// Scrolls the strip by 50 per position, for example 150 for position 3.
			newsTypeHorizontalListView.scrollTo(position * 50);

			newsTypeListAdapter.notifyDataSetChanged();

			// 加载所选分类的新闻
			getDataType = 1;
			// Each selection fetches from page 0 and replaces the shared list, so returning to an
			// earlier category reloads it instead of reusing its earlier items.
			getNewListData(0, viewList.get(position),
					newsTypeList.get(position).getTid());
		}
	}

}
