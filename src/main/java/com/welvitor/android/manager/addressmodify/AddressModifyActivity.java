/*
 * Lets a user look up a customer by access number and then propose and submit a new standard
 * address for it. A search request fills the customer name, a numbered product list and the
 * current standard address. Tapping the address or the button labelled 修改 fetches a five-level
 * address and opens AddressEditActivity; its result strikes through the old address, shows the new
 * one and relabels the button 提交, which submits after confirmation. The button label is the only
 * record of which stage the screen is in, and each request type id chosen here is matched in both
 * getRequestContent and parseResponse.
 */
package com.welvitor.android.manager.addressmodify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class AddressModifyActivity extends ManagerActivity {
    /**
     * Request type ids passed to sendRequest; each must have a branch in getRequestContent and
     * parseResponse.
     */
    private static final int SEARCH_ADD = 0x0;//搜索地址
    private static final int SUBMIT_ADD = 0x1;//提交修改地址
    private static final int SEARCH_ADD_SCORE = 0x2;
    private static final int SEARCH_FIVE_ADDRESS = 0x3;//五级地址
    private Button btnSearchAddress;
    private EditText edtAccessNum;
    private TextView customName;
    private LinearLayout content;
    private ListView customNums;
    private ProductsAdapter mAdapter;
    private ArrayList<IdName> products = new ArrayList<IdName>();
    private TextView standardAdd;
    private TextView standardAdd_modify;
    private ImageView tubiao;
    private Button btnModify;
    private DataSource mDataSource = DataSource.getInstance();
    /**
     * Static, so it belongs to the class rather than to one screen instance; init resets it from
     * the launching intent every time.
     */
    private static boolean needback;
    private String access_no;
    /**
     * Standard address from the last successful search, sent back unchanged as old_address on
     * submit.
     */
    private String old_address;
    /**
     * Trimmed text of the proposed address, captured only when the submit is confirmed.
     */
    private String modify_address;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_modify);
        init();
    }

    /**初始化view*/
    public void init() {
        // Cleared first because a static field would otherwise keep the value left by an earlier
        // instance when the intent has no needback extra.
        AddressModifyActivity.needback = false;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("needback")) {
                AddressModifyActivity.needback = intent.getBooleanExtra("needback", false);
            }
            if (intent.hasExtra("access_no")) {
                access_no = intent.getStringExtra("access_no");
            }
        }
        btnSearchAddress = (Button)findViewById(R.id.btnSearchAddress);
        btnModify = (Button)findViewById(R.id.btnModify);
        edtAccessNum = (EditText)findViewById(R.id.edtAccessNum);
        customName = (TextView)findViewById(R.id.customName);
        customNums = (ListView)findViewById(R.id.customNums);
        mAdapter = new ProductsAdapter(products, this);
        customNums.setAdapter(mAdapter);
        customNums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local shadows the field and holds the tapped product's number, not the
                // searched access number, so copying never changes what is submitted.
                final String access_no = products.get(position).getId();
                new AlertDialog.Builder(AddressModifyActivity.this)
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
        // The address is not clickable until a search returns a body; parseSearch installs the
        // listener then.
        standardAdd.setOnClickListener(null);
        content = (LinearLayout)findViewById(R.id.content);
        standardAdd_modify = (TextView)findViewById(R.id.standardAdd_modify);
        tubiao = (ImageView)findViewById(R.id.tubiao);
        btnSearchAddress.setOnClickListener(this);
        btnModify.setText("修改");
        btnModify.setOnClickListener(this);
        // When launched with needback, the passed access number is fixed: searching manually is
        // disabled and the lookup starts at once.
        if (needback) {
            edtAccessNum.setText(access_no);
            btnSearchAddress.setEnabled(false);
            btnSearchAddress.setOnClickListener(null);
            searchAddress();
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id) {
        case R.id.btnSearchAddress:
            searchAddress();
            break;
        case R.id.btnModify:
            doModifty();
            break;
        default:
            break;
        }
    }

    /**
     * 根据btnModifty的内容,修改或者提交
     */
    private void doModifty() {
        // The button label decides the action: 修改 starts the address edit flow and 提交 asks to
        // submit; any other label does nothing.
        if (btnModify.getText().equals("修改")) {
            searchFiveLevelAddress();
        }else if (btnModify.getText().equals("提交")) {
            new AlertDialog.Builder(this)
            .setMessage("确认提交吗？")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Read here, after confirmation, so the submit carries the text currently
                    // shown in the modified-address view.
                    modify_address = standardAdd_modify.getText().toString().trim();
                    showProgress(null, "处理中,请稍后...", null, null, true);
                    sendRequest(AddressModifyActivity.this, SUBMIT_ADD, 0);
                }
            })
            .setNegativeButton("取消", null)
            .create()
            .show();
        }
    }

    /**
     * 搜索地址
     */
    private void searchAddress() {
    	// Any pending edit is dropped before a new search: the proposed address and icon are
    	// hidden and cleared, the colour is reset and the button goes back to 修改.
    	standardAdd_modify.setVisibility(View.GONE);
    	tubiao.setVisibility(View.GONE);
    	standardAdd_modify.setText("");
    	standardAdd.setTextColor(Color.BLACK);
    	btnModify.setText("修改");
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
        String content = null;
        switch(type) {
        case SEARCH_ADD:
            content = GlobalVariable.SEARCH_ADDRESS + getSearchJson();
            break;
        case SUBMIT_ADD:
            content = GlobalVariable.SUBMIT_ADDRESS + getSubmitJson();
            break;
        case SEARCH_ADD_SCORE:
            content = GlobalVariable.CHECK_ADDRESS + getSearchJson();
            break;
        case SEARCH_FIVE_ADDRESS:
            content = GlobalVariable.SEARCH_FIVE_ADDRESS + getFiveLevel();
            break;
        }
        return content;
    }

    /**
     * Payload shape shared by the search and check requests: the access number inside body, with
     * session and user ids at the top level.
     */
    private String getSearchJson() {
        String jsonStr = "";
        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();
        try {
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
    
    /**
     * Sends the current standard address, trimmed, as body.content so the server can return its
     * five-level form.
     */
    private String getFiveLevel() {
        String jsonStr = "";
        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.put("content", standardAdd.getText().toString().trim());
            jsonData.put("body", body);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());
            // only the body is logged, the session id stays out of the log
            logger.v(body.toString());
            jsonStr = jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 提交数据
     * @return
     */
    private String getSubmitJson() {
        // Combines the searched access number and old_address with the customer name still shown
        // on screen and the confirmed modify_address.
        String jsonStr = "";
        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.put("access_num", access_no);
            body.put("custom_name", customName.getText().toString());
            body.put("old_address", old_address);
            body.put("modify_address", modify_address);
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
        case SUBMIT_ADD:
            parseSubmit(response);
            break;
        case SEARCH_ADD_SCORE:
            parseSearchAdd_Score(response);
            break;
        case SEARCH_FIVE_ADDRESS:
            parseFiveResponse(response);
            break;
        }
        return true;
    }

    /**
     * 解析提交数据
     * @param response
     */
    private void parseSubmit(String response) {
        // The response text is not read; reaching this method is treated as success, and finishing
        // reports RESULT_OK only when this screen was opened with needback.
        showInfo(null, "提交成功！非常感谢您参与标准地址的修改！", null, "确定", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (needback) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    /**解析数据*/
    private void parseSearch(String response) throws JSONException {
        logger.v("parseSearch--->" + response);
        JSONObject holder = new JSONObject(response);
        // Without "body", the previous results are cleared and the content block is still shown.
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
                // Labels get a one-based prefix, so the first product named X is shown as [1]X
                // while its product number stays the id.
                IdName idName = new IdName(custom_product_str, "["+(i+1)+"]"+custom_product_name);
                products.add(idName);
            }
            old_address = body.getString("standard_address");
            customName.setText(custom_name);
            standardAdd.setText(old_address);
            btnModify.setText("修改");
            // Each successful search sets this listener again, replacing the previous one.
            standardAdd.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    searchFiveLevelAddress();
                }
            });
        }
    }

    /**
     * 编辑五级地址
     */
    protected void searchFiveLevelAddress() {
        String address = standardAdd.getText().toString().trim();
        // A blank address sends no request, so nothing happens before a search has filled it.
        if (address != null &&!address.equals("")) {
            showProgress(null, "处理中,请稍后...", null, null, true);
            sendRequest(this, SEARCH_FIVE_ADDRESS, 0);
        }
    }
    
    private void parseFiveResponse(String response) throws JSONException {
        logger.v("parseFiveResponse--->" + response);
        JSONObject holder = new JSONObject(response);
        // Expects body.fiveLeveAddr; the result of AddressEditActivity comes back in
        // onActivityResult.
        JSONObject body = holder.getJSONObject("body");
        String fiveLeveAddr = body.getString("fiveLeveAddr");
        Intent intent = new Intent(this, AddressEditActivity.class);
        intent.putExtra("address", fiveLeveAddr);
        intent.putExtra("oldAddress", standardAdd.getText().toString().trim());
        // Request code 0 is not checked by onActivityResult, which only looks at the result code.
        startActivityForResult(intent, 0);
    }
    
    /**解析是否可以提交数据*/
    private void parseSearchAdd_Score(String response) throws JSONException {
        logger.v("parseSearchAdd_Search--->" + response);
        JSONObject holder = new JSONObject(response);
        JSONObject body = holder.getJSONObject("body");
        // The server's is_need_modify value is shown as the message of an error dialog.
        String is_need_modify = body.getString("is_need_modify");
        showError("是否满足", is_need_modify);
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK changes the screen; other results leave the old address and the 修改 label
        // as they were.
        switch(resultCode) {
        //返回正确
        case RESULT_OK:
            hideSoftInput(edtAccessNum);
            String addstand = standardAdd.getText().toString();
            SpannableString msp = new SpannableString(addstand);
            // Strikes through the whole old address, from index 0 to its length, to show that it
            // is being replaced.
            msp.setSpan(new StrikethroughSpan(), 0, addstand.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            standardAdd.setTextColor(Color.RED);
            standardAdd.setText(msp);
            tubiao.setVisibility(View.VISIBLE);
            standardAdd_modify.setVisibility(View.VISIBLE);
            // The proposed address comes from the returned intent's content extra and is what a
            // later confirmed submit sends.
            standardAdd_modify.setText(data.getStringExtra("content"));
            btnModify.setText("提交");
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
