package com.welvitor.android.manager.workorder;

/**
 * An id with its name: a row of the work-order fields and dictionaries.
 */
public class IdName {

	private String id;
	private String name;

	public IdName(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
