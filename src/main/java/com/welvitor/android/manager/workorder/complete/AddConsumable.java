/*
 * An activity that lets the user pick consumables from a checkable list and hand the picks back to
 * its caller. It first shows the shared Consumable.Favorite list. Each search click replaces the
 * shown list with a database keyword search. Checked rows are collected in selectedConsumableList,
 * which the adapter fills through its checkbox listener. Saving returns the selection under the
 * "list" extra with RESULT_OK, or RESULT_CANCELED when nothing is checked, and then finishes.
 */
package com.welvitor.android.manager.workorder.complete;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.welvitor.android.R;

import java.util.ArrayList;
import java.util.List;

public class AddConsumable extends Activity
{
	private static final String TAG = "AddConsumable";

    private ImageButton btnSearch;
    private Button btnSave;
    private EditText edtSearch;

    private ListView lstViewConsumable;
    private ConsumableInfoListViewAdapter adapter;  
    private boolean fromReceipt = false;
    
    /**
     * This is the list the adapter shows. The search handler replaces this reference and must also
     * pass the new list to the adapter, or the two fall out of step.
     */
    private List<Consumable> searchedConsumableList = new ArrayList<Consumable>();
    /**
     * Shared with the adapter, which adds and removes items as rows are checked; this activity
     * only reads it on save.
     */
    private List<Consumable> selectedConsumableList = new ArrayList<Consumable>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        //show this activity with layout
        setContentView(R.layout.workorder_complete_add_consumable);
        setTitle("耗材信息");
        // Must run before initView, because the adapter is built from this list.
        initSearchList();
        initView();
    }
    
    /**
     * Copies each element of the static favorites list into the search list, so the first screen
     * shows favorites. A null favorites list leaves the screen empty.
     */
    private void initSearchList(){
    	if (Consumable.Favorite != null){
    		final int len = Consumable.Favorite.size();
    		for (int i = 0; i < len; i++ ){
    	    	final Consumable con = Consumable.Favorite.get(i);
    			searchedConsumableList.add(con);
    		}
    	}
    }
    
    private void initView()
    {
    	btnSearch = (ImageButton) findViewById(R.id.btnSearch);
        btnSave = (Button) findViewById(R.id.btnSave);
    	edtSearch = (EditText) findViewById(R.id.edtSearch);
    	lstViewConsumable = (ListView) findViewById(R.id.lstViewConsumable);
        
        Intent intent = getIntent();  // 获取当前Intent
    	// fromReceipt becomes true only when the "receipt" extra equals "receipt". The adapter then shows
    	// each ID with an "sz" prefix.
    	if (intent != null && intent.hasExtra("receipt")){
    		if(intent.getStringExtra("receipt").equals("receipt")){
    			fromReceipt = true;
    		}else{
    			fromReceipt = false;
    		}
    	}
        adapter = new ConsumableInfoListViewAdapter(this, lstViewConsumable, searchedConsumableList, selectedConsumableList, fromReceipt);
        lstViewConsumable.setAdapter(adapter);
        
        btnSearch.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ConsumableDBHelper dbHelper = ConsumableDBHelper.getInstance();
				// The helper returns null for an empty key or when nothing matches, and the
				// adapter then shows zero rows.
				searchedConsumableList = dbHelper.getConsumablesByKeyWord(AddConsumable.this, getSearchString());
				adapter.setSearchedConsumableList(searchedConsumableList);
				HideSoftInput();
				adapter.notifyDataSetChanged();
				
				lstViewConsumable.setFocusable(true);
				 
			}
		} );
        
        btnSave.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				if (selectedConsumableList.size() > 0) {
					// The cast holds because the list was created as an ArrayList. Its elements
					// are Serializable, so the list can travel in the Intent.
					intent.putExtra("list", (ArrayList<Consumable>)selectedConsumableList);
					AddConsumable.this.setResult(RESULT_OK, intent);				
				}else{
					AddConsumable.this.setResult(RESULT_CANCELED);
				}
				AddConsumable.this.finish();
			}
		} );
    }
    
    /**
     * Strips a leading "sz", "s" or "z" from the typed text. For example, "sz1203" gives "1203",
     * "s12" gives "12", "z9" gives "9", and "abc" is unchanged. Text shown with the "sz" prefix in
     * receipt mode therefore searches by the bare ID.
     */
    public String getSearchString(){
    	String content = edtSearch.getText().toString();
    	if (content.startsWith("s")) {
    		if (content.substring(1).startsWith("z")) {
				content = content.substring(2);
			}else{
				content = content.substring(1);
			}
		}else if (content.startsWith("z")) {
			content = content.substring(1);
		}
    	return content;
    }
    
    /**
     * Hides the keyboard only when some view has focus, because the window token is taken from
     * that view.
     */
    public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
