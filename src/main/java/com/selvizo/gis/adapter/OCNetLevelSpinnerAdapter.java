/*
 * Provides the rows of a network-level spinner from a list of NetLevelBean. Each row shows the
 * bean's text. getView and getDropDownView both build a fresh TextView on every call and ignore
 * convertView. The closed view uses one font colour, and the drop-down rows use another colour
 * plus 12dp of padding on every side. getCount treats a null list as empty. getItem and the view
 * builders index the list directly, so they expect a valid position in a non-null list.
 */
package com.selvizo.gis.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.selvizo.common.model.response.NetLevelBean;
import com.selvizo.common.utils.DimenUtil;
import com.selvizo.gis.R;

import java.util.List;

/**
 * 属性编辑 网络层级Adapter
 */
public class OCNetLevelSpinnerAdapter implements SpinnerAdapter {
    private Context context;
    private List<NetLevelBean> netLevelBeans;

    public OCNetLevelSpinnerAdapter(Context context, List<NetLevelBean> netLevelBeans) {
        this.context = context;
        this.netLevelBeans = netLevelBeans;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so the spinner never asks for items from it.
        return netLevelBeans == null ? 0 : netLevelBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return netLevelBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, together with hasStableIds returning false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(context.getResources().getColor(R.color.common_font_color1));
        tv.setText(netLevelBeans.get(position).getText());
        return tv;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(context.getResources().getColor(R.color.common_font_color2));
        tv.setText(netLevelBeans.get(position).getText());
        // DimenUtil converts 12dp to pixels for the current screen, and that value pads all four
        // sides of each drop-down row.
        int pad = DimenUtil.dp2px(context, 12);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }
}
