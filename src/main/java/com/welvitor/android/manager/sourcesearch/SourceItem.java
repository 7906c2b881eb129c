package com.welvitor.android.manager.sourcesearch;

import android.content.Intent;

/**
 * One cell of a search menu grid (SourceSearchAdapter): its title, its icon and the screen it opens.
 */
public class SourceItem {

	private String title;
	private int res;
	private Intent intent;

	public SourceItem(String title, int res, Intent intent) {
		this.title = title;
		this.res = res;
		this.intent = intent;
	}

	public String getTitle() {
		return title;
	}

	public int getRes() {
		return res;
	}

	public Intent getIntent() {
		return intent;
	}
}
