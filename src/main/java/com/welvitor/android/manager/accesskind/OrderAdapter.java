/*
 * Feeds a list widget one row per OrderItem from the caller's list. If a checked-change listener
 * is passed in, each row shows mode, number and kind, plus a checkbox set from the item's choose
 * flag. If no listener is passed, the checkbox, mode text and both images are hidden, and the
 * number and kind text is enlarged. The adapter holds the caller's list reference, so
 * notifyDataSetChanged must follow any change to it or any swap through iniList.
 */
package com.welvitor.android.manager.accesskind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private List<OrderItem> mList;
    private LayoutInflater mInflater;
    /**
     * Null selects the read-only row style in getView. The same instance is attached to every
     * row's checkbox, and no position is stored on the box, so the listener gets only the button
     * and its new state.
     */
    private CompoundButton.OnCheckedChangeListener l = null;

    public OrderAdapter(Context context, List<OrderItem> list) {
        this.mList = list;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public OrderAdapter(Context context, List<OrderItem> list,
            CompoundButton.OnCheckedChangeListener l) {
        this.mList = list;
        this.l = l;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an id names the same item only while the list order stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        OrderItem bean = mList.get(position);

        // convertView is not reused: every call inflates a fresh row, so nothing set on an earlier
        // row carries over.
        View view = mInflater.inflate(R.layout.order_item, null);
        holder = new Holder();
        holder.txtAccess = (TextView) view.findViewById(R.id.txtAccess);
        holder.txtKind = (TextView) view.findViewById(R.id.txtKind);
        holder.txtMode = (TextView) view.findViewById(R.id.txtMode);
        holder.mImageView = (ImageView) view.findViewById(R.id.mImageView);
        holder.mtImageView = (ImageView) view.findViewById(R.id.mtImageView);
        holder.select = (CheckBox) view.findViewById(R.id.select);

        if (holder != null) {
            if (l != null) {

                // The checked state is set before the listener is attached, so seeding the box
                // does not fire the listener.
                holder.select.setChecked(bean.isChoose());
                holder.select.setOnCheckedChangeListener(l);

                holder.txtMode.setText(bean.getAccess_mode());
                holder.txtAccess.setText(bean.getAccess_num());
                holder.txtKind.setText(bean.getKind());

            } else {

                holder.select.setVisibility(View.GONE);
                holder.txtMode.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.GONE);
                holder.mtImageView.setVisibility(View.GONE);
                holder.txtAccess.setText(bean.getAccess_num());
                holder.txtAccess.setTextSize(16);
                holder.txtKind.setText(bean.getKind());
                holder.txtKind.setTextSize(16);

            }
        }
        return view;
    }

    /**
     * Only the reference is replaced; rows change on screen after notifyDataSetChanged is called.
     */
    public void iniList(List<OrderItem> mList) {
        this.mList = mList;
    }

    class Holder {
        TextView txtAccess;
        TextView txtKind;
        TextView txtMode;
        ImageView mImageView;
        ImageView mtImageView;
        CheckBox select;

    }
}
