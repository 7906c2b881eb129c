/*
 * Holds one work order's type, id and three lists: consumables, serial strings and photos. It can
 * render the first two as comma-separated text. Consumables are kept unique by type id, serials by
 * string equality and photos by list `contains`. The getters return the live lists, so callers
 * that change them change this order.
 */
package com.welvitor.android.manager.workorder;

import com.welvitor.android.manager.workorder.complete.Consumable;
import com.welvitor.android.manager.workorder.complete.WorkOrderPhoto;

import java.util.ArrayList;
import java.util.List;

public class WorkOrder {

	private int mType;
	private String mID;// 工单id
	/**
	 * At most one entry per type id, because `putConsumable` drops later entries with a type id
	 * already present.
	 */
	private List<Consumable> mConsumable = new ArrayList<Consumable>();
	private List<String> mSerial = new ArrayList<String>();
	private List<WorkOrderPhoto> mPhoto = new ArrayList<WorkOrderPhoto>();

	public WorkOrder() {
		mConsumable.clear();
		mSerial.clear();
		mPhoto.clear();
	}

	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	public void setID(String value) {
		mID = value;
	}

	public String getID() {
		return mID;
	}

	/** ********************************************Consumable */
	public void putConsumable(Consumable con) {
		// Null, or an entry already in the list by `equals`, is ignored.
		if (con == null || mConsumable.contains(con))
			return;
		boolean b = false;
		int len = mConsumable.size();
		// A new consumable whose type id is already present is dropped, not merged, so the count
		// of the first entry stands.
		for (int i = 0; i < len; i++) {
			if (mConsumable.get(i).getTypeID().equals(con.getTypeID())) {
				b = true;
				break;
			}
		}
		if (!b)
			mConsumable.add(con);
	}

	/**
	 * Removes the given object, then every remaining entry with the same type id.
	 */
	public void removeConsumable(Consumable con) {
		if (con != null) {
			if (mConsumable.contains(con))
				mConsumable.remove(con);

			int len = mConsumable.size();
			// Walks backwards so that removing index i does not shift entries that are still to be
			// checked.
			for (int i = len - 1; i >= 0; i--) {
				if (mConsumable.get(i).getTypeID().equals(con.getTypeID())) {
					mConsumable.remove(i);
				}
			}
		}
	}

	public List<Consumable> getConsumableList() {
		return mConsumable;
	}

	/**
	 * Joins "typeId:count" pairs with commas. For entries A with 2 and B with 0, false gives
	 * "A:2,B:0" and true gives "A:2". An empty list gives "".
	 */
	public String getConsumable(boolean isZeroCount) {
		String str = "";

		int len = mConsumable.size();
		for (int i = 0; i < len; i++) {
			Consumable con = mConsumable.get(i);

			if (con.getCount() > 0 || !isZeroCount) {
				if (str.equals(""))
					str = con.getTypeID() + ":" + con.getCount();
				else
					str += "," + con.getTypeID() + ":" + con.getCount();
			}
		}

		return str;
	}

	/** ********************************************Serial */
	public void clearSerial() {
		mSerial.clear();
	}

	/**
	 * The argument must not be null, since `split` is called on it. Each piece goes through
	 * `putSerial`, so "a,,b,a" adds only a and b. Existing serials are kept, so call `clearSerial`
	 * first to replace them.
	 */
	public void setSerial(String serial) {
		String[] serials = serial.split(",");
		int len = serials.length;
		for (int i = 0; i < len; i++)
			putSerial(serials[i]);
	}

	/**
	 * Returns true only when the serial was actually added.
	 */
	public boolean putSerial(String serial) {
		boolean b = false;
		if (serial != null && !serial.equals("") && !mSerial.contains(serial)) {
			mSerial.add(serial);
			b = true;
		}
		return b;
	}

	public void removeSerial(String serial) {
		mSerial.remove(serial);
	}

	public List<String> getSerialList() {
		return mSerial;
	}

	public String getSerial() {
		String str = "";

		int len = mSerial.size();
		for (int i = 0; i < len; i++) {
			if (!mSerial.get(i).equals("")) {
				if (str.equals(""))
					str = mSerial.get(i);
				else
					str += "," + mSerial.get(i);
			}
		}

		return str;
	}

	/** ********************************************Photo */
	public void putPhoto(WorkOrderPhoto photo) {
		if (!mPhoto.contains(photo)) {
			mPhoto.add(photo);
		}
	}

	public void removePhoto(WorkOrderPhoto photo) {
		mPhoto.remove(photo);
	}

	/**
	 * Replaces the list reference, so later puts and removes act on the caller's list.
	 */
	public void setPhotoList(List<WorkOrderPhoto> photoList) {
		mPhoto = photoList;
	}

	public List<WorkOrderPhoto> getPhotoList() {
		return mPhoto;
	}

	public WorkOrderPhoto getPhoto(int type) {
		WorkOrderPhoto tPhoto = null;
		// Only types 10 through 14 are searched; any other type returns null at once.
		if (type >= 10
				&& type <= 14) {
			if (mPhoto.size() != 0) {
				for (int i = 0; i < mPhoto.size(); i++) {
					tPhoto = mPhoto.get(i);
					if (tPhoto != null) {
						if (tPhoto.getType() == type) {
							return tPhoto;
						}
					}
				}
				// Reset is needed because after a loop with no match, `tPhoto` still holds the
				// last element.
				tPhoto = null;
			}
		}
		return tPhoto;
	}

	/**
	 * Returns a new list holding only the photos typed `PHOTO_TYPE_OTHER`, in their stored order.
	 */
	public List<WorkOrderPhoto> getOtherPhoto() {
		List<WorkOrderPhoto> list = new ArrayList<WorkOrderPhoto>();

		int len = mPhoto.size();
		for (int i = 0; i < len; i++) {
			WorkOrderPhoto tPhoto = mPhoto.get(i);
			if (tPhoto.getType() == WorkOrderPhoto.PHOTO_TYPE_OTHER)
				list.add(tPhoto);
		}

		return list;
	}
}
