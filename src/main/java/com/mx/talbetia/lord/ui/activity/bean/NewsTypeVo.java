/*
 * A news category that Gson fills from the JSON fields tid and tname; it has no setters.
 */
package com.mx.talbetia.lord.ui.activity.bean;

/** 新闻分类 */
public class NewsTypeVo {

	private String tid;
	private String tname;

	public String getTid() {
		return tid;
	}

	public String getTname() {
		return tname;
	}
}
