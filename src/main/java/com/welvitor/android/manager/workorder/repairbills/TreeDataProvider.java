/*
 * Keeps the list of tree elements that back the repair-bill tree. setDataSource appends to that
 * list instead of replacing it, and getDataSource returns the live list.
 */
package com.welvitor.android.manager.workorder.repairbills;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TreeDataProvider {

	private List<TreeElement> nodes;
	private Context context = null;

	public TreeDataProvider(Context context) {
		this.context = context;
		nodes = new ArrayList<TreeElement>();
	}

	public void foward(String treeCode) throws Exception {
	}

	public List<TreeElement> getDataSource() {
		return nodes;
	}

	public void setDataSource(List<TreeElement> datas) {
		this.nodes.addAll(datas);
	}
}
