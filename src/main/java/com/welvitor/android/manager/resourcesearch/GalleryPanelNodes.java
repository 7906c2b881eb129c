/*
 * Shows a horizontal gallery of ports built from a JSON reply passed in the rString extra, and
 * opens GJNodeSearchLink for a tapped port. The type extra picks the parser, label key and title.
 * Type 3 reads body.NODE panel nodes labelled by row and column, and type 8 reads body.nodes
 * labelled by pbh. Both parsers fill nodeList, which the adapter and the click listener share, so
 * a gallery position is an index into nodeList. The same type goes on to GJNodeSearchLink, which
 * reads the matching extras.
 */
package com.welvitor.android.manager.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源搜索 
 *
 */
public class GalleryPanelNodes extends ManagerActivity {

	
	private int type;
	private	String jsonString;
	   
	   private GalleryPanelNodesAdapter adapter;
	   private Gallery gallery;
	   private List<Map<String, String>> nodeList = new ArrayList<Map<String, String>>();
	   /**
	    * Set only for type 3, from the rowNum and columnNum extras.
	    */
	   private int rowNum;
	   private int columnNum;
	   GestureDetector mGesture = null;
	   
	   private int clickedPosition;
	@Override
	public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.gallery_panel_nodes_main);
	        Intent intent = getIntent();
	        type = intent.getIntExtra("type", -1);
	        jsonString = intent.getStringExtra("rString");
	 		if (type == 3) {
	 			// For type 3 both extras must hold integer text such as "8"; parseInt is outside
	 			// the try, so bad text ends onCreate with an exception.
	 			rowNum = Integer.parseInt(intent.getStringExtra("rowNum"));
	 			columnNum =Integer.parseInt( intent.getStringExtra("columnNum"));
	 		}
	        Log.e("jsonString", jsonString);
	        try {
				switch (type) {
				case 3:
					parseBasicResponse2(jsonString);
					break;
				case 8:
					parseObdResponse(jsonString);
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.e("解析JSON", "解析出错");
				e.printStackTrace();
			}
        
	        // With no nodes the gallery gets no adapter or listener and the title is left
	        // unchanged.
	        if (nodeList.size() > 0) {
				// 1.获取控件
				gallery = (Gallery) findViewById(R.id.gallery);
				// 2.获取适配器
				switch (type) {
				case 3:
					 adapter = new GalleryPanelNodesAdapter(this, nodeList,"rowcolumnno");
					break;
				case 8:
					 adapter = new GalleryPanelNodesAdapter(this, nodeList,"pbh");
					break;

				default:
					break;
				}
				
				// 3.设置适配器到图集中
				gallery.setAdapter(adapter);
				gallery.setOnItemClickListener(new GalleryOnItemClickListener());
				switch (type) {
				case 3:
					// The title takes panelno from the first node only.
					setTitle("面板号："+nodeList.get(0).get("panelno"));
					break;
				case 8:
					setTitle("分光器端子信息");
					break;

				default:
					break;
				}
				
			}
	    }
	/**
	 * Reads body.NODE without checking result, so body and NODE must be present. Each node also
	 * gets rowcolumnno, so rowno 2 and columnno 5 give "2-5", the key the gallery shows for type
	 * 3.
	 */
	public void parseBasicResponse2(String response)
    		throws JSONException {
    	JSONObject rootObject = new JSONObject(response);
    	
    	JSONObject objectChild = rootObject.optJSONObject("body");
		JSONArray NODE = objectChild.optJSONArray("NODE");
		Map<String, String> map;
		nodeList.clear();
		map = new HashMap<String, String>();
		
		for (int i = 0; i < NODE.length(); i++) {
			JSONObject node = NODE.getJSONObject(i);
			map = new HashMap<String, String>();
			map.put("panelno", node.getString("panelno"));
			map.put("rowno", node.getString("rowno"));
			map.put("columnno", node.getString("columnno"));
			map.put("rowcolumnno", node.getString("rowno")+"-"+node.getString("columnno"));
			map.put("status", node.getString("status"));
			map.put("olcode", node.getString("olcode"));
			map.put("jcode", node.getString("jcode"));
			map.put("jcdeviceid", node.getString("jcdeviceid"));
			nodeList.add(map);
		}
     }
	/**
	 * Reads the lowercase "nodes" array, unlike the panel reply. getString throws JSONException if
	 * pbh, jcdeviceid, olcode or status is missing from a node, which leaves earlier nodes in the
	 * list.
	 */
	public void parseObdResponse (String response)
    		throws JSONException {
    	JSONObject rootObject = new JSONObject(response);
    	
    	JSONObject objectChild = rootObject.optJSONObject("body");
		JSONArray NODE = objectChild.optJSONArray("nodes");
		Map<String, String> map;
		nodeList.clear();
		map = new HashMap<String, String>();
		
		for (int i = 0; i < NODE.length(); i++) {
			JSONObject node = NODE.getJSONObject(i);
			map = new HashMap<String, String>();
			map.put("pbh", node.getString("pbh"));
			map.put("jcdeviceid", node.getString("jcdeviceid"));
			map.put("olcode", node.getString("olcode"));
			map.put("status", node.getString("status"));
			nodeList.add(map);
		}
     }
	public class GalleryOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View av, int position,
				long arg3) {
			clickedPosition = position;
			
			// The position indexes nodeList directly because the adapter was built on nodeList.
			Map<String, String> mapDialog = nodeList.get(clickedPosition);
			
			Intent intent =new Intent(); 
               
			
				// Copies only the keys GJNodeSearchLink reads for that type; for any other type no
				// extras are set.
				switch (type) {
				case 3:
	               	intent.putExtra("type", 3);
					intent.putExtra("panelno", mapDialog.get("panelno"));
					intent.putExtra("rowcolumnno", mapDialog.get("rowcolumnno"));
					intent.putExtra("status", mapDialog.get("status"));
					intent.putExtra("olcode", mapDialog.get("olcode"));
					intent.putExtra("jcode", mapDialog.get("jcode"));
					intent.putExtra("jcdeviceid", mapDialog.get("jcdeviceid"));
					
			   		break;
				case 8:
		               	intent.putExtra("type", 8);
						intent.putExtra("pbh", mapDialog.get("pbh"));
						intent.putExtra("jcdeviceid", mapDialog.get("jcdeviceid"));
						intent.putExtra("olcode", mapDialog.get("olcode"));
						intent.putExtra("status", mapDialog.get("status"));
				   		break;
				default:
					break;
				}

	   		intent.setClass(GalleryPanelNodes.this, GJNodeSearchLink.class);
	   		startActivity(intent);
		}

	}
}
