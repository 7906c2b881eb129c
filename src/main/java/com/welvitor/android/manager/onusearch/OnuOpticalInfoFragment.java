/*
 * Fragment that lists ONU link entries from OnuValue.onuInfoList and lets the user copy a device
 * code. Like the customer fragment, it keeps the inflated layout from onCreateView and wires up
 * the ListView in onActivityCreated. Tapping a row opens a dialog titled with that device code.
 * The dialog's single item puts the code on the clipboard and confirms with a toast.
 */
package com.welvitor.android.manager.onusearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvitor.android.R;

public class OnuOpticalInfoFragment extends Fragment {
	
	private ListView opticalList;
	private OnuLinkInfoAdapter mAdapter;
	private View view;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.onu_linkinfo, container,false);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		opticalList = (ListView)view.findViewById(R.id.opticalList);
		// The adapter is built once per fragment instance and reused when the view is recreated.
		if(mAdapter == null){
			mAdapter = new OnuLinkInfoAdapter(getActivity(),OnuValue.onuInfoList);
		}
		opticalList.setAdapter(mAdapter);
		/*ListView单击事件*/
		opticalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast holds because OnuLinkInfoAdapter.getItem returns the OnuLinkInfo at
				// that index.
				final OnuLinkInfo device = (OnuLinkInfo) parent.getItemAtPosition(position);
				// String.valueOf turns a null code into the text "null", which then becomes both
				// the dialog title and the copied text.
				final String deviceNo = String.valueOf(device.getA_device_code());
				new AlertDialog.Builder(getActivity())
				.setTitle(deviceNo)
				.setItems(new String[]{"复制此设备编码"}, new DialogInterface.OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE); 
						cmb.setText(deviceNo);
						Toast.makeText(getActivity(), "设备编码已复制到剪贴板", Toast.LENGTH_SHORT).show();
					}
				}).show();
			}
		});
		
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	

}
