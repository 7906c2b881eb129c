/*
 * Shows a modal Android dialog for finding a printer and reporting the user's choice through an
 * ISearchDeviceSelectedCallback. getInstance stores the API and context in static fields and
 * returns one shared instance. The setters then choose which search tabs appear, which one starts
 * selected and a name-prefix filter. show() builds a fresh view tree on the main thread through
 * initSearchDeviceDialog, which starts doSearch straight away. Search callbacks filter each batch
 * into the shared devices list that the adapter renders, and four isSearching flags decide when
 * the spinner gives way to the refresh button. A picked item, Cancel, or a scanned code is passed
 * to the callback, and close() stops searching and dismisses the dialog.
 */
package cn.com.ixvodor.extapi.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvodor.extapi.imp.IScanCodeCallback;
import cn.com.ixvodor.extapi.imp.ISearchDeviceSelectedCallback;
import cn.com.ixvodor.extapi.permissions.WwPermissionsUtils;
import cn.com.ixvodor.extapi.toast.ToastUtils;
import cn.com.ixvodor.extapi.universal.CommonUtils;
import cn.com.ixvodor.extapi.universal.WwPrintUtils;

import com.ixvodor.wewinprinter_api.ixvodorPrinterOperateAPI;
import com.ixvodor.wewinprinter_connect.bluetooth.BluetoothBLESearchHelper;
import com.ixvodor.wewinprinter_connect.bluetooth.BluetoothSearchHelper;
import com.ixvodor.wewinprinter_connect.network.NetworkResult;
import com.ixvodor.wewinprinter_connect.network.NetworkSearchHelper;
import com.ixvodor.wewinprinter_connect.wifi.WifiSearchHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IScanCodeCallback lets the scan button hand this object to ScanCodeDialog, so
 * decoded codes come back through scanResult.
 */
public class SearchDeviceDialog implements IScanCodeCallback {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built object to
     * another thread; every caller shares this one instance and its settings.
     */
    private static volatile SearchDeviceDialog instance;
    /**
     * Static and overwritten on every getInstance call, so the most recent caller's context is the
     * one used by show, the views and all search calls.
     */
    private static Context context;
    /**
     * Overwritten on every getInstance call like context; listeners built earlier read the field
     * when they run, so they use whichever API was set last.
     */
    private static ixvodorPrinterOperateAPI operateApi;

    private SearchDeviceAdapter adapter;
    private AlertDialog alertDialog = null;
    private int screenWidth;
    private int screenHeight;
    private ISearchDeviceSelectedCallback mISearchDeviceSelectedCallback;
    /**
     * Backing list shared with the adapter: doSearch clears it and the success callbacks append to
     * it. It holds NetworkResult, ScanResult or BluetoothDevice objects, depending on mSearchType,
     * and item clicks pass these objects out unchanged.
     */
    private List<Object> devices = new ArrayList<>();
    private ListView deviceListView;
    private ProgressBar progressBar;
    private Button refreshBtn;
    /**
     * Serves two roles: it picks which search doSearch starts, and each success callback checks it
     * to drop batches from a search whose tab is no longer selected.
     */
    private SearchType mSearchType = SearchType.BLUETOOTH;
    /**
     * Static and applied case-insensitively in every success callback; null or "" turns the filter
     * off.
     */
    private static String mSearchDeviceStartWith = "";
    /**
     * Example: 3 sets both bits and builds the Bluetooth/LAN switcher, 1 shows only a Bluetooth
     * title, 2 only a network title, and any value without either bit shows a generic device
     * title.
     */
    private int sSearchButtonType = 3;//列表要显示的界面类型（位标志，1：蓝牙，2：网络），可以单独显示，也可以组合蓝牙与网络
    private int sDefaultSearchButtonType = 1;//默认选择哪个界面（位标志，2：网络，其他为蓝牙）

    //蓝牙、wifi、网络同时搜索会出现一个问题，所有任务结束后，才能允许重新扫描
    private boolean isSearchingBluetooth = false;
    /**
     * With isSearchingBluetooth above, each flag is set before its search starts and cleared in
     * its Failed or Over callback; the spinner is replaced by the refresh button only when all
     * four are false.
     */
    private boolean isSearchingBluetoothBLE = false;
    private boolean isSearchingWifi = false;
    private boolean isSearchingNetwork = false;

    // 搜索设备的类型
    public enum SearchType {
        BLUETOOTH,
        WIFI,
        NETWORK
    }

    /**
     * Private so that getInstance is the only way to create the shared instance.
     */
    private SearchDeviceDialog(Context context) {
        SearchDeviceDialog.context = context;
    }

    //设置要显示设备搜索设备入口按钮类型功能
    public SearchDeviceDialog setSearchDeviceType(int SearchButtonType) {
        // Returns the static instance for chaining, so getInstance must be called first or the
        // result is null. The value outlives the dialog and is read only when show builds the
        // view, so set it before show.
        sSearchButtonType = SearchButtonType;
        return instance;
    }

