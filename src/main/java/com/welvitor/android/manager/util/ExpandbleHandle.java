/*
 * Builds an ExpandbleView whose handle row is inflated from the expandble_handle layout, holding
 * an arrow icon and a title, with a one-pixel divider line under it. The constructor reads level,
 * text and height from the ExpandbleHandle styleable and indents the icon by level. It then adds
 * the handle as child 0 and the divider as child 1, and registers the handle so clicks toggle.
 * expand and collapse keep the base behaviour and also show or hide the divider and swap the arrow
 * drawable.
 */
package com.welvitor.android.manager.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.android.R;

public class ExpandbleHandle extends ExpandbleView {

	private static final String TAG = "ExpandbleTextView";
	
	private int mDividerColor = Color.parseColor("#CCCCCC");//分割线的颜色
	private TextView tvTitle;
	private ImageView mIcon;//开关按钮
	private ImageView div;

	public ExpandbleHandle(Context context, AttributeSet attrs) {
		super(context, attrs);

		View handle = View.inflate(context,
				R.layout.expandble_handle, null);
		
		div = new ImageView(context);
		div.setImageDrawable(new ColorDrawable(mDividerColor));
		
		mIcon = (ImageView)handle.findViewById(R.id.img);
		tvTitle = (TextView) handle.findViewById(R.id.tvTitle);


		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.ExpandbleHandle);
		int level = arr.getInt(0, 0);
		String handleText = arr.getString(1);
		int handle_height = arr.getLayoutDimension(2, "wrap_content");
		tvTitle.setText(handleText);
		// The indent grows by 32 px per level: level 0 gives 18 and level 2 gives 82.
		int paddingLeft = 18 + level * 32;
		int paddingRight = 18;
		mIcon.setPadding(paddingLeft,0,paddingRight,0);
		arr.recycle();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, handle_height);
		//0-index
		addView(handle, 0, params);
		
		params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		//1-index
		addView(div, 1, params);

		// setHandle accepts only a direct child, so this call must come after the addView above.
		setHandle(handle);
	}

	@Override
	public void expand() {
		super.expand();
		div.setVisibility(View.VISIBLE);
		if(mIcon!=null){
			mIcon.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.expandble_textview_narrow_down));
		}
	}

	@Override
	public void collapse() {
		super.collapse();
		div.setVisibility(View.GONE);
		if(mIcon!=null){
			mIcon.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.expandble_textview_narrow_right));
		}
	}
	public TextView getHandleTextView(){
		return tvTitle;
	}
	public String getHandleText() {
		return tvTitle.getText().toString();
	}
	public void setHandleText(String s) {
		tvTitle.setText(s);
		tvTitle.invalidate();
	}
}
