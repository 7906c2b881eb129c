/*
 * Looks up a device code for a user-entered value and shows the result; a radio button chooses
 * whether the value is a code or an access number. The query button stores the trimmed input in
 * access_num and calls the inherited sendRequest with SN_QUERY. getRequestContent builds the
 * request text for that code, and parseResponse routes its reply to parseSnQuery, which fills the
 * result view. The radio listener sets the String field type, which toJson sends, so the selection
 * counts only if made before the button is pressed.
 */
package com.welvitor.android.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import org.json.JSONException;
import org.json.JSONObject;

public class SNQueryActivity extends ManagerActivity{
    /**
     * Sent as the JSON "type": "1" when radio1 is checked and "2" when radio2 is; onCreate resets
     * it to "1".
     */
    public String type="1";//该页面查询的类型
    /**
     * Set from the input only after the empty check passes, and sent as num_code.
     */
    public String access_num="";
    public String sn_node="";//设备编码
    private Button but_Query;//查询按钮
    private TextView tv_sheBei_BianMa;//显示设备编码文本框
    private RadioGroup radioGroup;
    private RadioButton radio1;//编码
    private RadioButton radio2;//接入号
    private DataSource mDataSource = DataSource.getInstance();
    /**
     * Request code passed to sendRequest and matched in both getRequestContent and parseResponse.
     */
    private static final int SN_QUERY=0;
    private AutoCompleteTextView edit;
    /**
     * Suggestions shown in the input field's drop-down as the user types.
     */
    private String[] list = {"E8-C12", "ZX-ONU", "HW-ONU"};
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sn_query);
        edit=(AutoCompleteTextView) findViewById(R.id.edit);
        ArrayAdapter<String> adapt = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, list);
        edit.setAdapter(adapt);
        but_Query=(Button) findViewById(R.id.but_Query);
        but_Query.setOnClickListener(new butClick());
        radioGroup=(RadioGroup) findViewById(R.id.radioGroup1);
        radio1=(RadioButton) findViewById(R.id.radio1);
        radio2=(RadioButton) findViewById(R.id.radio2);
        radioGroup.setOnCheckedChangeListener(new RadioGroupClick());
        // type is reset here without reading the radio group, so it stays "1" until the checked
        // button changes.
        type="1";
        tv_sheBei_BianMa=(TextView) findViewById(R.id.tv_sheBei_BianMa);
        
    }
    
    
   
    /**
     * For SN_QUERY, returns the GlobalVariable.SN_QUERY prefix followed by the JSON body; any
     * other code returns null. The int parameter shadows the String field type, which toJson reads
     * instead.
     */
    @Override
    public String getRequestContent(int type) {
        String request = null;
        switch (type) {
        case SNQueryActivity.SN_QUERY:
            request = GlobalVariable.SN_QUERY+toJson();
            break;
        default:
            break;
        }
        return request;
    }

    /**
     * Collects the session id, user id, access number and String type into a JSON object. If
     * anything throws, the stack trace is printed and an empty string is returned, so the request
     * becomes the prefix alone.
     */
    private String toJson(){
        String data = "";
        try {
            final JSONObject jsonData = new JSONObject();
            jsonData.put("session_id",mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());
            jsonData.put("num_code", access_num);
            jsonData.put("type", type);
            data = jsonData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The superclass gets the response first, and the body is parsed here only when it returns
     * false. The method returns true in every case.
     */
    @Override
    public boolean parseResponse(int type, String response)
            throws JSONException {
        if (!super.parseResponse(type, response)) {
            switch (type) {
            case SNQueryActivity.SN_QUERY:
                parseSnQuery(response);
                break;
            default:
                break;
            }
        }
        return true;
    }
    /**
     * getJSONObject and getString throw JSONException when body or sn_node is absent, and that
     * exception propagates to the caller. An empty sn_node shows a toast and leaves the previous
     * text in the result view.
     */
    private void parseSnQuery(String response) throws JSONException{
       
        JSONObject body =new JSONObject(response).getJSONObject("body");
        sn_node=body.getString("sn_node");
        if(sn_node.equals("")){
            Toast.makeText(this, "未找到相应的设备编码", Toast.LENGTH_SHORT).show();
        }else{
            tv_sheBei_BianMa.setText(sn_node);
        }
    }
    
    class butClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Trimming first means input made only of spaces counts as empty.
            String editString=edit.getText().toString().trim();
            if(editString.equals("")||editString.equals(null)){
                Toast.makeText(SNQueryActivity.this, "请输入接入号", Toast.LENGTH_SHORT).show();
            }else{
                showProgress(null, "正在提交,请稍后...",
                        null, null, false);
                // access_num is set before sendRequest, so any request built after this call
                // carries the new input rather than the previous one.
                access_num=editString;
                sendRequest(SNQueryActivity.this, SNQueryActivity.SN_QUERY, SNQueryActivity.SN_QUERY);
                
            }
           
            
        }
        
    }
    class RadioGroupClick implements RadioGroup.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the buttons' checked state rather than checkedId; if neither is checked, type
            // and hint stay as they were.
            if(radio1.isChecked()){
                edit.setHint("请输入编码");
                type="1";
            }else if(radio2.isChecked()){
                edit.setHint("请输入接入号");
                type="2";
            }
        }
        
    }
}
