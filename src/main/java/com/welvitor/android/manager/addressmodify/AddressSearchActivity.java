/*
 * Read-only lookup of a customer by access number: a search request fills the customer name, a
 * numbered product list and the standard address. Tapping a product offers to copy its number to
 * the clipboard. The search button drives the only request type, whose payload is built in
 * getRequestContent and whose answer is applied in parseResponse. The products list is shared with
 * the adapter, so each parse refills it before the adapter is notified.
 */
package com.welvitor.android.manager.addressmodify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.util.Utilities;
import com.welvitor.android.manager.workorder.IdName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSearchActivity extends ManagerActivity {
    /**
     * The only request type id; getRequestContent and parseResponse both branch on it.
     */
    private static final int SEARCH_ADD = 0x0;//搜索地址
    private Button btnSearchAddress;
    private EditText edtAccessNum;
    private TextView customName;
    private LinearLayout content;
    private ListView customNums;
    private ProductsAdapter mAdapter;
    private ArrayList<IdName> products = new ArrayList<IdName>();
    private TextView standardAdd;
    private DataSource mDataSource = DataSource.getInstance();
    private String access_no;
    /**
     * Filled from the standard_address of each successful search.
     */
    private String old_address;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_search);
        init();
    }

    /**初始化view*/
    public void init() {
        btnSearchAddress = (Button)findViewById(R.id.btnSearchAddress);
        edtAccessNum = (EditText)findViewById(R.id.edtAccessNum);
        customName = (TextView)findViewById(R.id.customName);
        customNums = (ListView)findViewById(R.id.customNums);
        mAdapter = new ProductsAdapter(products, this);
        customNums.setAdapter(mAdapter);
        customNums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Local copy of the tapped row's product number, captured for the dialog title and
                // the copy action; the searched access_no field is left untouched.
                final String access_no = products.get(position).getId();
                new AlertDialog.Builder(AddressSearchActivity.this)
                .setTitle(access_no).setItems(new String[]{"复制此接入号"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(access_no);
                        showToast("文本已复制到剪贴板");
                        dialog.dismiss();
                    }
                })
                .show();
            }
        });
        standardAdd = (TextView)findViewById(R.id.standardAdd);
        content = (LinearLayout)findViewById(R.id.content);
        btnSearchAddress.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id) {
        case R.id.btnSearchAddress:
            searchAddress();
            break;
        default:
            break;
        }
    }

    /**
     * 搜索地址
     */
    private void searchAddress() {
        // The text colour is reset before each search.
        standardAdd.setTextColor(Color.BLACK);
        access_no = edtAccessNum.getText().toString();
        // Only a completely empty entry is refused, with an error on the field and no request; the
        // keyboard is hidden in both cases.
        if ("".equals(access_no)) {
            edtAccessNum.setError("接入号不能为空");
        } else {
            content.setVisibility(View.GONE);
            showProgress(null, "处理中,请稍后...", null, null, true);
            sendRequest(this, SEARCH_ADD, 0);
        }
        hideSoftInput(edtAccessNum);
    }
    @Override
    public String getRequestContent(int type) {
        // Returns the search endpoint prefix plus the JSON payload; any other type gives null.
        String content = null;
        switch(type) {
        case SEARCH_ADD:
            content = GlobalVariable.SEARCH_ADDRESS + getSearchJson();
            break;
        }
        return content;
    }

    private String getSearchJson() {
        String jsonStr = "";
        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            // The access number goes inside body, while session and user ids sit at the top level.
            body.put("access_num", access_no);
            jsonData.put("body", body);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());
            jsonStr = jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    public boolean parseResponse(int type, String response) throws JSONException {
        switch(type) {
        case SEARCH_ADD:
            parseSearch(response);
            // Runs after parseSearch has refilled the shared products list, so the adapter and the
            // list height reflect the new rows.
            mAdapter.notifyDataSetChanged();
            Utilities.setListViewHeightBasedOnChildren(customNums);
            content.setVisibility(View.VISIBLE);
            break;
        }
        return true;
    }

    /**解析数据*/
    private void parseSearch(String response) throws JSONException {
        logger.v("parseSearch--->" + response);
        JSONObject holder = new JSONObject(response);
        // Without "body", the previous results are cleared and the content block is still
        // shown.
        products.clear();
        customName.setText("");
        standardAdd.setText("");
        if (holder.has("body")) {
            JSONObject body = holder.getJSONObject("body");
            // getString and getJSONArray throw JSONException when a key is absent, so a body
            // missing any field stops parsing partway.
            String custom_name = body.getString("custom_name");
            JSONArray custom_products = body.getJSONArray("custom_products");
            for (int i=0; i<custom_products.length(); i++) {
                JSONObject custom_product = custom_products.getJSONObject(i);
                String custom_product_str = custom_product.getString("product_num");
                String custom_product_name = custom_product.getString("product_name");
                // Labels get a one-based prefix, so the second product named Y is shown as [2]Y
                // while its product number stays the id.
                IdName idName = new IdName(custom_product_str, "["+(i+1)+"]"+custom_product_name);
                products.add(idName);
            }
            old_address = body.getString("standard_address");
            customName.setText(custom_name);
            standardAdd.setText(old_address);
        }
    }

    /**
     * Reads the activity's products list directly, so the activity must call notifyDataSetChanged
     * after changing it.
     */
    class ProductsAdapter extends BaseAdapter {
        private ArrayList<IdName> mDatas;
        private Context mContext;
        private LayoutInflater inflater;
        public ProductsAdapter(ArrayList<IdName> datas, Context context) {
            mDatas = datas;
            mContext = context;
            inflater = (LayoutInflater)mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and filled with the product number and its
            // numbered name.
            View view = inflater.inflate(R.layout.products_item, null);
            TextView product_id = (TextView)view.findViewById(R.id.product_id);
            TextView product_name = (TextView)view.findViewById(R.id.product_name);
            IdName idName = mDatas.get(position);
            product_id.setText(idName.getId());
            product_name.setText(idName.getName());
            return view;
        }
        
    }

    /** 隐藏键盘 */
    public void hideSoftInput(View view) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token to close the keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    
}
