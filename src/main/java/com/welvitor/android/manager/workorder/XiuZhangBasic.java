/*
 * Child activity of `FDWOOrderDetail` that lists basic repair fields and registers itself with the
 * parent on creation. Each row joins the label at index i of `Constant.xiuZhangDetailAll` with the
 * value at the same index of `GlobalVariable.xiuZhangbasic`. Phone rows with a value get a
 * listener that dials the number.
 */
package com.welvitor.android.manager.workorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

public class XiuZhangBasic extends ManagerActivity {
	/**
	 * Prepended to every number dialed from this screen.
	 */
	public static final String PRE_NUM = "5550100,2,";
	//修障基本信息展示listView
	private ListView listView_basic;
	//修障基本信息展示列表适配器
	private XiuZhangAdapter adapter;
	private List<XiuZhangItem> xiuZhangItems = new ArrayList<XiuZhangItem>();
	private FDWOOrderDetail mfDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiuzhang_basic);
		// Must be hosted inside `FDWOOrderDetail`; any other parent fails this cast.
		mfDetail = (FDWOOrderDetail)getParent();
		mfDetail.setBasicActivity(this);
		initView();
	}

	private void initView() {
		listView_basic = (ListView) findViewById(R.id.listView_basic);
		
		for(int i =0; i < GlobalVariable.xiuZhangbasic.size(); i++){
			// Both lists are read by the same index, so their orders must match. The "bill_sn"
			// entry is left out of the list.
			if(Constant.xiuZhangDetailAll.get(i).getId().equals("bill_sn")){
				continue;
			}
			// 电话类的项带拨号监听器，点击后拨打该号码
			String name = Constant.xiuZhangDetailAll.get(i).getName() + GlobalVariable.xiuZhangbasic.get(i).getName();
			XiuZhangItem item ;
			if(Constant.xiuZhangDetailAll.get(i).getId().equals("call_phone") ||
					Constant.xiuZhangDetailAll.get(i).getId().equals("user_link_phone")){

				// An empty phone value gets no listener, so its row shows no call icon.
				if(!GlobalVariable.xiuZhangbasic.get(i).getName().equals("")){
					// Declared final so that the anonymous listener can capture it.
					final String callNum = PRE_NUM + GlobalVariable.xiuZhangbasic.get(i).getName();
					View.OnClickListener l = new View.OnClickListener(){
						public void onClick(View v) {
							callPhone(callNum);
						}
					};
					item = new XiuZhangItem(name,l);
				}else{
					item = new XiuZhangItem(name);
				}
				
			}else{
				item = new XiuZhangItem(name);
			}
			xiuZhangItems.add(item);
		}
		 adapter = new XiuZhangAdapter(this,xiuZhangItems);
		listView_basic.setAdapter(adapter);
		
	}
	//拨打电话
		public void callPhone(String num){
			Uri uri = Uri.parse(String.format("tel:%s", num));
			Intent it = new Intent(Intent.ACTION_CALL);
			it.setData(uri);
			startActivity(it);
		}
	public void fillData(){
	}

}
