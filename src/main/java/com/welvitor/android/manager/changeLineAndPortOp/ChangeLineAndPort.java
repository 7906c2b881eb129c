/*
 * Changes the line and ports on an access number's route. It fetches the route, lets the user
 * change devices, ports, line orders or pre-jump cables, checks each change with a request, and
 * then submits the changed route. Each action sends a request code through sendRequest.
 * getRequestContent turns that code into a JSON body carrying the session and user ids, and
 * parseResponse hands the reply to a parse method that rewrites nodes in fiberRoute. fiberRoute is
 * the working route and originalFiberRoute is the snapshot taken when the route was fetched;
 * comparing the two decides whether there is anything to submit and sets needBackOrder. The fields
 * currentNode, azlist, selectedLine and accessProducts carry state from a request builder or
 * dialog to the parser of the matching reply, so a route must be fetched before any change.
 */
package com.welvitor.android.manager.changeLineAndPortOp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;
import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.addressmodify.AddressModifyActivity;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.fttbchangefiber.DeviceNode;
import com.welvitor.android.manager.http.json.IGetAndParseJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ManagerActivity and overrides onClick, getRequestContent and parseResponse.
 * getRequestContent and parseResponse switch on the same request constants, so a new request type
 * needs a case in both.
 */
public class ChangeLineAndPort extends ManagerActivity {
    
    private static final String TAG = ChangeLineAndPort.class.getSimpleName();
    
    /**
     * Static, set by parseCheckDSLAM and reset to null by clearData, so a value of "1" keeps
     * isNeedBackOrder() returning true until the route is cleared.
     */
    public static String constructionChanged; // 施工变动标志
    
    /**
     * Built over linkRout in initView. The drag, remove and scroll listeners below act on this
     * adapter, and every reply handler refreshes it with notifyDataSetChanged.
     */
    private LinkShowAdapter mAdapter;
    // 各类型设备常量
    public static final int TYPE_DIANJIAO = 803;
    /**
     * Type ids arrive as numeric strings and are compared to these values after Integer.parseInt,
     * so a non-numeric id throws NumberFormatException. getStringByParentResTypeId and
     * getColorbyDeviceType map the same values to labels and colors.
     */
    public static final int TYPE_DIANFEN = 804;
    public static final int TYPE_TONGLAN = 349;
    public static final int TYPE_DSLAM = 410;
    public static final int TYPE_MDF = 413;
    public static final int TYPE_ZHPXX = 414;
    public static final int TYPE_PSTN = 433;
    public static final int TYPE_XIANXU = 841;
    public static final int TYPE_ONU_A = 417;
    public static final int TYPE_ONU_B = 420;
    public static final int TYPE_ONU_C = 421;
    public static final int TYPE_AG = 437;
    public static final int TYPE_E8_B_LAN = 422;
    public static final int TYPE_E8_B_XDSL = 423;
    public static final int TYPE_YUYIN = 1105;
    public static final int TYPE_SHUJU = 1106;
    
    /**
     * Passed as click_type to showChangeDevice: CLICK_DEVICE edits the device number and
     * CLICK_PORT edits the port or line order.
     */
    public static final int CLICK_DEVICE = 1;
    public static final int CLICK_PORT = 2;
  
    // 各请求类型常量
    public static final int GET_ROUTE = 1;
    /**
     * Request codes for sendRequest; with DEVICE_CHECK, PORT_CHECK and DSLAM_CHECK below they
     * cover 1 to 11 with no repeats, which both switch statements rely on.
     */
    public static final int CHECK_NEW_LINE = 5;
    public static final int CHANGE_SUBMIT = 6;
    public static final int GET_LOGIC_DEVICES = 7;
    public static final int SEARCH_ADD_SCORE = 8;
    public static final int DEVICE_FREEPORT = 9;
    public static final int DEVICE_FREELINE = 10;
    public static final int PRE_JUMP_ROUTE = 11;

    public static final int DEVICE_CHECK = 2;
    public static final int PORT_CHECK = 3;
    public static final int DSLAM_CHECK = 4;
    
    /**
     * Static singleton that supplies the session id, user id and area id read by every request
     * body and by parseRoute.
     */
    private static DataSource mDataSource = DataSource.getInstance();
    private DragSortListView lvRoute;
    private Button btnSearchAccessNum;
    private EditText edtAccessNum;
    private Button btnSubmit;
    /**
     * The node being changed. showChangeDevice, showFreePortToChoice, showFreeLineToChoice or
     * changeDevice set it, and the request builder and reply parser that follow read it.
     */
    private DeviceNode currentNode;
    /**
     * Taken from the GET_ROUTE reply and sent back unchanged in the CHANGE_SUBMIT body.
     */
    private String productSpecId;
    private Button btnReset;
    private TextView preJump;
    private String  access_no; // 接入号
    /**
     * Set from hasPrejump in parseRoute and forced to true by parsePreJumpRoute. When it is false
     * in area "3", parseRoute stops before loading the route.
     */
    private Boolean isPreJump = false; //当前链路是否为预跳
    /**
     * Chosen in the pre-jump line dialog and read only by getPreJumpRoute.
     */
    private PreJumpLine selectedLine;//选中的预跳电缆
    /**
     * Working route read by all request builders. Node positions are used as indexes into this
     * list, so each node's position must equal its index.
     */
    private List<DeviceNode> fiberRoute = new ArrayList<DeviceNode>(); // 数据源
    /**
     * Items shown by mAdapter. Only parseRoute fills this list, from the same nodes array as
     * fiberRoute, so it is kept apart from fiberRoute.
     */
    private List<DevicePort> linkRout = new ArrayList<DevicePort>(); // 适配器数据源
    /**
     * Result of getAZdevice, stored by getPortJson. parsePort reads it to know which route
     * positions the reply fills, so the PORT_CHECK body must be built before its reply is parsed.
     */
    private List<DeviceNode> azlist; // 端子端子环链路（单双纤）
    /**
     * Products of the access number from the GET_ROUTE reply. hasLangugeDevice, getFreePort,
     * getFreeLine and getPreJumpRoute read it, so each of them needs a route that has been
     * fetched.
     */
    private AccessProducts accessProducts; //接入号对应的产品
    /**
     * Snapshot of the fetched route. The Reset button restores from it, ChangeOrNot and
     * isNeedBackOrder compare against it, and getDSLAMLocatorType scans it.
     */
    private List<DeviceNode> originalFiberRoute = new ArrayList<DeviceNode>(); // 原始数据
    /**
     * Set by getNewLineJson while CHECK_NEW_LINE is built. It is read again as isPortChange in the
     * CHANGE_SUBMIT body and in parseSubmit to choose the closing dialog.
     */
    public static boolean needBackOrder = false; // 是否需要回单
    /**
     * The pre-jump line dialog from parseFreeLine. It stays open while PRE_JUMP_ROUTE runs, and
     * parseResponse dismisses it after the reply is parsed.
     */
    private AlertDialog mDialog;

