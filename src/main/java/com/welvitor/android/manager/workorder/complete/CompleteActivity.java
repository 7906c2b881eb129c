/*
 * Collects what a work order needs before it can be closed, namely bound terminal serials,
 * consumable counts and the photos its type requires, and then submits them in a fixed sequence.
 * onCreate loads or creates the WorkOrder, seeds consumables and photo placeholders from its type,
 * and builds the views from the order's lists. The Complete button leads through a confirm dialog,
 * an optional TYPE_GUANGSHUAI request for order types 1 to 3, a local check, sequential photo
 * uploads, the completion request and finally the extra photos. Requests go through sendRequest
 * with a type id that getRequestContent and parseResponse both dispatch on. onDestroy writes the
 * order back to the database and keeps its consumables as defaults for later orders.
 */
package com.welvitor.android.manager.workorder.complete;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.http.json.HttpUploadThread;
import com.welvitor.android.manager.ui.CaptureActivity;
import com.welvitor.android.manager.util.Utilities;
import com.welvitor.android.manager.workorder.Constant;
import com.welvitor.android.manager.workorder.WorkOrder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteActivity extends ManagerActivity implements View.OnClickListener {
	private static final String TAG = "CompleteActivity";
	// 向跳转向添加配件请求
	public static final int REQUEST_ADD_CONSUMABLE = 10000;

	/**
	 * Request code for CaptureActivity, whose result is accepted only when resultCode is 1, not
	 * RESULT_OK. Both request codes sit far above the small photo indices that takePhoto uses as
	 * request codes, so onActivityResult can route every other code to the photo branch.
	 */
	public static final int REQUEST_SERIAL_SCAN = 10001;

	// 终端串号校验的json类型
	private static final int JSON_TYPE_TERMINAL_SERIAL_CHECK = 0;
	// 工单竣工的json类型
	private static final int JSON_TYPE_COMPLETE = 1;

	/**
	 * Id of the managed confirm dialog built in onCreateDialog; it must differ from
	 * DLG_LIGHT_ATTENUATION2 (102).
	 */
	private static final int DLG_CONFIRM = 103;

	/**
	 * Order type codes as parsed from the order_type extra; hasGuangShuai matches the strings 1 to
	 * 3, which are the three FTTH codes.
	 */
	public static final int ORDER_TYPE_FTTH_NEW = 1;
	public static final int ORDER_TYPE_FTTH_MOVE = 2;
	public static final int ORDER_TYPE_FTTH_MAINTENANCE = 3;
	public static final int ORDER_TYPE_ADSL_NEW = 4;
	public static final int ORDER_TYPE_ADSL_MOVE = 5;
	public static final int ORDER_TYPE_COPPER = 6;
	public static final int ORDER_TYPE_UNINSTALL = 7;
	public static final int ORDER_TYPE_OTHER = 99;

	// 各工单类型需要的照片类型
	static HashMap<Integer, Integer[]> photoMap = new HashMap<Integer, Integer[]>();

	static {
		// The FTTH types need four photos, ADSL and copper two, and uninstall one.
		// ORDER_TYPE_OTHER has no entry, so it gets no placeholders and no photo is required for
		// it.
		photoMap.put(ORDER_TYPE_FTTH_NEW, new Integer[] { 10, 11, 12, 13 });
		photoMap.put(ORDER_TYPE_FTTH_MOVE, new Integer[] { 10, 11, 12, 13 });
		photoMap.put(ORDER_TYPE_FTTH_MAINTENANCE, new Integer[] { 10, 11, 12, 13 });
		photoMap.put(ORDER_TYPE_ADSL_NEW, new Integer[] { 10, 13 });
		photoMap.put(ORDER_TYPE_ADSL_MOVE, new Integer[] { 10, 13 });
		photoMap.put(ORDER_TYPE_COPPER, new Integer[] { 10, 13 });
		photoMap.put(ORDER_TYPE_UNINSTALL, new Integer[] { 14 });
	}

	private LinearLayout serial_ly;
	private LinearLayout lyConsumable;
	private String workorderID = "2011092613446289";
	private String orderStr;
	private Button btnSerialAdd;
	private Button btnSerialScan;
	private Button btnAddConsumableType;
	private Button btnSerialCheck;
	private Button btnComplete;
	private Button btnOtherPhoto;
	private EditText edtSerial;

	/**
	 * Target file of the camera intent started by takePhoto, which onActivityResult reads back;
	 * each takePhoto call overwrites it, so only one capture can be pending at a time.
	 */
	public File photoFile = null;

	private LinearLayout llyConsumable;
	private ListView lstViewConsumable;
	private WorkOrderDBHelper woDBHelper = WorkOrderDBHelper.getInstance();

	private ConsumableListViewAdapter consumableAdapter;
	public PhotoManager photoManager;
	PhotoListViewAdapter photoAdapter;

	private ListView lstViewPhoto;

	private LinearLayout llySerialList;

	private WorkOrder wo;

	/**
	 * Request type id for the getGuangShuaiRsp request. It must differ from the JSON_TYPE_* values
	 * 0 and 1, because getRequestContent and parseResponse branch on the same int.
	 */
	private static final int TYPE_GUANGSHUAI = 2;
	private TextView guangshuai;
	private LinearLayout llyguangshuai;
	private String guangshuai_str;

	private boolean lightChoiced = true;

	/**
	 * Order matters here. initWorkOrder must run before wo.setType. The consumable and photo lists
	 * must be filled before initView builds rows and adapters from them. The visibility switch
	 * must follow initView, because serial_ly and lyConsumable are only looked up there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		workorderID = intent.getStringExtra("WorkOrderID");

		if (workorderID == null || workorderID.equals("")) {
		}
		orderStr = intent.getStringExtra("order_type");
		// A missing or non-numeric order_type leaves the default ORDER_TYPE_FTTH_NEW, since
		// parseInt throws on null too. The raw string is still kept in orderStr for hasGuangShuai.
		int orderType = ORDER_TYPE_FTTH_NEW;
		try {
			orderType = Integer.parseInt(orderStr);
		} catch (Exception e) {
		}

		setContentView(R.layout.workorder_complete);

		setTitle(workorderID + "工单竣工");

		initWorkOrder();
		wo.setType(orderType);

		// Uninstall orders take no consumables, so neither saved defaults nor favorites are loaded
		// for them.
		if (orderType != ORDER_TYPE_UNINSTALL) {
			initConsumableList();
		}
		initPhotoList();

		initView();

		if (orderType == ORDER_TYPE_UNINSTALL) {
			serial_ly.setVisibility(View.GONE);
			lyConsumable.setVisibility(View.GONE);
		} else {
			serial_ly.setVisibility(View.VISIBLE);
			lyConsumable.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reuses the stored order for this ID when the database has one. Otherwise it starts an empty
	 * WorkOrder carrying only the ID, which onDestroy later inserts.
	 */
	private void initWorkOrder() {
		wo = woDBHelper.getWorkOrder(this, workorderID);
		if (wo == null) {
			wo = new WorkOrder();
			wo.setID(workorderID);
		}
	}

	private void initView() {
		btnAddConsumableType = (Button) findViewById(R.id.btnAddConsumableType);
		btnSerialCheck = (Button) findViewById(R.id.btnSerialCheck);

		// The lumen views are looked up only for order types 1 to 3, so guangshuai stays null
		// otherwise and parseGuangShuaiRsp checks for that.
		if (hasGuangShuai()) {
			llyguangshuai = (LinearLayout) findViewById(R.id.llyguangshuai);
			guangshuai = (TextView) findViewById(R.id.guangshuai);
			guangshuai_str = getIntent().getStringExtra("guangshuai_str");
			guangshuai.setText(guangshuai_str);
		}
		btnSerialAdd = (Button) findViewById(R.id.btnSerialAdd);
		btnSerialScan = (Button) findViewById(R.id.btnSerialScan);
		btnComplete = (Button) findViewById(R.id.btnComplete);
		btnOtherPhoto = (Button) findViewById(R.id.btnOtherPhoto);
		edtSerial = (EditText) findViewById(R.id.edtSerial);
		lstViewConsumable = (ListView) findViewById(R.id.lstViewConsumable);
		consumableAdapter = new ConsumableListViewAdapter(this,
				lstViewConsumable, wo.getConsumableList());
		lstViewConsumable.setAdapter(consumableAdapter);
		// Each list's height is set from its children once its adapter is attached;
		// onActivityResult repeats this for the photo list after a new photo changes its content.
		Utilities.setListViewHeightBasedOnChildren(lstViewConsumable);

		// 初始化照片信息列表
		lstViewPhoto = (ListView) findViewById(R.id.lstViewPhoto);
		photoAdapter = new PhotoListViewAdapter(this, lstViewConsumable,
				wo.getPhotoList());
		lstViewPhoto.setAdapter(photoAdapter);
		Utilities.setListViewHeightBasedOnChildren(lstViewPhoto);

		photoAdapter.notifyDataSetChanged();

		serial_ly = (LinearLayout) findViewById(R.id.serial_ly);
		lyConsumable = (LinearLayout) findViewById(R.id.lyConsumable);

		// llyConsumable is filled by hand in refreshConsumable, not through an adapter;
		// saveConsumable later reads the typed counts back from these rows.
		llyConsumable = (LinearLayout) findViewById(R.id.llyConsumable);
		refreshConsumable(wo.getConsumableList());

		llySerialList = (LinearLayout) findViewById(R.id.llySerialList);
		refreshSerial(wo.getSerialList());

		btnSerialCheck.setOnClickListener(this);
		btnSerialAdd.setOnClickListener(this);
		btnSerialScan.setOnClickListener(this);
		btnOtherPhoto.setOnClickListener(this);

		btnAddConsumableType.setOnClickListener(this);
		btnComplete.setOnClickListener(this);

	}

	/**
	 * Compares the raw extra, not the parsed type. So a missing order_type gives false here even
	 * though orderType defaults to 1.
	 */
	private boolean hasGuangShuai() {

		if ("1".equals(orderStr) || "2".equals(orderStr) || "3".equals(orderStr)) {
			return true;
		}
		return false;
	}

	/**
	 * Fills only an order that has no consumables yet: first from the ids saved under
	 * default_consumable by onDestroy, then, if that yields nothing, from copies of the favorites.
	 * A null or empty favorite list ends the method at once and leaves Consumable.Favorite null.
	 */
	private void initConsumableList() {
        ConsumableDBHelper dbHelper = ConsumableDBHelper.getInstance();
        Consumable.Favorite = dbHelper.getFavoriteConsumables(this);

        if(Consumable.Favorite==null){
            return;
        }
        if (Consumable.Favorite.size() == 0) {
            Consumable.Favorite = null;
            return;
        }

		if (wo.getConsumableList().size() == 0) {
			final String PREFS_NAME = "WorkOrder";
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String sConsumable = settings.getString("default_consumable", "");
			if (sConsumable != null && !sConsumable.equals("")) {
				ConsumableDBHelper conDb = ConsumableDBHelper.getInstance();
				// Entries are separated by commas and each is split on a colon, the part before it
				// being the id. For example "3:2,7:1" looks up ids 3 and 7. Ids not found in the
				// database are skipped.
				String[] arr = sConsumable.split(",");
				for (String conStr : arr) {
					if (!conStr.equals("")) {
						String[] conArr = conStr.split(":");
						String id = conArr[0];
						String s = conArr[1];

						Consumable con = conDb.getCosumable(this, id);
						if (con != null) {
							try {
								wo.putConsumable(con);
							} catch (Exception e) {
								Log.e(TAG,
										"getWorkOrder error ID = " + id
												+ "   " + e.toString());
							}

						}

					}

				}
			}
		}
		if (wo.getConsumableList().size() == 0) {
			// Each favorite is copied into a new Consumable, so the order holds its own objects
			// rather than those of the static Favorite list.
			for (int i = 0, len = Consumable.Favorite.size(); i < len; i++) {
				Consumable con = new Consumable();
				con.CopyFrom(Consumable.Favorite.get(i));
				wo.putConsumable(con);
			}
		}
	}

	/**
	 * Adds an empty placeholder for each photo type that the order type requires and that is not
	 * yet present. It then reloads the bitmap of every photo that already has a file name.
	 */
	private void initPhotoList() {
		photoManager = new PhotoManager(this);

		Integer[] arr = photoMap.get(wo.getType());
		if (arr != null) {
			for (Integer type : arr) {
				WorkOrderPhoto photo = wo.getPhoto(type);
				if (photo == null) {
					WorkOrderPhoto newPhoto = new WorkOrderPhoto();
					newPhoto.setType(type);
					wo.putPhoto(newPhoto);
				}
			}
		}

		List<WorkOrderPhoto> list = wo.getPhotoList();
		for (int i = 0, len = list.size(); i < len; i++) {
			WorkOrderPhoto photo = list.get(i);
			String fn = photo.getFileName();
			if (fn == null || fn.equals("")) {
				continue;
			}

			// Placeholders without a file name keep no bitmap, which CheckCompleteData counts as a
			// missing photo.
			photo.setBitmap(photoManager.read(photo.getFileName()));
		}
	}

	/**
	 * Builds the request for a type id from the matching get...Rsp body with its URL constant in
	 * front, and shows a progress dialog. When the body is empty, it returns an empty string and
	 * shows no progress.
	 */
	@Override
	public String getRequestContent(int type) {
		String request = "";
		if (type == JSON_TYPE_TERMINAL_SERIAL_CHECK) {
			request = this.getSerialCheckRsp();
			if (!request.equals("")) {
				request = GlobalVariable.WORKORDER_COMPLETE_SERIAL_CHECK
						+ request;
				showProgress(null, "终端串号校检..", null, null, false);
			}
		} else if (type == JSON_TYPE_COMPLETE) {
			request = this.getCompleteRsp();
			if (request.equals("")) {
				request = "";
			} else {
				request = GlobalVariable.WORKORDER_COMPLETE + request;
				showProgress("竣工", "提交数据中..", null, null, false);
			}
		} else if (type == TYPE_GUANGSHUAI) {
			request = this.getGuangShuaiRsp();
			if (!request.equals("")) {
				request = GlobalVariable.LUMENFILING + request;
				showProgress(null, "正在处理...", null, null, false);
			}

		}
		return request;
	}

	// 终端串号校验请求
	public String getSerialCheckRsp() {
		String s = "";
		try {
			JSONObject jsonData = new JSONObject();

			// The serial is read from the text field, not from the serials already bound to the
			// order.
			String serial = edtSerial.getText().toString().trim();
			jsonData.put("seq_num", serial);
			jsonData.put("session_id", DataSource.getInstance().getSessionId());
			jsonData.put("user_id", DataSource.getInstance().getSuserId());
			s = jsonData.toString();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return s;
	}

	/**
	 * Returns the first problem as a message, or an empty string when the order can be completed.
	 * Uninstall orders skip the serial and consumable checks, and copper orders skip only the
	 * serial. After that, each photo type listed in photoMap must have a loaded bitmap; an
	 * ADSL_NEW order (types 10 and 13) fails if either photo has none.
	 */
	public String CheckCompleteData() {
		String err = "";

		String serialStr = wo.getSerial();
		if (wo.getType() != ORDER_TYPE_UNINSTALL) {
			if (wo.getType() != ORDER_TYPE_COPPER) {
				if (serialStr.equals("")) {
					return "请绑定终端串号";
				}
			}
			String consumaleStr = wo.getConsumable(true);
			if (consumaleStr.equals("")) {
				return "请选择耗材";
			}
		}

		Integer[] arr = photoMap.get(wo.getType());
		if (arr != null) {
			for (Integer type : arr) {
				WorkOrderPhoto photo = wo.getPhoto(type);
				switch (type) {
				case WorkOrderPhoto.PHOTO_TYPE_SIGNATURE:
					if (photo == null || photo.getBitmap() == null) {
						return "用户签名照片不能为空";
					}
					break;
				case WorkOrderPhoto.PHOTO_TYPE_LINE:
					if (photo == null || photo.getBitmap() == null) {
						return "走线照片不能为空";
					}
					break;
				case WorkOrderPhoto.PHOTO_TYPE_86PAD:
					if (photo == null || photo.getBitmap() == null) {
						return "86面板照片不能为空";
					}
					break;
				case WorkOrderPhoto.PHOTO_TYPE_TERMINAL:
					if (photo == null || photo.getBitmap() == null) {
						return "终端照片不能为空";
					}
					break;
				case WorkOrderPhoto.PHOTO_TYPE_UNINSTALL:
					if (photo == null || photo.getBitmap() == null) {
						return "拆机照片不能为空";
					}
					break;
				}

			}
		}

		return err;
	}

	/**
	 * Builds the completion body and repeats the serial and consumable rules of CheckCompleteData,
	 * returning an empty string when they fail. name and enter_queue_time come straight from the
	 * launching intent; a null extra leaves its key out, since JSONObject.put with null removes
	 * it.
	 */
	public String getCompleteRsp() {
		String s = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("session_id", DataSource.getInstance().getSessionId());
			jsonData.put("user_id", DataSource.getInstance().getSuserId());
			jsonData.put("type", wo.getType());
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("order_id", workorderID);

			if (wo.getType() != ORDER_TYPE_UNINSTALL) {
				if (wo.getType() != ORDER_TYPE_COPPER) {
					String serialStr = wo.getSerial();
					if (serialStr.equals("")) {
						return "";
					}
					jsonBody.put("seq_num", serialStr);
				}

				String consumaleStr = wo.getConsumable(true);
				if (consumaleStr.equals("")) {
					return "";
				}
				jsonBody.put("stuff_str", consumaleStr);
			}
			// 添加名字和进入队列的时间
			Intent intent = getIntent();
			String name = intent.getStringExtra("name");
			String enter_queue_time = intent.getStringExtra("enter_queue_time");
			jsonBody.put("name", name);
			jsonBody.put("enter_queue_time", enter_queue_time);

			jsonData.put("body", jsonBody);

			Log.v(TAG, "竣工发送的json数据--->" + jsonBody.toString());
			s = jsonData.toString();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return s;
	}

	/**
	 * Sends isasyn as Y when the request was started by the confirm dialog and as N otherwise;
	 * parseGuangShuaiRsp branches on the same flag when the reply arrives.
	 */
	public String getGuangShuaiRsp() {
		String s = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("session_id", DataSource.getInstance().getSessionId());
			jsonData.put("user_id", DataSource.getInstance().getSuserId());
			jsonData.put("access_num", Constant.getValue(
					GlobalVariable.basicItems, "dealcode"));
			if (isasyn) {
				jsonData.put("isasyn", "Y");
			} else {
				jsonData.put("isasyn", "N");
			}
			Log.v(TAG, "竣工发送的json数据--->" + jsonData.optString("access_num")
					+ "," + jsonData.optString("isasyn"));
			s = jsonData.toString();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return s;
	}

	/**
	 * Dispatches a reply by type id and re-enables the Complete button after every reply of any
	 * type. Only the serial-check result is returned; completion and lumen replies give false
	 * here.
	 */
	@Override
	public boolean parseResponse(int type, String response) throws JSONException {
		boolean b = false;
		if (type == JSON_TYPE_TERMINAL_SERIAL_CHECK) {
			b = parseSerialRsp(type, response);
		} else if (type == JSON_TYPE_COMPLETE) {
			parseCompletedRsp(type, response);
		} else if (type == TYPE_GUANGSHUAI) {
			parseGuangShuaiRsp(type, response);
		}
		btnComplete.setEnabled(true);
		return b;
	}

	/**
	 * Returns true only when the base class handled the reply. Otherwise, on result 000, a
	 * non-empty comma-separated terminal_num such as "A1,B2" opens a picker with two rows. A 000
	 * reply without a body shows an error, and other result codes show nothing here.
	 */
	public boolean parseSerialRsp(int type, String response)
			throws JSONException {
		boolean handled;

		if (super.parseResponse(type, response)) {
			handled = true;
		} else {
			JSONObject jsonData = new JSONObject(response);
			String result = jsonData.getString("result");
			if (result.equals("000")) {
				if (jsonData.has("body")) {
					JSONObject jsonBody = jsonData.optJSONObject("body");
					String ordersList = jsonBody.optString("terminal_num");

					if (!ordersList.equals("")) {
						String[] ordersArr = ordersList.split(",");
						showSerialDialog(ordersArr);
					}
				} else {
					this.showError("终端串号校检", "查询不到校检号");
				}
			}
			handled = false;
		}

		return handled;
	}

	/**
	 * Lets the user bind one of the returned serials. The tapped row index selects the array
	 * entry, and when putSerial accepts it the text field is cleared and the serial rows are
	 * rebuilt.
	 */
	private void showSerialDialog(final String[] arr) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String s = arr[which];
				if (wo.putSerial(s)) {
					edtSerial.setText("");
					refreshSerial(wo.getSerialList());
				}
				dialog.dismiss();
			}

		};
		// Minimal adapter over the array: each row is a new TextView and each id is its position.
		ListAdapter adapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(CompleteActivity.this);
				tv.setText((String) this.getItem(position));
				tv.setTextColor(0xffaa2c00);
				tv.setTextSize(24);
				return tv;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return arr[position];
			}

			@Override
			public int getCount() {
				return arr.length;
			}
		};
		builder.setAdapter(adapter, listener);

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});

		Dialog d = builder.create();
		d.show();
	}

	/**
	 * On 000 only the extra photos are uploaded, and the activity finishes with RESULT_OK once
	 * that chain ends. Code 5001 opens TiaoXianPhotoUpload for this order instead, and any other
	 * code shows an error. The flag is true only when the base class handled the reply.
	 */
	private boolean parseCompletedRsp(int type, String response)
			throws JSONException {
		boolean handled = false;
		if (super.parseResponse(type, response)) {
			handled = true;
		} else {
			JSONObject jsonData = new JSONObject(response);
			String result = jsonData.getString("result");
			if (result.equals("000")) {
				Constant.changeStatus("5", "2");

				// The toast and finish run only after each extra photo was uploaded or skipped; a
				// failed upload stops the chain inside uploadPictures and the activity stays open.
				uploadPictures(wo.getOtherPhoto(), 0, new HttpUploadThread.HttpCallBack() {

					@Override
					public void onResponse(int result, String resonse, int type) {
						Toast.makeText(CompleteActivity.this, "竣工完成",
								Toast.LENGTH_LONG).show();
						CompleteActivity.this.setResult(RESULT_OK);
						finish();
					}
				});

			} else if (result.equals("5001")) {
				Intent intent = new Intent(this,
						TiaoXianPhotoUpload.class);
				intent.putExtra("mainsn", workorderID);
				startActivity(intent);
			} else {
				this.showError("error", "未知错误");
			}
		}
		return handled;
	}

	/**
	 * Without isasyn, a 000 reply only refreshes the shown lumen_value. With isasyn set by the
	 * confirm dialog, a 000 reply continues the completion: it validates, then uploads. The result
	 * is true only when the base class handled the reply.
	 */
	private boolean parseGuangShuaiRsp(int type, String response)
			throws JSONException {
		boolean handled = true;
		if (!super.parseResponse(type, response)) {
			JSONObject jsonData = new JSONObject(response);
			String result = jsonData.getString("result");
			if (result.equals("000")) {
				if (!isasyn) {
					if (jsonData.has("body")) {
						JSONObject body = jsonData.getJSONObject("body");
						if (body.has("lumen_value")) {
							guangshuai_str = body.getString("lumen_value");
							Log.e(TAG, "光衰值：----->" + guangshuai_str);
							if (guangshuai != null) {
								guangshuai.setText(guangshuai_str);
							}
						}
					}
				} else {
					// The flag is cleared before validation, so a later request is built and
					// parsed as a plain lookup again.
					isasyn = false;
					String err = CheckCompleteData();
					if (err.equals("")) {
						upload();
					} else {
						showError("竣工", err);
					}
					btnComplete.setEnabled(true);
				}
			}
			handled = false;
		}
		return handled;
	}

	/**
	 * Set when the confirm dialog sends the lumen request and cleared by a 000 reply to it; it
	 * marks that reply as a step of completion rather than a lookup.
	 */
	private boolean isasyn = false;

	/**
	 * Complete and add-consumable call saveConsumable first, so counts typed into the rows reach
	 * the Consumable objects before a dialog or another screen takes over. Complete stays disabled
	 * until a dialog button or a reply re-enables it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSerialCheck:
			sendRequest(this, JSON_TYPE_TERMINAL_SERIAL_CHECK, 0);
			break;
		case R.id.btnSerialAdd:
			String ser = edtSerial.getText().toString().trim();
			if (wo.putSerial(ser)) {
				edtSerial.setText("");
				refreshSerial(wo.getSerialList());
			}
			break;
		case R.id.btnSerialScan: {
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			intent.putExtra("title", "ChangeAccessKind");
			intent.setClass(this, CaptureActivity.class);
			// CaptureActivity returns the scan as a barcode extra, which only fills the text
			// field; the user still presses add to bind it.
			startActivityForResult(intent, REQUEST_SERIAL_SCAN);
		}
			break;
		case R.id.btnOtherPhoto:
			// Passing the current photo count makes the request code one past the last photo,
			// which onActivityResult treats as a new PHOTO_TYPE_OTHER photo.
			takePhoto(wo.getPhotoList().size());
			break;
		case R.id.btnAddConsumableType:
			saveConsumable();
			Intent intent = new Intent(this, AddConsumable.class);
			startActivityForResult(intent, REQUEST_ADD_CONSUMABLE);
			break;
		case R.id.btnComplete:
			saveConsumable();
			showDialog(DLG_CONFIRM);
			btnComplete.setEnabled(false);
			break;
		}

	}

	/**
	 * Managed dialogs are created once per id and reused by later showDialog calls, so the
	 * listeners read fields at click time rather than capturing state here.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg;
		switch (id) {
		// Opened from options item 1. Its checkbox listener does nothing, and the positive button
		// validates and uploads directly, without the lumen request.
		case DLG_LIGHT_ATTENUATION2: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String[] items = { "同时进行光衰建档" };
			boolean[] checked = { true };
			builder.setMultiChoiceItems(items, checked,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which,
								boolean isChecked) {
						}
					});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					btnComplete.setEnabled(true);
				}
			});

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					String err = CompleteActivity.this.CheckCompleteData();
					if (err.equals("")) {
						upload();
					} else {
						showError("竣工", err);
					}
					btnComplete.setEnabled(true);
				}
			});

			dlg = builder.create();
		}
			break;
		// For order types 1 to 3, confirming sends the lumen request with isasyn set and continues
		// in parseGuangShuaiRsp; other types validate and upload at once.
		case DLG_CONFIRM: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("竣工");
			builder.setMessage("是否确认竣工？");

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Cancel re-enables the Complete button that onClick disabled.
					btnComplete.setEnabled(true);

				}

			});

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					String err = "";
					if (hasGuangShuai()) {
						isasyn = true;
						sendRequest(CompleteActivity.this, TYPE_GUANGSHUAI, 0);
					} else {
						err = CompleteActivity.this.CheckCompleteData();
						if (err.equals("")) {
							upload();
						} else {
							showError("竣工", err);
						}
						btnComplete.setEnabled(true);
					}

				}
			});

			dlg = builder.create();
		}
			break;
		default:
			dlg = super.onCreateDialog(id);
		}

		return dlg;
	}

	/**
	 * Starts the upload chain with the required photos and chains the completion request as its
	 * callback. Completion is therefore sent only after each of those photos was uploaded or
	 * skipped for having no file.
	 */
	private void upload() {
		List<WorkOrderPhoto> photoList = wo.getPhotoList();
		List<WorkOrderPhoto> needList = new ArrayList<WorkOrderPhoto>();

		// 其他照片(类型15)在竣工成功后再上传
		for (int i = 0, len = photoList.size(); i < len; i++) {
			WorkOrderPhoto photo = photoList.get(i);
			if (photo.getType() != WorkOrderPhoto.PHOTO_TYPE_OTHER) {
				needList.add(photo);
			}
		}
		uploadPictures(needList, 0, new HttpUploadThread.HttpCallBack() {
			@Override
			public void onResponse(int result, String resonse, int type) {
				CompleteActivity.this.sendRequest(CompleteActivity.this,
						JSON_TYPE_COMPLETE, 0);
			}
		});

	}

	// 逐张上传照片，全部完成后调用 callback
	public void uploadPictures(final List<WorkOrderPhoto> photoList,
			final int index, final HttpUploadThread.HttpCallBack callback) {
		// Recursion on index walks the list one photo at a time. Each success starts the next
		// index from the HTTP callback, and an index past the end fires callback. For three photos
		// where index 1 has no file: 0 uploads, 1 is skipped at once, 2 uploads, then index 3
		// calls callback.
		if (index >= photoList.size()) {
			if (callback != null) {
				callback.onResponse(0, "", 0);
			}
		} else {
			final WorkOrderPhoto photo = photoList.get(index);
			java.util.HashMap<String, String> param = new java.util.HashMap<String, String>();
			param.put("User-Agent", "IResource");
			param.put("user_id", DataSource.getInstance().getSuserId());
			param.put("session_id", DataSource.getInstance().getSessionId());
			param.put("order_id", wo.getID());
			param.put("order_type", Integer.toString(wo.getType()));

			param.put("comments", URLEncoder.encode(photo.getTypeStr()));
			// check_first is 1 only for the first photo of a list that is not an extra photo. So
			// the chain from upload marks its first upload, and the extra-photo chain never does.
			if (photo.getType() == WorkOrderPhoto.PHOTO_TYPE_OTHER || index != 0) {
				param.put("check_first", "0");
			} else {
				param.put("check_first", "1");
			}
			// A photo type with no case here sends no photo_type parameter.
			switch (photo.getType()) {
			case WorkOrderPhoto.PHOTO_TYPE_TERMINAL:
				param.put("photo_type", "terminal_photo");
				break;
			case WorkOrderPhoto.PHOTO_TYPE_86PAD:
				param.put("photo_type", "86panel_photo");
				break;
			case WorkOrderPhoto.PHOTO_TYPE_LINE:
				param.put("photo_type", "line_photo");
				break;
			case WorkOrderPhoto.PHOTO_TYPE_SIGNATURE:
				param.put("photo_type", "user_name_photo");
				break;
			case WorkOrderPhoto.PHOTO_TYPE_UNINSTALL:
				param.put("photo_type", "uninstall_photo");
				break;
			case WorkOrderPhoto.PHOTO_TYPE_OTHER:
				param.put("photo_type", "other_photo");
				break;
			}

			// A photo whose file cannot be found is skipped, so the chain moves on without
			// failing.
			File file = photoManager.getFile(photo.getFileName());
			if (file == null) {
				this.uploadPictures(photoList, index + 1, callback);
			} else {
				HttpUploadThread thread = new HttpUploadThread(this);
				showProgress("上传图片", photo.getTypeStr(), null, null, false);
				thread.sendRequest(GlobalVariable.WORKORDER_COMPLETE_PICTURE_UPLOAD,
						param, file, new HttpUploadThread.HttpCallBack() {

							@Override
							public void onResponse(int httpResult,
									String response, int type) {
								dismissDialog();
								// Any failure ends the chain without calling callback and
								// re-enables Complete: a transport error, an unparsable reply, or
								// a result other than 000. Result 5001 opens TiaoXianPhotoUpload
								// instead of showing the error.
								boolean fail = false;
								boolean needTiaoXianPhoto = false;
								if (httpResult == 0) {

									try {
										JSONObject jo = new JSONObject(response);
										String result = jo.getString("result");
										if (result.equals("000")) {
											uploadPictures(photoList,
													index + 1, callback);
										} else {
											fail = true;
											if (result.equals("5001")) {
												needTiaoXianPhoto = true;
											}
										}

									} catch (Exception e) {
										Log.e(TAG, e.toString());
										dismissDialog();
										fail = true;
									}
								} else {
									fail = true;
								}

								if (fail) {
									btnComplete.setEnabled(true);
									if (needTiaoXianPhoto) {
										Intent intent = new Intent(
												CompleteActivity.this,
												TiaoXianPhotoUpload.class);
										intent.putExtra("mainsn", workorderID);
										startActivity(intent);
									} else {
										showError("竣工-图片上传", photo.getTypeStr()
												+ " 上传失败");
									}
								}

							}

						}, 0x00, 5 * 60 * 1000L);
			}
		}
	}

	/**
	 * Request codes 10000 and 10001 are matched first; any other code is a photo index passed to
	 * takePhoto.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ADD_CONSUMABLE: {
			if (resultCode == RESULT_OK) {
				// The returned list is merged into the order one item at a time and the rows are
				// rebuilt. Counts entered earlier were saved by saveConsumable before
				// AddConsumable was opened.
				List<Consumable> returnList = (List<Consumable>) data
						.getSerializableExtra("list");
				for (int i = 0, len = returnList.size(); i < len; i++) {
					Consumable con = returnList.get(i);
					wo.putConsumable(con);
				}
				refreshConsumable(wo.getConsumableList());
			}
		}
			break;
		case REQUEST_SERIAL_SCAN: {
			if (resultCode == 1) {
				String code = data.getStringExtra("barcode");
				edtSerial.setText(code);
			}
		}
			break;
		default:
			if (resultCode == RESULT_OK) {
				try {
					List<WorkOrderPhoto> list = wo.getPhotoList();
					WorkOrderPhoto photo;
					// A code at or past the list size comes from the extra-photo button, so a new
					// PHOTO_TYPE_OTHER photo is appended. A smaller code replaces the file of that
					// existing photo; with four photos, code 4 appends a fifth and code 2 updates
					// the third.
					if (requestCode >= list.size()) {
						photo = new WorkOrderPhoto();
						photo.setType(WorkOrderPhoto.PHOTO_TYPE_OTHER);
						wo.putPhoto(photo);
					} else {
						photo = wo.getPhotoList().get(requestCode);
					}

					// The stored name is the parent directory plus the file name, for example
					// dir/img.jpg, and that is the form photoManager.read and getFile are given.
					String fn = this.photoFile.getParentFile().getName() + "/"
							+ this.photoFile.getName();
					photo.setFileName(fn);
					Bitmap bitmap = photoManager.read(photo.getFileName());
					photo.setBitmap(bitmap);
					photoAdapter.notifyDataSetChanged();
					Utilities.setListViewHeightBasedOnChildren(lstViewPhoto);

				} catch (Exception e) {
					Log.e(TAG, "解析图片错误");
				}
			}
			break;
		}
	}

	/**
	 * Does nothing when no view has focus, since there is then no window token to hide from.
	 */
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * JPEG-encodes the bitmap at quality 100 and writes each byte as two lowercase hex digits, so
	 * the string is twice the byte count. Negative bytes are shifted by 256 first: byte -1 becomes
	 * 255, giving "ff", and byte 5 gives "5", padded to "05".
	 */
	public static String convertBitmapToHexString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		byte jpegBytes[] = baos.toByteArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < jpegBytes.length; i++) {
			int value = jpegBytes[i];
			if (value < 0) {
				value += 256;
			}
			String s = Integer.toHexString(value);
			if (s.length() == 1) {
				s = "0" + s;
			} else {
				// After the shift, values are 0 to 255, so the hex string has at most two digits
				// and this keeps both.
				s = s.substring(s.length() - 2);
			}
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Id of the dialog opened from options item 1.
	 */
	private static final int DLG_LIGHT_ATTENUATION2 = 102;

	/**
	 * Reports the menu as shown without adding items here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			saveConsumable();
			showDialog(DLG_LIGHT_ATTENUATION2);
			break;
		}
		return true;
	}

	/**
	 * Bitmaps are recycled first, then the typed counts are saved and the order is inserted or
	 * updated by ID. A non-empty consumable list is stored as default_consumable, which
	 * initConsumableList reads for the next order that has none.
	 */
	@Override
	public void onDestroy() {
		for (int i = 0, len = wo.getPhotoList().size(); i < len; i++) {
			Bitmap bitmap = wo.getPhotoList().get(i).getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		saveConsumable();

		if (!woDBHelper.exist(this, workorderID)) {
			woDBHelper.insertWorkOrder(this, wo);
		} else {
			woDBHelper.updateWorkOrder(this, wo);
		}

		if (wo.getConsumableList().size() > 0) {
			String consumaleStr = wo.getConsumable(false);
			final String PREFS_NAME = "WorkOrder";
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("default_consumable", consumaleStr);
			editor.commit();
		}

		super.onDestroy();
	}

	/**
	 * Rebuilds every consumable row from scratch. Each count field and delete button is tagged
	 * with its Consumable, which is how saveConsumable and the delete listener find the object. A
	 * count of 0 is shown as an empty field.
	 */
	private void refreshConsumable(final List<Consumable> list) {
		View.OnClickListener mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts are saved before the rebuild, so edits in the remaining rows survive when
				// those rows are recreated from the objects.
				saveConsumable();
				list.remove(v.getTag());
				refreshConsumable(list);
			}

		};

		llyConsumable.removeAllViews();

		for (int i = 0, len = list.size(); i < len; i++) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// 引入窗口配置文件
			View view = mInflater.inflate(
					R.layout.workorder_complete_consumable_item, null, false);

			TextView tvComsumableType = (TextView) view
					.findViewById(R.id.tvComsumableType);
			EditText edtComsumableCount = (EditText) view
					.findViewById(R.id.edtComsumableCount);
			ImageButton btnDelConsumableType = (ImageButton) view
					.findViewById(R.id.btnDelConsumableType);

			Consumable con = list.get(i);
			int count = con.getCount();
			if (count == 0) {
				edtComsumableCount.setText("");
			} else {
				edtComsumableCount.setText(Integer.toString(count));
			}
			edtComsumableCount.setTag(con);

			tvComsumableType.setText(con.getName());
			btnDelConsumableType.setTag(con);

			btnDelConsumableType.setOnClickListener(mClickListener);
			llyConsumable.addView(view);
		}
	}

	/**
	 * Copies each row's typed count into the tagged Consumable. Empty text means 0, and text that
	 * does not parse is only logged and leaves the old count.
	 */
	private void saveConsumable() {
		for (int i = 0, len = llyConsumable.getChildCount(); i < len
				&& i < llyConsumable.getChildCount(); i++) {
			View view = llyConsumable.getChildAt(i);
			final EditText edtComsumableCount = (EditText) view
					.findViewById(R.id.edtComsumableCount);

			try {
				Consumable con = (Consumable) edtComsumableCount.getTag();
				String s = edtComsumableCount.getText().toString();
				if (s == null || s.equals("")) {
					con.setCount(0);
				} else {
					int count = Integer.parseInt(s);

					con.setCount(count);
				}

			} catch (Exception o) {
				o.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the serial rows with a divider before every row but the first, so three serials
	 * give two dividers. Delete removes by the string tag, which for duplicate serials removes the
	 * first equal entry.
	 */
	private void refreshSerial(final List<String> list) {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s;
				try {
					s = (String) v.getTag();
				} catch (Exception e) {
					return;
				}
				list.remove(s);
				refreshSerial(list);
			}

		};

		llySerialList.removeAllViews();

		for (int i = 0, len = list.size(); i < len; i++) {
			String serial = list.get(i);
			LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// 引入窗口配置文件
			View view = mInflater.inflate(
					R.layout.workorder_complete_serial_item, null, false);
			ImageView divder = new ImageView(this);
			divder.setImageResource(R.drawable.gis_res_list_divider_horizontal);

			TextView tvSerial = (TextView) view.findViewById(R.id.tvSerial);
			Button btnDel = (Button) view.findViewById(R.id.btnDel);

			tvSerial.setText(serial);
			btnDel.setOnClickListener(l);
			btnDel.setTag(serial);
			if (i > 0) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				divder.setLayoutParams(lp);
				llySerialList.addView(divder);
			}
			llySerialList.addView(view);
		}
		llySerialList.invalidate();

	}

	/**
	 * The index becomes the request code that onActivityResult uses to pick the photo. The capture
	 * starts only when the file created by photoManager exists; otherwise an error is shown and
	 * photoFile still refers to that file.
	 */
	public void takePhoto(int index) {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		photoFile = photoManager.createFile();

		if (!photoFile.exists()) {
			this.showError("拍照", "无法创建文件!");
		} else {
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(i, index);
		}
	}
}
