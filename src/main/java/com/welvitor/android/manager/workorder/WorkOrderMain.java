/*
 * Hosts four child activities in a tab host and keeps a radio-button bar in step with it. Checking
 * a button switches the tab, and a tab change checks the matching button. Horizontal flings move
 * to the previous or next tab and wrap around at the ends. The children are handed in through the
 * setters, which lets the host call into them. Selecting the audit button re-runs that child's
 * search.
 */
package com.welvitor.android.manager.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

public class WorkOrderMain extends ManagerActivity {
	public AnimationTabHost mTabHost;
	private RadioGroup mbtGroup;
	private RadioButton rbt_install, rbt_fdwo, rbt_fill_photos,rbt_to_audio;
	private GestureDetector gestureDetector;

	/**
	 * Each tag is also the indicator text and is the value that `onTabChanged` compares against.
	 */
	public final static String TAB_INSTALL = "TabInstall";
	public final static String TAB_FDWO = "TabFDWO";
	public final static String TAB_FILL_PHOTOS = "TabFillPhotos";
	public final static String TAB_TO_AUDIT = "TabToAudit";
	
	private InstallOrder installOrder;
	private FDWOOrder fdwoOrder;
	private PhotosToBeUpload photosToBeUpload;
	private ToAuditOrder toAuditOrder;

	/**
	 * Target index computed by the most recent fling.
	 */
	private int currentTabID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before `setContentView`, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.workorder_main);

		iniView();
	}

	public void iniView() {
		mTabHost = (AnimationTabHost) findViewById(R.id.workTabHost);
		// Setup with the local activity manager is needed because each tab's content is an Intent
		// that starts an activity.
		mTabHost.setup(this.getLocalActivityManager());
		mbtGroup = (RadioGroup) findViewById(R.id.workGroup);

		TabHost.TabSpec tab_install = mTabHost.newTabSpec(TAB_INSTALL).setIndicator(
				TAB_INSTALL);
		TabHost.TabSpec tab_fdwo = mTabHost.newTabSpec(TAB_FDWO).setIndicator(TAB_FDWO);
		TabHost.TabSpec tab_fill_photos = mTabHost.newTabSpec(TAB_FILL_PHOTOS)
				.setIndicator(TAB_FILL_PHOTOS);
		TabHost.TabSpec tab_to_audit = mTabHost.newTabSpec(TAB_TO_AUDIT)
				.setIndicator(TAB_TO_AUDIT);

		tab_install.setContent(new Intent(this, InstallOrder.class));
		tab_fdwo.setContent(new Intent(this, FDWOOrder.class));
		tab_fill_photos.setContent(new Intent(this, PhotosToBeUpload.class));
		tab_to_audit.setContent(new Intent(this, ToAuditOrder.class));

		mTabHost.addTab(tab_install);
		mTabHost.addTab(tab_fdwo);
		mTabHost.addTab(tab_fill_photos);
		mTabHost.addTab(tab_to_audit);
		
		mTabHost.setCurrentTabByTag(TAB_INSTALL);
		mTabHost.setOpenAnimation(true);

		rbt_install = (RadioButton) findViewById(R.id.rbt_install);
		rbt_fdwo = (RadioButton) findViewById(R.id.rbt_fdwo);
		rbt_fill_photos = (RadioButton) findViewById(R.id.rbt_fill_photos);
		rbt_to_audio = (RadioButton) findViewById(R.id.rbt_to_audio);

		// Button to tab. Button ids map to tags one to one.
		mbtGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbt_install:
					mTabHost.setCurrentTabByTag(TAB_INSTALL);
					break;
				case R.id.rbt_fdwo:
					mTabHost.setCurrentTabByTag(TAB_FDWO);
					break;
				case R.id.rbt_fill_photos:
					mTabHost.setCurrentTabByTag(TAB_FILL_PHOTOS);
					break;
				case R.id.rbt_to_audio:
					mTabHost.setCurrentTabByTag(TAB_TO_AUDIT);
					// `toAuditOrder` stays null until `setToAuditOrderActivity` is called, so the
					// search runs only once that child is known.
					if(toAuditOrder != null)
						toAuditOrder.doSearch();
					break;

				default:
					break;
				}
			}
		});

		gestureDetector = new GestureDetector(new TabHostTouch());
		// Tab to button, which also updates the bar after a swipe. The check it triggers selects
		// the tab already showing, which TabHost ignores, so the two listeners do not loop.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals(TAB_INSTALL)) {
					rbt_install.setChecked(true);
				} else if (tabId.equals(TAB_FDWO)) {
					rbt_fdwo.setChecked(true);
				} else if (tabId.equals(TAB_FILL_PHOTOS)) {
					rbt_fill_photos.setChecked(true);
				} else if (tabId.equals(TAB_TO_AUDIT)) {
					rbt_to_audio.setChecked(true);
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@SuppressWarnings("deprecation")
	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
		private static final int ON_TOUCH_DISTANCE = 150;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float vX,
				float vY) {
			// A fling that is more vertical than horizontal is ignored, so vertical scrolling does
			// not switch tabs.
			if (Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2.getX())) {
				return false;
			}

			// The finger moved right by at least 150 px, for example from x=100 to x=300 (100-300
			// = -200). That selects the previous tab, wrapping from the first to the last.
			if (e1.getX() - e2.getX() <= -ON_TOUCH_DISTANCE) {
				currentTabID = mTabHost.getCurrentTab() - 1;
				if (currentTabID < 0)
					currentTabID = mTabHost.getTabCount() - 1;
				mTabHost.setCurrentTab(currentTabID);
				return true;
			} else if (e1.getX() - e2.getX() >= ON_TOUCH_DISTANCE) {
				currentTabID = mTabHost.getCurrentTab() + 1;
				if (currentTabID >= mTabHost.getTabCount())
					currentTabID = 0;
				mTabHost.setCurrentTab(currentTabID);
				return true;
			} else {
				// A shorter horizontal fling keeps the current tab and reports the gesture as not
				// handled, so the event is not cancelled.
				currentTabID = mTabHost.getCurrentTab();
				mTabHost.setCurrentTab(currentTabID);
				return false;
			}
		}
	}

	public void setInstallOrderActivity(InstallOrder installOrder) {
		this.installOrder = installOrder;
	}

	public void setFDWOOrderActivity(FDWOOrder fdwoOrder) {
		this.fdwoOrder = fdwoOrder;
	}
	
	public void setFillPhotosActivity(PhotosToBeUpload photosToBeUpload) {
		this.photosToBeUpload = photosToBeUpload;
	}
	
	public void setToAuditOrderActivity(ToAuditOrder toAuditOrder) {
		this.toAuditOrder = toAuditOrder;
	}

}