    /**
     * Moves the dragged item by removing it and inserting it at the drop index. Only adapter items
     * are touched; fiberRoute keeps its order.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                DevicePort item = mAdapter.getItem(from);
                mAdapter.remove(item);
                mAdapter.insert(item, to);
            }
        };

    /**
     * A removal from the list drops that item from the adapter only; fiberRoute is not changed.
     */
    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                DevicePort node = mAdapter.getItem(which);
                mAdapter.remove(node);
            }
        };

    private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
            @Override
            public float getSpeed(float w, long t) {
                // Above 0.8 of the scroll region the speed is the item count divided by 0.001, so
                // 20 items give 20000. Below that the speed is 10 × w, so w = 0.5 gives 5.
                if (w > 0.8f) {
                    // Traverse all views in a millisecond
                    return ((float)mAdapter.getCount())/0.001f;
                } else {
                    return 10.0f * w;
                }
            }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_line_port);

        initView();
    }

    /**
     * Binds views and wires listeners; onCreate calls it once. mAdapter must exist before any
     * reply handler calls notifyDataSetChanged.
     */
    private void initView() {
        btnSearchAccessNum = (Button) findViewById(R.id.btnSearchAccessNum);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnReset = (Button) findViewById(R.id.btnReset);
        edtAccessNum = (EditText) findViewById(R.id.edtAccessNum);
        lvRoute = (DragSortListView) findViewById(R.id.lvRoute);

        lvRoute.setDropListener(onDrop);
        lvRoute.setRemoveListener(onRemove);
        lvRoute.setDragScrollProfile(ssProfile);

        // 设置适配器
        mAdapter = new LinkShowAdapter(this, linkRout);
        lvRoute.setAdapter(mAdapter);

        // The activity itself listens to all three buttons, and onClick dispatches on the view id.
        btnSearchAccessNum.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        preJump = (TextView) findViewById(R.id.preJump);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnSearchAccessNum:
            // The typed number is kept in access_no, which every request body that carries an
            // access number reads.
            access_no = edtAccessNum.getText().toString();
            if ("".equals(access_no)) {
                edtAccessNum.setError("接入号不能为空");
            } else {
                // clearData(false) also drops the old snapshot and the pre-jump state, so if the
                // fetch fails there is no earlier route for Reset to restore.
                clearData(false);
                mAdapter.notifyDataSetChanged();
                ChangeLineAndPort.this.showProgress(null, "处理中,请稍后...", null, null, true);
                ChangeLineAndPort.this.sendRequest(ChangeLineAndPort.this, GET_ROUTE, 0);
            }
            // Runs whether or not the field was empty, so the keyboard closes either way.
            hideSoftInput(edtAccessNum);
            break;
        case R.id.btnReset:
            // clearData(true) empties fiberRoute but keeps originalFiberRoute. The loop then
            // rebuilds the working route through the DeviceNode(DeviceNode) constructor, one node
            // per snapshot node, in the same order.
            clearData(true);
            for (DeviceNode node : originalFiberRoute) {
                DeviceNode deviceNode = new DeviceNode(node);

                fiberRoute.add(deviceNode);
            }
            mAdapter.notifyDataSetChanged();
            break;
        case R.id.btnSubmit:
            // Reads the text field rather than access_no. ChangeOrNot must pass before
            // CHECK_NEW_LINE starts the submit chain: check, confirmation, SEARCH_ADD_SCORE, then
            // CHANGE_SUBMIT.
            if ("".equals(edtAccessNum.getText().toString())) {
                Toast.makeText(getApplicationContext(), "请输入接入号", Toast.LENGTH_LONG).show();
            } else {
                if (ChangeOrNot()) {
                    ChangeLineAndPort.this.showProgress(null, "处理中,请稍后...", null, null, true);
                    ChangeLineAndPort.this.sendRequest(ChangeLineAndPort.this, CHECK_NEW_LINE, 0);
                }
            }
            break;
        default:
            break;
        }

        // Every click, including those handled above, is also passed to the base class.
        super.onClick(v);
    }

    /**
     * isReset true keeps originalFiberRoute and the pre-jump state so the route can be rebuilt.
     * false drops both. Either way needBackOrder and constructionChanged are cleared.
     */
    private void clearData(boolean isReset) {
        fiberRoute.clear();

        if (!isReset) {
            originalFiberRoute.clear();
            isPreJump = false;
            preJump.setVisibility(View.GONE);
        }

        needBackOrder = false;
        constructionChanged = null;
    }

    /**
     * 判断路由是否有修改
     */
    public boolean ChangeOrNot() {
        // List.equals compares both lists element by element with DeviceNode.equals, so any
        // difference in length, order or a single node counts as a change.
        if (!fiberRoute.equals(originalFiberRoute)) {// 路由有修改
            for (DeviceNode deviceNode : fiberRoute) {
                // A XIANXU node, judged by resTypeId, may have an empty port. Every other node
                // needs a resNo that is neither null nor empty, and the first node without one
                // stops the check with a toast naming its device number.
                if (Integer.parseInt(deviceNode.getResTypeId()) != TYPE_XIANXU) {// 其他设备不能为空
                    if ((deviceNode.getResNo() == null)) {
                        Toast.makeText(getApplicationContext(),
                                       deviceNode.getParentResNo() + "的端子不能为空", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    if ("".equals(deviceNode.getResNo())) {
                        Toast.makeText(getApplicationContext(),
                                       deviceNode.getParentResNo() + "的端子不能为空", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            }
            return true;
        } else { // 没有做修改
            Toast.makeText(getApplicationContext(), "没有做修改，无需提交", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    public String getRequestContent(int requestType) {
        // Returns null for a code with no case. In the logged cases the builder runs twice, once
        // for the log line and once for the request, so state a builder sets (azlist in
        // getPortJson, needBackOrder in getNewLineJson) is set twice from the same data.
        String request = null;

        switch (requestType) {
            case GET_ROUTE:
                logger.d(GlobalVariable.QUERY_USE_ROUTE + getRouteJson());
                request = GlobalVariable.QUERY_USE_ROUTE + getRouteJson();
                break;
            case DEVICE_CHECK: // 校验机柜/机框是否存在
                logger.d(GlobalVariable.CHECK_DEVICE_EXISTS + getDeviceCheckJson());
                request = GlobalVariable.CHECK_DEVICE_EXISTS + getDeviceCheckJson();
                break;
            case PORT_CHECK:
                logger.d(GlobalVariable.REFRESHLINKINFO + getPortJson());
                request = GlobalVariable.REFRESHLINKINFO + getPortJson();
                break;
            case DSLAM_CHECK: // DSLAM校验
                logger.d(GlobalVariable.NEW_LINK_INFO + getDSLAMCheckJson());
                request = GlobalVariable.NEW_LINK_INFO + getDSLAMCheckJson();
                break;
            case CHECK_NEW_LINE:
                logger.d(GlobalVariable.CHECK_ROUTE + getNewLineJson());
                request = GlobalVariable.CHECK_ROUTE + getNewLineJson();
                break;
            case CHANGE_SUBMIT:
                logger.d(GlobalVariable.CHANGE_SUBMIT + getChangeSubmitJson());
                request = GlobalVariable.CHANGE_SUBMIT + getChangeSubmitJson();
                break;
            case GET_LOGIC_DEVICES:
                logger.d(GlobalVariable.DEVICES_ACCESS + getLogicDevicesJson());
                request = GlobalVariable.DEVICES_ACCESS + getLogicDevicesJson();
                break;
            case SEARCH_ADD_SCORE:
                request = GlobalVariable.CHECK_ADDRESS + getSearchJson();
                break;
            case DEVICE_FREEPORT: // 可用端子
                request = GlobalVariable.Query_FREE_PORTS + getFreePort();
                break;
            case DEVICE_FREELINE: // 可用电缆线序
                request = GlobalVariable.QRYFREEPREJUMPLINE + getFreeLine();
                break;
            case PRE_JUMP_ROUTE:
                request = GlobalVariable.PRELINKINFO + getPreJumpRoute();
                break;
            default:
                break;
        }
        return request;
    }

    /**
     * Body for GET_ROUTE, holding only the access number; parseRoute handles the reply.
     */
    private String getRouteJson() {
        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();

        String result = "";
        try {
            body.put("accessNo", access_no);
            jsonData.put("body", body);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());

            result = jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Body for DEVICE_CHECK. It sends currentNode's parentResNo, which the edit dialog has already
     * set to the typed device number, together with its device type id.
     */
    private String getDeviceCheckJson() {
        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();

        String result = "";
        try {
            body.put("eqpNo", currentNode.getParentResNo());
            body.put("eqpTypeId", currentNode.getParentResTypeId());

            jsonData.put("body", body);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());

            result = jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Body for PORT_CHECK. It first stores the A-to-Z span around currentNode in azlist, then
     * fills the A and Z device keys according to which end currentNode is, with the port taken
     * from currentNode's resNo.
     */
    private String getPortJson() {
        azlist = getAZdevice(currentNode);
        DeviceNode aNode = azlist.get(0);
        DeviceNode zNode = azlist.get(azlist.size() - 1);

        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            // A line-order node sends only the A device and empty Z keys. This test reads
            // resTypeId, while getAZdevice chooses the span by parentResTypeId.
            if (Integer.parseInt(currentNode.getResTypeId()) == TYPE_XIANXU) {// 当前为大线序
                body.put("aeqpNo", aNode.getParentResNo());
                body.put("aeqpTypeId", aNode.getParentResTypeId());
                body.put("zeqpNo", "");// 大线序没有Z端
                body.put("zeqpTypeId", "");// 大线序没有Z端
                body.put("resNo", currentNode.getResNo());
                body.put("resTypeId", currentNode.getResTypeId());
            } else {
                // The A end is identified by position, the Z end by device type id.
                // If the node matches neither end, the body carries no device or port keys.
                if (currentNode.getPosition() == aNode.getPosition()) { // 修改的端口为A设备端口
                    // The A-end case sends both span ends as the A and Z devices.
                    body.put("aeqpNo", aNode.getParentResNo());
                    body.put("aeqpTypeId", aNode.getParentResTypeId());
                    body.put("zeqpNo", zNode.getParentResNo());
                    body.put("zeqpTypeId", zNode.getParentResTypeId());
                    body.put("resNo", currentNode.getResNo());
                    body.put("resTypeId", currentNode.getResTypeId());
                } else if (currentNode.getParentResTypeId().equals(zNode.getParentResTypeId())) {
                    // 修改的端口为Z设备端口
                    body.put("aeqpNo", zNode.getParentResNo());
                    body.put("aeqpTypeId", zNode.getParentResTypeId());
                    body.put("zeqpNo", "");// 当A修改Z端时，零端逻辑设备(OLT/PSTN)为空
                    body.put("zeqpTypeId", "");// 当A修改Z端时，零端逻辑设备(OLT/PSTN)为空
                    body.put("resNo", currentNode.getResNo());
                    body.put("resTypeId", currentNode.getResTypeId());

                    // 首端为ONU-C且含语音产品时标记isLangue
                    if (currentNode.getPosition() == 1) {
                        // This key is added only when currentNode is at position 1; a Z end at any
                        // other position sends no isLangue key.
                        if (aNode.getParentResTypeId().equals(String.valueOf(TYPE_ONU_C))) {
                            if (hasLangugeDevice()) {
                                body.put("isLangue", true);
                            } else {
                                body.put("isLangue", false);
                            }
                        } else {
                            body.put("isLangue", false);
                        }
                    }
                }
            }
            // Any JSONException leads to an empty-string return instead of a partly built body.
            jsonData.put("body", body);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());
            return jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Finds the A and Z devices that bound node and returns them in route order: A first, Z last,
     * and any XIANXU node between them in the middle, so the list always has 2 or 3 entries. Nodes
     * are indexed as seq - startseq, so seq values must run in consecutive order from the first
     * node. Example: seqs 5 to 9 and node seq 7 give index 2, upstream index 1 and downstream
     * index 3.
     */
    private List<DeviceNode> getAZdevice(DeviceNode node) {
        List<DeviceNode> azList = new ArrayList<DeviceNode>();

        int type = Integer.parseInt(node.getParentResTypeId());
        int startseq = Integer.parseInt(fiberRoute.get(0).getSeq());
        int endseq = Integer.parseInt(fiberRoute.get(fiberRoute.size() - 1).getSeq());
        int seq = Integer.parseInt(node.getSeq());

        // For the first node, node is A and the next node is Z. If that next node is XIANXU, it is
        // added and the node after it becomes Z, so the route needs at least two nodes after this
        // one.
        if (seq == startseq) { // 修改的是第一个
            azList.add(node);
            DeviceNode zNode = fiberRoute.get(seq - startseq + 1);
            int deviceType = Integer.parseInt(zNode.getParentResTypeId());
            if (deviceType == TYPE_XIANXU) {// Z端为大线序，需要拿上两个为Z端
                zNode = fiberRoute.get(seq - startseq + 2);
                azList.add(fiberRoute.get(seq - startseq + 1)); // 加上大线序
            }
            azList.add(zNode);
        } else if (seq == endseq) { // 末端
            DeviceNode aNode = fiberRoute.get(seq - startseq - 1);
            int deviceType = Integer.parseInt(aNode.getParentResTypeId());
            if (deviceType == TYPE_XIANXU) {// 为大线序
                aNode = fiberRoute.get(seq - startseq - 2);
                azList.add(fiberRoute.get(seq - startseq - 1));// 首先加入大线序
            }
            azList.add(0, aNode);
            azList.add(node);
        } else {
            DeviceNode upNode = fiberRoute.get(seq - startseq - 1);// 上游节点
            DeviceNode downNode = fiberRoute.get(seq - startseq + 1);// 下游节点
            // A XIANXU node in the middle always takes its two direct neighbours as A and Z.
            if (type == TYPE_XIANXU) {// 大线序
                azList.add(upNode);
                azList.add(node);
                azList.add(downNode);
            } else {
                // If node shares its device number with the upstream node, the span runs
                // downstream: node is A and the next device, past one XIANXU node if there is one,
                // is Z. If it shares only with the downstream node, or with neither, the span runs
                // upstream and node is Z.
                if (node.getParentResNo().equals(upNode.getParentResNo())) { // 与上游节点属同一设备
                    azList.add(node);
                    if (Integer.parseInt(downNode.getParentResTypeId()) == TYPE_XIANXU) {
                        downNode = fiberRoute.get(seq - startseq + 2);
                        azList.add(fiberRoute.get(seq - startseq + 1));
                    }
                    azList.add(downNode);
                } else if (node.getParentResNo().equals(downNode.getParentResNo())) { // 与下游节点属同一设备
                    if (Integer.parseInt(upNode.getParentResTypeId()) == TYPE_XIANXU) {
                        upNode = fiberRoute.get(seq - startseq - 2);
                        azList.add(fiberRoute.get(seq - startseq - 1));
                    }
                    azList.add(0, upNode);
                    azList.add(node);
                } else { // 与上下游节点都不属同一设备
                    if (Integer.parseInt(upNode.getParentResTypeId()) == TYPE_XIANXU) {
                        upNode = fiberRoute.get(seq - startseq - 2);
                        azList.add(fiberRoute.get(seq - startseq - 1));
                    }

                    azList.add(0, upNode);
                    azList.add(node);
                }
            }
        }

        return azList;
    }

    // 获取逻辑设备
    private String getLogicDevicesJson() {
        // Body for GET_LOGIC_DEVICES. It uses the route's last node as the end device, not
        // currentNode.
        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();
        String result = "";

        try {
            DeviceNode lastNode = fiberRoute.get(fiberRoute.size() > 0 ? (fiberRoute.size() - 1) : 0);
            body.put("eqpNo", lastNode.getParentResNo());
            body.put("eqpTypeId", lastNode.getParentResTypeId());

            jsonData.put("body", body);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());

            result = jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }

        return result;
    }

    /**
     * Body for DSLAM_CHECK. When the locator type is "0", it only shows a toast and returns an
     * empty string; otherwise it sends the start, middle and end devices with the locator.
     */
    private String getDSLAMCheckJson() {
        String dslamLocator = getDSLAMLocatorType(); // 获取DSLAM定位类型
        String result = "";
        if (dslamLocator.equals("0")) {
            showToast("含有DSLAM设备但既不是母局也不是下沉，无法继续");
        } else {
            JSONObject jsonData = new JSONObject();
            JSONObject body = new JSONObject();
            DeviceNode startNode = fiberRoute.get(0);
            int type = Integer.parseInt(startNode.getParentResTypeId());
            DeviceNode endNode = fiberRoute.get(fiberRoute.size() - 1);

            // The first route node is the start only when it is PSTN or ONU_C; otherwise
            // currentNode, the newly chosen device, is sent as both the start and the middle
            // device.
            if (type != TYPE_PSTN && type != TYPE_ONU_C) { // 首端不是PSTN或者ONU-C
                startNode = currentNode;
            }

            try {
                body.put("startEqpNo", startNode.getParentResNo());
                body.put("startEqpTypeId", startNode.getParentResTypeId());
                body.put("midEqpNo", currentNode.getParentResNo());
                body.put("midEqpTypeId", currentNode.getParentResTypeId());
                body.put("endEqpNo", endNode.getParentResNo());
                body.put("endEqpTypeId", endNode.getParentResTypeId());
                body.put("dslamLocator", dslamLocator);
                jsonData.put("body", body);
                jsonData.put("session_id", mDataSource.getSessionId());
                jsonData.put("user_id", mDataSource.getSuserId());

                result = jsonData.toString();

                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 
     * @Description: [DSLAM定位类型]
     */
    private String getDSLAMLocatorType() {
        // Returns "0" when the snapshot holds no DSLAM, ONU_B or ONU_C. Otherwise it returns "1"
        // or "2" depending on whether the device just before the relevant one is MDF. It reads
        // originalFiberRoute, so changes to the working route do not affect the answer.
        String locatorType = "0";
        for (int i = 0; i < originalFiberRoute.size(); i++) {
            DeviceNode node = originalFiberRoute.get(i);
            int deviceType = Integer.parseInt(node.getParentResTypeId());
            if (deviceType == TYPE_DSLAM || deviceType == TYPE_ONU_B || deviceType == TYPE_ONU_C) {
                // When the first such device is at index 0, a second one further along is
                // preferred and its predecessor is checked; if there is no second one, index 1 is
                // checked. Example: ONU_C, MDF, DSLAM finds index 2 with MDF before it and returns
                // "1". ONU_C, MDF, PSTN finds no second device, but index 1 is MDF, so it also
                // returns "1".
                if (i == 0) {// 当选的设备为第一个时
                    for (int j = 1; j < originalFiberRoute.size(); j++) {
                        DeviceNode tempnode = originalFiberRoute.get(j);
                        int tempdeviceType = Integer.parseInt(tempnode.getParentResTypeId());
                        if (tempdeviceType == TYPE_DSLAM || tempdeviceType == TYPE_ONU_B
                            || tempdeviceType == TYPE_ONU_C) {// 如果后元素中有dslam，ONU-B
                            // ,ONU-C
                            int updeviceType = Integer.parseInt(originalFiberRoute.get(j - 1).getParentResTypeId());
                            if (updeviceType == TYPE_MDF) {
                                return "1";// 后面的有dslam且前面的Z端设备是mdf
                            } else {
                                return "2";
                            }
                        }

                    }
                    int updeviceType = Integer.parseInt(originalFiberRoute.get(1).getParentResTypeId());// 默认取第二个元素
                    if (updeviceType == TYPE_MDF) {
                        return "1";
                    } else {
                        return "2";
                    }
                } else {
                    // At any later index the direct predecessor decides. Example: PSTN, MDF, DSLAM
                    // returns "1", and PSTN, XIANXU, DSLAM returns "2".
                    int updeviceType = Integer.parseInt(originalFiberRoute.get(i - 1).getParentResTypeId());
                    if (updeviceType == TYPE_MDF) {
                        return "1";
                    } else {
                        return "2";
                    }
                }
            }
        }
        return locatorType;

    }

    /**
     * Body for CHECK_NEW_LINE. It holds every working-route node with its device and port fields,
     * plus the access number under the key access_num.
     */
    private String getNewLineJson() {
        // needBackOrder is fixed here, before the check is sent, and the later CHANGE_SUBMIT body
        // and parseSubmit reuse this value unchanged.
        needBackOrder = isNeedBackOrder(); // 是否需要回单
    

        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            JSONArray nodes_json = new JSONArray();

            for (int i = 0; i < fiberRoute.size(); i++) {
                DeviceNode node = fiberRoute.get(i);
                String parentResNo = node.getParentResNo();
                String parentResId = node.getParentResId();
                String parentResType = node.getParentResType();
                String parentResTypeId = node.getParentResTypeId();
                String parentResName = node.getParentResName();
                String resNo = node.getResNo();
                String resId = node.getResId();
                String resType = node.getResType();
                String resTypeId = node.getResTypeId();
                String seq = node.getSeq();

                JSONObject nodeJsonObject = new JSONObject();
                nodeJsonObject.put("parentResNo", parentResNo);
                nodeJsonObject.put("parentResId", parentResId);
                nodeJsonObject.put("parentResType", parentResType);
                nodeJsonObject.put("parentResTypeId", parentResTypeId);
                nodeJsonObject.put("parentResName", parentResName);
                nodeJsonObject.put("resNo", resNo);
                nodeJsonObject.put("resId", resId);
                nodeJsonObject.put("resType", resType);
                nodeJsonObject.put("resTypeId", resTypeId);
                nodeJsonObject.put("seq", seq);

                nodes_json.put(nodeJsonObject);
            }
            body.put("nodes", nodes_json);
            body.put("access_num", access_no);

            jsonData.put("body", body);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());

            return jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true when constructionChanged is "1" or the route length has changed. Otherwise it
     * compares the two routes node by node at equal indexes.
     */
    private boolean isNeedBackOrder() {
        if ((constructionChanged == null || !constructionChanged.equals("1")) &&
            originalFiberRoute.size() == fiberRoute.size()) { // 施工未变动且链路长度未变
            for (int i = 0; i < fiberRoute.size(); i++) {
                DeviceNode originalNode = originalFiberRoute.get(i);
                DeviceNode nowNode = fiberRoute.get(i);
                // The type is read from the original node, so the rule applies to what the route
                // held when fetched. Example: moving the same PSTN from port 3 to port 5 returns
                // true, while changing only an MDF port returns false.
                int nowType = Integer.parseInt(originalNode.getParentResTypeId());

                if (nowNode.getParentResNo().equals(originalNode.getParentResNo())) {// 同一设备内更改端口
                	//当同一设备内的正线端口做了修改也应该回单
                    if (!nowNode.getResNo().equals(originalNode.getResNo()) &&
                        (nowType == TYPE_AG || nowType == TYPE_PSTN ||
                         nowType == TYPE_DSLAM || nowType == TYPE_ONU_B ||
                         nowType == TYPE_ONU_C)) // 更改了局向或者DSLAM
                        return true;
                }else{// 改变了设备
                    // A different device number at an index returns true only if the original
                    // device there was AG, PSTN, DSLAM, ONU_B or ONU_C.
                    if (nowType == TYPE_AG || nowType == TYPE_PSTN ||
                        nowType == TYPE_DSLAM ||
                        nowType == TYPE_ONU_B ||
                        nowType == TYPE_ONU_C) // 更改了局向或者DSLAM
                        return true;
                }
            }
        } else {
            return true;
        }
        // Reached only when the lengths match and no change touched one of those device types.
        return false; 
    }

    /**
     * Body for CHANGE_SUBMIT. It holds the same node array as getNewLineJson, but the number goes
     * under accessNo, needBackOrder is sent as isPortChange 1 or 0, and productSpecId comes from
     * the fetched route.
     */
    private String getChangeSubmitJson() {
        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            JSONArray nodes_json = new JSONArray();

            for (int i = 0; i < fiberRoute.size(); i++) {
                DeviceNode node = fiberRoute.get(i);
                String parentResNo = node.getParentResNo();
                String parentResId = node.getParentResId();
                String parentResType = node.getParentResType();
                String parentResTypeId = node.getParentResTypeId();
                String parentResName = node.getParentResName();
                String resNo = node.getResNo();
                String resId = node.getResId();
                String resType = node.getResType();
                String resTypeId = node.getResTypeId();
                String seq = node.getSeq();

                JSONObject nodeJsonObject = new JSONObject();
                nodeJsonObject.put("parentResNo", parentResNo);
                nodeJsonObject.put("parentResId", parentResId);
                nodeJsonObject.put("parentResType", parentResType);
                nodeJsonObject.put("parentResTypeId", parentResTypeId);
                nodeJsonObject.put("parentResName", parentResName);
                nodeJsonObject.put("resNo", resNo);
                nodeJsonObject.put("resId", resId);
                nodeJsonObject.put("resType", resType);
                nodeJsonObject.put("resTypeId", resTypeId);
                nodeJsonObject.put("seq", seq);

                nodes_json.put(nodeJsonObject);
            }

            body.put("nodes", nodes_json);
            body.put("accessNo", access_no);
            body.put("isPortChange", needBackOrder == true ? 1 : 0);
            body.put("productSpecId", productSpecId);
            jsonData.put("body", body);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());
            return jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 请求地址匹配是否满足90分
     */
    private String getSearchJson() {
        // Body for SEARCH_ADD_SCORE, holding only the access number; parseSearchAdd_Score reads
        // is_need_modify from the reply.
        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();

        String result = "";
        try {
            body.put("access_num", access_no);

            jsonData.put("body", body);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());

            result = jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Body for DEVICE_FREEPORT. It sends the current device, the device at the other end of its
     * span (from getNextNode), the original port type at that other end, and the product list,
     * with an empty resNo.
     */
    private String getFreePort() {
        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();

        String result = "";
        try {
            body.put("eqpNo", currentNode.getParentResNo());//当前设备的no
            body.put("eqpTypeId", currentNode.getParentResTypeId());//当前设备的typeid

            DeviceNode nextNode = getNextNode(currentNode);//获得下一个设备
            if (nextNode == null) {
                showToast("获取当前设备的下一个设备出错");
                return result;
            }
            
            body.put("nextEqpNo", nextNode.getParentResNo());
            body.put("nextEqpTypeId", nextNode.getParentResTypeId());
            body.put("resNo", "");
            // The original port type is looked up by the next node's position in
            // originalFiberRoute, so positions must still match the fetched snapshot.
            body.put("oldNextPorttypeId", originalFiberRoute.get(getNextNode(currentNode).getPosition())
                                                            .getResTypeId());
            body.put("products", accessProducts.getProducts());

            jsonData.put("body", body);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());

            Log.i(TAG, body.toString());
            result = jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    //获得空闲的电缆
    private String getFreeLine() {
        // Body for DEVICE_FREELINE. The nodes directly before and after currentNode's position are
        // sent as the A and Z devices, so currentNode can be neither first nor last.
        // showFreeLineToChoice sends this request only when the node before is MDF.
        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();
        DeviceNode aDevice = fiberRoute.get(currentNode.getPosition() - 1);//选择设备的上一个设备
        DeviceNode zDevice = fiberRoute.get(currentNode.getPosition() + 1);//选择设备的下一个设备
        String result = "";
        try {
            body.put("products", accessProducts.getProducts());
            //预调电缆的上一个设备
            body.put("aeqpNo", aDevice.getParentResNo());
            body.put("aeqpTypeId", aDevice.getParentResTypeId());
            //预调电缆的下一个设备
            body.put("zeqpNo", zDevice.getParentResNo());
            body.put("zeqpTypeId", zDevice.getParentResTypeId());

            jsonData.put("body", body);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());

            result = jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Body for PRE_JUMP_ROUTE. It is like getFreeLine, plus the chosen line's number and spec id
     * from selectedLine, which the pre-jump dialog sets just before sending.
     */
    private String getPreJumpRoute() {
        JSONObject jsonData = new JSONObject();
        JSONObject body = new JSONObject();
        DeviceNode aDevice = fiberRoute.get(currentNode.getPosition() - 1);
        DeviceNode zDevice = fiberRoute.get(currentNode.getPosition() + 1);
        String result = "";
        try {
            body.put("products", accessProducts.getProducts());

            body.put("resNo", selectedLine.getNo());
            body.put("resTypeId", selectedLine.getResSpecId());
            //预调电缆的上一个设备
            body.put("aeqpNo", aDevice.getParentResNo());
            body.put("aeqpTypeId", aDevice.getParentResTypeId());
            //预调电缆的下一个设备
            body.put("zeqpNo", zDevice.getParentResNo());
            body.put("zeqpTypeId", zDevice.getParentResTypeId());

            jsonData.put("body", body);
            jsonData.put("session_id", mDataSource.getSessionId());
            jsonData.put("user_id", mDataSource.getSuserId());

            Log.i("getPreJumpRoute", body.toString());
            result = jsonData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    //获得找当前设备的下一个设备
    private DeviceNode getNextNode(DeviceNode node) {
        // Returns the end of the A-to-Z span opposite node: the last entry when node is on the
        // first entry's device, otherwise the first entry. Example: for a span [A device, XIANXU,
        // Z device] with node on the Z device, it returns the A device.
        List<DeviceNode> list = getAZdevice(node);
        if (!((list.size() == 2) || (list.size() == 3))) {
            return null;
        }

        DeviceNode result = node.getParentResNo().equals(list.get(0).getParentResNo()) ?
                            list.get(list.size() - 1) : list.get(0);

        return result;
    }
    
    /**
     * Sends each reply to its parser using the same code as the request. It always returns true,
     * and a JSONException from a parser passes on to the caller.
     */
    @Override
    public boolean parseResponse(int requestType, String content) throws JSONException {
        switch (requestType) {
            case GET_ROUTE: // 查询路由
                parseRoute(content);
                mAdapter.notifyDataSetChanged();
                break;
            case DEVICE_CHECK:
                parseCheckDevice(content);// 机柜或机框变更后的新数据
                break;
            case PORT_CHECK:
                parsePort(content); // 端口变更后的新数据
                break;
            case DSLAM_CHECK:
                parseCheckDSLAM(content);// 解析DSLAM变更后的新数据
                mAdapter.notifyDataSetChanged();
                break;
            case CHECK_NEW_LINE:
                parseSubmitCheck(content);
                break;
            case CHANGE_SUBMIT:
                parseSubmit(content);
                break;
            case GET_LOGIC_DEVICES: // 获取逻辑设备
                parseLogicDevices(content);
                break;
            case SEARCH_ADD_SCORE:
                parseSearchAdd_Score(content);
                break;
            case DEVICE_FREEPORT: // 可用端子
                parseFreePort(content);
                break;
            case DEVICE_FREELINE:
                parseFreeLine(content);  
                break;
            case PRE_JUMP_ROUTE:
                parsePreJumpRoute(content);
                // The line dialog is closed only after the new route is parsed. mDialog was set by
                // parseFreeLine earlier in this flow.
                mDialog.dismiss();
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 校验通过后确认提交修改
     */
    private void parseSubmitCheck(String content) throws JSONException {
        // The reply is only logged, and the confirmation dialog is shown whatever it holds.
        // Confirming sends SEARCH_ADD_SCORE as the next step toward CHANGE_SUBMIT.
        logger.v("parseSubmitCheck--->" + content);
        new AlertDialog.Builder(this).setTitle("校验成功").setMessage("确认提交修改？").setPositiveButton("确定",
                                                                                                         new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress(null, "处理中,请稍后...", null, null, true);
                        sendRequest(returnSelf(), SEARCH_ADD_SCORE, 0);
                    }
                }).create().show();
    }

    /**
     * Closing dialog after CHANGE_SUBMIT. When needBackOrder is set, the only button clears the
     * screen; otherwise the user can fetch the route again or clear the screen.
     */
    private void parseSubmit(String content) throws JSONException  {
        logger.v("parseSubmit-->" + content);
        if (needBackOrder) {
            new AlertDialog.Builder(this).setMessage("您的更改请求已经成功提交，请等待短信施工提示").setPositiveButton("确定",
                                                                                                     new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearData(false);
                            edtAccessNum.setText("");
                            access_no = "";
                            mAdapter.notifyDataSetChanged();
                        }
                    }).show();
        } else {
            // Fetching again keeps access_no, so GET_ROUTE runs for the same number and parseRoute
            // replaces both routes.
            new AlertDialog.Builder(this).setMessage("您的更改请求已经成功提交，请等待短信施工提示").setPositiveButton("刷新线路",
                                                                                                     new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgress(null, "处理中,请稍后...", null, null, true);
                            sendRequest(ChangeLineAndPort.this, GET_ROUTE, 0);
                        }
                    }).setNegativeButton("继续查询", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearData(false);
                            edtAccessNum.setText("");
                            access_no = "";
                            mAdapter.notifyDataSetChanged();
                        }
                    }).show();
        }
    }

    /**
     * When is_need_modify is "0", it goes straight to CHANGE_SUBMIT. Any other value opens
     * AddressModifyActivity with the access number and needback set, and onActivityResult sends
     * CHANGE_SUBMIT if that returns RESULT_OK. A missing body or key throws JSONException.
     */
    private void parseSearchAdd_Score(String content) throws JSONException {
        logger.v("parseSearchAdd_Search--->" + content);
        JSONObject jsonObject = new JSONObject(content);
        JSONObject body = jsonObject.getJSONObject("body");

        if (body.getString("is_need_modify").equals("0")) {
            showProgress(null, "处理中,请稍后...", null, null, true);
            sendRequest(returnSelf(), CHANGE_SUBMIT, 0);
        } else {
            showError(null, "发现该标准地址不满足90分，请修改", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(ChangeLineAndPort.this, AddressModifyActivity.class);
                    intent.putExtra("access_no", access_no);
                    intent.putExtra("needback", true);
                    startActivityForResult(intent, 0);
                }
            });
        }

    }

    /**
     * 解析可用端子相关内容
     */
    private void parseFreePort(String content) throws JSONException {
        // Puts the resNo of each free port into a single-choice dialog with nothing preselected;
        // an empty ports array shows a toast instead.
        logger.v("parseFreePort--->" + content);
        JSONObject convertContent = new JSONObject(content);
        JSONObject body = convertContent.getJSONObject("body");
        JSONArray portsArray = body.getJSONArray("ports");
        JSONObject singlePort;
        String resNo;
        int i;

        if (portsArray.length() > 0) {
            String[] portsStrings = new String[portsArray.length()];

            for (i = 0; i < portsArray.length(); i++) {
                singlePort = portsArray.getJSONObject(i);

                resNo = singlePort.getString("resNo");
                portsStrings[i] = resNo;
            }

            new AlertDialog.Builder(this).setSingleChoiceItems(portsStrings, -1,
                                                               new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String resNo = portsStrings[which];
                            // Choosing currentNode's own port only shows a toast. A different port
                            // is set on currentNode and checked with PORT_CHECK, whose reply
                            // writes the span back into fiberRoute. The dialog closes in both
                            // cases.
                            if (currentNode.getResNo().equals(resNo)) {
                                dialog.dismiss();
                                Toast.makeText(ChangeLineAndPort.this, "输入的内容和原内容相同",
                                               Toast.LENGTH_SHORT).show();
                            } else {
                                currentNode.setResNo(resNo);
                                ChangeLineAndPort.this.showProgress(null, "处理中,请稍后...", null, null,
                                                                    true);
                                ChangeLineAndPort.this.sendRequest(returnSelf(), PORT_CHECK, 0);
                            }
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            Toast.makeText(this, "没有空闲端口", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a PreJumpLine from CblLineId, No and ResSpecId for each entry in cblLines. An empty
     * array still opens the dialog, with no rows.
     */
    private void parseFreeLine(String content) throws JSONException {
        logger.v("parseFreeLine--->" + content);
        JSONObject holder = new JSONObject(content);
        JSONObject body = holder.getJSONObject("body");
        JSONArray portsArray = body.getJSONArray("cblLines");

        JSONObject preLine;
        String cblLineId;
        String no;
        String resSpecId;
        List<PreJumpLine> mlist = new ArrayList<PreJumpLine>();
        for (int i = 0; i < portsArray.length(); i++) {
            preLine = portsArray.getJSONObject(i);

            cblLineId = preLine.getString("CblLineId");
            no = preLine.getString("No");
            resSpecId = preLine.getString("ResSpecId");

            PreJumpLine preJumpLine = new PreJumpLine(cblLineId, no, resSpecId);
            mlist.add(preJumpLine);
        }
        
        // The dialog view is inflated from pre_jump_line, and its list shows mlist without
        // dividers.
        LayoutInflater inflat = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflat.inflate(R.layout.pre_jump_line, null);
        ListView lv = (ListView) view.findViewById(R.id.prejump_lv);
        PreJumpAdapter adapter = new PreJumpAdapter(this, mlist);
        lv.setDivider(null);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                // Stores the picked line for getPreJumpRoute before sending. The dialog stays up
                // until parseResponse dismisses it after the reply.
                selectedLine = (PreJumpLine) adapterView.getItemAtPosition(position);
                showProgress(null, "处理中,请稍后...", null, null, true);
                sendRequest(returnSelf(), PRE_JUMP_ROUTE, 0);
            }
        });
        
        // Kept in mDialog so parseResponse can dismiss it after PRE_JUMP_ROUTE. Cancel closes it
        // without sending a request.
        mDialog = new AlertDialog.Builder(this).setView(view)
                                                  .setNegativeButton("取消", null)
                                                  .create();
        mDialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode only and does not check requestCode. The one activity started for
        // a result in this class is the address change from parseSearchAdd_Score.
        switch (resultCode) {
        case Activity.RESULT_OK: // 提交
            showProgress(null, "处理中,请稍后...", null, null, true);
            sendRequest(returnSelf(), CHANGE_SUBMIT, 0);
            break;
        default:
            break;
        }
    }

    /**
     * 解析DSLAM的回调信息
     * 
     * @throws JSONException
     */
    private void parseCheckDSLAM(String content) throws JSONException {
        // Handles the DSLAM_CHECK reply. constructionChanged is kept in the static field, where
        // isNeedBackOrder reads it later. With "1", the server's node list replaces the route;
        // with any other value, the chosen device replaces the old one across the current route.
        logger.v("parseCheckDSLAM-->" + content);
        JSONObject holder = new JSONObject(content);
        JSONObject body = holder.getJSONObject("body");
        constructionChanged = body.getString("constructionChanged"); // 施工变动标志
        if ("1".equals(constructionChanged)) {
            JSONArray nodes = body.getJSONArray("nodes");
            List<DeviceNode> oldRoute = new ArrayList<DeviceNode>();
            // The old nodes are kept in oldRoute so fillPortInfo can copy their ports onto the
            // rebuilt route.
            oldRoute.addAll(fiberRoute);
            // The list is cleared and the adapter is notified before rebuilding. Each new node's
            // position is its index in the reply.
            fiberRoute.clear();
            mAdapter.notifyDataSetChanged();
            // Sets the port type of each rebuilt node. XIANXU keeps its own type id, PSTN gets
            // 1105 (TYPE_YUYIN), ONU_C gets "0" and any other device gets 349 (TYPE_TONGLAN). The
            // first DSLAM gets 1106 (TYPE_SHUJU) at index 0 and 1105 anywhere else, and any later
            // DSLAM gets 1106. Every node starts with an empty resNo and resId.
            boolean firstDslam = true;
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject jsonNode = (JSONObject) nodes.get(i);

                String eqpId = jsonNode.getString("eqpId");
                String eqpNo = jsonNode.getString("eqpNo");
                String eqpType = jsonNode.getString("eqpType");
                String eqpTypeId = jsonNode.getString("eqpTypeId");
                String eqpName = jsonNode.getString("eqpName");
                String seq = jsonNode.getString("seq");
                DeviceNode node;
                int position = i;
                int type = Integer.parseInt(eqpTypeId);
                if (type == TYPE_XIANXU) {
                    node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "",
                                          getStringByParentResTypeId(eqpTypeId), eqpTypeId, seq,
                                          position);
                } else if (type == TYPE_PSTN) {
                    node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "",
                                          getStringByParentResTypeId("1105"), "1105", seq,
                                          position);
                } else if (type == TYPE_ONU_C) {
                    node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "", "端子",
                                          "0", seq, position);
                } else if (type == TYPE_DSLAM) {
                    if (firstDslam) {
                        if (i == 0) {
                            node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "",
                                                  getStringByParentResTypeId("1106"), "1106", seq,
                                                  position);
                        } else {
                            node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "",
                                                  getStringByParentResTypeId("1105"), "1105", seq,
                                                  position);
                        }
                        firstDslam = false;
                    } else {
                        node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "",
                                              getStringByParentResTypeId("1106"), "1106", seq,
                                              position);
                    }
                } else {
                    node = new DeviceNode(eqpNo, eqpId, eqpType, eqpTypeId, eqpName, "", "",
                                          getStringByParentResTypeId("349"), "349", seq, position);
                }
                fiberRoute.add(node);
            }

            // Copies ports from matching parts of the old route onto these nodes, which start with
            // empty ports.
            fillPortInfo(oldRoute, fiberRoute);
        } else {
            // The old device number is read from fiberRoute at currentNode's position, because
            // currentNode now holds the chosen device.
            String device_no = fiberRoute.get(currentNode.getPosition()).getParentResNo();
            int deviceType = Integer.parseInt(currentNode.getParentResTypeId());
            // A node is switched to the chosen device only when it belonged to the old device. It
            // gets an empty port, to be picked again.
            for (DeviceNode node : fiberRoute) {
                int type = Integer.parseInt(node.getParentResTypeId());
                if (type == deviceType && device_no.equals(node.getParentResNo())) {
                    node.setParentResId(currentNode.getParentResId());
                    node.setParentResName(currentNode.getParentResName());
                    node.setParentResNo(currentNode.getParentResNo());
                    node.setParentResType(currentNode.getParentResType());
                    node.setParentResTypeId(currentNode.getParentResTypeId());
                    node.setPortEmpty();
                } else if (device_no.equals(node.getParentResNo())) {
                    node.setParentResId(currentNode.getParentResId());
                    node.setParentResName(currentNode.getParentResName());
                    node.setParentResNo(currentNode.getParentResNo());
                    node.setParentResType(currentNode.getParentResType());
                    node.setParentResTypeId(currentNode.getParentResTypeId());
                    node.setPortEmpty();
                }
            }
        }
    }

    // 填充端子信息
    private void fillPortInfo(List<DeviceNode> oldRoute, List<DeviceNode> newRoute) {
        // Copies ports from the old route onto the rebuilt one where the devices match, and leaves
        // every other node with an empty port. Both lists need at least two nodes, and every
        // XIANXU node needs a neighbour on each side.
        int type = Integer.parseInt(oldRoute.get(0).getParentResTypeId());
        // Only the first two indexes are compared here, by device number at the same index.
        // Example: if the old and new routes both start with PSTN p then MDF m, both nodes get
        // their old ports back.
        if (type == TYPE_PSTN || type == TYPE_AG || type == TYPE_ONU_C) {// 首端是PSTN,AG,ONU-C复制端子信息
            for (int i = 0; i < 2; i++) {
                DeviceNode oldDeviceNode = oldRoute.get(i);
                DeviceNode newDeviceNode = newRoute.get(i);
                if (oldDeviceNode.getParentResNo().equals(newDeviceNode.getParentResNo())) {
                    newDeviceNode.setResId(oldDeviceNode.getResId());
                    newDeviceNode.setResNo(oldDeviceNode.getResNo());
                    newDeviceNode.setResType(oldDeviceNode.getResType());
                    newDeviceNode.setResTypeId(oldDeviceNode.getResTypeId());
                }
            }
        }

        for (int i = 0; i < newRoute.size(); i++) {
            DeviceNode tempNewNode = newRoute.get(i);
            // Each new XIANXU node, judged by resTypeId, is matched to an old XIANXU node whose
            // upstream and downstream devices have the same numbers. On a match, the ports of all
            // three nodes are copied, and a later match overwrites an earlier one.
            if (Integer.parseInt(tempNewNode.getResTypeId()) == TYPE_XIANXU) {
                DeviceNode uptempNewNode = newRoute.get(i - 1);
                DeviceNode downtempNewNode = newRoute.get(i + 1);
                for (int j = 0; j < oldRoute.size(); j++) {
                    DeviceNode tempOldNode = oldRoute.get(j);
                    if (Integer.parseInt(tempOldNode.getResTypeId()) == TYPE_XIANXU) {
                        DeviceNode uptempOldNode = oldRoute.get(j - 1);
                        DeviceNode downtempOldNode = oldRoute.get(j + 1);
                        if (uptempNewNode.getParentResNo().equals(uptempOldNode.getParentResNo()) &&
                            downtempNewNode.getParentResNo()
                                           .equals(downtempOldNode.getParentResNo())) {
                            uptempNewNode.setResId(uptempOldNode.getResId());
                            uptempNewNode.setResNo(uptempOldNode.getResNo());
                            uptempNewNode.setResType(uptempOldNode.getResType());
                            uptempNewNode.setResTypeId(uptempOldNode.getResTypeId());

                            tempNewNode.setResId(tempOldNode.getResId());
                            tempNewNode.setResNo(tempOldNode.getResNo());
                            tempNewNode.setResType(tempOldNode.getResType());
                            tempNewNode.setResTypeId(tempOldNode.getResTypeId());

                            downtempNewNode.setResId(downtempOldNode.getResId());
                            downtempNewNode.setResNo(downtempOldNode.getResNo());
                            downtempNewNode.setResType(downtempOldNode.getResType());
                            downtempNewNode.setResTypeId(downtempOldNode.getResTypeId());
                        }
                    }
                }
            }

        }
    }

    /**
     * Handles the PORT_CHECK reply, where each entry describes an A port, a Z port and the line
     * between them. One entry updates the span saved in azlist; three entries update the nodes
     * around a DSLAM, ONU_B or ONU_C; any other count only shows a toast.
     */
    private void parsePort(String content) throws JSONException {
        logger.v("parsePort-->" + content);
        List<AZDevice> azDevices = new ArrayList<AZDevice>();
        JSONObject holder = new JSONObject(content);
        JSONObject body = holder.getJSONObject("body");
        JSONArray nodes = body.getJSONArray("nodes");

        for (int i = 0; i < nodes.length(); i++) {
            JSONObject node = nodes.getJSONObject(i);

            String aeqpId = node.getString("aeqpId");
            String aeqpNo = node.getString("aeqpNo");
            String aeqpName = node.getString("aeqpName");
            String aeqpTypeId = node.getString("aeqpTypeId");
            String aresId = node.getString("aresId");
            String aresTypeId = node.getString("aresTypeId");
            String aresNo = node.getString("aresNo");
            String zeqpId = node.getString("zeqpId");
            String zeqpNo = node.getString("zeqpNo");
            String zeqpTypeId = node.getString("zeqpTypeId");
            String zresId = node.getString("zresId");
            String zresTypeId = node.getString("zresTypeId");
            String zresNo = node.getString("zresNo");
            String zeqpName = node.getString("zeqpName");
            String lineId = node.getString("lineId");
            String lineNo = node.getString("lineNo");
            String lineTypeId = node.getString("lineTypeId");
            // The reply carries no cable fields, so they are set empty.
            String cblId = "";
            String cblNo = "";
            String cblTypeId = "";

            AZDevice azDevice = new AZDevice(aeqpId, aeqpNo, aeqpName, aeqpTypeId, aresId,
                                             aresTypeId, aresNo, zeqpId, zeqpNo, zeqpName,
                                             zeqpTypeId, zresId, zresTypeId, zresNo, lineId, lineNo,
                                             lineTypeId, cblId, cblNo, cblTypeId);

            azDevices.add(azDevice);
        }

        if (azDevices.size() == 1) {
            AZDevice azDevice = azDevices.get(0);
            // When sortAZDevice's conditions hold, A and Z are swapped before anything is written,
            // so the swapped A lands on the first span entry.
            sortAZDevice(azDevice); // 若选中的MDF,替换逻辑设备
            DeviceNode node = fiberRoute.get(azlist.get(0).getPosition());
            DeviceNode node1 = fiberRoute.get(azlist.get(azlist.size() - 1).getPosition());
            // A data goes to the node at the first azlist entry's position, and Z data to the node
            // at the last entry's position, with type labels from getStringByParentResTypeId.
            // Example: azlist positions 2, 3 and 4 put A into node 2, the line into node 3 and Z
            // into node 4.
            fiberRoute.get(azlist.get(0).getPosition()).setResId(azDevice.getAresId());
            fiberRoute.get(azlist.get(0).getPosition()).setResNo(azDevice.getAresNo());
            fiberRoute.get(azlist.get(0).getPosition())
                      .setResType(getStringByParentResTypeId(azDevice.getAresTypeId()));
            fiberRoute.get(azlist.get(0).getPosition()).setResTypeId(azDevice.getAresTypeId());
            fiberRoute.get(azlist.get(0).getPosition()).setParentResId(azDevice.getAeqpId());
            fiberRoute.get(azlist.get(0).getPosition()).setParentResNo(azDevice.getAeqpNo());
            fiberRoute.get(azlist.get(0).getPosition()).setParentResName(azDevice.getAeqpName());
            fiberRoute.get(azlist.get(0).getPosition())
                      .setParentResType(getStringByParentResTypeId(azDevice.getAeqpTypeId()));
            fiberRoute.get(azlist.get(0).getPosition()).setParentResTypeId(azDevice.getAeqpTypeId());

            fiberRoute.get(azlist.get(azlist.size() - 1).getPosition())
                      .setResId(azDevice.getZresId());
            fiberRoute.get(azlist.get(azlist.size() - 1).getPosition())
                      .setResNo(azDevice.getZresNo());
            fiberRoute.get(azlist.get(azlist.size() - 1).getPosition())
                      .setResType(getStringByParentResTypeId(azDevice.getZresTypeId()));
            fiberRoute.get(azlist.get(azlist.size() - 1).getPosition())
                      .setResTypeId(azDevice.getZresTypeId());

            fiberRoute.get(azlist.get(azlist.size() - 1).getPosition())
                      .setParentResId(azDevice.getZeqpId());
            fiberRoute.get(azlist.get(azlist.size() - 1).getPosition())
                      .setParentResNo(azDevice.getZeqpNo());
            fiberRoute.get(azlist.get(azlist.size() - 1).getPosition())
                      .setParentResName(azDevice.getZeqpName());
            fiberRoute.get(azlist.get(azlist.size() - 1).getPosition())
                      .setParentResType(getStringByParentResTypeId(azDevice.getZeqpTypeId()));
            fiberRoute.get(azlist.get(azlist.size() - 1).getPosition())
                      .setParentResTypeId(azDevice.getZeqpTypeId());
            // When a XIANXU node lies between A and Z, that node gets the line's id and number as
            // both its port and its device fields.
            if (azlist.size() == 3) { // 单纤数据
                fiberRoute.get(azlist.get(1).getPosition()).setResId(azDevice.getLineId());
                fiberRoute.get(azlist.get(1).getPosition()).setResNo(azDevice.getLineNo());
                fiberRoute.get(azlist.get(1).getPosition())
                          .setResType(getStringByParentResTypeId(azDevice.getLineTypeId()));
                fiberRoute.get(azlist.get(1).getPosition()).setResTypeId(azDevice.getLineTypeId());

                fiberRoute.get(azlist.get(1).getPosition()).setParentResId(azDevice.getLineId());
                fiberRoute.get(azlist.get(1).getPosition()).setParentResNo(azDevice.getLineNo());
            }
        } else if (azDevices.size() == 3) {// DSLAM
            // Finds the first DSLAM, ONU_B or ONU_C in azlist, then its first route position by
            // device number. If either is missing, nothing changes.
            DeviceNode dslam = null;
            for (DeviceNode node : azlist) {
                int deviceType = Integer.parseInt(node.getParentResTypeId());
                if (deviceType == TYPE_DSLAM || deviceType == TYPE_ONU_B || deviceType == TYPE_ONU_C) {
                    dslam = node;
                    break;
                }
            }
            if (dslam != null) {
                AZDevice device = azDevices.get(0);
                String parentResNo;
                int dslam_postion = -1;
                for (DeviceNode node : fiberRoute) {
                    parentResNo = node.getParentResNo();
                    if (parentResNo.equals(dslam.getParentResNo())) {
                        dslam_postion = node.getPosition();
                        break;
                    }
                }

                if (dslam_postion != -1) {
                    // At position 0, entry 2 fills positions 0 and 1. Elsewhere, entry 0 fills the
                    // node before and the device itself, and entry 2 fills the next two nodes.
                    // Example: position 3 takes nodes 2 and 3 from entry 0 and nodes 4 and 5 from
                    // entry 2. Only entries 0 and 2 are read.
                    if (dslam_postion == 0) {
                        fiberRoute.get(dslam_postion).setParentResId(azDevices.get(2).getAeqpId());
                        fiberRoute.get(dslam_postion)
                                  .setParentResName(azDevices.get(2).getAeqpName());
                        fiberRoute.get(dslam_postion).setParentResNo(azDevices.get(2).getAeqpNo());
                        fiberRoute.get(dslam_postion)
                                  .setParentResType(getStringByParentResTypeId(azDevices.get(2)
                                                                                        .getAeqpTypeId()));
                        fiberRoute.get(dslam_postion)
                                  .setParentResTypeId(azDevices.get(2).getAeqpTypeId());

                        fiberRoute.get(dslam_postion).setResId(azDevices.get(2).getAresId());
                        fiberRoute.get(dslam_postion).setResNo(azDevices.get(2).getAresNo());
                        fiberRoute.get(dslam_postion).setResTypeId(azDevices.get(2).getAresTypeId());
                        fiberRoute.get(dslam_postion)
                                  .setResType(getStringByParentResTypeId(azDevices.get(2)
                                                                                  .getAresTypeId()));

                        fiberRoute.get(dslam_postion + 1).setParentResId(azDevices.get(2)
                                                                                  .getZeqpId());
                        fiberRoute.get(dslam_postion + 1).setParentResName(azDevices.get(2)
                                                                                    .getZeqpName());
                        fiberRoute.get(dslam_postion + 1).setParentResNo(azDevices.get(2)
                                                                                  .getZeqpNo());
                        fiberRoute.get(dslam_postion + 1)
                                  .setParentResType(getStringByParentResTypeId(azDevices.get(2)
                                                                                        .getZeqpTypeId()));
                        fiberRoute.get(dslam_postion + 1)
                                  .setParentResTypeId(azDevices.get(2).getZeqpTypeId());

                        fiberRoute.get(dslam_postion + 1).setResId(azDevices.get(2).getZresId());
                        fiberRoute.get(dslam_postion + 1).setResNo(azDevices.get(2).getZresNo());
                        fiberRoute.get(dslam_postion + 1).setResTypeId(azDevices.get(2)
                                                                                .getZresTypeId());
                        fiberRoute.get(dslam_postion + 1)
                                  .setResType(getStringByParentResTypeId(azDevices.get(2)
                                                                                  .getZresTypeId()));
                    } else {
                        fiberRoute.get(dslam_postion - 1).setParentResId(azDevices.get(0)
                                                                                  .getAeqpId());
                        fiberRoute.get(dslam_postion - 1).setParentResName(azDevices.get(0)
                                                                                    .getAeqpName());
                        fiberRoute.get(dslam_postion - 1).setParentResNo(azDevices.get(0)
                                                                                  .getAeqpNo());
                        fiberRoute.get(dslam_postion - 1)
                                  .setParentResType(getStringByParentResTypeId(azDevices.get(0)
                                                                                        .getAeqpTypeId()));
                        fiberRoute.get(dslam_postion - 1)
                                  .setParentResTypeId(azDevices.get(0).getAeqpTypeId());

                        fiberRoute.get(dslam_postion - 1).setResId(azDevices.get(0).getAresId());
                        fiberRoute.get(dslam_postion - 1).setResNo(azDevices.get(0).getAresNo());
                        fiberRoute.get(dslam_postion - 1).setResTypeId(azDevices.get(0)
                                                                                .getAresTypeId());
                        fiberRoute.get(dslam_postion - 1)
                                  .setResType(getStringByParentResTypeId(azDevices.get(0)
                                                                                  .getAresTypeId()));

                        fiberRoute.get(dslam_postion).setParentResId(azDevices.get(0).getZeqpId());
                        fiberRoute.get(dslam_postion)
                                  .setParentResName(azDevices.get(0).getZeqpName());
                        fiberRoute.get(dslam_postion).setParentResNo(azDevices.get(0).getZeqpNo());
                        fiberRoute.get(dslam_postion)
                                  .setParentResType(getStringByParentResTypeId(azDevices.get(0)
                                                                                        .getZeqpTypeId()));
                        fiberRoute.get(dslam_postion)
                                  .setParentResTypeId(azDevices.get(0).getZeqpTypeId());

                        fiberRoute.get(dslam_postion).setResId(azDevices.get(0).getZresId());
                        fiberRoute.get(dslam_postion).setResNo(azDevices.get(0).getZresNo());
                        fiberRoute.get(dslam_postion).setResTypeId(azDevices.get(0).getZresTypeId());
                        fiberRoute.get(dslam_postion)
                                  .setResType(getStringByParentResTypeId(azDevices.get(0)
                                                                                  .getZresTypeId()));

                        fiberRoute.get(dslam_postion + 1)
                                  .setParentResId(azDevices.get(2).getAeqpId());
                        fiberRoute.get(dslam_postion + 1).setParentResName(azDevices.get(2)
                                                                                    .getAeqpName());
                        fiberRoute.get(dslam_postion + 1)
                                  .setParentResNo(azDevices.get(2).getAeqpNo());
                        fiberRoute.get(dslam_postion + 1)
                                  .setParentResType(getStringByParentResTypeId(azDevices.get(2)
                                                                                        .getAeqpTypeId()));
                        fiberRoute.get(dslam_postion + 1)
                                  .setParentResTypeId(azDevices.get(2).getAeqpTypeId());

                        fiberRoute.get(dslam_postion + 1).setResId(azDevices.get(2).getAresId());
                        fiberRoute.get(dslam_postion + 1).setResNo(azDevices.get(2).getAresNo());
                        fiberRoute.get(dslam_postion + 1).setResTypeId(azDevices.get(2)
                                                                                .getAresTypeId());
                        fiberRoute.get(dslam_postion + 1)
                                  .setResType(getStringByParentResTypeId(azDevices.get(2)
                                                                                  .getAresTypeId()));

                        fiberRoute.get(dslam_postion + 2)
                                  .setParentResId(azDevices.get(2).getZeqpId());
                        fiberRoute.get(dslam_postion + 2).setParentResName(azDevices.get(2)
                                                                                    .getZeqpName());
                        fiberRoute.get(dslam_postion + 2)
                                  .setParentResNo(azDevices.get(2).getZeqpNo());
                        fiberRoute.get(dslam_postion + 2)
                                  .setParentResType(getStringByParentResTypeId(azDevices.get(2)
                                                                                        .getZeqpTypeId()));
                        fiberRoute.get(dslam_postion + 2)
                                  .setParentResTypeId(azDevices.get(2).getZeqpTypeId());

                        fiberRoute.get(dslam_postion + 2).setResId(azDevices.get(2).getZresId());
                        fiberRoute.get(dslam_postion + 2).setResNo(azDevices.get(2).getZresNo());
                        fiberRoute.get(dslam_postion + 2).setResTypeId(azDevices.get(2)
                                                                                .getZresTypeId());
                        fiberRoute.get(dslam_postion + 2)
                                  .setResType(getStringByParentResTypeId(azDevices.get(2)
                                                                                  .getZresTypeId()));
                    }
                }
            }
        } else {
            // Any reply with neither one nor three entries leaves the route as it was.
            Toast.makeText(getApplicationContext(), "返回的线路信息无法刷新", Toast.LENGTH_SHORT).show();
        }
        // The list is refreshed on every path, including the toast path.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps the A and Z device and port fields in place when a product with spec id "2" exists,
     * currentNode is at position 1 and the A device type id is "413" (TYPE_MDF). The A values are
     * saved in locals first because the setters overwrite them.
     */
    private void sortAZDevice(AZDevice azDevice) {
        if (hasLangugeDevice() && currentNode.getPosition() == 1 &&
            azDevice.getAeqpTypeId().equals("413")) { // A端为MDF时交换A、Z端
            String aeqpid = azDevice.getAeqpId();
            String aeqpname = azDevice.getAeqpName();
            String aeqpno = azDevice.getAeqpNo();
            String aeqptypeid = azDevice.getAeqpTypeId();

            String aresid = azDevice.getAresId();
            String aresno = azDevice.getAresNo();
            String arestypeid = azDevice.getAresTypeId();

            azDevice.setAeqpId(azDevice.getZeqpId());
            azDevice.setAeqpName(azDevice.getZeqpName());
            azDevice.setAeqpNo(azDevice.getZeqpNo());
            azDevice.setAeqpTypeId(azDevice.getZeqpTypeId());

            azDevice.setAresId(azDevice.getZresId());
            azDevice.setAresNo(azDevice.getZresNo());
            azDevice.setAresTypeId(azDevice.getZresTypeId());

            azDevice.setZeqpId(aeqpid);
            azDevice.setZeqpName(aeqpname);
            azDevice.setZeqpNo(aeqpno);
            azDevice.setZeqpTypeId(aeqptypeid);

            azDevice.setZresId(aresid);
            azDevice.setZresNo(aresno);
            azDevice.setZresTypeId(arestypeid);
        }
    }

    private void parseLogicDevices(String content) throws JSONException {
        logger.v("parseLogicDevices-->" + content);
        JSONObject holder = new JSONObject(content);
        String result = holder.getString("result");

        // Only a result of "000" opens the device dialog. The body is passed on as a string and
        // parsed again there.
        if (result.equals("000")) {
            setLogicDevicesDialog(holder.getString("body"), currentNode.getParentResTypeId());
        }
    }

    /**
     * 获取逻辑设备弹出框
     */
    public void setLogicDevicesDialog(String logicDevicesStr, String eqpTypeId)
                                                                               throws JSONException {
        // Builds candidate nodes from device_nodes, leaving out the device whose resId equals
        // currentNode's parentResId. Each candidate takes currentNode's seq, position, port type
        // and port type id with an empty port, so it can replace the node at that position.
        final List<DeviceNode> list = new ArrayList<DeviceNode>();
        DeviceNode deviceNode;

        JSONObject jsonObject = new JSONObject(logicDevicesStr);
        JSONArray nodes = jsonObject.optJSONArray("device_nodes");

        for (int i = 0; i < nodes.length(); i++) {
            JSONObject jsonNode = (JSONObject) nodes.get(i);
            String parentResTypeId = jsonNode.getString("resTypeId");
            if (!jsonNode.getString("resId").equals(currentNode.getParentResId())) {
                String parentResId = jsonNode.getString("resId");
                String parentResNo = jsonNode.getString("resNo");
                String parentResType = jsonNode.getString("resType");
                String parentResName = jsonNode.getString("resName");

                String seq = currentNode.getSeq();
                int position = currentNode.getPosition();
                String resType = currentNode.getResType();
                String resTypeId = currentNode.getResTypeId();

                deviceNode =
                        new DeviceNode(parentResNo, parentResId, parentResType, parentResTypeId,
                                       parentResName, "", "", resType, resTypeId, seq, position);

                list.add(deviceNode);
            }
        }

        // With no candidates, a message dialog is shown and nothing changes.
        if (list.size() == 0) {
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage("根据末端设备无法找到可通达的能力设备")
                                                              .setPositiveButton("确定",
                                                                                 new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    }).create();
            dialog.show();
        } else {
            BaseAdapter deviceAdapter = new BaseAdapter() {
                private LayoutInflater layoutInflater =
                    (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Each row inflates a new view and shows the device type label, number and
                    // name.
                    convertView = layoutInflater.inflate(R.layout.lineportlogicdeviceitem, null);
                    TextView deviceType = (TextView) convertView.findViewById(R.id.deviceType);
                    TextView tvDeviceCode = (TextView) convertView.findViewById(R.id.tvDeviceCode);
                    TextView tvDeviceName = (TextView) convertView.findViewById(R.id.tvDeviceName);
                    DeviceNode deviceNode;
                    deviceNode = list.get(position);
                    deviceType.setText(getStringByParentResTypeId(deviceNode.getParentResTypeId()));
                    tvDeviceCode.setText(deviceNode.getParentResNo());
                    tvDeviceName.setText(deviceNode.getParentResName());
                    return convertView;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public Object getItem(int position) {
                    return list.get(position);
                }

                @Override
                public int getCount() {
                    return list.size();
                }
            };

            new AlertDialog.Builder(this).setAdapter(deviceAdapter,
                                                     new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The choice goes to changeDevice, which either replaces the node
                            // directly or checks it with DSLAM_CHECK.
                            changeDevice(list.get(which));
                        }
                    }).create().show();

        }

    }
    
    /**
     * DSLAM, ONU_B and ONU_C become currentNode. At position 0 with a spec id "2" product, the
     * node is replaced directly; in every other case DSLAM_CHECK is sent and parseCheckDSLAM
     * applies the change. PSTN and AG are always replaced directly without a check, and other
     * types are ignored.
     */
    protected void changeDevice(DeviceNode deviceNode) {
        
        int deviceType = Integer.parseInt(deviceNode.getParentResTypeId());
        
        switch (deviceType) {
        case TYPE_DSLAM:
        case TYPE_ONU_B:
        case TYPE_ONU_C:
            currentNode = deviceNode;
            
            if (currentNode.getPosition() == 0) {
                if (hasLangugeDevice()) { // 包含语音
                    fiberRoute.set(deviceNode.getPosition(), deviceNode);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
            
            showProgress(null, "处理中,请稍后...", null, null, true);
            sendRequest(returnSelf(), DSLAM_CHECK, 0);
            break;
        case TYPE_PSTN:
        case TYPE_AG:
            fiberRoute.set(deviceNode.getPosition(), deviceNode);
            mAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    public boolean hasLangugeDevice() {
        // Returns true at the first product whose product_spec_id is "2". accessProducts must
        // already be set, so this needs a successful GET_ROUTE.
        for(int i = 0; i < accessProducts.getList().size(); i++){
            if(accessProducts.getList().get(i).product_spec_id.equals("2")){
                return true;
            }
        }
        return false;
       
    }
    
    /**
     * Handles the DEVICE_CHECK reply. Every route node on the old device number gets the returned
     * device fields and an empty port, so each of its ports must be chosen again.
     */
    private void parseCheckDevice(String content) throws JSONException {
        logger.v("parseCheckDevice--->" + content);
        JSONObject holder = new JSONObject(content);
        JSONObject body = holder.getJSONObject("body");
        String resNo = body.getString("resNo");
        String resName = body.getString("resName");
        String resId = body.getString("resId");
        String resTypeId = body.getString("resTypeId");
        String resType = body.getString("resType");

        // The old number comes from fiberRoute, because currentNode's parentResNo was set to the
        // typed number before the request was sent.
        String old_resNo = fiberRoute.get(currentNode.getPosition()).getParentResNo();

        for (int i = 0; i < fiberRoute.size(); i++) {
            DeviceNode dNode = fiberRoute.get(i);
            if (dNode.getParentResNo().equals(old_resNo)) {
                dNode.setPortEmpty();
                dNode.setParentResId(resId);
                dNode.setParentResName(resName);
                dNode.setParentResNo(resNo);
                dNode.setParentResTypeId(resTypeId);
                dNode.setParentResType(resType);
            }
        }

        int type = Integer.parseInt(resTypeId);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Loads a fetched route only when the result is "000" and a body is present; otherwise nothing
     * is loaded.
     */
    private void parseRoute(String content) throws JSONException {
        logger.v("parseRoute--->" + content);
        JSONObject holder = new JSONObject(content);
        String result = holder.getString("result");

        if (result.equals("000") && holder.has("body")) {
            JSONObject body = holder.optJSONObject("body");
            productSpecId = body.getString("productSpecId");
            JSONArray products = body.getJSONArray("products");

            // accessProducts is built from the products array and then given each access_num and
            // product_spec_id pair through addProduct.
            accessProducts = new AccessProducts(products);
            
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                String access_num = product.getString("access_num");
                String product_spec_id = product.getString("product_spec_id");
                accessProducts.addProduct(access_num, product_spec_id);
            }
            
            // A hasPrejump value of "yes" marks the route as pre-jump and shows the marker; any
            // other value hides it.
            String hasPrejump = body.getString("hasPrejump");
            if("yes".equals(hasPrejump)){
                isPreJump = true;
                preJump.setVisibility(View.VISIBLE);
            }else{
                isPreJump = false;
                preJump.setVisibility(View.GONE);
            }
            
            JSONArray nodes = body.getJSONArray("nodes");
            fiberRoute.clear();
            originalFiberRoute.clear();
            // All three lists are reset here, so fetching again replaces the shown items and both
            // routes.
            linkRout.clear();

            linkRout.addAll(DevicePort.parseJsonRs(nodes));
            
            // In area "3", a route that is not pre-jump is refused. An error is shown, fiberRoute
            // and originalFiberRoute stay empty, and linkRout already holds the nodes.
            if (!isPreJump && mDataSource.getAreaID().equals("3")) {
                showError("提示", "南京暂不支持原链路为非预跳的改线改端口操作");
                return;
            }
            
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject jsonNode = (JSONObject) nodes.get(i);

                String parentResNo = jsonNode.getString("parentResNo");
                String parentResId = jsonNode.getString("parentResId");
                // parentResType is left empty for fetched nodes.
                String parentResType = "";
                String parentResTypeId = jsonNode.getString("parentResTypeId");
                String parentResName = jsonNode.getString("parentResName");
                String resNo = jsonNode.getString("resNo");
                String resId = jsonNode.getString("resId");
                String resType = jsonNode.getString("resType");
                String resTypeId = jsonNode.getString("resTypeId");
                String seq = jsonNode.getString("seq");
                int position = i;

                // Two nodes are created from the same values, one for the working route and one
                // for the snapshot, each with a position equal to its index.
                DeviceNode node =
                    new DeviceNode(parentResNo, parentResId, parentResType, parentResTypeId,
                                   parentResName, resNo, resId, resType, resTypeId, seq, position);
                // 原始数据
                DeviceNode originalNode =
                    new DeviceNode(parentResNo, parentResId, parentResType, parentResTypeId,
                                   parentResName, resNo, resId, resType, resTypeId, seq, position);

                fiberRoute.add(node);
                originalFiberRoute.add(originalNode);
            }
        }
    }

    private void parsePreJumpRoute(String content) throws JSONException {
        logger.v("parsePreJumpRoute--->" + content);
        JSONObject holder = new JSONObject(content);
        String result = holder.getString("result");

        // Replaces the front of the route with the returned pre-jump path and keeps the nodes
        // after currentNode's downstream neighbour; any other result changes nothing.
        if (result.equals("000") && holder.has("body")) {
            JSONObject body = holder.optJSONObject("body");
            JSONArray nodes = body.getJSONArray("nodes");
            List<DeviceNode> preJumpRoute = new ArrayList<DeviceNode>();

            // This is taken before fiberRoute.clear() below because it is read out of fiberRoute.
            // The appended nodes are renumbered to follow the new nodes, which are numbered
            // 0, 1, 2... by response index. Example: 6 nodes, currentNode at position 2, 3 nodes
            // returned: the old positions 4 and 5 become positions 3 and 4.
            List<DeviceNode> needAddRoute = getNeedAddRoute();
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject jsonNode = (JSONObject) nodes.get(i);

                String parentResNo = jsonNode.getString("parentResNo");
                String parentResId = jsonNode.getString("parentResId");
                String parentResType = "";
                String parentResTypeId = jsonNode.getString("parentResTypeId");
                String parentResName = jsonNode.getString("parentResName");
                String resNo = jsonNode.getString("resNo");
                String resId = jsonNode.getString("resId");
                String resType = jsonNode.getString("resType");
                String resTypeId = jsonNode.getString("resTypeId");
                String seq = jsonNode.getString("seq");
                int position = i;

                DeviceNode node =
                    new DeviceNode(parentResNo, parentResId, parentResType, parentResTypeId,
                                   parentResName, resNo, resId, resType, resTypeId, seq, position);
                preJumpRoute.add(node);
            }

            fiberRoute.clear();
            fiberRoute.addAll(preJumpRoute);
            fiberRoute.addAll(needAddRoute);
            for (int i = preJumpRoute.size(); i < fiberRoute.size(); i++) {
                fiberRoute.get(i).setPosition(i);
            }
           
            //修正该路由为预跳线路
            isPreJump = true;
            // The marker is shown here because the route now runs through a pre-jump line.
            preJump.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取要增加的路由
     */
    private List<DeviceNode> getNeedAddRoute() {
        // Copies the tail starting two places after currentNode into a new list. A subList view
        // would follow fiberRoute and become invalid after fiberRoute.clear(). currentNode's
        // position plus two must not exceed the route size.
        return new ArrayList<DeviceNode>(fiberRoute.subList(currentNode.getPosition() + 2, fiberRoute.size()));
    }
    
    /**
     * Gives the activity as IGetAndParseJson inside anonymous listeners, where this would refer to
     * the listener.
     */
    public IGetAndParseJson returnSelf() {
        return this;
    }

    /**
     * Hides the soft keyboard for the window that holds view.
     */
    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /***
     * 根据端子类型编码返回端子类型名称
     * 
     * @param parentResTypeId端子的类型ID
     * @return端子的类型名
     */
    private String getStringByParentResTypeId(String parentResTypeId) {
        // null, an empty id and any numeric id without a label are returned unchanged, and a
        // non-numeric id throws NumberFormatException. It is used for both device and port type
        // ids.
        if ((parentResTypeId == null) || parentResTypeId.equals("")) {
            return parentResTypeId;
        }
        int typeID = Integer.parseInt(parentResTypeId);
        switch (typeID) {

            case TYPE_DIANJIAO:
                parentResTypeId = "电交";
                break;
            case TYPE_DIANFEN:
                parentResTypeId = "电分";
                break;
            case TYPE_TONGLAN:
                parentResTypeId = "铜缆端子";
                break;
            case TYPE_DSLAM:
                parentResTypeId = "DSLAM";
                break;
            case TYPE_MDF:
                parentResTypeId = "MDF";
                break;
            case TYPE_ZHPXX:
                parentResTypeId = "配线箱";
                break;
            case TYPE_XIANXU:
                parentResTypeId = "大线序";
                break;
            case TYPE_PSTN:
                parentResTypeId = "PSTN";
                break;
            case TYPE_ONU_A:
                parentResTypeId = "ONU-A";
                break;
            case TYPE_ONU_B:
                parentResTypeId = "ONU-B";
                break;
            case TYPE_ONU_C:
                parentResTypeId = "ONU-C";
                break;
            case TYPE_AG:
                parentResTypeId = "AG";
                break;
            case TYPE_E8_B_LAN:
                parentResTypeId = "E8-B(LAN)";
                break;
            case TYPE_E8_B_XDSL:
                parentResTypeId = "E8-B(XDSL)";
                break;
            case TYPE_YUYIN:
                parentResTypeId = "语音端子";
                break;
            case TYPE_SHUJU:
                parentResTypeId = "数据端子";
                break;
            default:
                break;
        }
        return parentResTypeId;
    }
    //显示空闲端口列表
    private void showFreePortToChoice(int position, int clickPort){
        // Needs a loaded route. It makes currentNode from the node at position and asks for its
        // free ports with DEVICE_FREEPORT, which parseFreePort shows as a choice.
        if (fiberRoute.size() <= 0) {
            Toast.makeText(this, "操作数据为空，请重新查询后，操作", Toast.LENGTH_SHORT).show();
        } else {
            currentNode = new DeviceNode(fiberRoute.get(position));
            showProgress(null, "处理中,请稍后...", null, null, true);
            sendRequest(returnSelf(), DEVICE_FREEPORT, 0);
        }
    }
    //显示空闲电缆列表
    private void showFreeLineToChoice(int position, int clickPort) {
        if (fiberRoute.size() <= 0) {
            Toast.makeText(this, "操作数据为空，请重新查询后，操作", Toast.LENGTH_SHORT).show();
        } else {
            // currentNode is made from the route node, and the node before it decides the path:
            // after an MDF the free pre-jump lines are requested, otherwise the manual port dialog
            // opens.
            currentNode = new DeviceNode(fiberRoute.get(position));
           
            boolean isMainLine = judgeMainLine(position); //判断是否为主线设备，即A端口是否为MDF
            if (isMainLine) {
                showProgress(null, "处理中,请稍后...", null, null, true);
                sendRequest(returnSelf(), DEVICE_FREELINE, 0);
            } else {
                showChangeDevice(position, CLICK_PORT); //手动输入新的端口
            }
        }
    }
    
    /**
     * Returns true when the node before position is an MDF; position must be at least 1.
     */
    private boolean judgeMainLine(int position) {
        DeviceNode aDevice = fiberRoute.get(position - 1);
        
        if (Integer.parseInt(aDevice.getParentResTypeId()) == TYPE_MDF) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Opens an edit dialog for the device number (CLICK_DEVICE) or the port (CLICK_PORT) of the
     * node at position.
     */
    protected void showChangeDevice(int position, int click_type) {
        if (fiberRoute.size() <= 0) {
            Toast.makeText(this, "操作数据为空，请重新查询后，操作", Toast.LENGTH_SHORT).show();
        } else {
            currentNode = new DeviceNode(fiberRoute.get(position));

            LayoutInflater factory = LayoutInflater.from(this);
            View dialogView = factory.inflate(R.layout.changeobdglnewcode,
                                              (ViewGroup) findViewById(R.id.llChangeOBDGLNewCode));
            final EditText tvCode = (EditText) dialogView.findViewById(R.id.tvChangeOBGGLNewCode);

            String no_click = "";
            String title = "";
            int deviceType = Integer.parseInt(currentNode.getParentResTypeId());

            if (click_type == CLICK_DEVICE) {// 设备
                // These device types are replaced only from the logic-device list, fetched with
                // GET_LOGIC_DEVICES, so no dialog opens.
                if (deviceType == TYPE_DSLAM ||
                    deviceType == TYPE_PSTN ||
                    deviceType == TYPE_AG ||
                    deviceType == TYPE_ONU_B ||
                    deviceType == TYPE_ONU_C) { // 这些设备从逻辑设备列表中选择
                    showProgress(null, "处理中,请稍后...", null, null, true);
                    sendRequest(returnSelf(), GET_LOGIC_DEVICES, 0);
                    return;

                } else {
                    no_click = currentNode.getParentResNo();
                    title = "请输入新的编码";
                }
            } else if (click_type == CLICK_PORT) { // 端子，PSTN、DSLAM、AG、ONU-B、ONU-C的端口不可直接修改
                // Ports on these devices cannot be edited here; a toast names the type and nothing
                // else happens.
                if (deviceType == TYPE_PSTN ||
                    deviceType == TYPE_DSLAM ||
                    deviceType == TYPE_AG ||
                    deviceType == TYPE_ONU_B ||
                    deviceType == TYPE_ONU_C) {
                    Toast.makeText(this,
                                   getStringByParentResTypeId(currentNode.getParentResTypeId()) +
                                   "端口不可直接更改，可以通过修改和其相关的设备的端口进行间接的修改", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The current port fills the field, and for XIANXU the title asks for a line order
                // instead.
                no_click = currentNode.getResNo();
                title = "请输入新的端口";
                if (deviceType == TYPE_XIANXU)
                    title = "请输入新的线序";
            }

            final String no = no_click;
            tvCode.setText(no);
            // Places the cursor after the text that fills the field.
            tvCode.setSelection(no.length());

            AlertDialog dialog =
                new AlertDialog.Builder(this).setTitle(title)
                                             .setView(dialogView)
                                             .setPositiveButton("确定",
                                                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                hideSoftInput(tvCode);
                                String new_device_no = tvCode.getText().toString();
                             
                                // An unchanged value only shows a toast. A changed device number
                                // is set on currentNode and checked with DEVICE_CHECK, and a
                                // changed port is set on currentNode and checked with PORT_CHECK.
                                // Only the reply's parser updates the route.
                                if (click_type == CLICK_DEVICE) {
                                    if (currentNode.getParentResNo().equals(new_device_no)) {
                                        dialog.dismiss();
                                        Toast.makeText(ChangeLineAndPort.this, "输入的内容和原内容相同",
                                                       Toast.LENGTH_SHORT).show();
                                    } else {
                                        currentNode.setParentResNo(new_device_no);
                                        ChangeLineAndPort.this.showProgress(null, "处理中,请稍后...",
                                                                            null, null, true);
                                        ChangeLineAndPort.this.sendRequest(returnSelf(),
                                                                           DEVICE_CHECK, 0);
                                    }
                                } else if (click_type == CLICK_PORT) {
                                    if (currentNode.getResNo().equals(new_device_no)) {
                                        dialog.dismiss();
                                        Toast.makeText(ChangeLineAndPort.this, "输入的内容和原内容相同",
                                                       Toast.LENGTH_SHORT).show();
                                    } else {
                                        currentNode.setResNo(new_device_no);
                                        ChangeLineAndPort.this.showProgress(null, "处理中,请稍后...",
                                                                            null, null, true);
                                        ChangeLineAndPort.this.sendRequest(returnSelf(), PORT_CHECK, 0);
                                    }
                                }
                            }
                        })
                                             .setNegativeButton("取消",
                                                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int arg1) {
                                        hideSoftInput(tvCode);
                                        dialog.dismiss();
                                    }
                                }).create();

            dialog.show();
        }
    }

    /**
     * 获得主线的序列
     */
    public int getMainLinePosition() {
        // Returns the index of the first node whose resTypeId is XIANXU, or -1 when there is none.
        for (int i = 0; i < fiberRoute.size(); i++) {
            DeviceNode deviceNode = fiberRoute.get(i);
            if (Integer.parseInt(deviceNode.getResTypeId()) == TYPE_XIANXU) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps device type ids to background colors; unlisted types get opaque white. Example:
     * TYPE_MDF gives #d8bfd8.
     */
    public int getColorbyDeviceType(String parentResTypeId) {
        int type = Integer.parseInt(parentResTypeId);
        String color = "#ffffffff";
        switch (type) {
        case TYPE_DIANJIAO:
        case TYPE_DIANFEN:
        case TYPE_ZHPXX:
            color = "#9bcd9b";
            break;
        case TYPE_MDF:
            color = "#d8bfd8";
            break;
        case TYPE_PSTN:
        case TYPE_DSLAM:
        case TYPE_ONU_A:
        case TYPE_ONU_B:
        case TYPE_ONU_C:
        case TYPE_AG:
            color = "#cdb5cd";
            break;
        case TYPE_E8_B_LAN:
        case TYPE_E8_B_XDSL:
            color = "#dda0dd";
            break;

        default:
            break;
        }
        return Color.parseColor(color);
    }
}
