/*
 * A LinearLayout that shows or hides one view, the content, when another view, the handle, is
 * clicked. The ExpandbleView styleable supplies the handle and content ids and the starting
 * expanded flag. onFinishInflate finds both views, wires the handle's click to toggle and applies
 * the starting state. expand and collapse set the content's visibility, record mExpanded and
 * notify the optional onToggleListener.
 */
package com.welvitor.android.manager.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welvitor.android.R;

public class ExpandbleView extends LinearLayout {
	private static final String TAG = "ExpandbleView";
	
	public ExpandbleView(Context context) {
		this(context, null);
	}
	public ExpandbleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Field initializers run after super(), so mOrientation holds the orientation the XML
		// attributes set; it is swapped here, so the default horizontal becomes vertical.
		if (mOrientation == HORIZONTAL) {
			setOrientation(VERTICAL);
		} else {
			setOrientation(HORIZONTAL);
		}
		
		// Any failure while reading the attributes is ignored, leaving both ids at 0 and the view
		// collapsed.
		try {
			TypedArray arr = context.obtainStyledAttributes(attrs,
					R.styleable.ExpandbleView);
			int handleId = arr.getResourceId(1, 0);
			int contentId = arr.getResourceId(2, 0);
			boolean isExpand = arr.getBoolean(3, false);
			mHandleId = handleId;
			mContentId = contentId;
			mExpanded = isExpand;
			arr.recycle();
		} catch (Exception e) {
		}
	}
	/**
	 * Starts from the isExpand attribute and afterwards changes only in expand and collapse.
	 */
	private boolean mExpanded = false;
	/**
	 * 展开按钮的id
	 */
	private int mHandleId = 0;
	/**
	 * 展开子项的id
	 */
	private int mContentId = 0;
	/**
	 * 展开按钮
	 */
	private View mHandle;
	/**
	 * 展开子项（父控件）
	 */
	private View mContent;
	private onToggleListener mOnToggleListener = null;
	
	private int mOrientation = this.getOrientation();

    @Override
    protected void onFinishInflate() {
    	// An id of 0 means the attribute was absent, so nothing is wired. A nonzero id that
    	// matches no descendant throws.
    	if(mHandleId!=0){			
    		mHandle = findViewById(mHandleId);
    		if(mHandle!=null){
    			mHandle.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					toggle();
    				}
    			});
    		}else{
    			throw new IllegalArgumentException("The handle attribute is must refer to an"
                        + " existing child.");
    		}
    	}
    	
    	if(mContentId!=0){
    		mContent = findViewById(mContentId);
    		if(mContent!=null){
    			// Running expand or collapse here applies the starting state through any subclass
    			// override as well, so content is hidden unless isExpand was true.
    			if(mExpanded){
    				expand();
    			}else {
    				collapse();
    			}
    		}else{
    			throw new IllegalArgumentException("The content attribute is must refer to an"
                        + " existing child.");
    		}
    	}
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    
    /**
     * @return the mExpanded
     */
    public boolean isExpanded() {
    	return mExpanded;
    }
	/**
	 * @return the mHandle
	 */
	public View getHandle() {
		return mHandle;
	}
	/**
	 * @return the mContent
	 */
	public View getContent() {
		return mContent;
	}
	/**
	 * Set the view which toggles the content when clicked.
	 * 
	 * @param handle
	 */
	public void setHandle(View handle) {
		// Passing the current handle does nothing. Unlike the id lookup in onFinishInflate, which
		// searches all descendants, this loop accepts only direct children. The old handle's click
		// listener is cleared so it stops toggling.
		if(handle!=mHandle){
			boolean isChild = false;
			int len = this.getChildCount();
			for (int i = 0; i < len; i++) {
				View view = this.getChildAt(i);
				if(view==handle){
					isChild = true;
					break;
				}
			}
			if(!isChild){
				throw new IllegalArgumentException("The handle must be child of this view");
			}else{
				if(mHandle!=null){
					mHandle.setOnClickListener(null);					
				}
				mHandle = handle;
				mHandle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						toggle();
					}
				});
			}			
		}
	}
	/**
	 * Set the view which is hidden.
	 * 
	 * @param content
	 */
	public void setContent(View content) {
		// Only the reference changes; the new content's visibility is not matched to mExpanded
		// until the next expand or collapse.
		if(content!=mContent){
			boolean isChild = false;
			int len = this.getChildCount();
			for (int i = 0; i < len; i++) {
				View view = this.getChildAt(i);
				if(view==content){
					isChild = true;
					break;
				}
			}
			if(!isChild){
				throw new IllegalArgumentException("The content must be child of this view");
			}else{
				mContent = content;
			}
		}
	}
	
	/**
	 * Toggle the expanbledView
	 */
	public void toggle(){
		if(mExpanded){
			collapse();
		}else{
			expand();
		}
	}
	
	/**
     * Expand the content view.
     */
    public void expand() {
    	// mContent must already be set, from the content attribute or setContent, or this line
    	// throws NullPointerException.
    	mContent.setVisibility(View.VISIBLE);
    	mExpanded = true;
    	if(mOnToggleListener!=null){
    		mOnToggleListener.onExpand(this);
    	}
    }
    /**
     * Collapse the content view.
     */
    public void collapse() {
    	 mContent.setVisibility(View.GONE);
    	 mExpanded = false;
    	 if(mOnToggleListener!=null){
    		 mOnToggleListener.onCollapse(this);
    	 }
    }
    /**
     * Set the listener which could listen to the state that is changed.
     * 
     * @param l {@link onToggleListener}
     */
    public void setOnToggleListener(onToggleListener l) {
		mOnToggleListener = l;
	}
    /**
     * The interface listens to the state that is changed.
     */
    public static interface onToggleListener{
    	/**
    	 * Called when content is displayed.
    	 */
    	public void onExpand(ExpandbleView v);
    	/**
    	 * Called when content is hidden.
    	 */
    	public void onCollapse(ExpandbleView v);
    }

}
