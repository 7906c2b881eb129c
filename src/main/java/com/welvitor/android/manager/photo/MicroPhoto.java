package com.welvitor.android.manager.photo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One thumbnail of a resource's photo list (photo!queryMicroPhoto): its photo id, its place in
 * the list (sort, from 1) and the thumbnail's bytes as a hex string.
 */
public class MicroPhoto {

	private String id;
	private int sort;
	private String photoData;

	public MicroPhoto(JSONObject record) throws JSONException {
		id = record.getString("id");
		sort = record.getInt("sort");
		photoData = record.getString("photo");
	}

	public String getId() {
		return id;
	}

	public int getSort() {
		return sort;
	}

	public String getPhotoData() {
		return photoData;
	}
}
