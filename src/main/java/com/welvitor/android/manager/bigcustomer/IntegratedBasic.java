/*
 * Shows the basic details of a large-customer order on one screen and lets the user phone the
 * customer manager or the customer contact. On creation the activity registers itself with its
 * parent scheduler, binds every view, then copies the shared order entity in Constant into them.
 * The fill step also keeps the two raw phone numbers in fields, and onClick later reads them back.
 * getcallNum strips a number to its digits and adds the prefix, and callPhone dials the result.
 */
package com.welvitor.android.manager.bigcustomer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;

/**
 * 大客户界面订单基本信息界面
 */

public class IntegratedBasic extends ManagerActivity {
	
	/**
	 * Log tag used by the two Log.v calls in onClick.
	 */
	private static final String TAG = "IntegratedBasic";
	// 电话号码接入码
	public static final String PRE_NUM = "1183344,1,";

	/**
	 * The parent activity, which this screen registers with in onCreate.
	 */
	private IntegratedScheduler integratedScheduler;

	private TextView cust_name; // 客户名称

	private TextView cust_node;// 节点

	private TextView cust_type; // 客户类型

	private TextView cust_manager_name; // 客户经理

	private TextView cust_manager_tel; // 客户经理电话

	/**
	 * Call icon for the manager; fillIntegratedBasic makes it visible only when the manager number
	 * is non-empty.
	 */
	private ImageView cust_manager_tel_call;

	private TextView cust_contact; // 客户联系人

	/**
	 * Call icon for the contact; it is made visible only when the contact value is non-empty.
	 */
	private ImageView cust_contact_call;

	private TextView cust_address; // 客户地址

	private TextView order_title; // 订单标题

	private TextView accept_date; // 受理时间

	private TextView accept_department; // 受理部门

	private TextView accept_staff; // 受理员工

	private TextView product_name; // 产品类型

	private TextView event_name; // 业务类型

	private TextView order_code; // 订单编号

	private TextView order_priority;// 订单紧急程度

	private TextView maintenance_level; // 运维等级

	private TextView network_level; // 网络等级

	private TextView terminal_type; // 终端类型

	private TextView description; // 订单描述

	private TextView limit_date; // 首次补单期限

	private TextView a_area; // a端地区

	private TextView z_area;// z端地区

	private TextView a_contact;// a端联系人

	private TextView z_contact;

	private TextView a_install_address; // a端安装地址

	private TextView z_install_address;

	private TextView port_speed; // 端口速率

	private TextView port_type;// 端口类型

	private TextView port_resistivity; // 端口阻值

	private TextView access_number; // 接入号码

	private TextView flow_require; // 流量要求
	
	/**
	 * Raw manager number copied from the order entity by fillIntegratedBasic and read again by
	 * onClick, so a click dials whatever the last fill stored.
	 */
	private String cust_manager_tel_num;
	
	/**
	 * Raw contact value stored the same way; the entity's contact field is used both as display
	 * text and as the number to dial.
	 */
	private String cust_contact_tel_num;

