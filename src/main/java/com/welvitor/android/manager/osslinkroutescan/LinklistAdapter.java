/*
 * Turns a list of per-node maps into list rows for the route view. Each item is expected to be a
 * HashMap keyed PARENTRESNAME, PARENTRESNO, RESNO, RESTYPEID and NODERESTYPE. getView wraps a row
 * built by getLinkInfoView in a vertical LinearLayout, and the RESTYPEID string sets both the
 * row's type label and the circle drawable behind it through the two lookups at the bottom. The
 * list given to the constructor is kept as a reference and read on every getCount, getItem and
 * getView call.
 */
package com.welvitor.android.manager.osslinkroutescan;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.android.R;
import com.welvitor.android.manager.util.ScrollAlwaysTextView;

import java.util.HashMap;
import java.util.List;

/**
 * 视图适配器，控制每个Item的显示
 * 
 */
public class LinklistAdapter extends BaseAdapter {

	// 资源类型定义
	public static final int TYPE_TONGLAN = 349;// 铜缆端子
	/**
	 * Numeric resource type ids as they arrive in the RESTYPEID field. The switches below compare
	 * the parsed value against these, so a value not listed here gets the yellow circle and keeps
	 * its raw digits as its label.
	 */
	public static final int TYPE_DSLAM = 410;
	public static final int TYPE_ODF = 411;
	public static final int TYPE_MDF = 413;
	public static final int TYPE_ZHPXX = 414;
	public static final int TYPE_ONU_A = 417;
	public static final int TYPE_ONU_B = 420;
	public static final int TYPE_ONU_C = 421;
	public static final int TYPE_E8_B_LAN = 422;
	public static final int TYPE_E8_B_XDSL = 423;
	public static final int TYPE_MODEM = 428;
	public static final int TYPE_PHONE = 429;
	public static final int TYPE_PC = 432;
	public static final int TYPE_PSTN = 433;
	public static final int TYPE_AG = 437;
	public static final int TYPE_E8_C1 = 487;
	public static final int TYPE_E8_C2 = 488;
	public static final int TYPE_E8_C0 = 540;
	public static final int TYPE_GUANGJIAO = 703;
	public static final int TYPE_GUANGFEN = 704;
	public static final int TYPE_HEN = 744;
	public static final int TYPE_DIANJIAO = 803;
	public static final int TYPE_DIANFEN = 804;
	public static final int TYPE_OBD = 2530;
	public static final int TYPE_XIANXU = 841;
	public static final int TYPE_SHUJU = 1106;//数据端子
	public static final int TYPE_YUYIN = 1105;//语音端子
	public static final int TYPE_SWJG  = 1165;

	/**
	 * Holds the caller's list itself; getItem returns its raw elements, which LinkInfo casts to
	 * HashMap.
	 */
	private List linkList;
	private Activity mActivity;
	private Context mContext;

	private LayoutInflater inflater;

	// 构造函数
	public LinklistAdapter(Activity activity, List list) {
		mActivity = activity;
		mContext = mActivity;
		inflater = activity.getLayoutInflater();
		linkList = list;

	}
    

	@Override
	public int getCount() {
		return linkList.size();
	}

	@Override
	public Object getItem(int position) {
		return linkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id stays tied to an item only while the list
		// is not reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new wrapper is built on every call and convertView is not reused, so each row is
		// inflated again whenever it is shown.
		LinearLayout ll = new LinearLayout(mActivity);
		ll.setOrientation(LinearLayout.VERTICAL);

		ll.addView(getLinkInfoView(position, convertView, parent));
		return ll;
	}

	/**
	 * 链路信息列表
	 * 
	 * @return
	 */
	public View getLinkInfoView(int position, View convertView, ViewGroup parent) {
		LayoutInflater flater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing parent with attachToRoot false gives the row its layout params from parent but
		// returns it unattached, leaving the caller to place it.
		View v = flater.inflate(R.layout.link_info_list, parent, false);
		HashMap<String, Object> nodemap = (HashMap<String, Object>) linkList
				.get(position);
		// String.valueOf turns a missing key into the text "null" rather than an empty string, so
		// such a row shows "null" in that field.
		String deviceName = String.valueOf(nodemap.get("PARENTRESNAME"));
		String deviceCode = String.valueOf(nodemap.get("PARENTRESNO"));
        String devicePort = String.valueOf(nodemap.get("RESNO"));
        String deviceType = String.valueOf(nodemap.get("RESTYPEID"));
        String portType   = String.valueOf(nodemap.get("NODERESTYPE"));
		ScrollAlwaysTextView linkDeviceCode = (ScrollAlwaysTextView) v.findViewById(R.id.linkDeviceCode);
		ScrollAlwaysTextView linkDeviceName = (ScrollAlwaysTextView) v.findViewById(R.id.linkDeviceName);
		ScrollAlwaysTextView linkDevicePort = (ScrollAlwaysTextView) v.findViewById(R.id.linkDevicePort);
		ScrollAlwaysTextView linkPortType   = (ScrollAlwaysTextView) v.findViewById(R.id.tvDevicePortText);
		// The type label is the view with id drag_handle; both its text and its circle background
		// come from deviceType.
		TextView linkDeviceType = (TextView) v.findViewById(R.id.drag_handle);

		linkDeviceType.setText(getStringByParentResTypeId(deviceType));
		linkDeviceType.setBackgroundResource(this.getDrawablebyDeviceType(deviceType));
		linkDeviceCode.setText(deviceCode);
		linkDeviceName.setText(deviceName);
		linkDevicePort.setText(devicePort);
		linkPortType.setText(portType);

		return v;

	}

