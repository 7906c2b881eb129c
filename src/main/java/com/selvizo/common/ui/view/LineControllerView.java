/*
 * Settings-row view that inflates a layout with an optional left icon, a name, content text, a
 * count badge, a "new" marker, a navigation arrow, a switch and top and bottom divider lines. The
 * constructor reads every attribute into fields first; setUpView then looks up the child views and
 * applies those fields, and the TypedArray is recycled even if that throws. The public setters
 * change single parts after inflation. Content text and switch state are read back from the child
 * views themselves, not from the cached fields.
 */
package com.selvizo.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.selvizo.common.R;
import com.selvizo.common.utils.DimenUtil;

public class LineControllerView extends LinearLayout {
    private ImageView mNavArrowView;
    /**
     * mNum is the count badge and tvnew the "new" marker; both start hidden or shown as the
     * attributes and setters decide.
     */
    private TextView mNameText, mNum, tvnew;
    private TextView mContentText;
    private Switch mSwitchView;
    private String mName, mContent, mCount;
    private boolean mIsBottom, mIsTop, mIsJump;
    private boolean mIsSwitch;
    private ImageView logoIv;
    private int iconID;
    private float mNameSize;
    private int nameColor;
    private boolean isShowNum;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_line_controller_view, this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonLineControllerView, 0, 0);

        try {
            iconID = array.getResourceId(R.styleable.CommonLineControllerView_common_leftIcon, 0);
            // A result of 0, the default, is treated as "no colour set", so setUpView keeps the
            // layout's own text colour; a fully transparent colour is also 0 and is ignored the
            // same way.
            nameColor = array.getColor(R.styleable.CommonLineControllerView_common_name_color, 0);
            // getDimension returns pixels, so the 14 sp default is converted to pixels too;
            // setUpView then applies it with COMPLEX_UNIT_PX so it is not scaled a second time.
            int defaultSize = DimenUtil.sp2px(context, 14);
            mNameSize = array.getDimension(R.styleable.CommonLineControllerView_common_name_size, defaultSize);
            mName = array.getString(R.styleable.CommonLineControllerView_common_name);
            mContent = array.getString(R.styleable.CommonLineControllerView_common_subject);
            mIsBottom = array.getBoolean(R.styleable.CommonLineControllerView_common_isBottom, false);
            // By default the top divider is shown and the bottom one hidden.
            mIsTop = array.getBoolean(R.styleable.CommonLineControllerView_common_isTop, true);
            // 是否可以导航
            mIsJump = array.getBoolean(R.styleable.CommonLineControllerView_common_canNav, false);
            mIsSwitch = array.getBoolean(R.styleable.CommonLineControllerView_common_isSwitch, false);
            isShowNum = array.getBoolean(R.styleable.CommonLineControllerView_common_isShowNum, false);
            // Must run after every field above is read, because setUpView only applies the cached
            // values.
            setUpView();
        } finally {
            array.recycle();
        }
    }

    private void setUpView() {
        mNameText = (TextView) findViewById(R.id.name);
        mNum = (TextView) findViewById(R.id.num);
        tvnew = (TextView) findViewById(R.id.tvnew);
        mNameText.setText(mName);
        if (nameColor != 0) {
            mNameText.setTextColor(nameColor);
        }
        mNameText.setMaxLines(1);
        mNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNameSize);
        mContentText = (TextView) findViewById(R.id.content);
        mContentText.setText(mContent);
        findViewById(R.id.bottomLine).setVisibility(mIsBottom ? View.VISIBLE : View.GONE);
        findViewById(R.id.topLine).setVisibility(mIsTop ? View.VISIBLE : View.GONE);
        mNavArrowView = (ImageView) findViewById(R.id.rightArrow);
        logoIv = (ImageView) findViewById(R.id.logo_iv);
        // Resource id 0 means no icon attribute was given, so the icon view is removed from
        // layout.
        if (iconID != 0) {
            logoIv.setBackgroundResource(iconID);
            logoIv.setVisibility(View.VISIBLE);
        } else {
            logoIv.setVisibility(GONE);
        }
        mNavArrowView.setVisibility(mIsJump ? View.VISIBLE : View.GONE);

        ((RelativeLayout) findViewById(R.id.contentText)).setVisibility(mIsSwitch ? View.GONE : View.VISIBLE);
        mSwitchView = findViewById(R.id.btnSwitch);
        mSwitchView.setVisibility(mIsSwitch ? View.VISIBLE : View.GONE);
        // This sets only the initial badge visibility; setNum later overrides it based on the text
        // it gets.
        mNum.setVisibility(isShowNum ? View.VISIBLE : View.GONE);

    }

    public void setName(String name) {
        mName = name;
        mNameText.setText(name);
    }

    public String getContent() {
        return mContentText.getText().toString();
    }

    public void setContent(String content) {
        mContent = content;
        mContentText.setText(content);
    }

    /**
     * Null or empty input hides the badge but leaves its previous text in place; a later non-empty
     * call shows the new text.
     */
    public void setNum(String content) {
        if (!TextUtils.isEmpty(content)) {
            mCount = content;
            mNum.setText(content);
            mNum.setVisibility(VISIBLE);
        } else {
            mNum.setVisibility(GONE);
        }
    }


    public void setNew(boolean isNew) {
        if (isNew) {
            tvnew.setVisibility(VISIBLE);
        } else {
            tvnew.setVisibility(GONE);
        }
    }

    public void setSingleLine(boolean singleLine) {
        mContentText.setSingleLine(singleLine);
    }

    /**
     * Unlike the constructor, which only shows the arrow, this also resizes the content text; a
     * row set navigable in XML gets the fixed width only after this is called.
     */
    public void setCanNav(boolean canNav) {
        mIsJump = canNav;
        mNavArrowView.setVisibility(mIsJump ? View.VISIBLE : View.GONE);
        if (canNav) {
            // Edits the existing LayoutParams object so that its parent-specific type is kept;
            // navigable rows get a 120 dp content width (360 px at density 3) and text that cannot
            // be selected.
            ViewGroup.LayoutParams layoutParams = mContentText.getLayoutParams();
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                    getResources().getDisplayMetrics());
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContentText.setLayoutParams(layoutParams);
            mContentText.setTextIsSelectable(false);
        } else {
            // Rows that are not navigable wrap their content and allow the text to be selected.
            ViewGroup.LayoutParams layoutParams = mContentText.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContentText.setLayoutParams(layoutParams);
            mContentText.setTextIsSelectable(true);
        }
    }

    public boolean isChecked() {
        return mSwitchView.isChecked();
    }

    public void setChecked(boolean isCk) {
        // If a listener is already set, it is notified when this call actually changes the checked
        // state.
        mSwitchView.setChecked(isCk);
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener checkListener) {
        mSwitchView.setOnCheckedChangeListener(checkListener);
    }
}
