package com.welvitor.android.manager.workorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

/**
 * A TabHost whose tab content slides in when the tab changes, once setOpenAnimation(true) is
 * called: from the right when moving to a later tab, from the left when moving to an earlier one.
 */
public class AnimationTabHost extends TabHost {

	private static final long DURATION = 300;
	private boolean mOpenAnimation = false;

	public AnimationTabHost(Context context) {
		super(context);
	}

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getTabCount() {
		return getTabWidget().getTabCount();
	}

	public void setOpenAnimation(boolean openAnimation) {
		mOpenAnimation = openAnimation;
	}

	@Override
	public void setCurrentTab(int index) {
		int current = getCurrentTab();
		super.setCurrentTab(index);
		View content = getCurrentView();
		if (mOpenAnimation && current >= 0 && index != current && content != null) {
			float from = index > current ? 1f : -1f;
			Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from,
					Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
					Animation.RELATIVE_TO_PARENT, 0f);
			slide.setDuration(DURATION);
			content.startAnimation(slide);
		}
	}
}