	/**
	 * Set the layout, register with the parent, bind the views, then fill them, in that order,
	 * because findViewById needs the content view and fillIntegratedBasic writes into the bound
	 * fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.integratedbasic);
		// getParent() is cast directly, so this activity must run inside an IntegratedScheduler or
		// the cast throws.
		integratedScheduler = (IntegratedScheduler) getParent();
		integratedScheduler.setIntegratedBasicActivity(this);
		initView();
		fillIntegratedBasic();
	}

	private void initView() {
		cust_name = (TextView) findViewById(R.id.cust_name); // 客户名称
		cust_node = (TextView) findViewById(R.id.cust_node);// 节点
		cust_type = (TextView) findViewById(R.id.cust_type); // 客户类型

		cust_manager_name = (TextView) findViewById(R.id.cust_manager_name); // 客户经理
		cust_manager_tel = (TextView) findViewById(R.id.cust_manager_tel); // 客户经理电话
		cust_manager_tel_call = (ImageView) findViewById(R.id.cust_manager_tel_call);
		// Clicks on both call icons come back to this activity's onClick.
		cust_manager_tel_call.setOnClickListener(this);
		
		cust_contact = (TextView) findViewById(R.id.cust_contact); // 客户联系人
		cust_contact_call = (ImageView) findViewById(R.id.cust_contact_call);
		cust_contact_call.setOnClickListener(this);
		
		cust_address = (TextView) findViewById(R.id.cust_address); // 客户地址

		order_title = (TextView) findViewById(R.id.order_title); // 订单标题
		accept_date = (TextView) findViewById(R.id.accept_date); // 受理时间
		accept_department = (TextView) findViewById(R.id.accept_department); // 受理部门
		accept_staff = (TextView) findViewById(R.id.accept_staff); // 受理员工

		product_name = (TextView) findViewById(R.id.product_name); // 产品类型
		event_name = (TextView) findViewById(R.id.event_name); // 业务类型
		order_code = (TextView) findViewById(R.id.order_code); // 订单编号
		order_priority = (TextView) findViewById(R.id.order_priority);// 订单紧急程度
		maintenance_level = (TextView) findViewById(R.id.maintenance_level); // 运维等级
		network_level = (TextView) findViewById(R.id.network_level); // 网络等级
		terminal_type = (TextView) findViewById(R.id.terminal_type); // 终端类型
		description = (TextView) findViewById(R.id.description); // 订单描述
		limit_date = (TextView) findViewById(R.id.limit_date); // 首次补单期限
		a_area = (TextView) findViewById(R.id.a_area); // a端地区
		z_area = (TextView) findViewById(R.id.z_area);// z端地区
		a_contact = (TextView) findViewById(R.id.a_contact);// a端联系人
		z_contact = (TextView) findViewById(R.id.z_contact);
		a_install_address = (TextView) findViewById(R.id.a_install_address); // a端安装地址
		z_install_address = (TextView) findViewById(R.id.z_install_address);
		port_speed = (TextView) findViewById(R.id.port_speed); // 端口速率
		port_type = (TextView) findViewById(R.id.port_type);// 端口类型
		port_resistivity = (TextView) findViewById(R.id.port_resistivity); // 端口阻值
		access_number = (TextView) findViewById(R.id.access_number); // 接入号码
		flow_require = (TextView) findViewById(R.id.flow_require); // 流量要求
	}

	/**
	 * @Function: onClick(View v)
	 * @Description: 点电话
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Each icon builds its dial string from the field saved by the last fill.
		switch (v.getId()) {
		case R.id.cust_manager_tel_call://客户经理打电话 
			String cust_manager_num = getcallNum(cust_manager_tel_num);
			callPhone(cust_manager_num);
			Log.v(TAG, "cust_manager_num---->" + cust_manager_num);
			break;
		case R.id.cust_contact_call://客户联系人打电话
			String cust_contact_num = getcallNum(cust_contact_tel_num);
			Log.v(TAG, "cust_contact_num---->" + cust_contact_num);
			callPhone(cust_contact_num);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Function: getcallNum(String phoneString)
	 * @Description: 取出电话号码中的数字并加上接入码前缀返回
	 * 
	 * @param phoneString
	 * @return
	 */
	private String getcallNum(String phoneString){
		// Non-digit characters are dropped, so "021-1234 5678" becomes "02112345678" before the
		// prefix is added; phoneString must be non-null.
		StringBuffer sBuffer = new StringBuffer();
		for(int i = 0; i < phoneString.length(); i++){
			char c = phoneString.charAt(i);
            // Character.isDigit also accepts non-ASCII Unicode digits, not only 0 to 9.
            if (Character.isDigit(c)) {
                //拼接数字元素
            	sBuffer.append(c);
            }
		}
		//把数字接起来后拼接前缀 返回
		return PRE_NUM + sBuffer;
	}
	

	/**
	 * ACTION_CALL places the call at once rather than opening the dialer, which Android allows
	 * only with the CALL_PHONE permission.
	 */
	public void callPhone(String num) {

		// The number goes after "tel:" as it is, with no URI encoding.
		Uri uri = Uri.parse(String.format("tel:%s", num));
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(uri);
		startActivity(intent);
	}


