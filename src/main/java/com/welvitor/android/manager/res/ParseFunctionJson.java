/*
 * Turns the JSON text of the function-data resource into FunItem entries and appends them to the
 * static listItem. The constructor passes R.raw.function_data to the base reader. parseResFromJson
 * walks the "functions" array and copies each object's id, name, icon, link, and grid cell and
 * span values into a new FunItem.
 */
package com.welvitor.android.manager.res;

import android.content.Context;

import com.welvitor.android.R;
import com.welvitor.android.manager.log.MyLog;
import com.welvitor.android.manager.util.FunItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 解析Json数据
 */

public class ParseFunctionJson extends ParseResBase{
	private static final String TAG = "ParseFunctionJson";	
	
	/**
	 * Static and only appended to here, so each parse adds to the entries left by earlier parses
	 * and instances.
	 */
	public static List<FunItem> listItem = new ArrayList<FunItem>();
	
	public ParseFunctionJson(Context mContext){
		/*读入数据文件  R.raw.function_data为具体功能数据*/
		this.readResFile(mContext,R.raw.function_data);
	}


	/*解析获取的数据*/
	@Override
	public void parseResFromJson(String jsonContext)
	{
		FunItem funItem;
		try {	
			//Json对象数组
			JSONObject jsonObject = new JSONObject(jsonContext);
			JSONArray functionsArray = jsonObject.getJSONArray("functions");
			
			int arrayLength = functionsArray.length();
			
			for(int i=0;i<arrayLength;i++){
				funItem = new FunItem();
				//将文件中的数据赋给funItem对象
				JSONObject jsonChild = functionsArray.getJSONObject(i);
				
				funItem.FunId = jsonChild.getString("FunID");
				
				MyLog.getLogger().e("add id>>>>>>>>>>>>>>>>>>"+funItem.FunId);
				
				funItem.FunName = jsonChild.getString("FunName");
				
				funItem.iconTemp = Res.loadImageResource(jsonChild.getString("icon"));
				// Caches the loaded icon's pixel size on the item.
				funItem.iconWidth = funItem.iconTemp.getWidth();
				funItem.iconHeight = funItem.iconTemp.getHeight();
				
				funItem.linkURL = jsonChild.getString("linkUrl");
				funItem.vScreen = jsonChild.getInt("vscreen");
				funItem.vCol = jsonChild.getInt("vcellX");
				funItem.vRow = jsonChild.getInt("vcellY");
				funItem.vColspan = jsonChild.getInt("vspanX");
				funItem.vRowspan = jsonChild.getInt("vspanY");
				
				// Reached only after every key of this object was read, so an object with a
				// missing key is never added.
				listItem.add(funItem);//向队列中添加一组数据
				
			}
			
		} catch (Exception e) {
			// An exception ends the loop; items added before the failure stay in listItem, and the
			// method returns normally.
			e.printStackTrace();
		}
	}
}
