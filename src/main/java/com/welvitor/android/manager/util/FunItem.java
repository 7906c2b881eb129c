/*
 * Plain data record for one function entry: id, name, link, horizontal and vertical grid
 * placement, icon source, size and images. Equality and hashing use FunId alone.
 */
package com.welvitor.android.manager.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class FunItem {

	public String FunId;

	public String FunName;

	public String linkURL;

	public int hScreen;

	public int hRow;

	public int hCol;

	public int hRowspan;

	public int hColspan;

	public int vScreen;

	public int vRow;

	public int vCol;

	public int vRowspan;

	public int vColspan;

	public String iconSrc;

	public int iconWidth;

	public int iconHeight;

	public Drawable icon;

	public Bitmap iconTemp;

	/**
	 * FunId相同的就是相同的FunItem
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || !(obj instanceof FunItem))
			return false;
		FunItem fun = (FunItem) obj;
		// Equality depends only on FunId; it must be non-null on this object or equals throws,
		// while hashCode maps a null FunId to 0.
		if (FunId.equals(fun.FunId))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		return FunId == null ? 0 : FunId.hashCode();
	}
}