    //设置要显示默认搜索的设备类型，只能设置默认搜索网络的，其他都是蓝牙方式
    public SearchDeviceDialog setDefaultSearchButtonType(int defaultSearchButtonType) {
        // Only bit 2 is tested: when set, the network tab starts selected; any other value starts
        // on Bluetooth.
        sDefaultSearchButtonType = defaultSearchButtonType;
        return instance;
    }

    //设置设备搜索列表过滤（设置设备名称必须前缀是特定数组才显示），空不过滤
    public SearchDeviceDialog setSearchDeviceStartWith(String SearchDeviceName) {
        // Stored statically, so the filter stays in force for later shows until changed; null or
        // "" disables it.
        mSearchDeviceStartWith = SearchDeviceName;
        return instance;
    }

    // 单例
    public static SearchDeviceDialog getInstance(ixvodorPrinterOperateAPI api, Context context){

        // Assigned before the null check, so even a call that returns the existing instance
        // replaces the API and context.
        operateApi = api;
        SearchDeviceDialog.context = context;

        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (SearchDeviceDialog.class) {
                if (instance == null) {
                    instance = new SearchDeviceDialog(context);
                }
            }
        }
        return instance;
    }

    // 外部显示方法
    public void show(ISearchDeviceSelectedCallback callback){
        // Only a null context passed to getInstance can reach this branch; the user gets a toast
        // and no dialog.
        if (context == null) {
            ToastUtils.show("context为空，不能初始化设备搜索列表");
            return;
        }

        // Captured on the calling thread and read later inside the posted runnable, both to size
        // the window and to size the tab switcher.
        screenWidth = UIUtils.getScreenWidth(context); // 宽度
        screenHeight = UIUtils.getScreenHeight(context); // 高度
        mISearchDeviceSelectedCallback = callback;

        // 确保在主线程中执行更新操作
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posting to the main looper lets show be called from any thread; a new view tree and
        // adapter are built on every show, while the singleton's fields persist.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                alertDialog = initSearchDeviceDialog(mISearchDeviceSelectedCallback);
                alertDialog.show();

                // 控制alertDialog窗口大小
                Window window = alertDialog.getWindow();
                if (window == null) {
                    return;
                }

                // The window gets 80% of the screen width and 50% of its height, e.g. 1080 x 2400
                // gives 864 x 1200; a non-positive screen size falls back to WRAP_CONTENT.
                int w = (screenWidth > 0) ? Math.round(screenWidth * 0.8f) : WindowManager.LayoutParams.WRAP_CONTENT;
                int h = (screenHeight > 0) ? Math.round(screenHeight * 0.5f) : WindowManager.LayoutParams.WRAP_CONTENT;
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = w;
                params.height = h;
                // A transparent window background keeps the default frame from drawing behind the
                // layout, so the white rounded-corner GradientDrawable sets the visible shape.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The size is applied after show(), once the window exists, since the width and
                // height are set straight on the window attributes.
                window.setAttributes(params);
            }
        });
    }

    // 内部关闭方法
    public void close(){
        // Searching is stopped before the list is cleared, so a running search is told to stop as
        // the dialog closes.
        if(operateApi != null){
            operateApi.doStopSearch();
        }

        // The list is emptied and replaced with a fresh one so the next show starts with no
        // leftover devices.
        if(devices != null){
            devices.clear();
            devices = null;
            devices = new ArrayList<>();
        }

        // Dismiss is skipped when the dialog was never created or is already hidden.
        if (alertDialog != null) {
            if (alertDialog.isShowing() == true) {
                alertDialog.dismiss();
            }
        }
    }

    private AlertDialog initSearchDeviceDialog(ISearchDeviceSelectedCallback mISearchDeviceSelectedCallback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the back key and outside touches do nothing; only Cancel, an item tap
        // or close() end the dialog.
        builder.setCancelable(false);

        //最外层背景框
        RelativeLayout layout_unique = new RelativeLayout(context);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout_unique.setLayoutParams(parentParams);
        GradientDrawable parentGradientDrawable = new GradientDrawable();
        parentGradientDrawable.setColor(Color.WHITE);
        parentGradientDrawable.setCornerRadius(20);//设置边框圆角
        layout_unique.setBackgroundDrawable(parentGradientDrawable);

        //按钮父背景框
        RelativeLayout layout_button_parent = new RelativeLayout(context);
        // Header height is 8% of screen height, e.g. 2400 px gives 192 px; the generated id lets
        // the list be anchored below it.
        RelativeLayout.LayoutParams buttonParentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(UIUtils.getScreenHeight(context) * 0.08f));
        layout_button_parent.setLayoutParams(buttonParentParams);
        layout_button_parent.setId(CommonUtils.generateViewId());
        layout_unique.addView(layout_button_parent);

        //按钮父控件下面的线
        View lineView = new View(context);
        // A 4 px light-gray divider pinned to the bottom edge of the header.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 4);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineView.setBackgroundColor(Color.LTGRAY);
        lineView.setLayoutParams(lineParams);
        layout_button_parent.addView(lineView);

        //扫码选项
        Button buttonScan = new Button(context);
        // The scan button is a square of 65% of the header height, e.g. 192 gives 125 px, with a
        // left margin of half that, 63 px.
        int scanBtnWidth = Math.round(buttonParentParams.height*0.65f);
        int scanBtnHeight = Math.round(buttonParentParams.height*0.65f);
        RelativeLayout.LayoutParams btnScanParams = new RelativeLayout.LayoutParams(scanBtnWidth, scanBtnHeight);
        btnScanParams.addRule(RelativeLayout.CENTER_VERTICAL); // 垂直居中
        btnScanParams.setMargins(Math.round(scanBtnWidth/2f), 0, 0, 0);  // 按钮设置左边距
        buttonScan.setLayoutParams(btnScanParams);
        // 加载当前安装包中的图片
        Drawable bitmapDrawableIrp = CommonUtils.getDrawableInPackageFile("/cn/com/ixvodor/extapi/resources/ixvodor__scan_enable_icon.png");
        if(bitmapDrawableIrp != null){
            buttonScan.setBackgroundDrawable(bitmapDrawableIrp);
        }else {
            buttonScan.setText("扫描");
            buttonScan.setTextSize(12);
        }
        buttonScan.setId(CommonUtils.generateViewId());
        // Stops the current search before opening the scanner, so discovery is not still running
        // while scanning; the scanner's result arrives in scanResult.
        buttonScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 停止搜索后打开扫码界面，结果回调到scanResult
                operateApi.doStopSearch();
                ScanCodeDialog scanCodeDialog = new ScanCodeDialog(context);
                scanCodeDialog.setIScanOverCallback(SearchDeviceDialog.this);
                scanCodeDialog.show();
            }
        });
        layout_button_parent.addView(buttonScan);

        //多选项按钮搜索
        if((sSearchButtonType & 1) != 0 && (sSearchButtonType & 2) != 0){
            //创建外层的LinearLayout,用于设置背景颜色
            LinearLayout buttonListLayout = new LinearLayout(context);
            // The switcher takes 35% of screen width, e.g. 1080 px gives 378 px, which the loop
            // below splits evenly across the two buttons.
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(Math.round(this.screenWidth * 0.35f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            btnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            buttonListLayout.setLayoutParams(btnParams);
            buttonListLayout.setPadding(0, 15, 0, 15);
            layout_button_parent.addView(buttonListLayout);

            //蓝牙按钮
            Button buttonBle = new Button(context);
            LinearLayout.LayoutParams bleBtnParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // 设置按钮的宽度和高度
            buttonBle.setLayoutParams(bleBtnParams);
            // 设置边框圆角
            GradientDrawable buttonBleBg = new GradientDrawable();
            // Corner radii are x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so only the left side of this button is rounded.
            float[] buttonBleBgCornerRadii = new float[] {20, 20, 0, 0, 0, 0, 20, 20};
            buttonBleBg.setCornerRadii(buttonBleBgCornerRadii);
            buttonBle.setBackgroundDrawable(buttonBleBg);
            buttonBle.setText("蓝牙");
            buttonBle.setTextSize(13);
            buttonBle.setId(CommonUtils.generateViewId());
            // Switching to Bluetooth hides the scan button (INVISIBLE keeps its space), retypes
            // the search, empties the list and builds a new adapter over the same list. That
            // adapter reaches the list view when doSearch's first success callback calls
            // setAdapter.
            buttonBle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonScan.setVisibility(View.INVISIBLE);
                    setButtonSelected(buttonListLayout, v.getId());

                    mSearchType = SearchType.BLUETOOTH;
                    devices.clear();
                    adapter = new SearchDeviceAdapter(context, mSearchType, devices);
                    doSearch(adapter, progressBar, refreshBtn);
                }
            });
            buttonListLayout.addView(buttonBle);

            //以太网按钮
            Button buttonNetwork = new Button(context);
            LinearLayout.LayoutParams networkBtnParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // 设置按钮的宽度和高度
            buttonNetwork.setLayoutParams(networkBtnParams);
            // 设置边框圆角
            GradientDrawable buttonNetworkBg = new GradientDrawable();
            // Mirror of the Bluetooth radii: only the right side is rounded, so the two buttons
            // read as one segmented control.
            float[] buttonNetworkBgCornerRadii = new float[] {0, 0, 20, 20, 20, 20, 0, 0};
            buttonNetworkBg.setCornerRadii(buttonNetworkBgCornerRadii);
            buttonNetwork.setBackgroundDrawable(buttonNetworkBg);
            buttonNetwork.setText("局域网");
            buttonNetwork.setTextSize(13);
            buttonNetwork.setId(CommonUtils.generateViewId());
            // The scan button is shown only on the network tab, since scanResult builds
            // NetworkResult entries.
            buttonNetwork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonScan.setVisibility(View.VISIBLE);
                    setButtonSelected(buttonListLayout, v.getId());

                    mSearchType = SearchType.NETWORK;
                    devices.clear();
                    adapter = new SearchDeviceAdapter(context, mSearchType, devices);
                    doSearch(adapter, progressBar, refreshBtn);
                }
            });
            buttonListLayout.addView(buttonNetwork);

            //重新调整按钮的宽度，每个按钮的size一致
            for (int i = 0; i < buttonListLayout.getChildCount(); i++) {
                Button childBtn = (Button) buttonListLayout.getChildAt(i);
                LinearLayout.LayoutParams scaleParams = new LinearLayout.LayoutParams(Math.round((float) buttonListLayout.getLayoutParams().width/buttonListLayout.getChildCount()), RelativeLayout.LayoutParams.WRAP_CONTENT);
                childBtn.setLayoutParams(scaleParams);
            }
            //设置默认选中按钮
            setButtonSelected(buttonListLayout, (sDefaultSearchButtonType & 2) != 0 ? buttonNetwork.getId() : buttonBle.getId());
        }
        //单选择项按钮搜索
        else{
            // Fewer than two tab bits means no switcher, just a centered title naming the one list
            // type.
            TextView textView = new TextView(context);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setLayoutParams(textParams);
            layout_button_parent.addView(textView);
            if((sSearchButtonType & 1) != 0){
                textView.setText("蓝牙列表");
            }
            else if((sSearchButtonType & 2) != 0){
                textView.setText("网络列表");
            }
            else{
                textView.setText("设备列表");
            }
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // 控制默认显示的设备列表模块
        if((sDefaultSearchButtonType & 2) != 0 || ((sSearchButtonType & 2) != 0 && (sSearchButtonType & 1) == 0)){
            // Bit 2 selects network as the initial list, and so does a network-only list. Any
            // other case, including 0, starts on Bluetooth.
            mSearchType = SearchType.NETWORK;
        }
        else{
            mSearchType = SearchType.BLUETOOTH;
        }
        // The scan button's visibility follows the starting type here, as the tab handlers do
        // later, so it starts visible only on network.
        if(mSearchType == SearchType.NETWORK){
            buttonScan.setVisibility(View.VISIBLE);
        }
        else{
            buttonScan.setVisibility(View.INVISIBLE);
        }
        // The adapter wraps the shared devices list, so items appended by the callbacks show once
        // it is set on the list view again.
        adapter = new SearchDeviceAdapter(context, mSearchType, devices);

        //按钮行父背景框
        RelativeLayout layout_btn_parent_block = new RelativeLayout(context);
        // Footer height is 7% of screen height, e.g. 2400 px gives 168 px, pinned to the bottom of
        // the dialog.
        RelativeLayout.LayoutParams btnBlockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(UIUtils.getScreenHeight(context) * 0.07f));
        btnBlockParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout_btn_parent_block.setLayoutParams(btnBlockParams);
        layout_btn_parent_block.setId(CommonUtils.generateViewId());
        layout_unique.addView(layout_btn_parent_block);

        //按钮点的上边的线
        View lineView2 = new View(context);
        RelativeLayout.LayoutParams line2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 4);
        line2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lineView2.setBackgroundColor(Color.LTGRAY);
        lineView2.setLayoutParams(line2Params);
        layout_btn_parent_block.addView(lineView2);

        //刷新中图片
        progressBar = new ProgressBar(context);
        // The spinner and the refresh button both sit at the footer's left edge; doSearch and the
        // completion handlers toggle them so that only one of the two is visible at a time.
        RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(110, RelativeLayout.LayoutParams.WRAP_CONTENT);
        refreshParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        progressBar.setLayoutParams(refreshParams); // 设置按钮的宽度和高度
        progressBar.setPadding(60, 0, 0, 0);
        layout_btn_parent_block.addView(progressBar);

        refreshBtn = new Button(context);
        RelativeLayout.LayoutParams refreshBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // 设置按钮的宽度和高度
        refreshBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        refreshBtn.setLayoutParams(refreshBtnParams);
        refreshBtn.setText("刷新");
        refreshBtn.setTextColor(Color.BLACK);
        refreshBtn.setBackgroundColor(Color.TRANSPARENT);
        // Refresh reruns doSearch for the current mSearchType with the adapter currently held in
        // the field.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch(adapter, progressBar, refreshBtn);
            }
        });
        // Hidden at first, because the search starts during construction and the spinner shows
        // until the searches finish.
        refreshBtn.setVisibility(View.GONE);
        layout_btn_parent_block.addView(refreshBtn);

        //关闭界面按钮
        Button buttonClose = new Button(context);
        RelativeLayout.LayoutParams btnCloseParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // 设置按钮的宽度和高度
        btnCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonClose.setLayoutParams(btnCloseParams);
        buttonClose.setText("取消");
        buttonClose.setTextColor(Color.BLACK);
        buttonClose.setBackgroundColor(Color.TRANSPARENT);
        // Notifies the caller with OnCancel before close() stops the search and dismisses.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mISearchDeviceSelectedCallback != null) {
                    mISearchDeviceSelectedCallback.OnCancel();
                }
                close();
            }
        });
        layout_btn_parent_block.addView(buttonClose);

        //列表
        deviceListView = new ListView(context);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchoring between the header and footer by their generated ids makes the list fill the
        // space left over between them.
        listParams.addRule(RelativeLayout.BELOW, layout_button_parent.getId());
        listParams.addRule(RelativeLayout.ABOVE, layout_btn_parent_block.getId());
        deviceListView.setLayoutParams(listParams);
        deviceListView.setAdapter(adapter);
        // 监听列表的点击事件
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mISearchDeviceSelectedCallback != null) {
                    mISearchDeviceSelectedCallback.OnSelected(devices.get(position));
                }

                close();
            }
        });
        layout_unique.addView(deviceListView);

        //将布局件添加到对话框
        builder.setView(layout_unique);

        //开始搜索
        doSearch(adapter, progressBar, refreshBtn);

        return builder.create();
    }

    /**
     * 开始搜索
     */
    private void doSearch(SearchDeviceAdapter adapter, ProgressBar progressBar, Button refreshBtn) {

        // The UI switches to the busy state before any search starts, so a callback that arrives
        // early can swap it back.
        progressBar.setVisibility(View.VISIBLE);
        refreshBtn.setVisibility(View.GONE);

        // Clearing here also resets the list when refresh or a tab switch starts a new search.
        devices.clear();
        if(mSearchType == SearchType.NETWORK){
            // Set before the search call so the completion handlers see this search as running
            // even if they fire right away.
            isSearchingNetwork = true;
            operateApi.doSearchNetwork(context, new NetworkSearchHelper.SearchNetworkListener() {
                @Override
                public void onSearchNetworkFailed(NetworkSearchHelper.ErrorType error) {
                    // Clearing the flag before showRefreshWhenIdle lets that check see this search
                    // as finished.
                    isSearchingNetwork = false;

                    System.out.println(error);

                    // SEND_BROADCAST_ERROR arrives on the search thread.
                    showRefreshWhenIdle(progressBar, refreshBtn);
                }

                @Override
                public void onSearchNetworkSuccess(List<NetworkResult> searchedList) {
                    // Drops batches that arrive after the user switched away from the network tab,
                    // so results of another type never enter the list.
                    if(mSearchType != SearchType.NETWORK){
                        return;
                    }

                    //过滤重复设备或者以某个名称开头才显示（为空或者""表示没有限制），有多个过滤规则，未过滤的才显示
                    for (int i = 0; i < searchedList.size(); i++) {
                        // Filters run in order: missing item or name, prefix, duplicate name, then
                        // isIxvodorPrinter. E.g. prefix "ab" admits "AB-100", since both sides are
                        // uppercased.
                        NetworkResult item = searchedList.get(i);
                        if(item == null || item.getDeviceName() == null){
                            continue;
                        }

                        if(mSearchDeviceStartWith != null && !"".equals(mSearchDeviceStartWith)){
                            if(!item.getDeviceName().toUpperCase().startsWith(mSearchDeviceStartWith.toUpperCase())){
                                continue;
                            }
                        }
                        if(isExistsDevice(item)){
                            continue;
                        }
                        if(operateApi.isIxvodorPrinter(item.getDeviceName()) != true){
                            continue;
                        }

                        devices.add(item);
                    }

                    // Setting the adapter again makes the list view redraw with the items just
                    // appended, so results show as each batch arrives.
                    deviceListView.setAdapter(adapter);//复制adapter之后动态显示，否则要等到所有搜索结束后才显示
                }

                @Override
                public void onSearchNetworkOver(List<NetworkResult> searchedList) {
                    // The search ends here: its flag is cleared, and the spinner becomes the
                    // refresh button only when no other search is still flagged.
                    isSearchingNetwork = false;

                    if(isSearchingBluetooth || isSearchingBluetoothBLE || isSearchingWifi){
                        //有其他任务在进行
                    }
                    else{
                        progressBar.setVisibility(View.INVISIBLE);
                        refreshBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        else if(mSearchType == SearchType.WIFI){
            //判断是否有定位权限
            if(WwPrintUtils.ifCheckPermissionPop &&
                    !WwPermissionsUtils.checkPermission(context ,Manifest.permission.ACCESS_FINE_LOCATION)){
                // When the app enables permission prompts and location is not granted, the
                // permission window and a toast are shown, but the search below starts anyway
                // without waiting for an answer.
                WwPermissionsUtils.popPermissionWindow(context, null, Manifest.permission.ACCESS_FINE_LOCATION);
                ToastUtils.show("Wifi搜索，需要开启定位权限");
            }

            // Same flag protocol as the network branch: set before the call and cleared in Failed
            // or Over.
            isSearchingWifi = true;
            operateApi.doSearchWifi(context, new WifiSearchHelper.SearchWifiListener() {
                @Override
                public void onSearchWifiFailed(WifiSearchHelper.ErrorType error) {
                    isSearchingWifi = false;

                    System.out.println(error);

                    // Failure goes through showRefreshWhenIdle, which does the idle check and view
                    // update on the main thread.
                    showRefreshWhenIdle(progressBar, refreshBtn);
                }

                @Override
                public void onSearchWifiSuccess(List<ScanResult> searchedList) {
                    // Ignores batches once the type is no longer WIFI, for the same reason as the
                    // network guard.
                    if(mSearchType != SearchType.WIFI){
                        return;
                    }

                    //过滤重复设备或者以某个名称开头才显示（为空或者""表示没有限制），有多个过滤规则，未过滤的才显示
                    for (int i = 0; i < searchedList.size(); i++) {
                        ScanResult item = searchedList.get(i);
                        // Entries with a null SSID are skipped, because the SSID is what the
                        // prefix filter, the duplicate check and isIxvodorPrinter all use.
                        if(item == null || item.SSID == null){
                            continue;
                        }

                        if(mSearchDeviceStartWith != null && !"".equals(mSearchDeviceStartWith)){
                            if(!item.SSID.toUpperCase().startsWith(mSearchDeviceStartWith.toUpperCase())){
                                continue;
                            }
                        }
                        if(isExistsDevice(item)){
                            continue;
                        }
                        if(operateApi.isIxvodorPrinter(item.SSID) != true){
                            continue;
                        }

                        devices.add(item);
                    }

                    // Setting the adapter again redraws the list with the new items, as in the
                    // network branch.
                    deviceListView.setAdapter(adapter);//复制adapter之后动态显示，否则要等到所有搜索结束后才显示
                }

                @Override
                public void onSearchWifiOver(List<ScanResult> searchedList) {
                    // Wi-Fi's end handler only changes the views when the other three flags are
                    // also false.
                    isSearchingWifi= false;

                    if(isSearchingBluetooth || isSearchingBluetoothBLE || isSearchingNetwork){
                        //有其他任务在进行
                    }
                    else{
                        progressBar.setVisibility(View.INVISIBLE);
                        refreshBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        else{
            //判断是否有定位权限
            if(WwPrintUtils.ifCheckPermissionPop &&
                    !WwPermissionsUtils.checkPermission(context ,Manifest.permission.ACCESS_FINE_LOCATION)){
                // Bluetooth gets the same location-permission prompt; the search still starts
                // whether or not permission is granted.
                WwPermissionsUtils.popPermissionWindow(context, null, Manifest.permission.ACCESS_FINE_LOCATION);
                ToastUtils.show("蓝牙搜索，需要开启定位权限");
            }

            //外层搜索经典蓝牙
            isSearchingBluetooth = true;

            //同时搜索经典蓝牙及低功耗蓝牙
            isSearchingBluetoothBLE = true;

            // Classic and BLE discovery run together into one list; both flags are set before
            // either starts, so neither search finishing early can hide the spinner while the
            // other is still going.
            operateApi.doSearchBluetooth(context, new BluetoothSearchHelper.SearchBluetoothListener() {
                @Override
                public void onSearchBluetoothFailed(BluetoothSearchHelper.BluetoothErrorType error) {
                    // Clearing this flag first lets the check below see the classic search as
                    // finished.
                    isSearchingBluetooth = false;

                    // The error is printed only if BLE has already stopped, so when both fail it
                    // is the later failure that gets logged.
                    if(!isSearchingBluetoothBLE){
                        System.out.println(error);
                    }

                    if(isSearchingBluetoothBLE || isSearchingWifi || isSearchingNetwork){
                        //有其他任务在进行
                    }
                    else{
                        progressBar.setVisibility(View.INVISIBLE);
                        refreshBtn.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSearchBluetoothSuccess(List<BluetoothDevice> searchedList) {
                    // Stale classic batches are dropped once the user has switched to another tab.
                    if(mSearchType != SearchType.BLUETOOTH){
                        return;
                    }

                    //过滤重复设备或者以某个名称开头才显示（为空或者""表示没有限制），有多个过滤规则，未过滤的才显示
                    for (int i = 0; i < searchedList.size(); i++) {
                        BluetoothDevice item = searchedList.get(i);
                        // Devices with no name are skipped, as every later check relies on the
                        // name.
                        if(item == null || item.getName() == null){
                            continue;
                        }

                        if(mSearchDeviceStartWith != null && !"".equals(mSearchDeviceStartWith)){
                            if(!item.getName().toUpperCase().startsWith(mSearchDeviceStartWith.toUpperCase())){
                                continue;
                            }
                        }
                        // Classic and BLE both append to the same list and duplicates are matched
                        // by name, so a printer found by both appears once.
                        if(isExistsDevice(item)){
                            continue;
                        }
                        if(operateApi.isIxvodorPrinter(item.getName()) != true){
                            continue;
                        }

                        devices.add(item);
                    }

                    // Setting the adapter again redraws the list with each new batch of devices.
                    deviceListView.setAdapter(adapter);//复制adapter之后动态显示，否则要等到所有搜索结束后才显示
                }

                @Override
                public void onSearchBluetoothOver(List<BluetoothDevice> searchedList) {
                    // The spinner stays up while BLE or another search still runs; whichever
                    // search finishes last shows the refresh button.
                    isSearchingBluetooth = false;

                    if(isSearchingBluetoothBLE || isSearchingWifi || isSearchingNetwork){
                        //有其他任务在进行
                    }
                    else{
                        progressBar.setVisibility(View.INVISIBLE);
                        refreshBtn.setVisibility(View.VISIBLE);
                    }
                }
            });

            // BLE discovery is started right after the classic call returns, and it reports
            // through the same flag and list protocol.
            operateApi.doSearchBluetoothBLE(context, new BluetoothBLESearchHelper.SearchBluetoothBLEListener() {
                @Override
                public void onSearchBluetoothFailed(BluetoothBLESearchHelper.BluetoothBLEErrorType error) {
                    // Mirrors the classic failure handler with the roles of the two flags swapped.
                    isSearchingBluetoothBLE = false;

                    // The error is logged only if the classic search has already stopped, so when
                    // both fail it is the later failure that gets logged.
                    if(!isSearchingBluetooth){
                        System.out.println(error);
                    }

                    if(isSearchingBluetooth || isSearchingWifi || isSearchingNetwork){
                        //有其他任务在进行
                    }
                    else{
                        progressBar.setVisibility(View.INVISIBLE);
                        refreshBtn.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSearchBluetoothSuccess(List<BluetoothDevice> searchedList) {
                    // Stale BLE batches are dropped once the user has switched away from the
                    // Bluetooth tab.
                    if(mSearchType != SearchType.BLUETOOTH){
                        return;
                    }

                    //过滤重复设备或者以某个名称开头才显示（为空或者""表示没有限制），有多个过滤规则，未过滤的才显示
                    for (int i = 0; i < searchedList.size(); i++) {
                        BluetoothDevice item = searchedList.get(i);
                        if(item == null || item.getName() == null){
                            continue;
                        }

                        if(mSearchDeviceStartWith != null && !"".equals(mSearchDeviceStartWith)){
                            if(!item.getName().toUpperCase().startsWith(mSearchDeviceStartWith.toUpperCase())){
                                continue;
                            }
                        }
                        if(isExistsDevice(item)){
                            continue;
                        }
                        if(operateApi.isIxvodorPrinter(item.getName()) != true){
                            continue;
                        }

                        devices.add(item);
                    }

                    deviceListView.setAdapter(adapter);//复制adapter之后动态显示，否则要等到所有搜索结束后才显示
                }

                @Override
                public void onSearchBluetoothOver(List<BluetoothDevice> searchedList) {
                    // BLE's end handler changes the views only once classic, Wi-Fi and network are
                    // all idle.
                    isSearchingBluetoothBLE = false;

                    if(isSearchingBluetooth || isSearchingWifi || isSearchingNetwork){
                        //有其他任务在进行
                    }
                    else{
                        progressBar.setVisibility(View.INVISIBLE);
                        refreshBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Hides the progress bar and offers refresh once no search is running, on the main thread, as a
     * failure may be reported on a search thread.
     */
    private void showRefreshWhenIdle(final ProgressBar progressBar, final Button refreshBtn) {
        // The flags are read when the posted runnable runs on the main thread, not when it is
        // posted, and the views are changed only there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(!(isSearchingBluetooth || isSearchingBluetoothBLE || isSearchingWifi || isSearchingNetwork)){
                    progressBar.setVisibility(View.INVISIBLE);
                    refreshBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //判断设备是否已经存在，否则不重复添加
    private boolean isExistsDevice(Object toCompares){

        // A linear scan by name only; items of another class are skipped. E.g. a second
        // NetworkResult with an existing device name but a different address is treated as a
        // duplicate.
        boolean isExists = false;

        if(devices != null && devices.size() > 0){
            for (Object item : devices) {
                String sourceName = "";
                String compareName = "";

                //以太网，类型不一致的跳过
                if(mSearchType == SearchType.NETWORK) {
                    if(item instanceof NetworkResult && toCompares instanceof NetworkResult){
                        NetworkResult sourceItem = (NetworkResult) item;
                        NetworkResult toCompareItem = (NetworkResult) toCompares;

                        sourceName = sourceItem.getDeviceName();
                        compareName = toCompareItem.getDeviceName();
                    }
                    else {
                        continue;
                    }
                }
                //wifi，类型不一致的跳过
                if(mSearchType == SearchType.WIFI) {
                    if(item instanceof ScanResult && toCompares instanceof ScanResult){
                        ScanResult sourceItem = (ScanResult) item;
                        ScanResult toCompareItem = (ScanResult) toCompares;

                        sourceName = sourceItem.SSID;
                        compareName = toCompareItem.SSID;
                    }
                    else {
                        continue;
                    }
                }
                //蓝牙，类型不一致的跳过
                if(mSearchType == SearchType.BLUETOOTH) {
                    if(item instanceof BluetoothDevice && toCompares instanceof BluetoothDevice){
                        BluetoothDevice sourceItem = (BluetoothDevice) item;
                        BluetoothDevice toCompareItem = (BluetoothDevice) toCompares;

                        sourceName = sourceItem.getName();
                        compareName = toCompareItem.getName();
                    }
                    else {
                        continue;
                    }
                }

                // Both names are taken from same-class items in the branch above, so this compares
                // the display names used by the filters.
                if(sourceName.equals(compareName)){
                    isExists = true;
                    break;
                }
            }
        }

        return isExists;
    }

    /**
     * 设置按钮选中效果，其他的设置成默认授效果
     * @param buttonListLayout  按钮的父控件
     * @param selectedButtonId  被选中按钮的id
     */
    private void setButtonSelected(LinearLayout buttonListLayout, int selectedButtonId){
        // 遍历父布局中的子按钮，设置选择的按钮选中样式，其他的按钮设置回默认
        for (int i = 0; i < buttonListLayout.getChildCount(); i++) {
            // The casts hold for the switcher built above: each child is a Button with a
            // GradientDrawable background, which is recolored in place rather than replaced.
            Button button = (Button) buttonListLayout.getChildAt(i);
            // 设置按钮被选中时的样式
            if (button.getId() == selectedButtonId) {
                button.setTextColor(Color.WHITE);
                // 获取按钮的背景Drawable并修改颜色和边框颜色
                GradientDrawable background = (GradientDrawable) button.getBackground();
                background.setColor(Color.BLUE);
                background.setStroke(2, Color.BLUE);
            }
            // 设置其他按钮的样式
            else {
                button.setTextColor(Color.BLACK);
                // 获取按钮的背景Drawable并修改颜色和边框颜色
                GradientDrawable background = (GradientDrawable) button.getBackground();
                background.setColor(Color.WHITE);
                background.setStroke(2, Color.LTGRAY);
            }
        }
    }

    @Override
    public void scanResult(String result) {
        // Empty or null scan output is ignored, with no toast and no callback.
        if (result == null || result.isEmpty()){
            return;
        }

        //截取JSON数组
        try {
            // Expects a JSON array of objects with "sn", "ip" and "port"; e.g. an element with sn
            // " P1 " becomes a device named "P1" after the trim.
            JSONArray myjsonarray = new JSONArray(result);

            if(myjsonarray.length() > 0){
                List<NetworkResult> searchedList = new ArrayList<>();

                for (int i = 0; i < myjsonarray.length(); i++) {
                    // getJSONObject sits outside the inner try, so a non-object element jumps to
                    // the outer catch and the whole scan is reported as failed.
                    JSONObject jsonObj = myjsonarray.getJSONObject(i);
                    if(jsonObj != null){
                        // A missing or mistyped key skips only that element; the rest of the array
                        // is still kept.
                        try{
                            //序列号、ip、端口
                            String sn = jsonObj.getString("sn").trim();
                            String connIp = jsonObj.getString("ip").trim();
                            int connPort = jsonObj.getInt("port");

                            NetworkResult myNetworkResult = new NetworkResult();
                            myNetworkResult.setDeviceName(sn);
                            myNetworkResult.setAddress(connIp);
                            myNetworkResult.setPort(connPort);
                            searchedList.add(myNetworkResult);
                        }
                        catch (JSONException e) {
                            // 处理JSON解析错误
                            e.printStackTrace();
                        }
                    }
                }

                // Scanned entries go straight to the caller and are neither filtered by prefix or
                // isIxvodorPrinter nor added to devices. The dialog stays open, and the list may
                // be empty when every element had bad keys.
                if(mISearchDeviceSelectedCallback != null){
                    mISearchDeviceSelectedCallback.OnScanResult(searchedList);
                }
            }
            else{
                // An empty array is reported to the user as a connection failure.
                ToastUtils.show("打印机连接失败");

            }
        } catch (JSONException e) {
            // Text that does not parse as a JSON array gets the same failure toast, plus a printed
            // reason.
            ToastUtils.show("打印机连接失败");
            System.out.println("获取打印机对象失败，原因" + e.getMessage());
        }
    }
}
