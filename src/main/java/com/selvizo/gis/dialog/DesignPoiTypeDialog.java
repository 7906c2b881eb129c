/*
 * Lets the user pick a design resource type in a bottom dialog. DesignUtil.getInitData(mode)
 * supplies the categories for a left list. Picking one fills a three-column grid on the right and,
 * if the category has conditions, a row of radio buttons that filter the grid.
 * currCheckedGroupBean holds the active condition group and is shared by setRightData, the radio
 * clicks and the grid click. A grid tap reports the checked category, that group and the tapped
 * item, then closes the dialog.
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

public final class DesignPoiTypeDialog extends BottomBaseDialog<DesignPoiTypeDialog> {

    public interface OnClickListener {
        void onClick(DesignTypeBean leftItem, DesignTypeBean.ConditionBean group, DesignTypeBean.ListBean item);
    }

    private OnClickListener listener;
    private ImageView closeIv;
    private RecyclerView mRecyclerViewLeft, mRecyclerViewRight;
    private DesignTypeLAdapter mAdapterL;
    private DesignTypeRAdapter mAdapterR;
    private RadioGroup mRadioGroup;

    private List<DesignTypeBean> datasAll;
    // 标识当前被选中的条件组
    private DesignTypeBean.ConditionBean currCheckedGroupBean;
    /**
     * Passed unchanged to DesignUtil.getInitData to choose which category set is loaded.
     */
    private int mode;

    public DesignPoiTypeDialog(Context context, int mode, OnClickListener listener) {
        super(context);
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_design_res_type, null);
        initView(inflate);
        // Data is loaded only after initView has created the adapters, because setdata writes into
        // them straight away.
        datasAll = DesignUtil.getInitData(mContext, mode);
        setdata();
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    private void initView(View view) {
        closeIv = view.findViewById(R.id.close_iv);
        mRecyclerViewLeft = view.findViewById(R.id.recyclerViewLeft);
        mRecyclerViewRight = view.findViewById(R.id.recyclerViewRight);
        mRadioGroup = view.findViewById(R.id.radioGroup);

        mRecyclerViewLeft.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewLeft.setAdapter(mAdapterL = new DesignTypeLAdapter());
        mRecyclerViewRight.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerViewRight.setAdapter(mAdapterR = new DesignTypeRAdapter());

        closeIv.setOnClickListener(v -> dismiss());
        // A left tap marks only the tapped row as checked, so getCheckedLeftMenu afterwards finds
        // exactly this category, and then rebuilds the radio row and grid for it.
        mAdapterL.setOnItemClickListener((adapter, view1, position) -> {
            DesignTypeBean item = mAdapterL.getItem(position);
            if (item == null) {
                return;
            }
            for (int i = 0; i < mAdapterL.getData().size(); i++) {
                mAdapterL.getData().get(i).setChecked(i == position);
            }
            mAdapterL.notifyDataSetChanged();
            setRightData(item);
        });
        // The selection is reported, and the dialog closed, only when a listener exists; with
        // none, grid taps do nothing.
        mAdapterR.setOnItemClickListener((adapter, view12, rPosition) -> {
            DesignTypeBean.ListBean item = mAdapterR.getItem(rPosition);
            if (listener != null) {
                listener.onClick(getCheckedLeftMenu(), currCheckedGroupBean, item);
                dismiss();
            }
        });
    }

    /**
     * Opens on the first category, so an empty list from getInitData makes get(0) throw. This
     * method does not set any checked flag, so the left highlight comes from the loaded data until
     * the user taps.
     */
    private void setdata() {
        mAdapterL.setNewData(datasAll);
        setRightData(datasAll.get(0));
    }

    /**
     * Rebuilds the radio row from scratch and preselects the first option. The grid then shows the
     * full list when there is no group, no selected option or the field is "all"; otherwise it
     * shows getListByTypeId of the selected option. With options A and B, for example, A starts
     * selected and the grid shows A's types.
     */
    private void setRightData(DesignTypeBean data) {
        currCheckedGroupBean = data.getCondition();
        mRadioGroup.removeAllViews();
        String filed = null;
        if (currCheckedGroupBean == null || currCheckedGroupBean.getList() == null || currCheckedGroupBean.getList().size() == 0) {
            mRadioGroup.setVisibility(View.GONE);
            // Clears an option left from an earlier visit, so a grid tap on a category without
            // options reports no selected option.
            if (currCheckedGroupBean != null) {
                currCheckedGroupBean.setCheckBean(null);
            }
        } else {
            filed = currCheckedGroupBean.getField();
            mRadioGroup.setVisibility(View.VISIBLE);
            List<DesignTypeBean.ConditionBean.ListBean> radioList = currCheckedGroupBean.getList();
            for (int i = 0; i < radioList.size(); i++) {
                DesignTypeBean.ConditionBean.ListBean child = radioList.get(i);
                if (i == 0) {
                    currCheckedGroupBean.setCheckBean(child);
                }
                addRadioBtn(i, i == 0, filed, data, child);
            }
        }

        if (currCheckedGroupBean == null || currCheckedGroupBean.getCheckBean() == null) {
            mAdapterR.setNewData(data.getList());
        } else {
            if ("all".equals(filed)) {
                mAdapterR.setNewData(data.getList());
            } else {
                mAdapterR.setNewData(data.getListByTypeId(currCheckedGroupBean.getCheckBean().getTypeid()));
            }
        }
    }

    /**
     * The button id is its index, so ids run from 0 within the group. The transparent button
     * drawable leaves only the selector background and text. A click stores the option in the
     * shared group and filters the grid by the same "all" rule as setRightData.
     */
    private void addRadioBtn(final int id, boolean checked, final String conditionFiled, final DesignTypeBean designTypeBean, final DesignTypeBean.ConditionBean.ListBean listBean) {
        int padding = DimenUtil.dp2px(mContext, 12);
        RadioButton radioBtn = new RadioButton(mContext);
        radioBtn.setBackgroundResource(R.drawable.gis_radio_group_selector);
        radioBtn.setTextColor(mContext.getResources().getColorStateList(R.drawable.gis_color_radiobutton));
        radioBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radioBtn.setId(id);
        radioBtn.setTextSize(12);
        radioBtn.setText(listBean.getTypename());
        radioBtn.setPadding(padding, 0, padding, 0);
        radioBtn.setChecked(checked);
        radioBtn.setOnClickListener(v -> {
            if (designTypeBean == null) {
                return;
            }
            currCheckedGroupBean.setCheckBean(listBean);
            if ("all".equals(conditionFiled)) {
                mAdapterR.setNewData(designTypeBean.getList());
            } else {
                mAdapterR.setNewData(designTypeBean.getListByTypeId(currCheckedGroupBean.getCheckBean().getTypeid()));
            }
        });
        radioBtn.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams rgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dp2px(mContext, 22));
        rgParams.setMargins(0, 0, DimenUtil.dp2px(mContext, 10), 0);
        radioBtn.setLayoutParams(rgParams);
        mRadioGroup.addView(radioBtn);
    }

    /**
     * Returns the first left category marked checked, or null when none is or the adapter does not
     * yet exist.
     */
    private DesignTypeBean getCheckedLeftMenu() {
        if (mAdapterL == null) {
            return null;
        }
        for (DesignTypeBean bean : mAdapterL.getData()) {
            if (bean.isChecked()) {
                return bean;
            }
        }
        return null;
    }
}
