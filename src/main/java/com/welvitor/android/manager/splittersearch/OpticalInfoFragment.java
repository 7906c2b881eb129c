/*
 * Shows SplitterValue.opticalCode and opticalName as header text and lists
 * SplitterValue.opticalInfoList through OpticalSearchAdapter. The views are looked up in
 * onActivityCreated from the view stored by onCreateView. Tapping a row opens a dialog titled with
 * that entry's device code. Its single option copies the code to the clipboard and confirms with a
 * toast.
 */
package com.welvitor.android.manager.splittersearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.R;

public class OpticalInfoFragment extends Fragment {
	
	private TextView opticalNum;
	private TextView opticalName;
	private ListView opticalList;
	private OpticalSearchAdapter mAdapter;
	private View view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.opticalsearch, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		opticalNum = (TextView) view.findViewById(R.id.opticalNum);
		opticalName = (TextView) view.findViewById(R.id.opticalName);
		opticalList = (ListView) view.findViewById(R.id.opticalList);
		// The adapter lives as long as the fragment instance, while setAdapter below runs every
		// time, so a recreated ListView gets the same adapter.
		if( mAdapter ==null){
			mAdapter = new OpticalSearchAdapter(getActivity(), SplitterValue.opticalInfoList);
		}
		opticalList.setAdapter(mAdapter);
		
		opticalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through the adapter's getItem, so this is the OpticalInfo
				// at that index of the list.
				final OpticalInfo device = (OpticalInfo) parent.getItemAtPosition(position);
				// Kept final so the dialog's listener can still use the code after onItemClick has
				// returned.
				final String deviceNo = String.valueOf(device.getDevice_code());
				new AlertDialog.Builder(getActivity())
					.setTitle(deviceNo)
					.setItems(new String[]{"复制此设备编码"}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// setText places the code on the system clipboard as plain text,
							// replacing what was there.
							ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
							cmb.setText(deviceNo);
							Toast.makeText(getActivity(), "设备编码已复制到剪贴板", Toast.LENGTH_SHORT).show();
					}})
					.show();
				
			}
		});
		// The header text is read once here, so it shows the values SplitterValue held when the
		// view was built.
		opticalNum.setText(SplitterValue.opticalCode);
		opticalName.setText(SplitterValue.opticalName);
		
		
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 缓存现在的Fragment
		super.onSaveInstanceState(outState);
	}
	
	

}
