package com.welvitor.android.manager.SZReport;

/**
 * One report of the operations-analysis catalogue (the report host's reportAction): the page's
 * address, the report's name and its description.
 */
public class ReportData {

	private String url;
	private String name;
	private String desc;

	public ReportData(String url, String name, String desc) {
		this.url = url;
		this.name = name;
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}
}