	/**
	 * 根据资源类型获取背景图标
	 * 
	 * @param parentResTypeId
	 */
	public int getDrawablebyDeviceType(String parentResTypeId){
		// Blue is only the starting value, because every path below sets ID again. A null or empty
		// id returns yellow at once, and the switch picks blue, red, green or, by default, yellow.
		// Example: "410" parses to TYPE_DSLAM and returns circle_red, "411" returns circle_gre,
		// and "349" has no case here and falls to circle_yel.
		int ID = R.drawable.circle_blu;
		if (parentResTypeId == null || parentResTypeId.equals("")) {
			return R.drawable.circle_yel;
		}
		// A non-empty value is expected to be decimal digits; anything else makes parseInt throw
		// NumberFormatException.
		int typeID = Integer.parseInt(parentResTypeId);
		/**已知的终端、箱盒类资源保持蓝色，其余未列出的类型为黄色*/	
		switch(typeID){
			case TYPE_GUANGJIAO:
				ID = R.drawable.circle_blu;
			    break;
			case TYPE_GUANGFEN: 
				ID = R.drawable.circle_blu;
				break;
			case TYPE_HEN:
				ID = R.drawable.circle_blu;
				break; 
			// These cases fall through to one shared blue assignment, the same colour as the three
			// cases above.
			case TYPE_ZHPXX:
			case TYPE_ONU_A:
			case TYPE_ONU_B:
			case TYPE_ONU_C:
			case TYPE_E8_B_LAN:
			case TYPE_E8_B_XDSL:
			case TYPE_MODEM:
			case TYPE_PHONE:
			case TYPE_PC:
			case TYPE_PSTN:
			case TYPE_AG:
			case TYPE_E8_C1:
			case TYPE_E8_C2:
			case TYPE_E8_C0:
			case TYPE_DIANJIAO:
			case TYPE_DIANFEN:
			case TYPE_OBD:
				ID = R.drawable.circle_blu;
				break;
			case TYPE_DSLAM:
				ID = R.drawable.circle_red;
				break; 
			case TYPE_ODF:
				ID = R.drawable.circle_gre;
				break; 
			case TYPE_MDF:
				ID = R.drawable.circle_gre;
				break; 
			case TYPE_SWJG:
				ID = R.drawable.circle_gre;
				break; 
				
		    default:
		    	ID = R.drawable.circle_yel;
				break;	
		}
			
	    return ID;
	} 
	
	/**
	 * 将ResTypeId转换为中文名称
	 * 
	 * @param parentResTypeId
	 * @return
	 */
	private String getStringByParentResTypeId(String parentResTypeId) {
		// Null or empty input is returned unchanged. A known id is replaced by its label, while an
		// unknown one such as "9999" matches no case and is returned as the original digits.
		if (parentResTypeId != null && !parentResTypeId.equals("")) {
			int typeID = Integer.parseInt(parentResTypeId);
			switch (typeID) {
			case TYPE_TONGLAN:
				parentResTypeId = "铜缆端子";
				break;
			case TYPE_DSLAM:
				parentResTypeId = "DSLAM";
				break;
			case TYPE_ODF:
				parentResTypeId = "ODF";
				break;
			case TYPE_MDF:
				parentResTypeId = "MDF";
				break;
			case TYPE_ZHPXX:
				parentResTypeId = "配线箱";
				break;
			case TYPE_ONU_A:
				parentResTypeId = "ONU-A";
				break;
			case TYPE_ONU_B:
				parentResTypeId = "ONU-B";
				break;
			case TYPE_PHONE:
				parentResTypeId = "电话终端";
				break;
			case TYPE_PC:
				parentResTypeId = "PC终端";
				break;
			case TYPE_HEN:
				parentResTypeId = "光终端盒";
				break;
			case TYPE_ONU_C:
				parentResTypeId = "ONU-C";
				break;
			case TYPE_E8_B_LAN:
				parentResTypeId = "E8-B(LAN)";
				break;
			case TYPE_E8_B_XDSL:
				parentResTypeId = "E8-B(XDSL)";
				break;
			case TYPE_MODEM:
				parentResTypeId = "猫";
				break;
			case TYPE_PSTN:
				parentResTypeId = "PSTN";
				break;
			case TYPE_AG:
				parentResTypeId = "AG";
				break;
			case TYPE_GUANGJIAO:
				parentResTypeId = "光交";
				break;
			case TYPE_GUANGFEN:
				parentResTypeId = "光分";
				break;
			case TYPE_DIANJIAO:
				parentResTypeId = "电交";
				break;
			case TYPE_DIANFEN:
				parentResTypeId = "电分";
				break;	
			case TYPE_E8_C1:
				parentResTypeId = "2+1E8-C"; 
				break;
			case TYPE_E8_C0:
				parentResTypeId = "2+0E8-C"; 
				break;
			case TYPE_E8_C2:
				parentResTypeId = "4+2E8-c";
				break;
			case TYPE_OBD:
				parentResTypeId = "分光器";
				break;
			case TYPE_XIANXU:
			    parentResTypeId= "线序";
				break;
			case TYPE_SHUJU:
				parentResTypeId = "数据端子";
				break;
			case TYPE_YUYIN:
				parentResTypeId = "语音端子";
				break;
			case TYPE_SWJG:
				parentResTypeId = "室外机柜";
				break;
			}
		}
	
		return parentResTypeId;
	}

}
