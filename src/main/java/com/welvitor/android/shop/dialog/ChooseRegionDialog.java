/*
 * Builds a dialog that shows options in a three-column grid, highlights the option whose text
 * matches a chosen tag, and reports a tap or a cancel to a listener. Clicks on the cancel view and
 * on adapter items go to the builder's own handlers, which first close the dialog when
 * auto-dismiss is on. After setList, the first layout pass posts a height check that caps the grid
 * at three quarters of the screen height or lets it wrap its content.
 */
package com.welvitor.android.shop.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvizo.common.ui.adapter.BaseAdapter;
import com.selvizo.common.ui.adapter.BaseMyAdapter;
import com.selvizo.common.ui.base.dialog.BaseDialog;
import com.welvitor.android.R;

import java.util.List;

public final class ChooseRegionDialog {
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener, View.OnLayoutChangeListener, Runnable {
        /**
         * When true, both a cancel click and an item click close the dialog before the listener is
         * called.
         */
        private boolean mAutoDismiss = true;
        private final TextView mTitleView;
        private final RecyclerView mRecyclerView;
        private final TextView mCancelView;
        private final MenuAdapter mAdapter;
        // 事件监听器
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.common_menu_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            mRecyclerView = findViewById(R.id.rv_menu_list);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            mCancelView = findViewById(R.id.tv_menu_cancel);
            mTitleView = findViewById(R.id.tv_ui_title);
            // Registers the cancel view so its clicks arrive in onClick below.
            setOnClickListener(mCancelView);
            mAdapter = new MenuAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * Other gravities leave the bottom animation and cancel text from the constructor as they
         * are.
         */
        @Override
        public Builder setGravity(int gravity) {
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                // 居中显示时清空取消文字，并改用缩放动画
                setCancel(null);
                setAnimStyle(BaseDialog.ANIM_SCALE);
            }
            return super.setGravity(gravity);
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            // Setting a title always makes the title view visible.
            mTitleView.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * 设置菜单列表
         */
        public Builder setList(List data, Object tag) {
            // The tag is matched by its toString against each item's toString when binding, so it
            // need not be the same instance as a list item.
            mAdapter.setData(data);
            mAdapter.setChooseObject(tag);
            // Each call adds a layout listener; onLayoutChange removes it after the next layout,
            // so the height check runs once per call.
            mRecyclerView.addOnLayoutChangeListener(this);
            return this;
        }

        public Builder setCancel(int id) {
            return setCancel(getString(id));
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        /**
         * 设置点击后是否自动关闭对话框
         */
        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Dismissal comes before the callback, so onCancel receives a dialog that is already
         * closing; a click on any other view only triggers the auto-dismiss.
         */
        @Override
        public void onClick(View view) {
            if (mAutoDismiss) {
                dismiss();
            }

            if (view == mCancelView) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int position) {
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener != null) {
                // The option passed is the adapter item at the tapped position, that is, the
                // object taken from the list given to setList.
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 移除布局监听
            mRecyclerView.removeOnLayoutChangeListener(this);
            // Posting defers the height check until after this layout pass, so run reads the
            // finished height and does not change layout params mid-layout.
            post(this);
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            // 最大高度为屏幕高度的4分之3
            int barMaxHeight = getScreenHeight() / 4 * 3;
            // Each branch resets the params only when they differ, so no extra layout is requested
            // when the height is already correct.
            if (mRecyclerView.getHeight() > barMaxHeight) {
                // 如果当前 View 高度大于最大的高度
                if (layoutParams.height != barMaxHeight) {
                    // 将当前View高度限制在最大高度
                    layoutParams.height = barMaxHeight;
                    mRecyclerView.setLayoutParams(layoutParams);
                }
            } else {
                // 如果当前的 View 的高度小于最大的高度
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    // 不限制 View 的高度，跟随内容去适应
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mRecyclerView.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * 获取屏幕的高度
         */
        private int getScreenHeight() {
            WindowManager windowManager = getSystemService(WindowManager.class);
            DisplayMetrics metrics = new DisplayMetrics();
            // Reads the metrics of the default display, so the cap follows the display height
            // rather than the dialog's own size.
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        }
    }

    /**
     * Binds each option as a text row and keeps the currently chosen object for highlighting.
     */
    private static final class MenuAdapter extends BaseMyAdapter<Object> {
        private Object chooseObject;

        private MenuAdapter(Context context) {
            super(context);
        }

        public void setChooseObject(Object object){
            this.chooseObject = object;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseViewHolder {
            private final TextView mTextView = findViewById(R.id.tv_menu_text);
            private final View mLineView = findViewById(R.id.v_menu_line);

            ViewHolder() {
                super(R.layout.common_menu_item);
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(getItem(position).toString());
                // The matching item gets the accent colour and every other row the normal font
                // colour, so a recycled row never keeps an old highlight.
                if (chooseObject != null && TextUtils.equals(getItem(position).toString(), chooseObject.toString())) {
                    mTextView.setTextColor(getResources().getColor(R.color.common_coloraccent));
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.common_font_color2));
                }
                // The divider is hidden under the last row and under a sole row; with three items,
                // rows 0 and 1 show it and row 2 hides it.
                if (position == 0) {
                    if (getItemCount() == 1) {
                        mLineView.setVisibility(View.GONE);
                    } else {
                        mLineView.setVisibility(View.VISIBLE);
                    }
                } else if (position == getItemCount() - 1) {
                    mLineView.setVisibility(View.GONE);
                } else {
                    mLineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 事件监听器
     */
    public interface OnListener<T> {

        /**
         * 选择条目时回调
         */
        void onSelected(BaseDialog dialog, int position, T option);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }

}
