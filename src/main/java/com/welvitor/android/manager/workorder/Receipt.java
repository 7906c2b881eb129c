/*
 * Lets a user fill in and submit a receipt for one work order, identified by the task_id and
 * task_sn intent extras. On creation it resumes any bill stored for that task through
 * ReceiptDBHelper, or starts a new one. It seeds consumable rows from a saved preference string or
 * the favorite consumables, then builds the form. Pick-list dialogs put the chosen IdName into the
 * bill or into per-row arrays. Typed counts and row picks stay in the views and arrays until
 * saveConsumable and fillRBill copy them into the bill, so those calls must come before anything
 * that redraws rows or reads the bill. Submitting validates, asks for confirmation and sends a
 * JSON request; leaving without a successful submit stores the bill and the consumable list for
 * later.
 */
package com.welvitor.android.manager.workorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.workorder.complete.AddConsumable;
import com.welvitor.android.manager.workorder.complete.Consumable;
import com.welvitor.android.manager.workorder.complete.ConsumableDBHelper;
import com.welvitor.android.manager.workorder.repairbills.TreeElement;
import com.welvitor.android.manager.workorder.repairbills.TreeViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Receipt extends ManagerActivity {

	private static final String TAG = "Receipt";
	public static final String RECEIPT = "receipt";

	private ReceiptBill rBill;
	private String task_id;
	private String task_sn;

	// 数据库
	private DataSource mDataSource = DataSource.getInstance();
	/**
	 * Shared singletons: mDataSource supplies the session and user ids for the request, and
	 * reDBHelper stores the unsubmitted bill keyed by task_id.
	 */
	private ReceiptDBHelper reDBHelper = ReceiptDBHelper.getInstance();

	// adapter
	private TreeViewAdapter mTreeAdapter;
	private XiuZhangZiDianAdapter mParagraphAdapter;
	private XiuZhangZiDianAdapter mRepairModeAdapter;
	private XiuZhangZiDianAdapter mUseMeterAdapter;
	private XiuZhangZiDianAdapter mMaterialAdapter;
	private XiuZhangZiDianAdapter mReUseAdapter;

	// cont
	private static final int TYPE_RECEIPT = 0; // 回单
	/**
	 * These codes are also the type argument of showXiuZhangZiDian, while TYPE_RECEIPT (0) is only
	 * the request type passed to sendRequest and matched in getRequestContent and parseResponse.
	 */
	public static final int TYPE_PARAGRAPH = 1; // 故障责任方
	public static final int TYPE_REPAIRMODE = 2; // 故障级别
	public static final int TYPE_USEMETER = 3; // 外部原因
	public static final int TYPE_MATERIAL = 4; // 材料方式
	public static final int TYPE_REUSE = 5; // 回收回用

	// views
	private Button btn_fault_cause;
	private Button btn_fault_paragraph;
	private Button btn_repair_mode;
	private Button btn_use_meter;
	private Button btn_receipt;
	private CheckBox cbox_is_modify_resource;
	private EditText edit_modify_content;
	private EditText edit_remark;

	private LinearLayout llyConsumable;
	private Button btnAddConsumableType;
	/**
	 * Parallel per-row arrays, recreated by refreshConsumable at the length of the bill's
	 * consumable list: index i holds row i's material and reuse buttons and the IdName picked for
	 * each. saveConsumable and fillRBill copy them back into the list entry at the same index.
	 */
	private Button btnMaterialConsumables[];
	private Button btnReUseConsumables[];
	private IdName materialIdNames[];
	private IdName reUseIdNames[];
	/**
	 * Request code for AddConsumable; onActivityResult handles only this code.
	 */
	public static final int REQUEST_ADD_CONSUMABLE = 10000;
	/**
	 * Leaf last chosen in the fault-cause tree; mParagraph through mReUse likewise hold the latest
	 * pick from each list dialog.
	 */
	private TreeElement clicked_fault_cause;
	private IdName mParagraph;
	private IdName mRepairMode;
	private IdName mUseMeter;
	private IdName mMaterial;
	private IdName mReUse;

	// DATA
	private List<ReceiptConsumable> selecteds = new ArrayList<ReceiptConsumable>();// 提交的耗材

	/**
	 * Order matters: initReceiptBill sets task_id and rBill, initConsumableList reads both to fill
	 * the bill's consumable list, and iniView draws rows from that list. The adapters are built
	 * last because they are only read once a button is clicked.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.receipt);

		initReceiptBill();

		initConsumableList();

		iniView();

		iniAdapter();
	}

	private void iniView() {
		btn_fault_cause = (Button) findViewById(R.id.btn_fault_cause);
		btn_fault_cause.setOnClickListener(this);

		btn_fault_paragraph = (Button) findViewById(R.id.btn_fault_paragraph);
		btn_fault_paragraph.setOnClickListener(this);

		btn_repair_mode = (Button) findViewById(R.id.btn_repair_mode);
		btn_repair_mode.setOnClickListener(this);

		btn_use_meter = (Button) findViewById(R.id.btn_use_meter);
		btn_use_meter.setOnClickListener(this);

		cbox_is_modify_resource = (CheckBox) findViewById(R.id.cbox_is_modify_resource);
		edit_modify_content = (EditText) findViewById(R.id.edit_modify_content);
		// 选中时显示修改内容输入框
		cbox_is_modify_resource
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// The checkbox only toggles the content field and the Y/N value; fillRBill
						// later reads the typed content whatever the checkbox state.
						if (isChecked) {
							edit_modify_content.setVisibility(View.VISIBLE);
							rBill.setIs_modify_resource(new IdName("Y", "是"));
						} else {
							edit_modify_content.setVisibility(View.GONE);
							rBill.setIs_modify_resource(new IdName("N", "否"));
						}
					}
				});

		edit_remark = (EditText) findViewById(R.id.edit_remark);

		btn_receipt = (Button) findViewById(R.id.btn_receipt);
		btn_receipt.setOnClickListener(this);

		btnAddConsumableType = (Button) findViewById(R.id.btnAddConsumableType);
		llyConsumable = (LinearLayout) findViewById(R.id.llyConsumable);
		// Drawing the rows here also creates the per-row arrays that saveConsumable and fillRBill
		// index into.
		refreshConsumable(rBill.getConsumableList());
		btnAddConsumableType.setOnClickListener(this);
	}

	/**
	 * Each adapter wraps the same shared list that showXiuZhangZiDian and showFaultCause index by
	 * click position, so a position always maps to the item shown; the reuse list comes from
	 * Constant, the others from GlobalVariable.
	 */
	private void iniAdapter() {
		// 故障原因 - 树
		mTreeAdapter = new TreeViewAdapter(this,
				GlobalVariable.xiuzhangTreeElements);

		// 故障责任方
		mParagraphAdapter = new XiuZhangZiDianAdapter(this,
				GlobalVariable.xiuZhangFaultParagraph);
		// 故障级别
		mRepairModeAdapter = new XiuZhangZiDianAdapter(this,
				GlobalVariable.xiuZhangRepairMode);
		// 外部原因
		mUseMeterAdapter = new XiuZhangZiDianAdapter(this,
				GlobalVariable.xiuZhangUseMeter);
		// 材料类型
		mMaterialAdapter = new XiuZhangZiDianAdapter(this,
				GlobalVariable.xiuZhangMaterialType);
		// 回收回用
		mReUseAdapter = new XiuZhangZiDianAdapter(this,
				Constant.xiuZhangReUse);
	}

	/**
	 * A bill stored for this task_id is resumed, otherwise a new one is started; task_sn always
	 * comes from the intent, and is_modify_resource is reset to N on every load, so a stored Y is
	 * not kept.
	 */
	private void initReceiptBill() {

		Intent intent = getIntent();
		if (intent != null) {
			task_id = intent.getStringExtra("task_id");
			task_sn = intent.getStringExtra("task_sn");
		}

		rBill = reDBHelper.getReceiptBill(this, task_id);
		if (rBill == null) {
			rBill = new ReceiptBill();
			rBill.setTask_id(task_id);
		}
		rBill.setTask_sn(task_sn);
		rBill.setIs_modify_resource(new IdName("N", "否"));
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.btn_fault_cause:
			showFaultCause();
			break;
		case R.id.btn_fault_paragraph:
			showXiuZhangZiDian(TYPE_PARAGRAPH, mParagraphAdapter, null);
			break;
		case R.id.btn_repair_mode:
			showXiuZhangZiDian(TYPE_REPAIRMODE, mRepairModeAdapter, null);
			break;
		case R.id.btn_use_meter:
			showXiuZhangZiDian(TYPE_USEMETER, mUseMeterAdapter, null);
			break;
		case R.id.btnAddConsumableType:
			// Counts and row picks are copied into the list entries first, because
			// onActivityResult redraws every row from those entries and unsaved input would be
			// lost.
			saveConsumable();
			Intent intent = new Intent(Receipt.this, AddConsumable.class);
			intent.putExtra("receipt", "receipt");
			startActivityForResult(intent, REQUEST_ADD_CONSUMABLE);
			break;
		case R.id.btn_receipt:

			receiptBills();

			break;

		default:
			break;
		}
	}

	/**
	 * Confirmation step: only the positive button submits, and the negative one just closes the
	 * dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认回单吗？").setTitle("提示")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						doReceipt();
					}
				});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	protected void doReceipt() {

		// The progress dialog is shown before sending; TYPE_RECEIPT is the type that
		// getRequestContent and parseResponse later switch on.
		showProgress(null, "回单数据提交中...", null, null, true);
		sendRequest(this, TYPE_RECEIPT, 0);
	}

	/**
	 * 尝试回单前的数据校验
	 */
	private void receiptBills() {
		// saveConsumable must run before fillRBill, moving typed counts into the entries before
		// the text fields and row picks are added. The confirm dialog appears only when both
		// checks pass, and checkConsumableBeforeReceipt also refills selecteds, which
		// getConsumableStrings reads when the request is built.
		saveConsumable();
		fillRBill();

		if (checkReasion() && checkConsumableBeforeReceipt()) {
			dialog();
		}
	}

	/**
	 * GlobalVariable.xiuzhangTreeElements is the flat list of visible tree rows shown by
	 * mTreeAdapter. Expanding and collapsing edit that shared list in place, so the expanded state
	 * persists the next time the dialog opens. Clicking a leaf records it on the button and in the
	 * bill, then closes the dialog.
	 */
	private void showFaultCause() {

		View layout = getLayoutInflater().inflate(
				R.layout.fault_cause_dialog, null);
		Button btn_cancle = (Button) layout.findViewById(R.id.btn_cancle);
		ListView lv_tree = (ListView) layout.findViewById(R.id.lv_tree);
		lv_tree.setAdapter(mTreeAdapter);

		final Dialog dialog = new Dialog(Receipt.this, R.style.Theme_TreeShow);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(layout, params);

		lv_tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (GlobalVariable.xiuzhangTreeElements.get(position)
						.isHasChild()) {
					if (GlobalVariable.xiuzhangTreeElements.get(position)
							.isExpanded() == true) {
						GlobalVariable.xiuzhangTreeElements.get(position)
								.setExpanded(false);
						TreeElement element = GlobalVariable.xiuzhangTreeElements
								.get(position);
						ArrayList<TreeElement> temp = new ArrayList<TreeElement>();
						// Collapsing removes the run of rows after the clicked one that sit at a
						// deeper level, stopping at the first row at the same or a shallower
						// level. Example: parent at index 2 with level 0, rows 3 and 4 at levels 1
						// and 2, row 5 at level 0; rows 3 and 4 are removed.
						for (int i = position + 1; i < GlobalVariable.xiuzhangTreeElements
								.size(); i++) {
							if (element.getLevel() < GlobalVariable.xiuzhangTreeElements
									.get(i).getLevel()) {
								temp.add(GlobalVariable.xiuzhangTreeElements
										.get(i));
							} else {
								break;
							}
						}
						GlobalVariable.xiuzhangTreeElements.removeAll(temp);
						mTreeAdapter.notifyDataSetChanged();
					} else {
						TreeElement obj = GlobalVariable.xiuzhangTreeElements
								.get(position);
						obj.setExpanded(true);
						int level = obj.getLevel();
						level++;
						// Each child gets the parent's level plus one, is marked collapsed and is
						// inserted at position + 1, directly under the parent; its own children
						// are not added until it is expanded.
						for (TreeElement element : obj.getChilds()) {
							element.setLevel(level);
							element.setExpanded(false);
							GlobalVariable.xiuzhangTreeElements.add(position + 1,
									element);
						}
						mTreeAdapter.notifyDataSetChanged();
					}
				} else {
					clicked_fault_cause = GlobalVariable.xiuzhangTreeElements
							.get(position);
					btn_fault_cause.setText(clicked_fault_cause.getTitle());
					rBill.setFault_cause(clicked_fault_cause);

					dialog.dismiss();
				}
			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * @param type
	 *            1 2 3 for button; 4 5 for consumable buttons
	 * @param mAdapter
	 * @param object
	 *            index of the consumable row for types 4 and 5
	 */
	private void showXiuZhangZiDian(final int type,
			XiuZhangZiDianAdapter mAdapter, final Object object) {

		// One dialog serves all five lists. For types 1 to 3 the pick goes straight into the bill
		// and its button. For types 4 and 5, object must be the Integer row index from the row
		// button's tag, and the pick is written only to the per-row arrays and that button; it
		// reaches the bill later through saveConsumable or fillRBill. With a null object the pick
		// is kept in mMaterial or mReUse, but no row changes.
		View layout = getLayoutInflater().inflate(
				R.layout.xiuzhang_zidian_dialog, null);
		Button btn_cancle = (Button) layout.findViewById(R.id.btn_cancle);
		ListView listView = (ListView) layout.findViewById(R.id.listView);

		listView.setAdapter(mAdapter);

		final Dialog dialog = new Dialog(Receipt.this, R.style.Theme_TreeShow);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(layout, params);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name;
				switch (type) {
				case TYPE_PARAGRAPH:

					// position indexes the same list the adapter was built on in iniAdapter.
					mParagraph = GlobalVariable.xiuZhangFaultParagraph
							.get(position);

					name = mParagraph.getName();
					btn_fault_paragraph.setText(name);
					rBill.setFault_paragraph(mParagraph);

					break;
				case TYPE_REPAIRMODE:

					mRepairMode = GlobalVariable.xiuZhangRepairMode
							.get(position);

					name = mRepairMode.getName();
					btn_repair_mode.setText(name);
					rBill.setRepair_mode(mRepairMode);

					break;
				case TYPE_USEMETER:

					mUseMeter = GlobalVariable.xiuZhangUseMeter.get(position);

					name = mUseMeter.getName();
					btn_use_meter.setText(name);
					rBill.setUse_meter(mUseMeter);

					break;
				case TYPE_MATERIAL:

					mMaterial = GlobalVariable.xiuZhangMaterialType
							.get(position);

					name = mMaterial.getName();
					if (object != null) {
						int tags = (Integer) object;
						btnMaterialConsumables[tags].setText(name);
						materialIdNames[tags] = mMaterial;
					}

					break;
				case TYPE_REUSE:

					mReUse = Constant.xiuZhangReUse.get(position);

					name = mReUse.getName();
					if (object != null) {
						int tags = (Integer) object;
						btnReUseConsumables[tags].setText(name);
						reUseIdNames[tags] = mReUse;
					}

					break;

				default:
					break;
				}

				dialog.dismiss();
			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 初始化常用耗材
	 */
	private void initConsumableList() {
		// Consumable.Favorite is a shared static. When there are no favorites it is set to null
		// and the method returns before seeding any rows, even if a saved preference string
		// exists.
		ConsumableDBHelper dbHelper = ConsumableDBHelper.getInstance();
		Consumable.Favorite = dbHelper.getFavoriteConsumables(this);

		if (Consumable.Favorite == null || Consumable.Favorite.size() == 0) {
			Consumable.Favorite = null;
			return;
		} else {
			// Only a bill with no consumables is seeded, so a resumed bill keeps its own list.
			if (rBill.getConsumableList().size() == 0) { // 先从SharedPreference取“常用耗材”列表
				String PREFS_NAME = "WorkOrder";
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,
						MODE_PRIVATE);
				String sConsumable = settings.getString("receipt_consumable",
						"");
				String stask_id = settings.getString("task_id", "");

				if (sConsumable != null && !sConsumable.equals("")) {
					ConsumableDBHelper conDb = ConsumableDBHelper.getInstance();
					// The saved string is read as comma-separated entries of colon-separated
					// fields: id, count, then optionally material id and name, then reuse id and
					// name. Count and picks are restored only when the saved task_id equals this
					// one; otherwise the id is reused with count 0 and blank picks. Example: entry
					// "12:3:M1:Steel" for the same task gives consumable 12 with count 3, material
					// M1 named Steel, and no reuse pick.
					String[] arr = sConsumable.split(",");
					for (String cons : arr) {
						if (!cons.equals("")) {
							String[] conArr = cons.split(":");
							String id = conArr[0];
							String count = "";
							if (stask_id.equals(task_id)) {
								count = conArr[1];
							} else {
								count = "0";
							}
							String materialId = "";
							String materialName = "";
							String reUseId = "";
							String reUseName = "";
							if (conArr.length == 3 || conArr.length == 4) {
								if (stask_id.equals(task_id)) {

									materialId = conArr[2];
								} else {
									materialId = "";
								}
								if (stask_id.equals(task_id)) {
									materialName = conArr.length > 3 ? conArr[3] : "";
								} else {
									materialName = "";
								}
							} else if (conArr.length == 5 || conArr.length == 6) {
								if (stask_id.equals(task_id)) {
									materialId = conArr[2];
								} else {
									materialId = "";
								}
								if (stask_id.equals(task_id)) {
									materialName = conArr[3];
								} else {
									materialName = "";
								}
								if (stask_id.equals(task_id)) {
									reUseId = conArr[4];
								} else {
									reUseId = "";
								}
								if (stask_id.equals(task_id)) {
									reUseName = conArr.length > 5 ? conArr[5] : "";
								} else {
									reUseName = "";
								}
							}

							// An id that resolves to no consumable is skipped; a count that fails
							// to parse is logged and that entry is dropped.
							Consumable con = conDb.getCosumable(this, id);// 根据获得的id得到耗材
							if (con != null) {
								try {
									con.setCount(Integer.parseInt(count));
									ReceiptConsumable reConsumable = new ReceiptConsumable();
									reConsumable.init(con);
									reConsumable.setMaterialId(materialId);
									reConsumable.setMaterialName(materialName);
									reConsumable.setReUseId(reUseId);
									reConsumable.setReUseName(reUseName);
									rBill.putConsumable(reConsumable);
								} catch (Exception e) {
									Log.e(TAG,
											"getReceiptBill error ID = " + id
													+ "   " + e.toString());
								}
							}
						}
					}
				}
			}

			// Fallback when neither a stored bill nor the preference string gave any rows: at most
			// the first three favorites are added, each through a new Consumable filled by
			// CopyFrom rather than the favorite object itself.
			if (rBill.getConsumableList().size() == 0) { // 取前三个常用耗材
				for (int i = 0, n = Consumable.Favorite.size(); i < n; i++) {
					if (i >= 3)
						break;
					Consumable con = new Consumable();
					con.CopyFrom(Consumable.Favorite.get(i));
					ReceiptConsumable reConsumable = new ReceiptConsumable();
					reConsumable.init(con);
					rBill.putConsumable(reConsumable);
				}
			}
		}
	}

	/**
	 * Runs on every exit. Without a successful submit, current counts and picks go into the bill,
	 * the bill is inserted or updated for task_id, and a non-empty consumable list is written to
	 * the WorkOrder preferences with this task_id so initConsumableList can restore it. After a
	 * submit both preference keys are emptied instead.
	 */
	@Override
	public void onDestroy() {
		if (!submitted) {
			saveConsumable();
			if (!reDBHelper.exist(this, task_id)) {
				reDBHelper.insertWorkOrder(this, rBill);
			} else {
				reDBHelper.updateWorkOrder(this, rBill);
			}

			if (rBill.getConsumableList().size() > 0) {// 保存常用耗材记录
				String consumaleStr = rBill.getConsumable(false);
				String PREFS_NAME = "WorkOrder";
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,
						MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("receipt_consumable", consumaleStr);
				editor.putString("task_id", task_id);
				editor.commit();
			}
		} else {
			String PREFS_NAME = "WorkOrder";
			SharedPreferences settings = getSharedPreferences(PREFS_NAME,
					MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("receipt_consumable", "");
			editor.putString("task_id", "");
			editor.commit();
		}
		super.onDestroy();
	}

	/**
	 * @param list
	 */
	private void refreshConsumable(final List<ReceiptConsumable> list) {
		// Rebuilds every row from list and recreates the per-row arrays, so counts typed or picks
		// made since the last saveConsumable are lost unless saved first. The delete listener
		// saves first, then removes the entry held in its tag and redraws.
		final View.OnClickListener mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveConsumable();
				list.remove(v.getTag());
				refreshConsumable(list);
			}
		};

		llyConsumable.removeAllViews();
		btnMaterialConsumables = new Button[list.size()];
		btnReUseConsumables = new Button[list.size()];
		materialIdNames = new IdName[list.size()];
		reUseIdNames = new IdName[list.size()];
		for (int i = 0, n = list.size(); i < n; i++) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.receipt_consumable_item,
					null, false);

			TextView tvComsumableType = (TextView) view
					.findViewById(R.id.tvComsumableType);
			EditText edtComsumableCount = (EditText) view
					.findViewById(R.id.edtComsumableCount);
			ImageButton btnDelConsumableType = (ImageButton) view
					.findViewById(R.id.btnDelConsumableType);
			btnMaterialConsumables[i] = (Button) view
					.findViewById(R.id.btn_material_type);
			btnReUseConsumables[i] = (Button) view
					.findViewById(R.id.btn_reUse_type);

			ReceiptConsumable con = list.get(i);
			// TAG
			btnMaterialConsumables[i].setTag(Integer.valueOf(i));
			btnReUseConsumables[i].setTag(Integer.valueOf(i));
			// The arrays start from the entry's stored picks, so saveConsumable writes them back
			// unchanged when the user picks nothing new.
			materialIdNames[i] = new IdName(con.getMaterialId(),
					con.getMaterialName());
			reUseIdNames[i] = new IdName(con.getReUseId(), con.getReUseName());

			int count = con.getCount();
			// A count of 0 shows as an empty field, and saveConsumable turns an empty field back
			// into 0.
			if (count == 0) {
				edtComsumableCount.setText("");
			} else {
				edtComsumableCount.setText(Integer.toString(count));
			}

			// The entry itself is the count field's tag; saveConsumable reads it to know which
			// entry to update.
			edtComsumableCount.setTag(con);
			tvComsumableType.setText(con.getName());

			// 加载已选的材料与回收回用
			String materialId = con.getMaterialId();
			String materialName = con.getMaterialName();
			String reUseId = con.getReUseId();
			String reUseName = con.getReUseName();

			if (materialId != null) {
				btnMaterialConsumables[i].setText(materialName);
			}
			if (reUseId != null) {
				btnReUseConsumables[i].setText(reUseName);
			}

			btnDelConsumableType.setTag(con);
			btnDelConsumableType.setOnClickListener(mClickListener);
			// 材料方式
			btnMaterialConsumables[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showXiuZhangZiDian(TYPE_MATERIAL, mMaterialAdapter,
							v.getTag());
				}
			});
			// 回收回用
			btnReUseConsumables[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showXiuZhangZiDian(TYPE_REUSE, mReUseAdapter, v.getTag());
				}
			});

			llyConsumable.addView(view);
		}
	}

	/**
	 * 保存Consumable的数量
	 */
	private void saveConsumable() {
		// Row i of llyConsumable lines up with index i of the per-row arrays because
		// refreshConsumable adds rows in list order. A count that is not a number throws inside
		// the try, so that row keeps its old count and its picks are not copied either, while the
		// other rows are still saved.
		for (int i = 0, n = llyConsumable.getChildCount(); i < n
				&& i < llyConsumable.getChildCount(); i++) {
			EditText edtComsumableCount = (EditText) llyConsumable
					.getChildAt(i).findViewById(R.id.edtComsumableCount);
			try {
				ReceiptConsumable con = (ReceiptConsumable) edtComsumableCount
						.getTag();
				Object obj = edtComsumableCount.getText().toString();

				if (obj != null && !obj.equals("")) {
					int count = Integer.parseInt(obj.toString());
					con.setCount(count);
				} else {
					con.setCount(0);
				}

				IdName mMaterial = materialIdNames[i];
				IdName mReUse = reUseIdNames[i];
				// 保存 材料和回收回用
				con.setMaterialId(mMaterial.getId());
				con.setMaterialName(mMaterial.getName());
				con.setReUseId(mReUse.getId());
				con.setReUseName(mReUse.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each returned Consumable becomes a new entry with blank picks, and the rows are redrawn;
	 * earlier rows were saved by the add button handler before AddConsumable opened, so their
	 * input survives the redraw.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case REQUEST_ADD_CONSUMABLE:
			if (resultCode == RESULT_OK) {
				@SuppressWarnings("unchecked")
				List<Consumable> returnList = (List<Consumable>) data
						.getSerializableExtra("list");
				for (int i = 0, n = returnList.size(); i < n; i++) {
					Consumable con = returnList.get(i);
					ReceiptConsumable reConsumable = new ReceiptConsumable();
					reConsumable.init(con);
					reConsumable.setMaterialId("");
					reConsumable.setMaterialName("");
					reConsumable.setReUseId("");
					reConsumable.setReUseName("");
					rBill.putConsumable(reConsumable);
				}
				refreshConsumable(rBill.getConsumableList());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only TYPE_RECEIPT has content: the XIUZHANG_RECEIPT prefix followed by the JSON body; other
	 * types return null.
	 */
	@Override
	public String getRequestContent(int type) {
		String RC = null;
		switch (type) {
		case TYPE_RECEIPT:
			RC = GlobalVariable.XIUZHANG_RECEIPT + getReceiptRC();
			break;
		default:
			break;
		}
		return RC;
	}

	/**
	 * { session_id: "",//Y string user_id: "",//Y string fault_cause: "",//Y
	 * string fault_paragraph: "",//Y string repair_mode: "",//Y string
	 * use_meter: "",//Y string is_modify_resource: "",//Y string
	 * modify_content: "",//N string material_str: "", remark: ""//N string }
	 * 
	 * @return
	 */
	private String getReceiptRC() {
		// Each label is sent beside its id. The getters on the four chosen items rely on
		// checkReasion having passed; any exception is printed and an empty body returned, leaving
		// only the prefix in the request.
		String material_str = getConsumableStrings();
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("fault_cause", rBill.getFault_cause().getId());
			jsonData.put("fault_cause_label", rBill.getFault_cause().getTitle());
			jsonData.put("fault_paragraph", rBill.getFault_paragraph().getId());
			jsonData.put("fault_paragraph_label", rBill.getFault_paragraph()
					.getName());
			jsonData.put("repair_mode", rBill.getRepair_mode().getId());
			jsonData.put("repair_mode_label", rBill.getRepair_mode().getName());
			jsonData.put("use_meter", rBill.getUse_meter().getId());
			jsonData.put("use_meter_label", rBill.getUse_meter().getName());
			jsonData.put("is_modify_resource", rBill.getIs_modify_resource()
					.getId());
			jsonData.put("is_modify_resource_label", rBill
					.getIs_modify_resource().getName());
			// 可能为null
			jsonData.put("modify_content",
					rBill.getModify_content() == null ? "" : rBill
							.getModify_content());
			jsonData.put("remark", rBill.getRemark());
			jsonData.put("material_str", material_str);
			jsonData.put("task_id", rBill.getTask_id());
			jsonData.put("task_sn", rBill.getTask_sn());

			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 转换成字符串 材料id + "," + 回收回用方式id + "," + ...
	 * 
	 * @return
	 */
	private String getConsumableStrings() {
		// Reads selecteds, which checkConsumableBeforeReceipt fills with fully filled rows only.
		// Each entry is material id, reuse id, "sz" plus the type id, the count, two empty fields
		// and a fixed closing text; entries are joined by ";" and a final ";" is always added.
		// Example: material M1, reuse R2, type 7, count 3 gives "M1,R2,sz7,3,,," then the fixed
		// text and ";". With no selected rows the result is just ";".
		String s = "";
		for (int i = 0; i < selecteds.size(); i++) {

			ReceiptConsumable rConsumable = selecteds.get(i);

			if (s.equals("")) {
				s = rConsumable.getMaterialId() + ","
						+ rConsumable.getReUseId() + ",sz"
						+ rConsumable.getTypeID() + "," + rConsumable.getCount()
						+ ",," + "," + "爱运维";
			} else {
				s += ";" + rConsumable.getMaterialId() + ","
						+ rConsumable.getReUseId() + ",sz"
						+ rConsumable.getTypeID() + "," + rConsumable.getCount()
						+ "," + "," + "," + "爱运维";
			}
		}

		s += ";";
		return s;
	}

	/**
	 * The base class sees the response first, and a receipt reply is parsed here only when it
	 * returns false; this method returns true either way.
	 */
	@Override
	public boolean parseResponse(int type, String response)
			throws JSONException {

		if (!super.parseResponse(type, response)) {
			switch (type) {
			case TYPE_RECEIPT:
				parseReceiptResponse(response);
				break;
			default:
				break;
			}
		}
		return true;
	}

	private void parseReceiptResponse(String response) throws JSONException {
		Log.v(TAG, "parseReceiptResponse---->" + response);
		JSONObject jsonData = new JSONObject(response);
		// getString throws JSONException when the reply has no result field, and that exception
		// propagates out through parseResponse.
		String result = jsonData.getString("result");
		if (result.equals("000")) {
			// On success submitted is set first so that onDestroy, which finish() leads to, clears
			// the saved consumable draft instead of writing the bill back. The stored bill is
			// deleted and a "success" broadcast is sent before the screen closes. Any other result
			// code leaves the screen open with no message from this method.
			Toast.makeText(this, "回单成功", Toast.LENGTH_SHORT).show();
			// 删除记录
			submitted = true;
			if (reDBHelper.exist(this, task_id)) {
				reDBHelper.delWorkOrder(this, rBill);
			}

			Intent intent = new Intent("success");
			sendBroadcast(intent);
			finish();
		}
	}

	/**
	 * 数据填充到 rBill
	 */
	private void fillRBill() {
		// Text fields are copied as typed, even when the modify checkbox is unchecked. The loop
		// indexes the per-row arrays by list position, which holds because refreshConsumable runs
		// after every change to the list.
		rBill.setModify_content(edit_modify_content.getText().toString());
		rBill.setRemark(edit_remark.getText().toString());
		List<ReceiptConsumable> list = rBill.getConsumableList();
		for (int i = 0; i < list.size(); i++) {
			ReceiptConsumable receiptConsumable = list.get(i);
			receiptConsumable.setMaterialId(materialIdNames[i].getId());
			receiptConsumable.setMaterialName(materialIdNames[i].getName());
			receiptConsumable.setReUseId(reUseIdNames[i].getId());
			receiptConsumable.setReUseName(reUseIdNames[i].getName());
		}
	}

	/**
	 * 信息校验
	 * 
	 * @return
	 */
	private boolean checkReasion() {
		// All four picks are required, and when several are missing only the first in this order
		// is reported; is_modify_resource is not checked because initReceiptBill and the checkbox
		// listener always set it.
		if (rBill.getFault_cause() == null
				|| rBill.getFault_paragraph() == null
				|| rBill.getRepair_mode() == null
				|| rBill.getUse_meter() == null) {
			if (rBill.getFault_cause() == null) {
				Toast.makeText(this, "请选择障碍原因", Toast.LENGTH_SHORT).show();
			} else if (rBill.getFault_paragraph() == null) {
				Toast.makeText(this, "请选择故障责任方", Toast.LENGTH_SHORT).show();
			} else if (rBill.getRepair_mode() == null) {
				Toast.makeText(this, "请选择故障级别", Toast.LENGTH_SHORT).show();
			} else if (rBill.getUse_meter() == null) {
				Toast.makeText(this, "请选择外部原因", Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		return true;
	}

	/**
	 * 尝试回单前的数据校验
	 * 
	 * @return
	 */
	private boolean checkConsumableBeforeReceipt() {
		// Clears and refills selecteds on every attempt. A row with count 0 and both picks empty
		// is skipped as untouched; a row with some but not all three parts stops the check with a
		// toast about the first missing one. Example: count 2, material M1 and an empty reuse id
		// fails with the reuse message, while count 0 with no picks is skipped.
		List<ReceiptConsumable> list = rBill.getConsumableList();
		selecteds.clear();
		for (int i = 0; i < list.size(); i++) {
			ReceiptConsumable rConsumable = list.get(i);
			int count = rConsumable.getCount();
			String material_id = rConsumable.getMaterialId();
			String reuse_id = rConsumable.getReUseId();
			// 三空，不添加
			if (count == 0 && material_id.equals("") && reuse_id.equals("")) {
				continue;
			}
			// 不全空
			if (count == 0 || material_id.equals("") || reuse_id.equals("")) {
				if (count == 0) {
					Toast.makeText(this, rConsumable.getName() + "的数量为空",
							Toast.LENGTH_SHORT).show();
				} else if (material_id.equals("")) {
					Toast.makeText(this, rConsumable.getName() + "的材料方式为空",
							Toast.LENGTH_SHORT).show();
				} else if (reuse_id.equals("")) {
					Toast.makeText(this, rConsumable.getName() + "的回收方式为空",
							Toast.LENGTH_SHORT).show();
				}
				return false;
			} else {
				selecteds.add(rConsumable);
			}
		}

		return true;
	}

	/**
	 * Set only when the server accepts the receipt; onDestroy reads it to choose between saving
	 * the draft and clearing the saved preference data.
	 */
	private boolean submitted = false;

}