	/**
	 * Does nothing when the shared entity is null, so the views keep their layout defaults or
	 * their earlier values.
	 */
	public void fillIntegratedBasic() {
		if (Constant.integratedSchedulerEntity != null) {
			cust_name.setText(Constant.integratedSchedulerEntity.getCust_name()); // 客户名称

			cust_node.setText(Constant.integratedSchedulerEntity.getCust_node());// 节点

			cust_type.setText(Constant.integratedSchedulerEntity.getCust_type()); // 客户类型

			cust_manager_name.setText(Constant.integratedSchedulerEntity
					.getCust_manager_name()); // 客户经理
			// The getter result must be non-null, because equals("") is called on it.
			cust_manager_tel_num = Constant.integratedSchedulerEntity.getCust_manager_tel();
			// An empty number skips both the text and the icon, which keep their previous state;
			// this branch never hides an icon.
			if(!cust_manager_tel_num.equals("")){
				cust_manager_tel_call.setVisibility(View.VISIBLE);
				cust_manager_tel.setText(cust_manager_tel_num); // 客户经理电话
			}
				// The contact value goes into the cust_contact text itself, because this layout
				// has no separate contact phone view.
				cust_contact_tel_num = Constant.integratedSchedulerEntity.getCust_contact();
			if(!cust_contact_tel_num.equals("")){
				cust_contact.setText(cust_contact_tel_num); // 客户联系人
				cust_contact_call.setVisibility(View.VISIBLE);
			}

			// From here on, each entity getter is copied into its matching view with no checks.
			cust_address.setText(Constant.integratedSchedulerEntity
					.getCust_address()); // 客户地址

			order_title.setText(Constant.integratedSchedulerEntity
					.getOrder_title()); // 订单标题

			accept_date.setText(Constant.integratedSchedulerEntity
					.getAccept_date()); // 受理时间

			accept_department.setText(Constant.integratedSchedulerEntity
					.getAccept_department()); // 受理部门

			accept_staff.setText(Constant.integratedSchedulerEntity
					.getAccept_staff()); // 受理员工

			product_name.setText(Constant.integratedSchedulerEntity
					.getProduct_name()); // 产品类型

			event_name.setText(Constant.integratedSchedulerEntity
					.getEvent_name()); // 业务类型

			order_code.setText(Constant.integratedSchedulerEntity
					.getOrder_code()); // 订单编号

			order_priority.setText(Constant.integratedSchedulerEntity
					.getOrder_priority());// 订单紧急程度

			maintenance_level
					.setText(Constant.integratedSchedulerEntity
							.getMaintenance_level()); // 运维等级

			network_level.setText(Constant.integratedSchedulerEntity
					.getNetwork_level()); // 网络等级

			terminal_type.setText(Constant.integratedSchedulerEntity
					.getTerminal_type()); // 终端类型

			description.setText(Constant.integratedSchedulerEntity
					.getDescription()); // 订单描述

			limit_date.setText(Constant.integratedSchedulerEntity
					.getLimit_date()); // 首次补单期限

			// The a and z fields hold the two endpoints of the order: area, contact and install
			// address for each.
			a_area.setText(Constant.integratedSchedulerEntity.getA_area()); // a端地区

			z_area.setText(Constant.integratedSchedulerEntity.getZ_area());// z端地区

			a_contact.setText(Constant.integratedSchedulerEntity.getA_contact());// a端联系人

			z_contact.setText(Constant.integratedSchedulerEntity.getZ_contact());

			a_install_address
					.setText(Constant.integratedSchedulerEntity
							.getA_install_address()); // a端安装地址

			z_install_address
					.setText(Constant.integratedSchedulerEntity
							.getZ_install_address());

			// Port and access details are shown exactly as the entity gives them.
			port_speed.setText(Constant.integratedSchedulerEntity.getPort_speed()); // 端口速率

			port_type.setText(Constant.integratedSchedulerEntity.getPort_type());// 端口类型

			port_resistivity.setText(Constant.integratedSchedulerEntity
					.getPort_resistivity()); // 端口阻值

			access_number.setText(Constant.integratedSchedulerEntity
					.getAccess_number()); // 接入号码

			flow_require.setText(Constant.integratedSchedulerEntity
					.getFlow_require()); // 流量要求
		}
	}

}
