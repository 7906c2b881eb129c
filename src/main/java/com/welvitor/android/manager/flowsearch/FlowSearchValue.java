/*
 * Holds static fields shared across the app: a list of string-keyed rows, which FlowSearch clears
 * in onCreate, and a single string.
 */
package com.welvitor.android.manager.flowsearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlowSearchValue {
	public static List<Map<String, String>> tacheList = new ArrayList<Map<String, String>>();
	public static String ydt_node;
}
