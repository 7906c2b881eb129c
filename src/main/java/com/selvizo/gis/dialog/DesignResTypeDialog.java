/*
 * Shows a bottom-sheet picker with a category list on the left, a row of filter radio buttons and
 * a three-column grid of items on the right. onCreateView loads the categories for the given mode,
 * puts them all on the left and fills the right side from the first category. Tapping a category
 * marks it checked, rebuilds the radio row from that category's condition and refills the grid.
 * Tapping a radio button refilters the grid. Tapping a grid item reports the checked category, the
 * current condition and the item to the listener, then closes the dialog.
 */
package com.selvizo.gis.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.selvizo.common.model.entity.DesignTypeBean;
import com.selvizo.common.utils.DimenUtil;
import com.selvizo.gis.R;
import com.selvizo.gis.adapter.DesignTypeLAdapter;
import com.selvizo.gis.adapter.DesignTypeRAdapter;
import com.selvizo.gis.utils.DesignUtil;

import java.util.List;

public final class DesignResTypeDialog extends BottomBaseDialog<DesignResTypeDialog> {

    private ImageView closeIv;
    private RecyclerView mRecyclerViewLeft;
    private RecyclerView mRecyclerViewRight;
    private DesignTypeLAdapter mAdapterL;
    private DesignTypeRAdapter mAdapterR;
    private RadioGroup mRadioGroup;
    /**
     * Every category DesignUtil returns for the current mode; the same list becomes the left
     * adapter's data.
     */
    private List<DesignTypeBean> datasAll;
    /**
     * Condition of the category shown on the right. Its checkBean is the selected filter, which
     * the grid refresh and the radio buttons' click handlers both read.
     */
    private DesignTypeBean.ConditionBean currCheckedGroupBean;
    private int mode;
    private OnClickListener listener;

    public DesignResTypeDialog(Context context, int mode, OnClickListener listener) {
        super(context);
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_design_res_type, null);

