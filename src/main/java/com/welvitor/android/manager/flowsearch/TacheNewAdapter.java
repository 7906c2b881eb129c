/*
 * ListView adapter over a list of FlowModel. Each row shows the model's access number, product
 * spec and flow name. The list is held by reference, so changes the caller makes to it appear
 * after notifyDataSetChanged.
 */
package com.welvitor.android.manager.flowsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.android.R;

import java.util.List;

public class TacheNewAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<FlowModel> tachelist;
    private Context context;


    public TacheNewAdapter(Context context, List<FlowModel> list){
        this.context = context ;
        this.tachelist = list ;
    }


    @Override
	public int getCount() {
		// The list must be non-null, because getCount calls size on it directly.
		return tachelist.size();
	}

	@Override
	public Object getItem(int position) {
		return tachelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is not used. With a null parent, the
		// layout params of the row's root are not applied.
		View v = inflater.inflate(R.layout.oss_tache_info_item, null);
        TextView access_no = (TextView)v.findViewById(R.id.access_no);
        TextView prod_spec = (TextView)v.findViewById(R.id.prod_spec);
        TextView flowname = (TextView)v.findViewById(R.id.flowname);
       
        FlowModel model = tachelist.get(position);
        access_no.setText(model.getAccess_no());
        prod_spec.setText(model.getProd_spec());
        flowname.setText(model.getFlow_name());
		
		return v;
	}
}
