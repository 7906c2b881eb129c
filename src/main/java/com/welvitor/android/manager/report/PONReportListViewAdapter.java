/*
 * Adapts a report data list so that each list row stands for two consecutive entries: the first
 * entry of a pair supplies the item key, the optional action button and the detail flag, while the
 * titles of both entries are stacked in the row's title. getView combines a title view with, when
 * that first entry asks for detail, a two-column table of its detail map built in getDetailView.
 */
package com.welvitor.android.manager.report;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.Iterator;

public class PONReportListViewAdapter extends ReportListViewAdapter
{
    
    public PONReportListViewAdapter(Activity activity, Report.ReportDataList list)
    {
        super(activity, list);


    }
    

    // each row shows two consecutive entries of the list
    @Override
    public int getCount()
    {
        // Integer division: 5 entries give 2 rows, and the fifth entry gets no row.
        return mList.size() / 2;
    }
    
    @Override
    public Object getItem(int position)
    {
        // A row position maps to the first entry of its pair, e.g. row 2 to entry 4.
        return mList.get(position * 2).getKey();
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL); // 垂直排列
		mLinearLayout.addView(getTitleView(position, parent));
		// The detail table is added only when the pair's first entry has bDetail set.
		if (mList.get(position * 2).bDetail) {
			mLinearLayout.addView(getDetailView(position, parent));
		}
		return mLinearLayout;
	}
	
	

	@Override
	public View getTitleView(int position, ViewGroup parent) {
		  LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       
	        View view ;
	        Report.ReportData reportdata = mList.get(position * 2);
	        String str = reportdata.getExternal();
	        // A non-empty external text selects the layout with a right-hand button wired to the
	        // entry's own click listener; the label 详情 additionally swaps in the detail button
	        // drawable.
	        if(!str.equals(""))
	        {
	        	view = inflater.inflate(R.layout.listdata_with_external, parent, false);
	        	Button externalBtn =(Button) view.findViewById(R.id.external);//最右侧按钮
	        	String btnText = mList.get(position * 2).getExternal();
	        	if(btnText.equals("详情"))
	        	{
	        		externalBtn.setBackgroundDrawable(GlobalVariable.currentCONTEXT.getResources().getDrawable(R.drawable.rep_detail_btn));
	        	}
	        	externalBtn.setOnClickListener(reportdata.getOnClickListener());
	        }else{
	        	view = inflater.inflate(R.layout.listdata_without_external, parent, false);
	        }
        
	        TextView titleTv = (TextView)view.findViewById(R.id.title);//左侧文本控件
	        
	        // The second line comes from the pair's other entry, at index position * 2 + 1.
	        titleTv.setText(mList.get(position * 2).getTitle() + "\n"
	           		 + mList.get(position * 2 + 1).getTitle());
	        return view;
	        
		
	}

	@Override
	public View getDetailView(int position, ViewGroup parent) 
	{
	  TableLayout mTableRowOuterLayout = new TableLayout(mActivity);
      mTableRowOuterLayout.setOrientation(LinearLayout.VERTICAL);
      // The green background shows through the 2-pixel margins between black cells, drawing the
      // grid lines.
      mTableRowOuterLayout.setBackgroundColor(0xFF00FF00);
      
      ArrayList<TableRow> tblist = new ArrayList<TableRow>();
      
      int length;
      Report.ReportData data = mList.get(position * 2);
      // Two key/value pairs fit per table row, rounded up: 5 detail entries give 3 rows.
      if(data.mDetail.size() % 2 ==0)
      {
    	  	 length = data.mDetail.size() / 2;
      }else{	  
    	  
    	  	length = data.mDetail.size() / 2 + 1;
      	}
      
      for(int i = 0;i < length;i ++)
      {
    	  TableRow tableRow = new TableRow(mContext);
    	  tblist.add(tableRow);
      }
       
     
      Iterator it = data.mDetail.keySet().iterator();
      for(int i = 0;i < length;i++)
      {
    	  
    	  for(int j = 0;j < 2;j++)
      {
      TableRow.LayoutParams lp1 = new TableRow.LayoutParams();
      // Only the last row gets a bottom margin, closing the grid; the value cell of each pair also
      // gets a right margin.
      if(i == length -1)
      {
    	  lp1.setMargins(2,2,0,2);
      }else{
    	  lp1.setMargins(2,2,0,0);
      }
      
      TableRow.LayoutParams lp2 = new TableRow.LayoutParams();
      if(i == length -1)
      {
    	  lp2.setMargins(2,2,2,2);
      }else{
    	  lp2.setMargins(2,2,2,0);
      }
      
      TextView tv1 = new TextView(mContext);
      tv1.setBackgroundColor(0xFF000000);
      tv1.setWidth(80);
      tv1.setHeight(40);
      TextView tv2 = new TextView(mContext);
      tv2.setBackgroundColor(0xFF000000);
      tv2.setWidth(150);
      tv2.setHeight(40);
    
      String key ;
      String value;
      // Entries are taken in the map's key-set order; once it runs out, as in the last row of an
      // odd-sized map, the cells stay blank.
      if(it.hasNext())
      {
    	  key = (String) it.next();
          value = data.mDetail.get(key);  
          tv1.setText(key);
          tv2.setText(value);
      }else{
    	  String s = "";  
          tv1.setText(s);
          tv2.setText(s);
      }
      
      TableRow mTableRow = tblist.get(i);
      mTableRow.addView(tv1, lp1);
      mTableRow.addView( tv2, lp2);
      }
      }
      
      for(int i = 0;i < tblist.size();i ++)
      {
    	  mTableRowOuterLayout.addView(tblist.get(i));
      }
      return mTableRowOuterLayout;
	}
}