        // Views and adapters must exist before setdata fills them.
        initView(inflate);
        datasAll = DesignUtil.getInitData(mContext, mode);
        setdata();
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
    }

    private void initView(View inflate) {
        closeIv = inflate.findViewById(R.id.close_iv);
        mRecyclerViewLeft = inflate.findViewById(R.id.recyclerViewLeft);
        mRecyclerViewRight = inflate.findViewById(R.id.recyclerViewRight);
        mRadioGroup = inflate.findViewById(R.id.radioGroup);

        mRecyclerViewLeft.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewLeft.setAdapter(mAdapterL = new DesignTypeLAdapter());

        mRecyclerViewRight.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerViewRight.setAdapter(mAdapterR = new DesignTypeRAdapter());

        closeIv.setOnClickListener(v -> dismiss());

        // After this loop exactly one category is checked, the tapped index i. getCheckedLeftMenu
        // relies on this flag rather than on a stored position.
        mAdapterL.setOnItemClickListener((adapter, view, i) -> {
            DesignTypeBean item = mAdapterL.getItem(i);
            if (item == null) {
                return;
            }
            for (int k = 0; k < mAdapterL.getData().size(); k++) {
                DesignTypeBean designTypeBean = mAdapterL.getData().get(k);
                designTypeBean.setChecked(k == i);
            }
            mAdapterL.notifyDataSetChanged();
            setRightData(item);
        });
        // The selection is reported, and the dialog closed, only when a listener was supplied.
        mAdapterR.setOnItemClickListener((adapter, view, i) -> {
            DesignTypeBean.ListBean checkedItem = mAdapterR.getItem(i);
            if (listener != null) {
                listener.onClick(getCheckedLeftMenu(), currCheckedGroupBean, checkedItem);
                dismiss();
            }
        });
    }

    private void setdata() {
        mAdapterL.setNewData(datasAll);
        // This requires at least one category, because get(0) throws on an empty list. setdata
        // marks no entry checked, so unless the loaded data already carries a checked flag,
        // getCheckedLeftMenu returns null until a category is tapped.
        setRightData(datasAll.get(0));
    }

    private void setRightData(DesignTypeBean designTypeBean) {
        currCheckedGroupBean = designTypeBean.getCondition();
        // Buttons are rebuilt for each category; without clearing, the previous category's buttons
        // would stay in the row.
        mRadioGroup.removeAllViews();
        // With no condition options the row is hidden and any earlier filter is cleared, so the
        // grid falls back to the category's full list.
        if (currCheckedGroupBean == null || currCheckedGroupBean.getList() == null || currCheckedGroupBean.getList().size() == 0) {
            mRadioGroup.setVisibility(View.GONE);
            if (currCheckedGroupBean != null) {
                currCheckedGroupBean.setCheckBean(null);
            }
        } else {
            String field = currCheckedGroupBean.getField();
            mRadioGroup.setVisibility(View.VISIBLE);
            List<DesignTypeBean.ConditionBean.ListBean> listBeans = currCheckedGroupBean.getList();
            for (int i = 0; i < listBeans.size(); i++) {
                DesignTypeBean.ConditionBean.ListBean listBean = listBeans.get(i);
                // The first option is the default filter, and its button starts checked.
                if (i == 0) {
                    currCheckedGroupBean.setCheckBean(listBean);
                }
                addRadioBtn(i, i == 0, field, designTypeBean, listBean);
            }
        }

        // Example: options A (typeid 3) and B (typeid 5) with a field other than "all". A is
        // preselected, so the grid shows getListByTypeId(3); tapping B later shows
        // getListByTypeId(5). A field of "all" shows the full list whichever option is chosen.
        if (currCheckedGroupBean == null || currCheckedGroupBean.getCheckBean() == null) {
            mAdapterR.setNewData(designTypeBean.getList());
        } else if ("all".equals(currCheckedGroupBean.getField())) {
            mAdapterR.setNewData(designTypeBean.getList());
        } else {
            mAdapterR.setNewData(designTypeBean.getListByTypeId(currCheckedGroupBean.getCheckBean().getTypeid()));
        }
    }

    private void addRadioBtn(int id, boolean isCkecked, String field, DesignTypeBean designTypeBean, DesignTypeBean.ConditionBean.ListBean listBean) {
        // Padding is 12dp on each side, height 22dp and right margin 10dp, all converted to
        // pixels.
        int padding = DimenUtil.dp2px(mContext, 12);
        RadioButton radioBtn = new RadioButton(mContext);
        radioBtn.setBackgroundResource(R.drawable.gis_radio_group_selector);
        radioBtn.setTextColor(mContext.getResources().getColorStateList(R.drawable.gis_color_radiobutton));
        // Hides the radio circle so the selector background and the colour state list show the
        // checked state.
        radioBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The option's index serves as the view id, which RadioGroup uses to keep a single button
        // checked.
        radioBtn.setId(id);
        radioBtn.setTextSize(12);
        radioBtn.setText(listBean.getTypename());
        radioBtn.setPadding(padding, 0, padding, 0);
        // The button is checked before addView so the RadioGroup records it as its checked child.
        radioBtn.setChecked(isCkecked);
        radioBtn.setOnClickListener(v -> {
            if (designTypeBean == null) {
                return;
            }
            // The handler captures this category and field. currCheckedGroupBean still belongs to
            // the same category because the row is rebuilt on every category change.
            currCheckedGroupBean.setCheckBean(listBean);
            if ("all".equals(field)) {
                mAdapterR.setNewData(designTypeBean.getList());
            } else {
                mAdapterR.setNewData(designTypeBean.getListByTypeId(currCheckedGroupBean.getCheckBean().getTypeid()));
            }
        });

        radioBtn.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dp2px(mContext, 22));
        layoutParams.setMargins(0, 0, DimenUtil.dp2px(mContext, 10), 0);
        radioBtn.setLayoutParams(layoutParams);
        mRadioGroup.addView(radioBtn);
    }


    /**
     * Returns the first left entry flagged checked, or null if none is flagged.
     */
    private DesignTypeBean getCheckedLeftMenu() {
        if (mAdapterL == null) return null;
        for (DesignTypeBean datum : mAdapterL.getData()) {
            if (datum.isChecked()) {
                return datum;
            }
        }
        return null;
    }

    public interface OnClickListener {
        /**
         * leftMenu may be null when no category is checked, and group is null when the category
         * has no condition.
         */
        void onClick(DesignTypeBean leftMenu, DesignTypeBean.ConditionBean group, DesignTypeBean.ListBean item);
    }


}
