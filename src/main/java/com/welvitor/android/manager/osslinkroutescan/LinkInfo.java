/*
 * Shows the route nodes of one access number as a list inside the first tab of the scan screen.
 * The list is not filled here: the scan activity builds a LinklistAdapter from its parsed reply
 * and hands it in through setLinklistAdapter. That call also wires row taps to a dialog whose
 * single item copies the row's PARENTRESNO value to the clipboard.
 */
package com.welvitor.android.manager.osslinkroutescan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

import java.util.HashMap;

/**
 * 
 * 链路信息
 * 
 */
public class LinkInfo extends ManagerActivity {

	private TextView t = null;
	private ListView vlist = null;


	private LinklistAdapter linklistAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_info);
		vlist = (ListView)findViewById(R.id.linklist);
		

	}
	
	public LinklistAdapter getLinklistAdapter() {
		return linklistAdapter;
	}


	/**
	 * Must run after onCreate, because vlist is only bound there; each call replaces both the
	 * adapter and the click listener.
	 */
	public void setLinklistAdapter(LinklistAdapter linklistAdapter) {
		this.linklistAdapter = linklistAdapter;
		vlist.setAdapter(linklistAdapter);
		vlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> obj = (HashMap<String, Object>) parent.getItemAtPosition(position);
				// The copied code is read from the tapped row's map under PARENTRESNO, the same
				// key the adapter shows as the device code.
				final String deviceNo = String.valueOf(obj.get("PARENTRESNO"));
				new AlertDialog.Builder(LinkInfo.this)	//做一个操作提示菜单
				.setTitle(deviceNo)
				.setItems(new String[]{"复制此设备编码"},new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
						cmb.setText(deviceNo);
						Toast.makeText(LinkInfo.this, "设备编码已复制到剪贴板", Toast.LENGTH_SHORT).show();
					}
				})
				.show();
			}
		});
		linklistAdapter.notifyDataSetChanged();
	}
	

}
