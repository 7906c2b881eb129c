/*
 * Caches a popup row's account text and delete icon for reuse.
 */
package com.welvitor.android.manager.login;

import android.widget.ImageView;
import android.widget.TextView;

public class PopViewHolder {
	public TextView view;
	public ImageView button;
}
