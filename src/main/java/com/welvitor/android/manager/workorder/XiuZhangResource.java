/*
 * Child activity of `FDWOOrderDetail` that lists line resource fields and registers itself with
 * the parent on creation. Each row pairs the label at index i of `Constant.xiuZhangLineInfo` with
 * the value at the same index of `GlobalVariable.xiuZhangResource`.
 */
package com.welvitor.android.manager.workorder;

import android.os.Bundle;
import android.widget.ListView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

public class XiuZhangResource extends ManagerActivity {
	public static final String PRE_NUM = "5550100,2,";

	private ListView listView_resource;
	//修障资源信息展示列表适配器
	private XiuZhangAdapter adapter;
	private List<XiuZhangItem> xiuZhangItems = new ArrayList<XiuZhangItem>();
	private FDWOOrderDetail mfDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiuzhang_resource);
		// Must be hosted inside `FDWOOrderDetail`; any other parent fails this cast.
		mfDetail = (FDWOOrderDetail)getParent();
		mfDetail.setResourceActivity(this);
		initView();
	}

	private void initView() {
		listView_resource = (ListView) findViewById(R.id.listView_resource);
		
		// Both lists are read by the same index, so their orders must match.
		for(int i =0; i < GlobalVariable.xiuZhangResource.size(); i++){
			String name =Constant.xiuZhangLineInfo.get(i).getName() + GlobalVariable.xiuZhangResource.get(i).getName();
			if("access_type".equals(Constant.xiuZhangLineInfo.get(i).getId())){
				// 非EPON接入时，接入方式之后的项不再显示
				if(!GlobalVariable.xiuZhangResource.get(i).getName().startsWith("EPON")){
					XiuZhangItem item = new XiuZhangItem(name);
					xiuZhangItems.add(item);
					// The break comes after the add, so the access-type row itself is still
					// listed. For EPON values the loop goes on to the following rows.
					break;
				}
				XiuZhangItem item = new XiuZhangItem(name);
				xiuZhangItems.add(item);
			}else{
				XiuZhangItem item = new XiuZhangItem(name);
				xiuZhangItems.add(item);
			}
			
		}
		adapter = new XiuZhangAdapter(this,xiuZhangItems);
		listView_resource.setAdapter(adapter);
		
	}
	public void fillData(){
	}
}
