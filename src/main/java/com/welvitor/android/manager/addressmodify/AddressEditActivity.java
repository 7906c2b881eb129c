/*
 * Screen where the user narrows an address step by step. It starts from the address in the intent
 * and sends a lookup for the current text. The list is then filled with the candidates that come
 * back. Each text change sends a new lookup, and picking a candidate replaces the text, which
 * triggers another lookup. The edit field keeps a history, so back steps to the previous text
 * before it closes the screen. Confirming returns the trimmed text as "content" with RESULT_OK
 * unless it is empty or equals the old address.
 */
package com.welvitor.android.manager.addressmodify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.workorder.IdName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressEditActivity extends ManagerActivity implements AdapterView.OnItemClickListener {

	private AddressEditTextWidge addedit_et;
	private Button addedit_sure;
	private Button pre;
	private TextView old_addr;
	private static final int ADD_EDIT = 0;
	private String content;
	private DataSource mDataSource = DataSource.getInstance();
	private String oldAddress;
	private ListView addedit_lv;
	private MyAdapter adapter;
	/**
	 * parseResult refills this list, and MyAdapter holds the same reference, so new rows show once
	 * notifyDataSetChanged runs.
	 */
	private List<IdName> adds = new ArrayList<IdName>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
        // Window features must be requested before content is added, hence before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);    //显示标题栏上的progressbar
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_edit);
		
		init();
	}

	private void init() {
		Intent intent = getIntent();
		content = intent.getStringExtra("address");
		oldAddress = intent.getStringExtra("oldAddress");
		
		
		old_addr=(TextView) findViewById(R.id.old_addr);
		old_addr.setText(oldAddress);
		
		addedit_et = (AddressEditTextWidge) findViewById(R.id.addedit_et);
		addedit_et.setAddressText(content);
		addedit_et.setSelection(content.length());
		
		sendAddress();
		
		addedit_lv = (ListView) findViewById(R.id.addedit_lv);
		addedit_lv.setOnItemClickListener(this);
		
		adapter = new MyAdapter(adds , this);
		addedit_lv.setAdapter(adapter);

		// The watcher is added after the first setAddressText, so the preset text does not fire a
		// second lookup.
		addedit_et.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				content = s.toString().trim();
				sendAddress();
			}
		});

		addedit_sure = (Button) findViewById(R.id.addedit_sure);
		addedit_sure.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// This local shadows the field; the checks below use the trimmed current text.
				String content = addedit_et.getText().toString().trim();
				
				if (content.length() == 0) {
					
					addedit_et.setError("地址不能为空！");
					return;
				}
				
				if (oldAddress.equals(content)) {
					
					showToast("所选地址与原地址相同，请确认");
				}
				else {
					Intent intent = new Intent();
					intent.putExtra("content", content);

					setResult(RESULT_OK, intent);
					finish();
				}

			}
			
		});	
		
		pre = (Button) findViewById(R.id.pre);
		pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}

		});
	}

	@Override
	public void onBackPressed() {
		// Returns false only when there is no earlier text to restore, and only then does the
		// screen close. A restore goes through setText, so the watcher sends a fresh lookup.
		boolean can = addedit_et.setAddressTextPre();
		if (!can) {
		    super.onBackPressed();
		}
	}

	protected void sendAddress() {
	    setProgressBarIndeterminateVisibility(true);
		sendRequest(this, ADD_EDIT, 0);
	}

	@Override
	public String getRequestContent(int flag) {

		String content = "";
		
		switch (flag) {
		
		case ADD_EDIT:
			// Payload is the SEARCH_DETAIL_ADDRESS prefix followed by JSON holding body.content,
			// session_id and user_id.
			content = GlobalVariable.SEARCH_DETAIL_ADDRESS + getEditAddJson();
			break;
			
		}
		
		return content;
	}
	
    private String getEditAddJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject body = new JSONObject();
        String content = "";

        try {
            body.put("content", this.content);
            jsonObject.put("body", body);
            jsonObject.put("session_id", mDataSource.getSessionId());
            jsonObject.put("user_id", mDataSource.getSuserId());

            content = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException this is still the empty string, so the request carries only the
        // prefix.
        return content;
    }

	@Override
	public boolean parseResponse(int flag, String resultStr) throws JSONException {
	    
		switch (flag) {

		case ADD_EDIT:
			
			parseResult(resultStr);
			// If parseResult throws, these lines are skipped and the progress bar stays visible.
			setProgressBarIndeterminateVisibility(false);
			adapter.notifyDataSetChanged();
			
			break;
		}

		return true;
	}

	private void parseResult(String resultStr) throws JSONException {
	    
		logger.v("parseResult--->" + resultStr);
		
		JSONObject jsonObject = new JSONObject(resultStr);
		
		// Each node's "content" becomes the name, which is written into the field when picked. Its
		// "levelName" becomes the id, which is the text shown in the row. A node {content:"A",
		// levelName:"B"} displays B, and picking it sets A.
		JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("nodes");
		
		int length = jsonArray.length();
		
		adds.clear();
		
		for (int i = 0; i < length; i++) {
		    
			String name = jsonArray.getJSONObject(i).getString("content");
			String id = jsonArray.getJSONObject(i).getString("levelName");
			adds.add(new IdName(id, name));
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		
		String content = adds.get(position).getName();
		
		// This fixed name marks the last level; picking it shows a toast and leaves the text
		// unchanged.
		if ("已到达最末级".equals(content)) {
		    showToast("已到达最末级，可单击确定按钮");
		}
		else {
	        // Pushes onto the field's history and fires the watcher, so a lookup for the chosen
	        // text follows.
	        addedit_et.setAddressText(content);
		}
	}
		

	class MyAdapter extends BaseAdapter{

		private List<IdName> mAdds;
		private LayoutInflater inflater;
		private Context mContext;

		public MyAdapter(List<IdName> mAdds , Context mContext) {
			
			this.mAdds = mAdds;
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			
			return mAdds.size();
		}

		@Override
		public Object getItem(int position) {
			return mAdds.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;



			if ( convertView == null ) {
				
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.address_edit_item, null);
				holder.add = (TextView) convertView.findViewById(R.id.addedit_tv);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The row shows the id, which holds levelName from the reply, not the name that is put
			// into the field.
			holder.add.setText(mAdds.get(position).getId());

			return convertView;
		}


		class ViewHolder {

			private TextView add;

		}
	}

}
