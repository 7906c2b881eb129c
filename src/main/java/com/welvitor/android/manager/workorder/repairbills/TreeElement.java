package com.welvitor.android.manager.workorder.repairbills;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the fault-cause tree of a repair: id, title, tree code, the level it is shown at,
 * whether it is expanded, and its children.
 */
public class TreeElement {

	private String id;
	private String title;
	private String tree_code;
	private int level;
	private boolean expanded;
	private List<TreeElement> childs = new ArrayList<TreeElement>();

	public TreeElement(String id, String title, String tree_code) {
		this.id = id;
		this.title = title;
		this.tree_code = tree_code;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTree_code() {
		return tree_code;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isHasChild() {
		return !childs.isEmpty();
	}

	public List<TreeElement> getChilds() {
		return childs;
	}

	public void setChilds(List<TreeElement> childs) {
		this.childs = childs;
	}
}
