package com.welvitor.android.manager.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvitor.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A list with a header row (pull_to_refresh_header) that reloads it: pulling the list down from its
 * top past the header's height and letting go, or tapping the header, calls the OnRefreshListener.
 * The header shows "refreshing" until onRefreshComplete. Being a header, it is row 0 of the list,
 * so the first item is at position 1.
 */
public class PullToRefreshListView extends ListView {

	/** Told when the list is to be reloaded. */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	private OnRefreshListener mOnRefreshListener;
	private View mHeader;
	private ImageView mImage;
	private ProgressBar mProgress;
	private TextView mText;
	private TextView mUpdatedAt;
	private boolean mRefreshing;
	private boolean mPulled;
	private float mDownY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mImage = (ImageView) mHeader.findViewById(R.id.pull_to_refresh_image);
		mProgress = (ProgressBar) mHeader.findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mUpdatedAt = (TextView) mHeader.findViewById(R.id.pull_to_refresh_updated_at);
		mHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mRefreshing) {
					prepareForRefresh();
					onRefresh();
				}
			}
		});
		addHeaderView(mHeader, null, false);
		showIdle();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/** Shows the header as refreshing. */
	public void prepareForRefresh() {
		mRefreshing = true;
		mImage.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
		mText.setText(R.string.pull_to_refresh_refreshing_label);
	}

	/** Asks the listener to reload. */
	public void onRefresh() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/** The reload is done: the header goes back to its idle state with the time of the update. */
	public void onRefreshComplete() {
		mRefreshing = false;
		showIdle();
		mUpdatedAt.setVisibility(View.VISIBLE);
		mUpdatedAt.setText(getContext().getString(R.string.pull_to_refresh_updated_at,
				new SimpleDateFormat("HH:mm:ss").format(new Date())));
	}

	private void showIdle() {
		mPulled = false;
		mProgress.setVisibility(View.GONE);
		mImage.setVisibility(View.VISIBLE);
		mText.setText(R.string.pull_to_refresh_tap_label);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// a pull counts only from the top of the list
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY >= 0 && !mRefreshing) {
				mPulled = ev.getY() - mDownY > mHeader.getHeight();
				mText.setText(mPulled ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mPulled && !mRefreshing) {
				prepareForRefresh();
				onRefresh();
			} else if (!mRefreshing) {
				showIdle();
			}
			mDownY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!mRefreshing) {
				showIdle();
			}
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
