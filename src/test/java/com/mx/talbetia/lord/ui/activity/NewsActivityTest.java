/*
 * Launches the app under Robolectric against a NewsServer fed from a data file and checks the text
 * that Device.screen prints. Each test opens its server through open, and stopServer shuts the
 * last one after the test. A test that opens more than one server stops the earlier one first,
 * because every server binds the same host and port.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.Device.*;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	private static final String WEB = "web_progress webView_news\ntitle: 热门资讯\nweb: http://portal.example";

	private NewsServer server;

	private Activity open(String data) throws Exception {
		server = new NewsServer("stubs/" + data + ".json");
		return launch();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void launcherShowsTabsAndFirstCategory() throws Exception {
		assertEquals("== NewsActivity\nshown: newsSearchRelativeLayout newsTypeHorizontalListView liveRecordListViewPager"
				+ "\ntabs: [国内] 国际 未知分类\nlist: [高铁开通, 公园扩建, 供暖启动]", screen(open("news")));
	}

	@Test
	public void tabShowsItsOwnNewsAfterLoadMore() throws Exception {
		Activity activity = open("news");
		tap(activity, "up");
		tap(activity, "tab 2");
		assertTrue(screen(activity).endsWith("tabs: 国内 [国际] 未知分类\nlist: [油价回落, 海外观察]"));
	}

	@Test
	public void pullsLoadMoreOnceAndRefresh() throws Exception {
		Activity activity = open("news");
		// The server pages three items at a time, so seven titles means pages one to three (3 + 3
		// + 1) were loaded. The later pull-down must bring the list back to three.
		pull(shownList(activity), false);
		tap(activity, "up");
		tap(activity, "more");
		tap(activity, "up");
		assertTrue(screen(activity).endsWith("[高铁开通, 公园扩建, 供暖启动, 高铁调价, 图书开放, 车市上升, 创业大赛]"));
		tap(activity, "down");
		assertEquals(3, titles(shownList(activity)).size());
	}

	@Test
	public void otherMidOrFailedListCallShowsWebPage() throws Exception {
		Activity activity = open("other-mid");
		assertTrue(screen(activity).endsWith(WEB));
		tap(activity, "back");
		assertTrue(activity.isFinishing());
		server.stop();
		activity = open("news");
		server.stop();
		// With the server stopped, the third tab's list call must fail and the web page must show
		// instead.
		tap(activity, "tab 3");
		assertTrue(screen(activity).endsWith(WEB));
		assertTrue(screen(open("no-news")).endsWith("list: []"));
		server.stop();
		assertTrue(screen(open("no-categories")).endsWith("shown: newsSearchRelativeLayout"));
	}

	@Test
	public void searchBarSearchesTitles() throws Exception {
		Activity search = tap(open("news"), "search");
		tap(search, "find 高铁");
		tap(search, "find");
		assertTrue(screen(search).endsWith("list: [高铁开通, 高铁调价]"));
	}
}
