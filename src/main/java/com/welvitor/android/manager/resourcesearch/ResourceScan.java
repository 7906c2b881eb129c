/*
 * Describes how the key/value fields of a JSON response are labelled and held for display. A
 * CategoryList keeps response keys, in insertion order, together with a display title and an
 * optional button label. A ReportDataList filled by setByResponse builds one ReportData per
 * category key in that order, reading each value from the response body. Each ReportData resolves
 * its title and button label through the CategoryList it shares with its list, and can carry an
 * optional detail map. The static lists at the end are fixed category sets for different kinds of
 * scan result.
 */
package com.welvitor.android.manager.resourcesearch;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ResourceScan {

	/**
	 * One category entry holds the response key, its display title, a button label (empty means no
	 * button) and a detail request code.
	 */
	public static class Category {

		private String key;// 响应报文中与value对应的key
		private String title;// 显示的名称
		private String external;// 按钮的名称，如为""，则不显示按钮
		private int detailRequestCode;// 请求详情的requestCode
		private boolean haveDetail;// 标记这条数据是否有详细数据显示，默认为false

		public Category(String aKey, String aTitle, String aExternal,
				int code) {
			key = aKey;
			title = aTitle;
			external = aExternal;
			detailRequestCode = code;
		}
	}

	public static class CategoryList {

		/**
		 * The two add overloads and clear keep these lists parallel, so keyList.get(i) equals
		 * data.get(i).key.
		 */
		private ArrayList<String> keyList = new ArrayList<String>();
		private ArrayList<Category> data = new ArrayList<Category>();

		/**
		 * A linear scan returns the first category with an equal key, so with duplicate keys the
		 * later entries are never found; it returns null when the key is absent.
		 */
		private Category getCategory(String key) {
			Category category = null;
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).key.equals(key)) {
					category = data.get(i);
					break;
				}
			}
			return category;
		}

		/**
		 * A missing key falls back to 0 here, and to "" in getTitle and getExternal, never to
		 * null.
		 */
		public int getRequestCode(String key) {
			Category cate;
			if ((cate = getCategory(key)) != null)
				return cate.detailRequestCode;
			else
				return 0;
		}

		public String getTitle(String key) {
			Category cate;
			if ((cate = getCategory(key)) != null)
				return cate.title;
			else
				return "";
		}

		public String getExternal(String key) {
			Category cate;
			if ((cate = getCategory(key)) != null)
				return cate.external;
			else
				return "";
		}

		public void add(Category cate) {
			data.add(cate);
			keyList.add(cate.key);
		}

		public void add(String aKey, String aTitle, String aExternal, int code) {
			data.add(new Category(aKey, aTitle, aExternal, code));
			keyList.add(aKey);
		}

		/**
		 * This returns the internal list itself, so changes made through it alter this
		 * CategoryList and the keys setByResponse reads.
		 */
		public ArrayList<String> getKeyList() {
			return keyList;
		}

		public void clear() {
			data.clear();
			keyList.clear();
		}
	}

	public static class ReportData {

		public HashMap<String, String> mDetail;

		View.OnClickListener externalBtnClickListener = null;

		CategoryList mCategoryList;
		private String key;
		private String value;
		public boolean bDetail;

		/**
		 * With this constructor value stays null, and getTitle then renders it as the text "null".
		 */
		public ReportData(CategoryList aCategoryList, String aKey) {
			mCategoryList = aCategoryList;
			key = aKey;
			bDetail = false;
		}

		public ReportData(CategoryList aCategoryList, String aKey,
				String aValue) {
			mCategoryList = aCategoryList;
			key = aKey;
			value = aValue;
			bDetail = false;
		}

		/**
		 * A null map is ignored, leaving any earlier detail and the bDetail flag unchanged.
		 */
		public void setDetail(HashMap<String, String> detail) {
			if (detail != null) {
				bDetail = true;
				this.mDetail = detail;
			}
		}

		/**
		 * The stored map's contents are cleared before it is dropped, which also empties the map
		 * object the caller passed to setDetail.
		 */
		public void clearDetail() {
			if (this.mDetail != null) {
				this.mDetail.clear();
				this.mDetail = null;
			}
			bDetail = false;
		}

		public void setCategoryList(CategoryList aCategoryList) {
			mCategoryList = aCategoryList;
		}

		public String getKey() {
			return key;
		}

		/**
		 * For example, a category title "T" and value "V" yield "T  : V", while a key unknown to
		 * the category list yields "  : V".
		 */
		public String getTitle() {
			return mCategoryList.getTitle(key) + "  : " + value;
		}

		public String getExternal() {
			return mCategoryList.getExternal(key);
		}

		public void setOnClickListener(View.OnClickListener l) {

			externalBtnClickListener = l;

		}

		public View.OnClickListener getOnClickListener() {

			return externalBtnClickListener;
		}
	}

	public static class ReportDataList {

		ArrayList<ReportData> list;
		CategoryList categoryList;

		public ReportDataList() {
			list = new ArrayList<ReportData>();
			categoryList = null;
		}

		public ReportDataList(CategoryList aCategoryList) {
			list = new ArrayList<ReportData>();
			categoryList = aCategoryList;
		}

		/**
		 * Returns the first item whose key is equal, or null if there is none.
		 */
		public ReportData get(String aKey) {
			ReportData data = null;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).key.equals(aKey)) {
					data = list.get(i);
					break;
				}
			}
			return data;
		}

		/**
		 * Throws IndexOutOfBoundsException outside 0 to size()-1.
		 */
		public ReportData get(int positon) {
			return list.get(positon);
		}

		public void setCategoryList(CategoryList aCategoryList) {
			categoryList = aCategoryList;
		}

		public CategoryList getCategoryList() {
			return categoryList;
		}

		public void add(ReportData data) {
			list.add(data);
		}

		/**
		 * The new item is bound to this list's current categoryList. That is null after the
		 * no-argument constructor unless setCategoryList was called first.
		 */
		public void add(String aKey, String aValue) {
			ReportData data = new ReportData(categoryList, aKey, aValue);
			add(data);
		}

		public void clear() {
			list.clear();
		}

		/**
		 * Contents are replaced only when the JSON parses, "result" equals "000" and "body" is
		 * present; otherwise the list stays as it was. Any exception is swallowed, so without a
		 * category list the null dereference is caught and nothing changes.
		 */
		public void setByResponse(String response) {
			try {
				JSONObject holder = new JSONObject(response);
				if (holder.getString("result").equals("000")) {
					if (holder.has("body")) {
						ArrayList<String> keyList = categoryList.getKeyList();
						// The list is cleared before any value is read. If body is not a JSON
						// object, optJSONObject returns null and the list ends up empty. If body
						// lacks a key, getString throws and only the items built before it remain:
						// keys glbh and name with a body holding only glbh leave one item.
						list.clear();

						JSONObject body = holder.optJSONObject("body");
						for (int i = 0; i < keyList.size(); i++) {
							String key = keyList.get(i);
							ReportData data = new ReportData(categoryList,
									key, body.getString(key));
							list.add(data);
						}

					}
				}
			} catch (Exception e) {

			}
		}

		public int size() {
			return list.size();
		}
	}

	/**
	 * These static lists are shared across the whole process. Their key order sets both the
	 * display order and which body fields setByResponse reads, and every request code here is 0.
	 */
	public static CategoryList RscScanGLBasicCategoryList = new CategoryList();
	static {
		RscScanGLBasicCategoryList.add("glbh", "光路编码", "", 0);
		RscScanGLBasicCategoryList.add("name", "名称", "", 0);
		RscScanGLBasicCategoryList.add("service_no", "服务号", "", 0);
		RscScanGLBasicCategoryList.add("customer_name", "客户名称", "", 0);
		RscScanGLBasicCategoryList.add("addz", "地址", "", 0);
		RscScanGLBasicCategoryList.add("zt", "状态", "", 0);
	}

	public static CategoryList RscScanGJBasicCategoryList = new CategoryList();
	static {
		// The label on this first entry is the one ResourceScanListViewAdapter matches to give the
		// button its detail drawable; the other entries have no button.
		RscScanGJBasicCategoryList.add("status_break", "坏端口数", "端子详情", 0);
		RscScanGJBasicCategoryList.add("status_ready_use", "备用端口数", "", 0);
		RscScanGJBasicCategoryList.add("free_status", "空闲端口数", "", 0);
		RscScanGJBasicCategoryList.add("use_status", "占用端口数", "", 0);
		RscScanGJBasicCategoryList.add("pre_status", "预占端口数", "", 0);
		RscScanGJBasicCategoryList.add("status_pre_order", "预留端口数", "", 0);
	}

	public static CategoryList RscScanOBDCategoryList = new CategoryList();
	static {
		RscScanOBDCategoryList.add("gf_bh", "编号", "端子详情", 0);
		RscScanOBDCategoryList.add("fg_name", "名称", "", 0);
		RscScanOBDCategoryList.add("free_status", "空闲端口数", "", 0);
		RscScanOBDCategoryList.add("use_status", "占用端口数", "", 0);
		RscScanOBDCategoryList.add("pre_status", "预占端口数", "", 0);
		RscScanOBDCategoryList.add("status_break", "坏端口数", "", 0);
	}

	public static CategoryList ObdNodeSearchLink = new CategoryList();
	static {
		ObdNodeSearchLink.add("jcdeviceid", "跳接设备", "", 0);
		ObdNodeSearchLink.add("status", "状态", "", 0);
		ObdNodeSearchLink.add("pbh", "端口编号", "", 0);
		ObdNodeSearchLink.add("olcode", "光路编码", "", 0);
	}

	public static CategoryList GJNodeSearchLink = new CategoryList();
	static {
		GJNodeSearchLink.add("panelno", "面板号", "", 0);
		GJNodeSearchLink.add("rowcolumnno", "行列号", "", 0);
		GJNodeSearchLink.add("status", "状态", "", 0);
		GJNodeSearchLink.add("olcode", "光路编码", "", 0);
		GJNodeSearchLink.add("jcode", "跳接编码", "", 0);
		GJNodeSearchLink.add("jcdeviceid", "跳接设备", "", 0);
	}

	public static CategoryList RscScanGJNodesList = new CategoryList();
	static {
		RscScanGJNodesList.add("panelno", "框号", "", 0);
		RscScanGJNodesList.add("rowno", "面板行号", "", 0);
		RscScanGJNodesList.add("columnno", "面板列号", "", 0);
		RscScanGJNodesList.add("olcode", "光路编码", "", 0);
		RscScanGJNodesList.add("status", "占用状态", "", 0);
		RscScanGJNodesList.add("jcode", "跳接端口号", "", 0);
		RscScanGJNodesList.add("jcdeviceid", "跳接设备", "", 0);
	}
}
