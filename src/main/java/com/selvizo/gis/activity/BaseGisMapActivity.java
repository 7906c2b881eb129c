/*
 * Runs a map screen on an ArcGIS MapView that draws resource graphics, answers map taps, searches
 * resources and places, measures distances, and corrects, locks or uploads resource positions.
 * Setup starts in getBaseLayerList: the GisResData it receives is copied into MapConfig by
 * parseMapInfo, and initMapView then adds the tiled, dynamic and graphics layers. The first
 * LAYER_LOADED event starts location and showSearchGis. Requests go to the presenter, and the
 * matching …Suc callbacks update the panel, the dialogs and the layers; sendPCSuc and
 * commonSendSuc choose a handler from the method named in the request. Shared fields steer each
 * tap: isShowRectification, clickMapState, entity (the operation passed in by intent) and
 * gisAroundBean (the resource on display).
 */
package com.selvizo.gis.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.ds.imagepicker.ImagePickerView;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.event.OnLongPressListener;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnZoomListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;

import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.selvizo.common.app.App;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.gis.ShopUtils;
import com.selvizo.common.http.okhttp.OkHttpUtil;
import com.selvizo.common.image.ImageUtil;
import com.selvizo.common.location.BdPoiSearchController;
import com.selvizo.common.location.LocationController;
import com.selvizo.common.location.MapUtil;
import com.selvizo.common.location.ZTECoordinateConverter;
import com.selvizo.common.model.db.DbManager;
import com.selvizo.common.model.db.GisSearchRecordBean;
import com.selvizo.common.model.entity.DesignTypeBean;
import com.selvizo.common.model.entity.SearchGisPerimeterEntity;
import com.selvizo.common.model.response.BoundItem;
import com.selvizo.common.model.response.CableBean;
import com.selvizo.common.model.response.DeviceBean;
import com.selvizo.common.model.response.DeviceBusinessBean;
import com.selvizo.common.model.response.DistanceBean;
import com.selvizo.common.model.response.DynamicsSearchResBean;
import com.selvizo.common.model.response.FileBean;
import com.selvizo.common.model.response.GisAroundBean;
import com.selvizo.common.model.response.GisAroundByGeomData;
import com.selvizo.common.model.response.GisAroundForPoiBean;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.common.model.response.GisAroundPoiItemBean;
import com.selvizo.common.model.response.GisDataModuleBean;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.LayerItem;
import com.selvizo.common.model.response.LocationBean;
import com.selvizo.common.model.response.LocationDataBean;
import com.selvizo.common.model.response.LockStateBean;
import com.selvizo.common.model.response.MapLayerBean;
import com.selvizo.common.model.response.MapLayerInfoBean;
import com.selvizo.common.model.response.NearResParamBean;
import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.PoiInfoBean;
import com.selvizo.common.model.response.QueryResBean;
import com.selvizo.common.model.response.ResItemBean;
import com.selvizo.common.model.response.ResTypeConstant;
import com.selvizo.common.model.response.SortItemBean;
import com.selvizo.common.model.response.UploadImgItem;
import com.selvizo.common.permission.BasePermissionListener;
import com.selvizo.common.permission.PermissionManager;
import com.selvizo.common.qrcode.QrCodeUtil;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.rx.RxTimerUtil;
import com.selvizo.common.ui.base.dialog.BaseDialog;
import com.selvizo.common.ui.base.dialog.InputDialog;
import com.selvizo.common.ui.base.dialog.MenuDialog;
import com.selvizo.common.ui.base.dialog.MessageDialog;
import com.selvizo.common.ui.base.dialog.TipsDialog;
import com.selvizo.common.utils.DimenUtil;
import com.selvizo.common.utils.JsonUtil;
import com.selvizo.common.utils.KeyBoardUtil;
import com.selvizo.common.utils.PcUtils;
import com.selvizo.common.utils.ScreenUtil;
import com.selvizo.common.utils.StringUtil;
import com.selvizo.common.utils.ThreadUtils;
import com.selvizo.common.utils.TimeUtil;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.common.utils.Utils;
import com.selvizo.common.utils.ZteNavigation;
import com.selvizo.gis.R;
import com.selvizo.gis.adapter.DynamicsSearchAdapter;
import com.selvizo.gis.adapter.GisAroundAdapter;
import com.selvizo.gis.adapter.GisAroundPoiAdapter;
import com.selvizo.gis.adapter.GisSearchRecordAdapter;
import com.selvizo.gis.adapter.NearResAdapter;
import com.selvizo.gis.adapter.PoiSearchAdapter;
import com.selvizo.gis.adapter.ResOptAdapter;
import com.selvizo.gis.bean.LayerData;
import com.selvizo.gis.bean.ResOptBean;
import com.selvizo.gis.context.MapConfig;
import com.selvizo.gis.dialog.GisAroundDialog;
import com.selvizo.gis.dialog.GisQuestionReportDialog;
import com.selvizo.gis.dialog.GisRightOutDialog;
import com.selvizo.gis.dialog.GisTransferDialog;
import com.selvizo.gis.utils.ArcgisMapManager;
import com.selvizo.gis.utils.BaiDuTiledMapServiceLayer;
import com.selvizo.gis.utils.GXLocationUtils;
import com.selvizo.gis.utils.GisResUtils;
import com.selvizo.gis.utils.TianDiTuTiledMapServiceType;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself with mapView in initMapView as the single-tap, long-press and pan
 * listener. Subclasses change behaviour through the hooks onSingleTagInterceptor,
 * afterSelectGisAround, getResTypeIdParam, dialogBtnClickOnUseOld and
 * dialogBtnClickOnDeleteDesignRes. Two fields carry most of the state. isShowRectification decides
 * what a tap means: 0 is normal, 1 picks a corrected position, 2 picks the second end of a
 * section, and 3 picks a position for uploading a resource to the map. clickMapState does the same
 * job inside normal mode.
 */
public class BaseGisMapActivity extends BaseGisDataActivity implements OnSingleTapListener, OnLongPressListener, OnPanListener {
    /**
     * Also the request code passed to ShopUtils.addSection and ShopUtils.goResList.
     * onActivityResult matches it and refreshes the map for it.
     */
    public static final int ADD_POINT = 10001;
    /**
     * Request code for the resource photo page opened from the around dialog. onActivityResult
     * reloads that resource's photos when it returns, whatever the result code.
     */
    private final int REQUEST_CODE_TAKE_PHOTO = 291;
    /**
     * Request code for the nearby-resource filter page. Only a RESULT_OK reply with data is used
     * in onActivityResult.
     */
    private final int REQUEST_CODE_NEAR_RES = 292;

    /**
     * These mode values are also passed to chooseMode as its type. The mode button sends
     * TAKE_PHOTO_MODE_ADD_NEW_RES (1), which toggles the mode bar. The confirm button sends
     * TAKE_PHOTO_MODE_USE_OLD (2), which queries the resources at the map centre.
     * TAKE_PHOTO_MODE_RES_XY (3) shows the correction bar and is also passed to showPickImage.
     */
    protected static final int TAKE_PHOTO_MODE_ADD_NEW_RES = 1;
    protected static final int TAKE_PHOTO_MODE_USE_OLD = 2;
    protected static final int TAKE_PHOTO_MODE_RES_XY = 3;

    @BindView(R.id.tv__title)
    TextView tvTitle;

    /**
     * Takes the values 0 to 3 described on the class. Every success or failure path of a
     * correction or upload resets it to 0.
     */
    protected int isShowRectification;//是否显示纠偏操作
    boolean isSearch = false;
    protected List<SortItemBean> sortItemBeans; //资源类型选择
    protected List<SortItemBean> sectionSortItems; //线段选择
    protected SortItemBean sectionSortItem;
    protected List<GisAroundItemBean> gisAroundItemBeanList;//点击一个点时，用于选择要查看的部件
    protected List<GisAroundBean> gisAroundBeanList; //附近资源条件搜索集合，在获取地图时需要
    protected GisAroundBean gisAroundBean; //点击部件获取的部件
    /**
     * itemBean is the resource whose around dialog is open, and qryDeviceOccupy and qryDeviceInfo
     * read it. lastGisAroundItemBean is a clone of the first end chosen for a new section.
     */
    protected GisAroundItemBean itemBean, lastGisAroundItemBean;//用于查详情的实体
    protected GisAroundPoiAdapter gisAroundPoiAdapter;//地点搜索结果适配器

    @BindView(R.id.mapView)
    MapView mapView;

    /**
     * Each of these four layers is created in initMapView, so each stays null until map bounds
     * have arrived. That is why the helpers that touch them check for null.
     */
    GraphicsLayer selectGraphicLayer;
    GraphicsLayer resGraphicsLayer;
    GraphicsLayer buildingGraphicsLayer;
    ArcGISDynamicMapServiceLayer resMapServiceLayer;

    /**
     * Paging offset for clickRes. For example, begin 20 with a limit of "20" sends limit "40" and
     * begin "20". Every new search resets it to 0.
     */
    int begin = 0;

    @BindView(3251)
    View cleanIv;

    @BindView(3202)
    ImageButton btnLocation;

    @BindView(3742)
    RadiusLinearLayout search_rll;

    @BindView(3731)
    View searchLayout;

    @BindView(3476)
    View tvTitleHistory;
    @BindView(3882)
    View tvTitleHistoryClear;

    @BindView(3381)
    RecyclerView his_rc;


    //纠偏操作模式按钮容器
    @BindView(3548)
    RadiusLinearLayout modeRl;

    @BindView(3549)
    TextView mode_cancel_rt;

    @BindView(3551)
    TextView mode_sure_rt;

    //右侧分类筛选
    @BindView(3340)
    View filterTV;

    @BindView(3234)
    ImageView centerPointIv;

    @BindView(3733)
    EditText searchET;

    @BindView(3701)
    RecyclerView rvSearch;
    @BindView(3773)
    SmartRefreshLayout srlSearch;
    @BindView(3503)
    LinearLayout llLocation;
    @BindView(3459)
    ImageView ivLocationClose;
    @BindView(3914)
    TextView tvLon;
    @BindView(3910)
    TextView tvLat;
    @BindView(3913)
    TextView tvLocation;
    @BindView(3944)
    TextView tvSearchType;


    @BindView(3510)
    LinearLayout llResInfo;
    @BindView(3939)
    TextView tvResName;
    @BindView(3940)
    TextView tvResType;
    @BindView(3933)
    TextView tvResCode;
    @BindView(3945)
    TextView tvSearchTypeTip;
    @BindView(3934)
    TextView tvResCodeTip;
    @BindView(3936)
    TextView tvResDistance;
    @BindView(3509)
    LinearLayout llResDistance;
    @BindView(3513)
    LinearLayout llResName;
    @BindView(3514)
    LinearLayout llResType;
    @BindView(3937)
    TextView tvResLocation;
    @BindView(3511)
    LinearLayout llResLocation;
    @BindView(3938)
    TextView tvResLocationState;
    @BindView(3512)
    LinearLayout llResLocationState;
    @BindView(3935)
    TextView tvResDetail;

    @BindView(3695)
    RecyclerView rvOpt;
    protected ResOptAdapter resOptAdapter;
    @BindView(3506)
    LinearLayout llOpt;
    @BindView(3732)
    RecyclerView searchRV;
    @BindView(3507)
    LinearLayout llPos; //默认为位置信息和附近资源
    //搜索H5部件以及地点输入
    @BindView(3941)
    TextView tvSearch;
    protected GisAroundAdapter mGisAroundAdapter;

    @BindView(3425)
    ImageView imgScan;
    @BindView(3187)
    ImageView backBtn;
    @BindView(3253)
    ImageButton closeIv;
    @BindView(3892)
    TextView tvClose;
    @BindView(3559)
    ImageButton moreIv;
    @BindView(3531)
    ImageView top;

    /**
     * When this is 1, the next location fix re-centres the map, skips h5ToGisOpt and is reset to
     * 0. When it is 0, a fix re-centres the map only if setMapExtentByLocation still allows it.
     */
    protected int doLocationState;//操作定位，用于在定位成功时记录位置，地图居中展示，0为不操作，1为执行定位操作
    protected RxTimerUtil rxTimerUtil;


    /**
     * 0 (equal to QUERY_NEAR_RES_TYPE_MAP) means a normal tap query, 1 means distance measuring,
     * and 2 means a tap picks the centre of a nearby-resource query. queryNearResSuc sets it back
     * to 0 after a nearby query.
     */
    private int clickMapState;//地图点击事件的状态
    @BindView(3393)
    ImageButton ibSetLocationMode;//设置定位模式


    @BindView(3550)
    ImageButton modeIb;//选择操作模式

    //测距
    @BindView(3302)
    RadiusLinearLayout distanceRl;
    @BindView(3225)
    TextView cancelDistanceTv;
    @BindView(3645)
    ImageButton rangingIb;
    @BindView(3650)
    TextView recallDistanceTv;
    @BindView(3304)
    TextView distanceTv;
    @BindView(3303)
    TextView distanceSearchTv;
    //当前总距离
    private double totalDistance;

    //距离点坐标
    private ArrayList<Point> rangPointList = new ArrayList<>();
    /**
     * Holds one length per drawn segment, so with n measured points it holds n-1 entries.
     * reCallDitance pops from it to subtract the last segment from totalDistance. ocShowList holds
     * the graphic ids from selectGraphicLayer in drawing order: a marker, then for each later
     * point a line followed by its marker.
     */
    private ArrayList<Double> distanceList = new ArrayList<>();
    //测量中要显示的Graphic的索引值列表
    private ArrayList<Integer> ocShowList = new ArrayList<>();
    //定位图标
    protected int index = 0;
    /**
     * Chooses what getLocationDataSuc does with a converted point. The field defaults to
     * COORDINATE_TRANSFORMATION_MY_LOCATION, and goHere switches it to
     * COORDINATE_TRANSFORMATION_RES_NAVIGATION.
     */
    protected int coordinateTransformationType;

    protected final int COORDINATE_TRANSFORMATION_MY_LOCATION = 0;//填坐标,跳转到我的位置
    protected final int COORDINATE_TRANSFORMATION_RES_NAVIGATION = 1;//导航到部件

    /**
     * Set by qryLockStateSuc and by lock/unlock success. It decides whether a correction goes
     * straight to batchUpdate or through the photo and mid-coordinate record path, and whether the
     * option list shows lock or unlock.
     */
    protected boolean resLockState;//是否上锁
    /**
     * Filled by qryPhotoCountSuc and shown next to the lock state in setResLockState. Null counts
     * become 0.
     */
    protected int photoCount;
    /**
     * Built by resLock, unlockRes or a correction in batchUpdate just before the request is sent.
     * The success handler then passes it to addLog, so the latest operation owns it.
     */
    protected JSONArray trackData;
    /**
     * Id of a marker kept after batchUpdate refused an upload point. The next batchUpdate removes
     * it, but only when the id is greater than 0.
     */
    protected int lastMarkPos;
    protected GisQuestionReportDialog questionReportDialog;
    /**
     * Query types sent with queryNearRes. Near results are drawn on the map, while map (tap)
     * results go to the resource chooser.
     */
    protected final int QUERY_NEAR_RES_TYPE_MAP = 0;
    protected final int QUERY_NEAR_RES_TYPE_NEAR = 1;

    /**
     * Maps a resource id to its graphic id in resGraphicsLayer. modifyResPositionSuc uses it to
     * remove the old graphic of a corrected resource. A near query clears it, and onDestroy nulls
     * it, which is why users check it for null.
     */
    protected Map<String, Integer> graphicIndexMap = new HashMap<>();

    /**
     * Built from entity in h5ToGisOpt for operation "1". It is sent to ask whether the resource is
     * already on the map, and again with the chosen point when the upload is applied.
     */
    protected JSONObject onMapResInfo;//上图资源信息
    protected boolean scan;//二维码扫描
    /**
     * Comes back from the nearby-resource page. Its resource list filters tap and near queries,
     * and its range and current-location flag drive searchNearRes.
     */
    protected NearResParamBean nearResParamBean;//附近资源查询条件
    protected NearResAdapter filterAdapter;
    /**
     * Latest photo list from getFileRelSuc. It is handed to the photo page as JSON, or as an empty
     * string when none has loaded yet.
     */
    protected List<FileBean> imgList;

    protected BdPoiSearchController bdPoiSearchController;
    /**
     * entity holds the operation passed in by intent. A null entity or a different type string
     * returns false, so callers can test an operation without checking for null first.
     */
    protected boolean isOperate(String type) {
        return entity != null && TextUtils.equals(entity.getType(), type);
    }

    /**
     * Web Mercator [x, y] of the last accepted batchUpdate point. modifyResPositionSuc writes it
     * into the resource geometry, and addMidCoordinates reports it as the new position.
     */
    protected double[] batchUpdatePoint;


    @Override
    protected void initData() {
        // Stretches the top bar over the status bar: its height is the status bar height plus
        // 58dp. For example, a 72px status bar with 58dp at 3x density (174px) gives 246px.
        super.initData();
        int statusHeight = ScreenUtil.getStatusBarHeight();
        int dp = DimenUtil.dp2px(mContext,58);
        ViewGroup.LayoutParams layoutParams = top.getLayoutParams();
        ((FrameLayout.LayoutParams) layoutParams).height = statusHeight+dp;
        top.setLayoutParams(layoutParams);

        // Without menu permission a dialog opens that has no cancel button and cannot be dismissed
        // by back or an outside touch. Its only button finishes the activity.
        if(!ShopConfig.hasPermission(ShopConfig.MENU_PERMISSION_25000005)) {
            new MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(R.string.common_has_no_permission)
                    .setConfirm("确定")
                    .setCancel(null)
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .show();
        }
    }

    @Override
    protected void initCustomImmersionBar() {
        super.initCustomImmersionBar();
        // Marks the view R.id.top_view as the status bar area and uses dark status bar icons.
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view)
                .navigationBarColor(R.color.common_colorprimary)
                .statusBarDarkFont(true,0.2f)
                .addTag("PicAndColor")
                .init();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }



    @SuppressLint("CheckResult")
    @Override
    protected void initListener() {
        super.initListener();
        //地图缩放控件
        RxView.clicks(zoomInIb).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mapView.zoomin();
        });
        RxView.clicks(zoomOutIb).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mapView.zoomout();
        });
        // Passes 1, which chooseMode treats as a toggle of the mode bar and the centre cross-hair.
        RxView.clicks(modeIb).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            chooseMode(TAKE_PHOTO_MODE_ADD_NEW_RES);
        });


        RxView.clicks(mode_cancel_rt).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            chooseMode(0);
        });

        //点击确定，进入部件选择，部件列表
        RxView.clicks(mode_sure_rt).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            chooseMode(TAKE_PHOTO_MODE_USE_OLD);
        });

        //打开测距
        RxView.clicks(rangingIb).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            checkRanging(0);
        });

        //测距点总搜索
        RxView.clicks(distanceSearchTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Takes the last measured point as distanceSearchPoint and resets paging. With no
            // points measured nothing changes.
            if (rangPointList.size() > 0) {
                begin = 0;
                distanceSearchPoint = rangPointList.get(rangPointList.size() - 1);
            }
        });

        //取消测距
        RxView.clicks(cancelDistanceTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            checkRanging(1);
        });

        //撤回测距点
        RxView.clicks(recallDistanceTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            reCallDitance();
        });


        //定位，定位成功后第一次不展示详情
        RxView.clicks(btnLocation).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Setting the state before doLocation makes the next fix re-centre the map even while
            // an intent operation is active, and stops that fix from re-running h5ToGisOpt.
            doLocationState = 1;
            doLocation();
        });

        //筛选
        RxView.clicks(filterTV).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            showFilterDialog();
        });
        //清除文本
        RxView.clicks(cleanIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            searchET.setText("");
        });
        //清除历史搜索记录
        RxView.clicks(tvTitleHistoryClear).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Clears only while the search panel is open. The record kind follows the same mapping
            // as showSearchHintHistory: 1 for resource search, 2 for map search.
            if(search_rll.getVisibility() != View.VISIBLE) {
                return;
            }
            String type = tvSearchType.getText().toString();
            if(TextUtils.equals(type,getString(R.string.gis_search_res))) {
                DbManager.getInstance().clearGisSearchRecord(1);
            }else if(TextUtils.equals(type,getString(R.string.gis_search_map))) { //地图数据
                DbManager.getInstance().clearGisSearchRecord(2);
            }
            his_rc.setVisibility(View.GONE);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        searchRV.setLayoutManager(layoutManager);

        // Opening the filter list on both a click and a focus gain covers the first tap (which
        // only focuses the field) and later taps. Losing focus hides the keyboard.
        searchET.setOnClickListener(v -> {
            showSearchFilter();
        });
        searchET.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                showSearchFilter();
            }else {
                KeyBoardUtil.hideSoftInputFromWindow(this);
            }
        });
        searchET.setOnKeyListener((v, keyCode, event) -> {
            // Acts only on ACTION_UP, so one Enter press starts one search and not two. The
            // listener returns false so the field still handles the key itself.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    begin = 0;
                    dynamicsSearchQueryGuide(false);
                }
            }
            return false;
        });
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear icon and the result list, but a non-empty field
                // does not re-show the list; results appear only after a search.
                if (TextUtils.isEmpty(s.toString())) {
                    cleanIv.setVisibility(View.GONE);
                    rvSearch.setVisibility(View.GONE);
                } else {
                    cleanIv.setVisibility(View.VISIBLE);
                }
            }
        });
        RxView.clicks(tvSearch).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            begin = 0;
            dynamicsSearchQueryGuide(false);
        });
        RxView.clicks(tvSearchType).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            showSearchTypePopWindow();
        });
        RxView.clicks(backBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            onBackPressed();
        });
        RxView.clicks(closeIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            onBackPressed();
        });
        RxView.clicks(tvClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            searchET.setText("");
        });
        RxView.clicks(imgScan).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            toScan();
        });

        //弹出更多
        RxView.clicks(moreIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            showMoreWindow();
        });
        RxView.clicks(ibSetLocationMode).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            showLocationModeDialog();
        });
        RxView.clicks(tvResDetail).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            goResDetails();
        });
        RxView.clicks(ivLocationClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            llLocation.setVisibility(View.INVISIBLE);
        });
        RxView.clicks(tvSearchTypeTip).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            showSearchTypeTipDialog();
        });
        RxView.clicks(tvResName).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            Utils.copyStr(tvResName.getText().toString().trim());
        });
        RxView.clicks(tvResCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            Utils.copyStr(tvResCode.getText().toString().trim());
        });
        srlSearch.setOnLoadMoreListener(refreshLayout -> {

        });

        // The information card consumes every touch, so touches on it are never passed on to the
        // map below.
        llLocation.setOnTouchListener((v, event) -> true);

        // The result list gets a new adapter for each search, in dynamicsSearchQueryGuideSuc and
        // in bdPoiSearch.
        rvSearch.setHasFixedSize(true);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));

        rvOpt.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvOpt.setLayoutManager(manager);

        resOptAdapter = new ResOptAdapter();
        // Actions are told apart by their displayed name string. getResOpt,
        // setResOptInfo(LocationBean) and querySuc build the list with the same string resources,
        // so a renamed string must change in both places.
        resOptAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object object = adapter.getItem(position);
            if(object instanceof ResOptBean) { //部件操作
                ResOptBean resOptBean = (ResOptBean)object;
                if(TextUtils.equals(resOptBean.getName(),getString(R.string.gis_near))) {
                    ActivityJumper.toNearRes(this,REQUEST_CODE_NEAR_RES);
                }else if(TextUtils.equals(resOptBean.getName(),getString(R.string.gis_navigation)) ||
                        TextUtils.equals(resOptBean.getName(),getString(R.string.gis_navigation_fault))){ //点导航
                    // The tag holds the point stored by setResOptInfo, getDistanceFromGisSuc or
                    // querySuc. It is converted with bd09_To_Gps84, y first, before navigation
                    // starts. A null or missing tag shows a toast instead.
                    Object target = tvResLocation.getTag();
                    if(target instanceof ZTECoordinateConverter.ZTEPoint) {
                        ZTECoordinateConverter.ZTEPoint point = (ZTECoordinateConverter.ZTEPoint)target;
                        ZTECoordinateConverter.ZTEPoint gpsPoint = ZTECoordinateConverter.bd09_To_Gps84(point.getY(), point.getX());
                        ZteNavigation.startNavigation( this, gpsPoint.getY(), gpsPoint.getX());
                    }else {
                        ToastUtil.show(R.string.gis_navigation_no_pos);
                    }
                }else if(TextUtils.equals(resOptBean.getName(),getString(R.string.gis_correct_pos))) {
                    if(!ShopConfig.hasPermission(ShopConfig.MENU_PERMISSION_26000016)) {
                        ToastUtil.show(R.string.common_has_no_permission);
                        return;
                    }
                    // A locked resource first asks the server, as type 0, whether its position may
                    // change. The answer in queryMidCoordinatesRecordFlagSuc leads to a photo,
                    // then an upload, then showResPosCollect(0). An unlocked resource goes
                    // straight to showResPosCollect(0).
                    if(gisAroundBean != null && resLockState) {
                        //查询是否能修改位置
                        queryMidCoordinatesRecordFlag(0,gisAroundBean.getResId());
                    }else {
                        showResPosCollect(0);
                    }
                }else if(TextUtils.equals(resOptBean.getName(),getString(R.string.gis_lock_pos))) {
                    if(!ShopConfig.hasPermission(ShopConfig.MENU_PERMISSION_26000017)) {
                        ToastUtil.show(R.string.common_has_no_permission);
                        return;
                    }
                    showResLockDialogTip();
                }else if(TextUtils.equals(resOptBean.getName(),getString(R.string.gis_question_report))) {
                    showQuestionReportDialog();
                }else if(TextUtils.equals(resOptBean.getName(),getString(R.string.gis_un_lock_pos))) {
                    if(!ShopConfig.hasPermission(ShopConfig.MENU_PERMISSION_26000020)) {
                        ToastUtil.show(R.string.common_has_no_permission);
                        return;
                    }
                    showResPosUnLockTipsDialog();
                }
            }
        });

        rvOpt.setAdapter(resOptAdapter);
        setResOptInfo(new LocationBean(0,0,""));
    }

    //选择精确或模糊查询
    private void showSearchTypeTipDialog() {
        // Index 0 picks accurate and 1 picks fuzzy. The text left in tvSearchTypeTip is the mode
        // state itself, because dynamicsSearchQueryGuide and getDistanceFromGisSuc compare that
        // text.
        new MenuDialog.Builder(mActivity)
                .setGravity(Gravity.CENTER)
                .setTitle("请选择")
                .setList(new String[]{getString(R.string.gis_accurate_query), getString(R.string.gis_fuzzy_query)})
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String string) {
                        tvSearchTypeTip.setText(position == 0 ? R.string.gis_accurate_query : R.string.gis_fuzzy_query);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }


    protected void showSearchFilter() {
        // The filter list exists only in resource search mode. Having a layout manager marks it as
        // already built, so the adapter is created once, over whatever ShopConfig.mapLayerBeans
        // holds at that moment.
        if(!TextUtils.equals(tvSearchType.getText().toString(),getString(R.string.gis_search_res))) {
            return;
        }
        search_rll.setVisibility(View.VISIBLE);
        if(filteringRc.getLayoutManager() != null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        filteringRc.setLayoutManager(linearLayoutManager);
        filteringRc.setHasFixedSize(true);
        filterAdapter = new NearResAdapter(ShopConfig.mapLayerBeans, 1);
        filterAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Tapping a group header flips that group's expanded flag and redraws the whole list.
            if(view.getId() == R.id.rl_top) {
                MapLayerBean mapLayerBean = ShopConfig.mapLayerBeans.get(position);// 展开合并
                mapLayerBean.setExpand(!mapLayerBean.isExpand());
                filterAdapter.notifyDataSetChanged();
            }
        });
        filteringRc.setAdapter(filterAdapter);
    }

    @BindView(3342)
    RecyclerView filteringRc;

    /**
     * 切换定位模式
     */
    protected void showLocationModeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.gis_set_location_mode);
        // The item index is the mode value: 0 for network and 1 for GPS. The current mode
        // pre-selects its item, and choosing an item stores its index and closes the dialog.
        final CharSequence[] items = {getString(R.string.gis_location_mode_network), getString(R.string.gis_location_mode_gps)};
        builder.setSingleChoiceItems(items, LocationController.getInstance().getLocationMode(), (di, i) -> {
            LocationController.getInstance().setLocationMode(i);
            if (di != null){
                di.dismiss();
            }
        });
        builder.create().show();
    }

    //地图和资源切换
    protected void showSearchTypePopWindow() {
        // The text of tvSearchType is the search mode read by the other methods. Choosing the mode
        // already shown closes the popup and keeps the typed text. Switching clears the text,
        // shows scanning only for resource search, and keeps the filter list hidden while a scan
        // is running.
        PopupWindow popupWindow = new PopupWindow(BaseGisMapActivity.this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View contentView = layoutInflater.inflate(R.layout.gis_pp_search_type, null);
        contentView.findViewById(R.id.tv_search_res).setOnClickListener(v -> {
            popupWindow.dismiss();
            if(TextUtils.equals(tvSearchType.getText().toString(),getString(R.string.gis_search_res))) {
                return;
            }
            rvSearch.setVisibility(View.GONE);
            tvSearchType.setText(R.string.gis_search_res);
            imgScan.setVisibility(View.VISIBLE);
            searchET.setText("");
            if(!scan) {
                search_rll.setVisibility(View.VISIBLE);
            }else {
                search_rll.setVisibility(View.GONE);
            }
            tvSearchTypeTip.setVisibility(View.VISIBLE);
        });
        contentView.findViewById(R.id.tv_search_map).setOnClickListener(v -> {
            popupWindow.dismiss();
            if(TextUtils.equals(tvSearchType.getText().toString(),getString(R.string.gis_search_map))) {
                return;
            }
            rvSearch.setVisibility(View.GONE);
            tvSearchType.setText(R.string.gis_search_map);
            imgScan.setVisibility(View.GONE);
            searchET.setText("");
            search_rll.setVisibility(View.GONE);
            tvSearchTypeTip.setVisibility(View.GONE);
        });
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(tvSearchType);
    }

    //更多操作弹窗
    protected void showMoreWindow() {
        PopupWindow popupWindow = new PopupWindow(BaseGisMapActivity.this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View contentView = layoutInflater.inflate(R.layout.gis_pp_more, null);
        // The single menu entry closes the popup before opening the upload-type chooser.
        contentView.findViewById(R.id.tv_upload_map).setOnClickListener(v -> {
            popupWindow.dismiss();
            showUploadMapType();
        });
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(moreIv);
    }

    //选择资源上图类型
    protected void showUploadMapType() {
        // Each code is a relative web path with a hash route. It is appended to
        // UrlConstant.getApiHost() and opened in the common web view.
        List<SortItemBean> uploadItems = new ArrayList<>();
        uploadItems.add(new SortItemBean("iom/index.html#/pages/resourceMaintenance/listQuery?type=deviceQuery&action=resource_picture_above",
                getString(R.string.gis_res_upload_device)));
        uploadItems.add(new SortItemBean("iom/index.html#/pages/resourceMaintenance/listQuery?type=engineRoom&action=resource_picture_above",
                getString(R.string.gis_res_upload_machine_room)));
        new MenuDialog.Builder(mActivity)
                .setGravity(Gravity.CENTER)
                .setTitle(R.string.gis_res_upload_map_tip)
                .setList(uploadItems)
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String string) {
                        SortItemBean sortItemBean = uploadItems.get(position);
                        ActivityJumper.toCommonWebView(UrlConstant.getApiHost() + sortItemBean.getCode());
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * @param type 0：取消操作 1：切换操作模式 2：查询地图中心点资源 3：显示纠偏操作栏
     */
    private void chooseMode(int type) {
        // Type 1 comes from the mode button, 2 from the confirm button and 3 from a correction
        // chosen in the around dialog. Type 0 clears isShowRectification; type 3 only shows the
        // bar and renames its cancel button.
        if (type == 0) {
            isShowRectification = 0;
            modeRl.setVisibility(View.GONE);
            centerPointIv.setVisibility(View.GONE);
        } else if (type == 1) {
            if (modeRl.getVisibility() == View.VISIBLE) {
                modeRl.setVisibility(View.GONE);
                centerPointIv.setVisibility(View.GONE);
                isShowRectification = 0;
            } else {
                modeRl.setVisibility(View.VISIBLE);
                centerPointIv.setVisibility(View.VISIBLE);
            }
        } else if (type == 2) {
            // isClickRes is true, so clickRes adds no type filter unless the operation is
            // res_zhywq. The results pass through findByGeomSuc to onSingleTapEnd. The bar then
            // hides unless a correction is in progress.
            clickRes(true,mapView.getCenter().getX(), mapView.getCenter().getY(), "7", "", "20");
            if (isShowRectification == 0) {
                modeRl.setVisibility(View.GONE);
                centerPointIv.setVisibility(View.GONE);
            }
        } else if(type ==  TAKE_PHOTO_MODE_RES_XY) {
            //展示纠偏操作栏
            modeRl.setVisibility(View.VISIBLE);
            centerPointIv.setVisibility(View.VISIBLE);
            mode_cancel_rt.setText(R.string.common_cancel_rectification);
        }
    }




    protected RxTimerUtil getRxTimerUtil() {
        // Created lazily on first use, and reused after that.
        if(rxTimerUtil == null) {
            rxTimerUtil = new RxTimerUtil();
        }
        return rxTimerUtil;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets an already open map take a new intent operation. The fix-driven re-centre is
        // cleared and h5ToGisOpt runs at once for the new entity. An intent without "entity" is
        // ignored, and any exception while reading it is only printed.
        if(intent != null) {
            try {
                if (!intent.hasExtra("entity")) {
                    return;
                }
                SearchGisPerimeterEntity entity = (SearchGisPerimeterEntity) intent.getExtras().getSerializable("entity");
                if (entity != null) {
                    this.doLocationState = 0;
                    this.entity = entity;
                    h5ToGisOpt();
                    removeAllGraphicLayer(selectGraphicLayer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            KLog.a("onNewIntent");
        }
    }

    /**
     * At most one around dialog is open: showAroundDialog returns while this one is showing, and
     * dismissGisAroundDialog drops the reference.
     */
    protected GisAroundDialog gisAroundDialog;

    protected void dismissGisAroundDialog() {
        // The reference is cleared only when the dialog was still showing. A dialog closed some
        // other way stays referenced, and callbacks such as setLineData still reach it.
        if(gisAroundDialog != null && gisAroundDialog.isShowing()) {
            gisAroundDialog.dismiss();
            gisAroundDialog = null;
        }
    }

    protected GisResData mGisResData;

    @CallSuper
    @Override
    public void getBaseLayerList(GisResData gisResData) {
        // mGisResData must be stored first, because getMapId, parseMapInfo and the two layer
        // queries all read it. A null argument is ignored. Subclasses must call this method
        // because of @CallSuper.
        if (gisResData != null) {
            this.mGisResData = gisResData;
            PcUtils.mapId = getMapId();
            parseMapInfo();
            queryMapLayer();
            queryMapLayerInfo();
        }
    }

    protected boolean isGraphicLayerCleanInterceptor() {
        // Returns true in clickMapState 1 (QUERY_NEAR_RES_TYPE_NEAR has the same value as the
        // measuring state) or while an intent operation with a type is active.
        return clickMapState == QUERY_NEAR_RES_TYPE_NEAR || (entity != null && !TextUtils.isEmpty(entity.getType()));
    }

    private void showSearchHintHistory() {
        // The flex-wrapped chip adapter is built once. Tapping a chip copies its text into the
        // field, puts the cursor at the end and resets paging, but does not start a search.
        if(his_rc.getAdapter() == null) {
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
            his_rc.setLayoutManager(flexboxLayoutManager);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            GisSearchRecordAdapter gisSearchRecordAdapter = new GisSearchRecordAdapter(null);
            his_rc.setAdapter(gisSearchRecordAdapter);
            gisSearchRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
                searchET.clearFocus();
                GisSearchRecordBean gisSearchRecordBean = gisSearchRecordAdapter.getItem(position);
                searchET.setText(gisSearchRecordBean.getName());
                searchET.setSelection(searchET.getText().toString().length());
                begin = 0;
            });
        }
        GisSearchRecordAdapter adapter = (GisSearchRecordAdapter)his_rc.getAdapter();
        String type = tvSearchType.getText().toString();
        List<GisSearchRecordBean> gisSearchRecordBeans;
        // Kind 1 is resource search history and kind 2 is map search history. Any other mode text
        // returns before the history views are shown.
        if(TextUtils.equals(type,getString(R.string.gis_search_res))) {
            gisSearchRecordBeans = DbManager.getInstance().getGisSearchRecord(1);
        }else if(TextUtils.equals(type,getString(R.string.gis_search_map))) {
            gisSearchRecordBeans = DbManager.getInstance().getGisSearchRecord(2);
        }else {
            return;
        }
        adapter.setNewData(gisSearchRecordBeans);
        tvTitleHistory.setVisibility(View.VISIBLE);
        his_rc.setVisibility(View.VISIBLE);
    }


    @Override
    public void resXYGISCollect(String data) {
        // Leaves correction mode and repeats the last nearby query, so the moved resource is
        // redrawn. searchNearRes does nothing when no query parameters exist.
        isShowRectification = 0;
        searchNearRes();
    }

    @Override
    public void batchUpdateSuc() {
        // Also repeats the nearby query, but only when nearResParamBean is set.
        isShowRectification = 0;
        searchNearRes();

    }

    @Override
    public void resXYGISCollectFail() {
        // A failed collection only leaves correction mode and closes the around dialog. The map is
        // left as it is.
        isShowRectification = 0;
        dismissGisAroundDialog();
    }

    /**
     * 高亮附近资源
     * @param position
     */
    protected void showNearSearchRes(int position) {
        // Highlights up to three neighbours on each side of the chosen row. For example, size 10
        // and position 1 give a left bound of -2, clamped to 0, and a right bound of 5, so rows 0
        // to 4 are scanned. Rows with the chosen row's resid are skipped.
        List<GisAroundItemBean> list = mGisAroundAdapter.getData();
        GisAroundItemBean itemBean = list.get(position);
        if(list.isEmpty()) {
            return;
        }
        int size = list.size();
        int leftIndex =  position - 3;
        int rightIndex = position + 3 + 1;
        if(leftIndex <= 0) {
            leftIndex = 0;
        }
        if(rightIndex > size) {
            rightIndex = size;
        }
        list = list.subList(leftIndex, rightIndex);
        if(list.isEmpty()) {
            return;
        }
        for(GisAroundItemBean aroundItemBean : list) {
            if(!TextUtils.equals(aroundItemBean.getResid(), itemBean.getResid())){
                GisResUtils.displayRes(selectGraphicLayer, aroundItemBean, R.drawable.gis_near_location);
            }
        }
    }

    protected void onSingleTapEnd(List<GisAroundItemBean> aroundItemBeans) {
        // Receives the findByGeom results. In mode 1 the tap became a correction point at
        // pointx/pointy. In mode 2 only point resources can be a section end. One result opens its
        // dialog, several open a chooser, and none opens the dialog for the bare tapped point.
        if(isShowRectification == 1) {
            doRectification();
            return;
        }else if(isShowRectification == 2) { //选择线类
            aroundItemBeans = GisResUtils.getGisRes(aroundItemBeans,"Point");
            if(aroundItemBeans == null || aroundItemBeans.isEmpty()) {
                ToastUtil.show(R.string.gis_no_select_res);
                return;
            }
        }
        if (aroundItemBeans != null && !aroundItemBeans.isEmpty()) {
            if (aroundItemBeans.size() == 1) {
                itemBean = aroundItemBeans.get(0);
                itemBean.setType(entity == null ? "" : entity.getType());
                showAroundDialog(itemBean);
            } else {
                gisAroundItemBeanList = aroundItemBeans;
                selectGisAround();
            }
        } else {
            itemBean = new GisAroundItemBean();
            itemBean.setX(pointx);
            itemBean.setY(pointy);
            itemBean.setType(entity == null ? "" : entity.getType());
            showAroundDialog(itemBean);
        }
    }

    @Override
    public void delCablePipeLineRelSuc() {
        // Forwards a successful relation delete to the open around dialog. Without a dialog the
        // result is dropped.
        if(gisAroundDialog == null) {
            return;
        }
        gisAroundDialog.deleteSuc();
    }

    protected void refreshMap() {
        // Ends any correction, closes the dialog and reloads the dynamic resource layer, so
        // server-side changes show. resMapServiceLayer exists only after initMapView.
        isShowRectification = 0;
        dismissGisAroundDialog();
        resMapServiceLayer.refresh();
    }


    /**
     * Id of the temporary marker drawn by batchUpdate or nearResTipsDialog. A cancelled pick or an
     * empty near result removes it, but only when the id is greater than 0.
     */
    protected int markPos;
    /**
     * Set from the last measured point when distance search is tapped.
     */
    Point distanceSearchPoint;

    @Override
    public void onMainThread(EventBusEvent event) {
        super.onMainThread(event);
        // Only location events are handled here; every other event code goes to the superclass
        // alone.
        if (event == null) {
            return;
        }
        if (event.code == LocationController.EVENT_LOCATION) {
            dealLocation((LocationBean)event.data);
        }
    }


    protected LocationBean locationBean;
    Point locationPoint;

    protected void dealLocation(LocationBean locationBean) {
        // Moves the location marker on every fix. Unless a user-requested locate is pending, the
        // intent operation is re-run on every fix too. The map re-centres on a zero-size envelope
        // at the fix, and the panel returns to location info, only when setMapExtentByLocation
        // allows it.
        this.locationBean = locationBean;
        locationPoint = MapConfig.gdLocationToMapPoint(locationBean);
        markLocation(locationPoint);
        if(doLocationState != 1) {
            h5ToGisOpt();
        }
        if (setMapExtentByLocation()) {
            doLocationState = 0;
            ArcgisMapManager.setMapExtent(mapView, new Envelope(locationPoint.getX(), locationPoint.getY(), locationPoint.getX(), locationPoint.getY()));
            setResOptInfo(locationBean);
        }
    }


    protected void setResOptInfo(LocationBean locationBean) {
        // Coordinates and address are copied only when longitude is above 0. The startup call with
        // LocationBean(0,0,"") therefore just resets the panel to location mode with the single
        // "near" action.
        if(locationBean != null && locationBean.getLon() > 0) { //定位
            tvLon.setText(String.valueOf(locationBean.getLon()));
            tvLat.setText(String.valueOf(locationBean.getLat()));
            tvLocation.setText(locationBean.getAddress());
        }

        List<ResOptBean> resOptBeans = new ArrayList<>();
        resOptBeans.add(new ResOptBean(getString(R.string.gis_near),R.drawable.gis_near));
        resOptAdapter.setNewData(resOptBeans);
        llOpt.setVisibility(View.VISIBLE);
        tvResDetail.setVisibility(View.GONE);

        llLocation.setVisibility(View.VISIBLE);
        llPos.setVisibility(View.VISIBLE);
        llResInfo.setVisibility(View.GONE);
        llResDistance.setVisibility(View.GONE);
    }


    protected void setResOptInfo(DynamicsSearchResBean resBean) {
        // Used for optical path segment results. A new entity of type "2" is set, and a segment
        // query is sent with request type 2; querySuc then reads this entity for isOperate("2").
        // The action row is hidden until querySuc rebuilds it with the navigation action.
        llLocation.setVisibility(View.VISIBLE);
        llPos.setVisibility(View.GONE);
        llResInfo.setVisibility(View.VISIBLE);
        tvResDetail.setVisibility(View.VISIBLE);
        setResOptInfoView(false);
        tvResName.setText(resBean.getName());
        tvResType.setText(resBean.getType());
        tvResCode.setText(resBean.getAcode());

        entity = new SearchGisPerimeterEntity();
        entity.setType("2");
        entity.setResId(resBean.getId());
        entity.setResTypeId(resBean.getResTypeId());

        sendPC(Integer.parseInt("2"), "portal/gis/rescommon/service/callServerFunction", PcUtils.getQueryOptSectsParams(getMapId(),resBean.getResTypeId(),resBean.getId()));
        llOpt.setVisibility(View.GONE);
    }




    protected void setResOptInfo(GisAroundBean aroundBean) {
        // Replaces the selection highlight and makes this bean the current resource, which later
        // lock, correction, report and detail actions read. The panel is shown before the feature
        // checks, so a bean without a feature or attributes leaves the previous name and code on
        // screen.
        removeAllGraphicLayer(selectGraphicLayer);
        this.gisAroundBean = aroundBean;
        llLocation.setVisibility(View.VISIBLE);
        llPos.setVisibility(View.GONE);
        llResInfo.setVisibility(View.VISIBLE);
        tvResDetail.setVisibility(View.VISIBLE);
        GisAroundBean.FeatureBean featureBean = aroundBean.getFeature();
        if(featureBean == null) {
            return;
        }
        GisAroundBean.FeatureBean.AttributesBean attrbutes = featureBean.getAttributes();
        if(attrbutes == null) {
            return;
        }
        tvResName.setText(attrbutes.getResname());
        tvResType.setText(aroundBean.getLayerName());
        tvResCode.setText(aroundBean.getResNo());
        GisAroundBean.FeatureBean.GeometryBean geometryBean = featureBean.getGeometry();
        // Point resources get a marker, a location label and tag, a distance request when a fix
        // exists, and lock-state and photo-count queries. Both of those replies call
        // setResLockState. Line resources get drawn and keep the action list; area resources only
        // get drawn.
        if(GisResUtils.isPoint(aroundBean) ) {

            // The converter takes y before x and returns {x, y}. The same order is used at every
            // call in this class.
            double[] pointXArray = ZTECoordinateConverter.webMercatorToBdMercator(geometryBean.getY(),
                    geometryBean.getX());
            Point pMapWeb = new Point(pointXArray[0], pointXArray[1]);
            ArcgisMapManager.displayPoint(selectGraphicLayer, pMapWeb,R.drawable.gis_wg_icon_mark,0,20,null);
            ZTECoordinateConverter.ZTEPoint bdLLPoint = ZTECoordinateConverter.convertBDMCToBDLL(pointXArray[1], pointXArray[0]);
            tvResLocation.setText(getString(R.string.gis_ph_pos,bdLLPoint.getX(),bdLLPoint.getY()));
            tvResLocation.setTag(bdLLPoint);
            setResOptInfoView(true);
            tvResDistance.setText("--");
            if(locationBean != null) {
                getDistanceFromGis(locationBean.getLon(),locationBean.getLat(), gisAroundBean.getResId(),gisAroundBean.getResTypeId(),null);
            }
            setResLockState();
            qryLockState(ShopConfig.getStaffItemBean()!=null?ShopConfig.getStaffItemBean().getRegion_id():null,attrbutes.getTypeid(),attrbutes.getResid());
            qryPhotoCount(attrbutes.getTypeid(),attrbutes.getResid());
        }else if(GisResUtils.isPolyline(aroundBean)) {
            ArcgisMapManager.drawGeometry(mapView, selectGraphicLayer, buildingGraphicsLayer, gisAroundBean,graphicIndexMap);
            setResOptInfoView(false);
            resOptAdapter.setNewData(getResOpt());
            llOpt.setVisibility(View.VISIBLE);
        }else if(GisResUtils.isPolygon(aroundBean)) {
            ArcgisMapManager.drawGeometry(mapView, selectGraphicLayer, buildingGraphicsLayer, gisAroundBean,graphicIndexMap);
            setResOptInfoView(false);
        }
    }


    protected void setResOptInfoView(boolean visibility) {
        // The distance, location and lock rows exist only for point resources. Line, area and path
        // results hide all three.
        llResDistance.setVisibility(visibility?View.VISIBLE:View.GONE);
        llResLocation.setVisibility(visibility?View.VISIBLE:View.GONE);
        llResLocationState.setVisibility(visibility?View.VISIBLE:View.GONE);
    }




    protected void getDistanceFromGis(double x,double y,String resId,String resTypeId, DynamicsSearchResBean resBean) {
        // The arguments are stored swapped: callers pass (lon, lat), so "x" carries the latitude
        // and "y" the longitude. For example, lon 108.3 and lat 22.8 give {"x":22.8,"y":108.3}.
        // resBean travels with the request so the reply knows whether it came from an exact
        // search.
        JSONObject params = new JSONObject();
        try {
            params.put("x", y);
            params.put("y", x);
            params.put("resId", resId);
            params.put("resTypeId", resTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPresenter().getDistanceFromGis(params, resBean);
    }

    @Override
    public void getDistanceFromGisSuc(PcResponseBean pcResponseBean,DynamicsSearchResBean resBean) {
        JsonElement jsonElement = pcResponseBean.getData();
        // A null or JSON-null reply leaves the distance as "--". It also ends a scan with a "no
        // related resource" toast.
        if(jsonElement != null && !jsonElement.isJsonNull()) {
            DistanceBean distanceBean = JsonUtil.fromJson(jsonElement.toString(), DistanceBean.class);
            tvResDistance.setText(getString(R.string.gis_ph_meter, distanceBean.getDistance()));

            //精确查询时定位到资源
            if(TextUtils.equals(getString(R.string.gis_accurate_query),tvSearchTypeTip.getText().toString()) && resBean != null) {
                if(distanceBean.getEntityLatitude() <= 0 || distanceBean.getEntityLongitude() <= 0) {
                    ToastUtil.show(R.string.gis_no_query_res_pos);
                    return;
                }
                // The entity position is treated as GCJ and converted to GPS once. From there it
                // becomes the map point, the bd09 label and navigation tag, and the Web Mercator
                // geometry stored in gisAroundBean for later lock and correction checks.
                ZTECoordinateConverter.ZTEPoint gpsPoint = ZTECoordinateConverter.gcj_To_Gps84(distanceBean.getEntityLatitude(), distanceBean.getEntityLongitude());
                ZTECoordinateConverter.ZTEPoint bdLLPoint = ZTECoordinateConverter.convertWgs84ToBDMC(gpsPoint.getY(), gpsPoint.getX());
                Point point = new Point(bdLLPoint.getX(), bdLLPoint.getY());
                // The icon is looked up by name as "gis_" plus the type id. A missing drawable
                // falls back to the unknown-resource icon.
                int resIdInt = ImageUtil.getResourceIdByIdentifier(App.getContext(), "gis_" + resBean.getResTypeId());
                if (resIdInt <= 0 ) {
                    resIdInt = R.drawable.gis_unknown_res;
                }
                // The graphic id is recorded so that a later correction of this resource can
                // remove its old marker.
                int pos = ArcgisMapManager.displayPoint(resGraphicsLayer,point, resIdInt,0,20,null);
                if(graphicIndexMap != null) {
                    graphicIndexMap.put(resBean.getId(),pos);
                }
                ArcgisMapManager.setMapExtent(mapView, new Envelope(point.getX(), point.getY(), point.getX(), point.getY()));
                ZTECoordinateConverter.ZTEPoint bdLLPoint2 = ZTECoordinateConverter.Gps84_To_bd09(gpsPoint.getY(), gpsPoint.getX());
                tvResLocation.setText(getString(R.string.gis_ph_pos,bdLLPoint2.getX(),bdLLPoint2.getY()));
                tvResLocation.setTag(bdLLPoint2);

                double[] xyArray = ZTECoordinateConverter.gxydWGS84ToWebMercator(gpsPoint.getY(), gpsPoint.getX());
                if(gisAroundBean != null) {
                    GisAroundBean.FeatureBean.GeometryBean geometryBean = gisAroundBean.getGeometryBean();
                    if(geometryBean != null) {
                        geometryBean.setX(xyArray[0]);
                        geometryBean.setY(xyArray[1]);
                    }
                }
                //扫码时上报日志
                if(scan) {
                    addScanLog(distanceBean, resBean);
                }
            }
            scan = false;
        }else {
            if(scan) {
                scan = false;
                ToastUtil.show(R.string.gis_no_query_rel_res);
            }
        }
    }

    @Override
    public void getDistanceFromGisFail(String msg) {
        scan = false;
    }

    protected void queryResInfo(String code) {
        // Used for accurate search and for scanning. The code is sent as-is, and the reply goes to
        // queryResInfoSuc.
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPresenter().queryResInfo(object);
    }

    @Override
    public void queryResInfoSuc(PcResponseBean pcResponseBean) {
        // Each getString throws when its key is missing, so an incomplete reply ends in the catch
        // and nothing is shown. Optical path segments use the segment panel instead.
        if(pcResponseBean == null || pcResponseBean.getData() == null || TextUtils.isEmpty(pcResponseBean.getData().toString())) {
            rvSearch.setVisibility(View.GONE);
            ToastUtil.show(R.string.gis_no_query_rel_res);
        }else {
            try {
                JSONObject resData = new JSONObject(pcResponseBean.getData().toString());
                String code = resData.getString("code");
                String specId = resData.getString("specId");
                String resType = resData.getString("resType");
                String name = resData.getString("name");
                String id = resData.getString("id");

                DynamicsSearchResBean dynamicsSearchResBean = new DynamicsSearchResBean();
                dynamicsSearchResBean.setAcode(code);
                dynamicsSearchResBean.setResTypeId(specId);
                dynamicsSearchResBean.setType(resType);
                dynamicsSearchResBean.setName(name);
                dynamicsSearchResBean.setId(id);

                if(TextUtils.equals(specId, ResTypeConstant.TYPE_GLD)) {//光路段
                    setResOptInfo(dynamicsSearchResBean);
                    return;
                }
                llLocation.setVisibility(View.VISIBLE);
                llPos.setVisibility(View.GONE);
                llResInfo.setVisibility(View.VISIBLE);
                tvResDetail.setVisibility(View.VISIBLE);
                tvResName.setText(name);
                tvResType.setText(resType);
                tvResCode.setText(code);
                setResOptInfoView(true);
                tvResDistance.setText("--");
                setResLockState();
                qryLockState(ShopConfig.getStaffItemBean()!=null?ShopConfig.getStaffItemBean().getRegion_id():null,specId,id);
                qryPhotoCount(specId,id);
                // Without a location fix no stub resource is built and no distance request is
                // sent. Lock and correction then keep whatever resource gisAroundBean held before.
                if(locationBean != null) {
                    gisAroundBean = new GisAroundBean();
                    GisAroundBean.FeatureBean featureBean = new GisAroundBean.FeatureBean();
                    GisAroundBean.FeatureBean.AttributesBean attrbutes = new GisAroundBean.FeatureBean.AttributesBean();
                    attrbutes.setResid(id);
                    attrbutes.setTypeid(specId);
                    attrbutes.setResname(name);
                    attrbutes.setResno(code);
                    featureBean.setAttributes(attrbutes);


                    GisAroundBean.FeatureBean.GeometryBean geometryBean = new GisAroundBean.FeatureBean.GeometryBean();
                    // The stub has ids and a point geometry type but no coordinates.
                    // getDistanceFromGisSuc fills the coordinates once the server returns the
                    // entity position.
                    geometryBean.setGeometryType("geometryPoint");
                    featureBean.setGeometry(geometryBean);
                    gisAroundBean.setFeature(featureBean);
                    getDistanceFromGis(locationBean.getLon(),locationBean.getLat(),id, specId,dynamicsSearchResBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //上报扫码日志给服务器
    protected void addScanLog(DistanceBean distanceBean,  DynamicsSearchResBean resBean) {
        // Both the distance reply and a location fix are required. An effective scan is logged as
        // type "1". Any other scan is logged as type "0" together with the entity position and ids
        // the server returned.
        if(distanceBean == null || locationBean == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            if(resBean != null) {
                params.put("resId", resBean.getId());
                params.put("resTypeId", resBean.getResTypeId());
                params.put("resNo", resBean.getAcode());
            }
            params.put("longitude", locationBean.getLon());
            params.put("latitude", locationBean.getLat());
            if(distanceBean.isEffective()) {
                params.put("type", "1");
            }else {
                params.put("type", "0");
                params.put("entityLatitude", distanceBean.getEntityLatitude());
                params.put("entitySpecId", distanceBean.getEntitySpecId());
                params.put("entityLongitude", distanceBean.getEntityLongitude());
                params.put("entityResId", distanceBean.getEntityResId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPresenter().addScanLog(distanceBean.isEffective(),params);
    }

    @Override
    public void addScanLogSuc(boolean type, PcResponseBean pcResponseBean) {
        // Only an effective scan shows a toast, stamped with the current time as yyyy-MM-dd
        // HH:mm:ss. Both outcomes end the scan.
        if(type) {
            ToastUtil.show(getString(R.string.gis_add_scan_log_effective, TimeUtil.getFormatTimeString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss")));
        }
        scan = false;
    }

    @Override
    public void addScanLogFail(boolean type, String msg) {
        scan = false;
    }

    private List<ResOptBean> getResOpt() {
        // Always starts with "near" and ends with "report". Point resources add correct, navigate
        // and lock or unlock in between. For example, an unlocked point gives five actions ending
        // "…, lock, report", while a line gives two.
        List<ResOptBean> resOptBeans = new ArrayList<>();
        resOptBeans.add(new ResOptBean(getString(R.string.gis_near),R.drawable.gis_near));
        if(GisResUtils.isPoint(gisAroundBean)) {
            resOptBeans.add(new ResOptBean(getString(R.string.gis_correct_pos),R.drawable.gis_correct_pos));
            resOptBeans.add(new ResOptBean(getString(R.string.gis_navigation),R.drawable.gis_navigation));
            resOptBeans.add(new ResOptBean(getString(resLockState?R.string.gis_un_lock_pos:R.string.gis_lock_pos),
                    resLockState?R.drawable.gis_unlock_pos:R.drawable.gis_lock_pos));
        }
        resOptBeans.add(new ResOptBean(getString(R.string.gis_question_report),R.drawable.gis_question_report));
        return resOptBeans;
    }

    protected void setResLockState() {
        // Called again after each lock-state or photo-count reply, so the one combined line always
        // shows the latest values of both. The action list is rebuilt so the lock or unlock label
        // follows resLockState.
        String lockState = resLockState?getString(R.string.gis_yes):getString(R.string.gis_no);
        tvResLocationState.setText(getString(R.string.gis_ph_res_lock,lockState,photoCount));
        resOptAdapter.setNewData(getResOpt());
        llOpt.setVisibility(View.VISIBLE);
    }

    protected void getLocationData(String x, String y, String distance) {
        // The distance argument travels under the key "type".
        Map<String, String> map = new HashMap<>();
        map.put("x", x);
        map.put("y", y);
        map.put("type", distance);
        getPresenter().getLocationData(map);
    }

    @Override
    public void getLocationDataSuc(LocationDataBean locationDataBean) {
        // In my-location mode the converted point becomes the location point and marker, and the
        // map re-centres as in dealLocation. In navigation mode navigation starts with y passed
        // before x.
        if(coordinateTransformationType == COORDINATE_TRANSFORMATION_MY_LOCATION) {
            locationPoint = new Point(locationDataBean.getX(), locationDataBean.getY());
            if (setMapExtentByLocation()) {
                doLocationState = 0;
                ArcgisMapManager.setMapExtent(mapView, new Envelope(locationDataBean.getX(), locationDataBean.getY(), locationDataBean.getX(), locationDataBean.getY()));
            }
            markLocation(locationPoint);
        }
        else if(coordinateTransformationType == COORDINATE_TRANSFORMATION_RES_NAVIGATION) {
            ZteNavigation.startNavigation(mActivity, locationDataBean.getY(), locationDataBean.getX());
        }
    }

    protected boolean setMapExtentByLocation() {
        // True when the user asked to locate, or when no intent operation with a type is active.
        // An active operation keeps the map on its own result.
        return doLocationState == 1 || (entity == null || TextUtils.isEmpty(entity.getType()));
    }

    /**
     * 解析基础图配置信息
     */

    protected void parseMapInfo() {
        // Missing base or resource URLs end the activity. MapConfig fields are static, so these
        // values stay for the rest of the process.
        if (mGisResData == null || TextUtils.isEmpty(mGisResData.getBaseUrl()) || TextUtils.isEmpty(mGisResData.getResUrl())) {
            ToastUtil.show("地图配置数据有误");
            finish();
            return;
        }
        MapConfig.BASE_URL = mGisResData.getBaseUrl();
        MapConfig.RES_URL = mGisResData.getResUrl();
        MapConfig.baseType = mGisResData.getBaseType();
        MapConfig.LABEL_URL = mGisResData.getLabelUrl();
        try {
            // A WKID or layer list that fails to parse is ignored, and the earlier MapConfig
            // values are kept.
            MapConfig.MAP_WKID = Integer.valueOf(mGisResData.getXyType());
        }catch (Exception e){}
        try {
            List<LayerItem> layerItems = mGisResData.getLayers();
            if(layerItems != null && layerItems.size() > 0) {
                MapConfig.mapId = layerItems.get(0).getMapid();
            }
        }catch (Exception e){}
        BoundItem boundItem = mGisResData.getBounds();

        // Without bounds initMapView is never called, so every layer stays null and the map shows
        // nothing. That is why so many helpers check layers for null.
        if (boundItem == null) {
            return;
        }
        double xmin = boundItem.getXmin();
        double xmax = boundItem.getXmax();
        double ymin = boundItem.getYmin();
        double ymax = boundItem.getYmax();

        // Stored in the order xmin, xmax, ymin, ymax, the same order initMapView takes its
        // arguments in.
        MapConfig.mapBounds = new ArrayList<>();
        MapConfig.mapBounds.add(xmin);
        MapConfig.mapBounds.add(xmax);
        MapConfig.mapBounds.add(ymin);
        MapConfig.mapBounds.add(ymax);

        initMapView(xmin, xmax, ymin, ymax);
    }

    /**
     * 初始化地图
     */
    protected void initMapView(double xmin, double xmax, double ymin, double ymax) {
        // Layers draw in the order they are added. The tiled base comes first, when baseType
        // matches, then the dynamic resource service, then the resource, selection, location and
        // building graphics layers. Later layers draw on top.
        if(TextUtils.equals(MapConfig.baseType, "baidu")) {
            mapView.addLayer(new BaiDuTiledMapServiceLayer(TianDiTuTiledMapServiceType.BD_C));
        }else if(TextUtils.equals(MapConfig.baseType, "baidu")) {

        }
        resMapServiceLayer = new ArcGISDynamicMapServiceLayer(MapConfig.RES_URL);
        mapView.addLayer(resMapServiceLayer);
        selectGraphicLayer = new GraphicsLayer();
        locationGraphicLayer = new GraphicsLayer();
        resGraphicsLayer = new GraphicsLayer();
        buildingGraphicsLayer = new GraphicsLayer();
        mapView.addLayer(resGraphicsLayer);
        mapView.addLayer(selectGraphicLayer);
        mapView.addLayer(locationGraphicLayer);
        mapView.addLayer(buildingGraphicsLayer);
        mapView.setOnSingleTapListener(this);
        mapView.setOnLongPressListener(this);
        mapView.setOnZoomListener(new OnZoomListener() {
            @Override
            public void preAction(float x, float y, double factor) {

            }

            @Override
            public void postAction(float x, float y, double factor) {
                // After each zoom, the resource graphics are shown only while the map scale is
                // below 10000.
                resGraphicsLayer.setVisible(isResVisibility());
            }
        });
        mapView.setMaxScale(MapConfig.MAP_MAX_SCALE);
        mapView.setMinResolution(0.005);
        mapView.setOnStatusChangedListener(new OnStatusChangedListener(){
            // These flags live in the listener instance. LAYER_LOADED fires once per layer, so
            // location and showSearchGis start only on the first one.
            boolean hasMarkLocation;
            boolean firstLoadResMap;
            @Override
            public void onStatusChanged(Object o, STATUS status) {
                if(status == STATUS.LAYER_LOADED) {
                    if(!hasMarkLocation) {
                        hasMarkLocation = true;
                        doLocation();
                    }
                    if(!firstLoadResMap) {
                        firstLoadResMap = true;
                        showSearchGis();
                    }
                }
            }
        });
        mapView.setOnPanListener(this);
        // Envelope takes (xmin, ymin, xmax, ymax), unlike the order of this method's parameters.
        ArcgisMapManager.setMapExtent(mapView, new Envelope(xmin, ymin, xmax, ymax));
    }

    @Override
    public void postPointerMove(float v, float v1, float v2, float v3) {

    }

    @Override
    public void prePointerMove(float v, float v1, float v2, float v3) {

    }

    Point pressPoint;

    @Override
    public boolean onLongPress(float x, float y) {
        KLog.a("onLongPress");
        // A long press only closes the search panel. It returns whether the screen point lies on
        // the map.
        cleanClick();
        return mapView.toMapPoint(x, y) != null;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSingleTap(float x, float y) {
        KLog.a("onSingleTap");
        // While the search panel is open, a tap only closes it and does nothing on the map.
        if(cleanClick()) {
            return;
        }
        Point point = mapView.toMapPoint(x, y);
        if (point == null) {
            return;
        }
        pressPoint = point;
        // A subclass that returns true takes the tap over completely. pressPoint is set even then.
        if(onSingleTagInterceptor(point)) {
            return;
        }
        // Mode 1 corrects gisAroundBean with operType 0, and mode 3 uploads entity with operType
        // 1. In both cases the tap is the new position.
        if(isShowRectification == 1) {
            if(gisAroundBean == null) {
                return;
            }
            batchUpdate(0, point.getX(), point.getY(), gisAroundBean.getResTypeId(), gisAroundBean.getResId(),gisAroundBean.getObjectId());
        }else if(isShowRectification == 3){
            if(entity == null) {
                return;
            }
            batchUpdate(1, point.getX(), point.getY(), entity.getResTypeId(), entity.getResId(),0);
        }else { //正常地图查询
            if(clickMapState == QUERY_NEAR_RES_TYPE_MAP) {
                // A normal tap queries within 10 only when a nearby-resource filter or an intent
                // operation exists. Without either, the tap does nothing.
                if((nearResParamBean != null && nearResParamBean.getResList() != null && !nearResParamBean.getResList().isEmpty())
                        || (entity != null && !TextUtils.isEmpty(entity.getType()))) {
                    queryNearRes(QUERY_NEAR_RES_TYPE_MAP, point.getX(), point.getY(),10);
                }
            }else if(clickMapState == 1) { //测量距离
                addDistancePoint(point);
            }else if(clickMapState == 2) { //附近资源查询
                nearResTipsDialog(point.getX(),point.getY());
            }

        }
    }

    /**
     *
     * @param point 点击点转换为地图点坐标
     * @return true 已处理完 返回true, 未处理返回false
     */
    protected boolean onSingleTagInterceptor(Point point) {
        return false;
    }

    @Override
    public void prePointerUp(float v, float v1, float v2, float v3) {

    }

    @Override
    public void postPointerUp(float v, float v1, float v2, float v3) {

    }

    protected void clickRes(boolean isClickRes, double x, double y, String distance, String id, String limit) {
        // pointx and pointy are kept as the last queried point. onSingleTapEnd uses them for an
        // empty result, and doRectification and the manage action read them too.
        pointx = StringUtil.double2String(x);
        pointy = StringUtil.double2String(y);
        Map<String, String> map = new HashMap<>(16);
        // Without an id the search is an identify within the visible extent; with an id it is a
        // find by keyword, always filtered by getResTypeIdParam.
        if (TextUtils.isEmpty(id)) {
            map.put("searchType", "identify");
            String str = ArcgisMapManager.getMapExtent(mapView);
            if (!TextUtils.isEmpty(str)) {
                map.put("mapExtent", str);
            }
            if (isOperate("res_zhywq")) {
                map.put("resTypeId", ResTypeConstant.TYPE_YWQ);
            }else {
                if(!isClickRes) {
                    map.put("resTypeId", getResTypeIdParam());
                }
            }
        } else {
            map.put("searchType", "find");
            map.put("keyword", id);
            map.put("resTypeId", getResTypeIdParam());
        }
        if(ShopConfig.getStaffItemBean()!=null)
            map.put("regionId", ShopConfig.getStaffItemBean().getRegion_id());

        map.put("distance", distance);
        map.put("x", StringUtil.double2String(x));
        map.put("y", StringUtil.double2String(y));
        // limit is the end offset, not a page size. Integer.valueOf throws on text that is not a
        // number.
        int limitInt = Integer.valueOf(limit);
        int limitReal = limitInt + begin;
        map.put("limit", "" + limitReal);
        map.put("isDesign", "0");
        map.put("begin", "" + begin);
        // The second argument tells the presenter whether this is a first page.
        getPresenter().findByGeom(map, begin == 0);
    }

    protected String getResTypeIdParam() {
        // Returns an empty type filter by default; subclasses override it to narrow tap queries.
        return "";
    }

    @Override
    public void findByGeomSuc(GisAroundByGeomData aroundBeans) {
        // A null reply reaches onSingleTapEnd as null and is handled like an empty list.
        onSingleTapEnd(aroundBeans == null ? null : aroundBeans.getList());
    }




    /**
     * 清除点击时操作展示
     */
    protected boolean cleanClick() {
        // Returns true only when it actually closed the search panel, which lets taps and long
        // presses be consumed by that.
        if(search_rll.getVisibility() == View.VISIBLE) {
            begin = 0;
            search_rll.setVisibility(View.GONE);
            searchET.clearFocus();
            KeyBoardUtil.hideSoftInputFromWindow(this);
            return true;
        }
        return false;
    }


    /**
     * Holds the location or place marker; its graphic id is kept in index.
     */
    GraphicsLayer locationGraphicLayer;
    /**
     * 标记当前位置
     */
    protected void markLocation(Point point) {
        // Keeps index up to date, so the same graphic is moved rather than a new one added.
        index = markLocation(point, index, ContextCompat.getDrawable(this, R.drawable.gis_location));
    }

    protected int markLocation(Point point,int index,Drawable drawable) {
        // Before initMapView no layer exists, so the old index is returned and nothing is drawn.
        if (locationGraphicLayer == null) {
            return index;
        }
        PictureMarkerSymbol pms = new PictureMarkerSymbol(drawable);
        pms.setOffsetY(23);
        Graphic graphic;
        // An index of 0 means no marker yet: one is added and its new id returned. Any other index
        // replaces that graphic in place.
        if (index == 0) {
            graphic = new Graphic(point, pms, null, 0);
            index = locationGraphicLayer.addGraphic(graphic);
        } else {
            graphic = new Graphic(point, pms, null, 0);
            locationGraphicLayer.updateGraphic(index, graphic);
        }
        return index;
    }

    /**
     * 定位
     */
    protected void doLocation() {
        // The fix arrives later as an EVENT_LOCATION bus event, which onMainThread passes to
        // dealLocation. Without permission nothing starts, and a failure to start is only printed.
        PermissionManager.requestLocationPermissions(this, new BasePermissionListener() {
            @Override
            public void onGrantSuccess() {
                try {
                    LocationController.getInstance().startLocation(BaseGisMapActivity.this);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Built once from mGisResData and reused, so later layer changes are not regrouped.
     */
    protected List<LayerData> layerDatas = new ArrayList<>();//右侧资源数据分组

    /**
     * 图层筛选
     */
    protected void showFilterDialog() {
        // Layers are grouped by layergroup in a HashMap, so groups appear in hash order, not
        // server order. The groups hold the same LayerItem objects as mGisResData.
        if(layerDatas == null || layerDatas.size() ==0){
            if(layerDatas == null) {
                layerDatas = new ArrayList<>();
            }
            if(mGisResData != null && mGisResData.getLayers() != null && mGisResData.getLayers().size() > 0) {
                HashMap<String,List<LayerItem>> layerMap = new HashMap<>(16);
                for (int i = 0; i < mGisResData.getLayers().size(); i++) {
                    LayerItem layerItem = mGisResData.getLayers().get(i);
                    if (layerMap.containsKey(layerItem.getLayergroup())) {
                        layerMap.get(layerItem.getLayergroup()).add(layerItem);
                    } else {
                        List<LayerItem> layerItems = new ArrayList<>();
                        layerItems.add(layerItem);
                        layerMap.put(layerItem.getLayergroup(),layerItems);
                    }
                }


                for(String key : layerMap.keySet()){
                    List<LayerItem> layerItems = layerMap.get(key);
                    LayerData layerData = new LayerData();
                    layerData.setLayergroup(key);
                    layerData.setLayers(layerItems);
                    layerDatas.add(layerData);
                }
            }
        }
        new GisRightOutDialog(mContext, layerDatas, () -> {
            //重新过滤图层
            ArcgisMapManager.filterMapLayer(resMapServiceLayer,mGisResData.getLayers());
        }).show();
    }

    protected void showAroundDialog(GisAroundItemBean itemBean) {
        // At most one around dialog is shown. Coordinates that do not parse as numbers show a
        // toast and open nothing.
        if(gisAroundDialog != null && gisAroundDialog.isShowing()) {
            return;
        }
        try {
            Double.valueOf(itemBean.getX());
            Double.valueOf(itemBean.getY());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.common_location_no);
            return;
        }
        // Choosing the second end of a section: the same resource is refused. The section is added
        // with request code ADD_POINT, and the result refreshes the map.
        if(isShowRectification == 2) { //选择第二个点
            if(TextUtils.equals(itemBean.getResid(),lastGisAroundItemBean.getResid())) {
                ToastUtil.show("请选择不同的资源");
                return;
            }
            if(sectionSortItem != null && !TextUtils.isEmpty(sectionSortItem.getCode())) {
                ShopUtils.addSection(mActivity,ADD_POINT,sectionSortItem.getCode(),lastGisAroundItemBean,itemBean);
            }
            return;
        }
        final GisAroundItemBean itemBeanAdd = itemBean;
        // Highlights the resource on the selection layer before the dialog opens. Each dialog
        // button then calls back into this activity.
        GisResUtils.toGisAround(mapView, selectGraphicLayer, itemBeanAdd);

        gisAroundDialog = new GisAroundDialog(mContext, itemBeanAdd, new GisAroundDialog.OnListener() {
            @Override
            public void delete(GisAroundItemBean aroundBean) {
                delCablePipeLineRel(aroundBean);
            }

            @Override
            public void useOld(GisAroundItemBean aroundBean) {
                dismissGisAroundDialog();
                dialogBtnClickOnUseOld(aroundBean);
            }

            @Override
            public void deleteDesignRes(GisAroundItemBean itemBean) {
                dismissGisAroundDialog();
                dialogBtnClickOnDeleteDesignRes(itemBean);
            }

            @Override
            public void onMark(GisAroundItemBean itemBean) {
                dismissGisAroundDialog();
                showMarkDialog(itemBean);
            }

            @Override
            public void onTakePhoto(GisAroundItemBean aroundBean) {
                if(aroundBean == null || TextUtils.isEmpty(aroundBean.getResid())) {
                    return;
                }
                // Returning from the photo page runs getFileRel again through onActivityResult.
                ActivityJumper.toGisAddPic(BaseGisMapActivity.this,REQUEST_CODE_TAKE_PHOTO,aroundBean,imgList == null ? "" : JsonUtil.toJson(imgList));
            }

            @Override
            public void onDeviceOccupy() {
                qryDeviceOccupy();
            }

            @Override
            public void onDeviceInfo() {
                qryDeviceInfo();
            }

            @Override
            public void onResDetail() {
                ShopUtils.goResDetails(itemBeanAdd.getResTypeId(), itemBeanAdd.getResid());
            }

            @Override
            public void goHere() {
                //导航到该点所以需要获取该点的地图点，而非屏幕点
                coordinateTransformationType = COORDINATE_TRANSFORMATION_RES_NAVIGATION;
                // The resource position is converted first; getLocationDataSuc then starts
                // navigation because of the type set above.
                getLocationData(itemBeanAdd.getX(), itemBeanAdd.getY(), "10");
            }

            @Override
            public void onSurvey() {
                String mapExtent = ArcgisMapManager.getMapExtent(mapView);
                ShopUtils.goGisround(itemBeanAdd.getX(), itemBeanAdd.getY(), mapExtent, "");
            }

            @Override
            public void onFault(String name) {
                dialogBtnClickOnFault(name);
            }

            @Override
            public void addRes(String name) {
                dismissGisAroundDialog();
                // The first end is cloned so later changes to itemBean do not alter it. The
                // section type chooser then switches to mode 2.
                lastGisAroundItemBean = itemBeanAdd.clone();
                showsSectionDialog();
            }

            @Override
            public void onDismiss() {
            }
        });
        gisAroundDialog.show();

        // Both queries read the itemBean field, which every caller here sets to, or passes as, the
        // same object. Their replies go to the open dialog.
        if (GisResUtils.isDeviceOccupyRes(itemBeanAdd)) {
            qryDeviceOccupy();
        }else {
            qryDeviceInfo();
        }
        //照片需要跟设备信息一起更新
        if(!TextUtils.isEmpty(itemBeanAdd.getName()) && !TextUtils.isEmpty(itemBeanAdd.getResid())) {
            getFileRel(itemBeanAdd.getResid());
        }
    }

    public void qryDeviceOccupy() {
        // The reply reaches the dialog through getDeviceBusinessSuc.
        Map<String, String> map = new HashMap<>(5);
        map.put("resId", itemBean.getResid());
        map.put("resTypeId", itemBean.getResTypeId());
        getPresenter().getDeviceBusiness(map);
    }

    public void qryDeviceInfo() {//查询线信息
        // Lines query their pipe list with flag 0. Fibre terminal and splice types query cables by
        // device, manholes query cables by facility, and machine rooms query the ODF list. Every
        // other type requests nothing.
        if (TextUtils.equals(itemBean.getShape(),"Polyline")){
            queryPipeListInfo(itemBean.getResid(),itemBean.getResTypeId(),0, itemBean.getRegion());
        }else if (TextUtils.equals(itemBean.getTypeId(),ResTypeConstant.TYPE_GFQX)
                || TextUtils.equals(itemBean.getTypeId(),ResTypeConstant.TYPE_GZDH)){
            getCableListInfoByDeviceId(itemBean.getResid());
        }else if (TextUtils.equals(itemBean.getTypeId(),ResTypeConstant.TYPE_RJ)){
            getCableListByFacilityId(itemBean.getResid());
        }else if (TextUtils.equals(itemBean.getTypeId(), ResTypeConstant.TYPE_JF)) {
            getODFListByFacilityId(itemBean.getResid());
        }
    }

    /**
     * Empty by default; subclasses handle the dialog's delete-design action here.
     */
    protected void dialogBtnClickOnDeleteDesignRes(GisAroundItemBean itemBean) {

    }

    /**
     * Empty by default; subclasses handle the dialog's use-existing action here.
     */
    protected void dialogBtnClickOnUseOld(GisAroundItemBean itemBean) {

    }

    protected void dialogBtnClickOnFault(String name) {
        // Correction shows the correction bar and asks where to move. "Current position" goes to
        // the photo step in mode 3, and "manual" sets mode 1 so the next tap is taken as the new
        // position.
        if(TextUtils.equals(getString(R.string.common_rectification),name)) {
            dismissGisAroundDialog();
            chooseMode(TAKE_PHOTO_MODE_RES_XY);
            new AlertDialog.Builder(this).setTitle("请问将资源纠偏到当前位置，还是手动选择新的位置？")
                    .setPositiveButton("当前位置", (di, i) ->
                    {
                        showPickImage(TAKE_PHOTO_MODE_RES_XY);
                    })
                    .setNeutralButton("手动选择", (di, i) -> {
                        isShowRectification = 1;
                        ToastUtil.show("请选择新的位置");
                    })
                    .show();
        }else if(TextUtils.equals(getString(R.string.common_prospecting),name)) {
            // Prospecting needs both an intent operation and a selected resource. Otherwise it
            // does nothing.
            if(entity == null || itemBean == null) {
                return;
            }
            ShopUtils.goProspect(entity.getOrderId(),entity.getResId(),entity.getResTypeId(),itemBean.getX(),itemBean.getY());
        }else if(TextUtils.equals(getString(R.string.gis_manage),name)) {
            if(itemBean == null) {
                return;
            }
            final String orderid = entity == null?"":entity.getOrderId();
            String x,y;
            // Area resources use the tapped point, because their own x and y do not mark a single
            // spot.
            if(itemBean.isAreaRes()) {
                x = pointx;
                y = pointy;
            }else {
                x = itemBean.getX();
                y = itemBean.getY();
            }
            selectSort(orderid,x,y);
        }
    }

    protected void showsSectionDialog() {
        // Each item pairs a section type code with its label. The chosen item is stored and mode 2
        // is set, so the next tap picks the second end.
        sectionSortItems = new ArrayList<>();
        sectionSortItems.add(new SortItemBean("1111000001", "管道段"));
        sectionSortItems.add(new SortItemBean("1111000002", "杆路段"));
        sectionSortItems.add(new SortItemBean("1111000003", "引上段"));
        sectionSortItems.add(new SortItemBean("1111000004", "直埋段"));
        sectionSortItems.add(new SortItemBean("1121000002", "光缆段"));

        new MenuDialog.Builder(mActivity)
                .setGravity(Gravity.CENTER)
                .setTitle("请选择线段的类型")
                .setList(sectionSortItems)
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog,int position, String string) {
                        isShowRectification = 2;
                        sectionSortItem = sectionSortItems.get(position);
                        ToastUtil.show("请选择新另一个资源");
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }


    /**
     * 展示扫码或复现搜索结果的详情
     */
    protected void showSearchGis() {
        // Runs once, after the first layer load. With an entity but no type it opens the dialog
        // for itemBean. The map is centred on itemBean's coordinates whenever both are present;
        // Double.parseDouble throws on values that are not numbers.
        if(entity == null) {
            return;
        }
        if(TextUtils.isEmpty(entity.getType())) {
            if(itemBean != null) {
                showAroundDialog(itemBean);
            }
        }
        if(itemBean != null && !TextUtils.isEmpty(itemBean.getX()) && !TextUtils.isEmpty(itemBean.getY())) {
            ArcgisMapManager.setMapExtent(mapView, new Envelope(Double.parseDouble(itemBean.getX()), Double.parseDouble(itemBean.getY()),
                    Double.parseDouble(itemBean.getX()), Double.parseDouble(itemBean.getY())));
        }
    }

    protected void doRectification() {
        // Only reached from onSingleTapEnd, after clickRes stored pointx and pointy. Confirming
        // starts the photo step for mode 3, and cancelling clears the whole selection layer.
        Point markPoint = new Point();
        markPoint.setX(Double.parseDouble(pointx));
        markPoint.setY(Double.parseDouble(pointy));
        ArcgisMapManager.displayPoint(selectGraphicLayer, markPoint,R.drawable.gis_wg_icon_mark,
                0,23,null);
        GisTransferDialog.OnListener listener = new GisTransferDialog.OnListener() {
            @Override
            public void onCancel() {
                removeAllGraphicLayer(selectGraphicLayer);
            }

            @Override
            public void onSure() {
                showPickImage(TAKE_PHOTO_MODE_RES_XY);
            }
        };
        new GisTransferDialog(mContext, listener).show();
    }

    /**
     *
     * @param mode 0 位置修正，1 资源上图
     */
    protected void showResPosCollect(int mode) {
        // An unlocked correction asks once and then uses the current fix. Every other case offers
        // the current fix or a manual tap, which sets mode 1 for correction or mode 3 for an
        // upload. A null fix makes the confirm button do nothing.
        if(mode == 0 && !resLockState) {
            new MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("资源坐标未锁定，默认按当前定位修正坐标，是否确认修改?")
                    .setConfirm("确定")
                    .setCancel("取消")
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            if(gisAroundBean == null || locationPoint == null) {
                                return;
                            }
                            batchUpdate(mode, locationPoint.getX(), locationPoint.getY(), gisAroundBean.getResTypeId(), gisAroundBean.getResId(),gisAroundBean.getObjectId());
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
            return;
        }
        new MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage(mode == 0?R.string.gis_correct_pos_tip:R.string.gis_correct_upload_map_tip)
                .setConfirm("当前位置")
                .setCancel("手动选择")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        if(locationPoint == null) {
                            return;
                        }
                        if(mode == 0) { //位置修正
                            if(gisAroundBean == null) {
                                return;
                            }
                            batchUpdate(mode, locationPoint.getX(), locationPoint.getY(), gisAroundBean.getResTypeId(), gisAroundBean.getResId(),gisAroundBean.getObjectId());
                        }else if(mode == 1){ //资源上图
                            if(entity == null) {
                                return;
                            }
                            batchUpdate(mode, locationPoint.getX(), locationPoint.getY(), entity.getResTypeId(), entity.getResId(),0);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        if(mode == 0) {
                            isShowRectification = 1;
                        }else if(mode == 1) {
                            isShowRectification = 3;
                        }
                        ToastUtil.show("请选择新的位置");
                    }
                }).show();
    }

    //修改资源坐标，0 位置修正，1 资源上图
    protected void batchUpdate(int operType,double x,double y,String resTypeId,String resId,int objectId ) {

        // Missing ids stop the update before any marker is drawn.
        if(TextUtils.isEmpty(resTypeId) || TextUtils.isEmpty(resId)) {
            return;
        }

        Point markPoint = new Point();
        markPoint.setX(x);
        markPoint.setY(y);
        markPos = ArcgisMapManager.displayPoint(selectGraphicLayer, markPoint, R.drawable.gis_wg_icon_mark,
                0, 23, null);
        // The marker kept from an earlier refused upload is removed only once this new marker
        // exists.
        if(selectGraphicLayer != null  && lastMarkPos > 0) {
            selectGraphicLayer.removeGraphic(lastMarkPos);
        }
        double firstDistance = MapConfig.getDistance(markPoint, locationPoint);
        // An upload point more than 500 from the current location, as MapConfig.getDistance
        // measures it, is refused. The new marker is then remembered in lastMarkPos, so the next
        // attempt removes it.
        if (operType == 1 && firstDistance > 500) {
            ToastUtil.showDialog(getString(R.string.gis_correct_upload_map_limit_tip),dialog -> lastMarkPos = markPos);
            return;
        }
        double[] pointXArray = ZTECoordinateConverter.bdMercatorToWebMercator(y, x);
        batchUpdatePoint = pointXArray;
        // A locked resource is not moved directly. It records old and new positions through
        // addMidCoordinates instead, with batchUpdatePoint already set.
        if(resLockState) {
            addMidCoordinates(operType);
            return;
        }
        if (operType == 0) {
            // A correction logs the old and new longitude and latitude as track data for addLog.
            trackData = new JSONArray();
            if(gisAroundBean != null) {
                trackData.put(PcUtils.getTrackJSONObject("经度", BigDecimal.valueOf(gisAroundBean.getX()).toString(), StringUtil.double2String(pointXArray[0])));
                trackData.put(PcUtils.getTrackJSONObject("纬度", gisAroundBean.getY() + "", StringUtil.double2String(pointXArray[1])));
            }
        }
        if (operType == 0) {
            // Both kinds are sent through sendPC, and the upload also uses type 0. sendPCSuc
            // therefore tells the replies apart by the method named in params.
            sendPC(operType, "portal/gis/rescommon/service/callServerFunction", PcUtils.getBatchUpdateParams(getMapId(), resTypeId, resId,objectId, StringUtil.double2String(pointXArray[0]), StringUtil.double2String(pointXArray[1])));
        } else if(operType == 1) {
            sendPC(0, "portal/gis/rescommon/service/callServerFunction", PcUtils.getApplyEditParams(pointXArray[0], pointXArray[1], onMapResInfo));
        }
    }

    /**
     * Choosing an item opens the resource list page for that type at the given point.
     */
    protected void selectSort(String orderid, String x, String y) {
        // The codes are resource type ids for the list page, opened with request code ADD_POINT.
        sortItemBeans = new ArrayList<>();
        sortItemBeans.add(new SortItemBean("1010100003", "人井"));
        sortItemBeans.add(new SortItemBean("1010200001", "电杆"));
        sortItemBeans.add(new SortItemBean("1010200003", "撑点"));
        sortItemBeans.add(new SortItemBean("1010200002", "引上点"));
        sortItemBeans.add(new SortItemBean("1010200004", "标石"));


        new MenuDialog.Builder(mActivity)
                .setGravity(Gravity.CENTER)
                .setTitle("请选择采集的资源类型")
                .setList(sortItemBeans)
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog,int position, String string) {
                        SortItemBean sortItemBean = sortItemBeans.get(position);
                        ShopUtils.goResList(mActivity,ADD_POINT, orderid, x, y, sortItemBean.getCode());
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    protected void selectGisAround() {
        // The list entries are the tap results stored by onSingleTapEnd. Choosing one makes it
        // itemBean and, unless afterSelectGisAround takes over, opens its dialog.
        new MenuDialog.Builder(mActivity)
                .setGravity(Gravity.CENTER)
                .setTitle("请选资源点名称")
                .setList(gisAroundItemBeanList)
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog,int position, String string) {
                        itemBean = gisAroundItemBeanList.get(position);
                        itemBean.setType(entity == null ? "" : entity.getType());
                        if(afterSelectGisAround()) {
                            return;
                        }
                        showAroundDialog(itemBean);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Returns false by default, so the dialog still opens after a choice.
     */
    protected boolean afterSelectGisAround() {
        return false;
    }

    protected void selectGisAround(List<GisAroundBean> data) {
        // Removes fibre terminal entries whose cached device type is a kind not currently
        // selected, using the iterator so the removal is safe during the loop. One remaining entry
        // is shown directly; otherwise a chooser opens.
        if(data == null || data.isEmpty()) {
            return;
        }
        Iterator<GisAroundBean> it = data.iterator();
        while (it.hasNext()) {
            GisAroundBean aroundBean = it.next();
            if(TextUtils.equals(aroundBean.getResTypeId(), ResTypeConstant.TYPE_GFQX)) {
                String typeId = ShopConfig.getGfDeviceType(aroundBean.getResId());
                if((TextUtils.equals(typeId, ResTypeConstant.TYPE_GFH) && !ResTypeConstant.isSelectGFH)
                || (TextUtils.equals(typeId, ResTypeConstant.TYPE_GF) && !ResTypeConstant.isSelectGF)
                ) {
                    it.remove();
                }
            }
        }

        if(data.size() == 1) {
            setResOptInfo(data.get(0));
        }else {
            new MenuDialog.Builder(mActivity)
                    .setGravity(Gravity.CENTER)
                    .setTitle("请选资源点名称")
                    .setList(data)
                    .setListener(new MenuDialog.OnListener<String>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, String string) {
                            // Clears earlier building outlines before showing the chosen resource.
                            removeAllGraphicLayer(buildingGraphicsLayer);
                            setResOptInfo(data.get(position));
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ADD_POINT refreshes regardless of the result code.
        if (requestCode == ADD_POINT) {
            refreshMap();
        }else if(requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // The photo page result is used whatever its result code, as long as a resource is
            // selected.
            if(this.itemBean == null) {
                return;
            }
            getFileRel(this.itemBean.getResid());
        }else if(requestCode == REQUEST_CODE_NEAR_RES && data != null && resultCode == Activity.RESULT_OK) {
            nearResParamBean = (NearResParamBean)data.getSerializableExtra("nearResParamBean");
            // A query that is not centred on the current location waits for a tapped point in
            // clickMapState 2. A location-centred query drops the intent operation and searches at
            // once.
            if(!nearResParamBean.isCurrentLocationFlag()) {
                clickMapState = 2;
                removeAllGraphicLayer(selectGraphicLayer);
                ToastUtil.show(R.string.gis_pls_select_point);
            }else {
                entity = null;
                searchNearRes();
            }
        }
    }


    protected void setLineData(List<GisAroundItemBean> cableBeans) {
        // Pushes line or cable rows to the around dialog. Results arriving with no dialog are
        // dropped.
        if(gisAroundDialog != null) {
            gisAroundDialog.setLineData(cableBeans);
        }
    }

    @Override
    public void getCableListByFacilityIdSuc(CableBean cableBean) {
        // Flattens each cable's sub-list, skipping empty ones, then appends the head list. For
        // example, cables A(a1, a2) and B() with head list [h1] give [a1, a2, h1].
        if(cableBean == null) {
            return;
        }
        List<GisAroundItemBean> cableBeans = new ArrayList<>();
        if(cableBean.getCableList() != null) {
            List<GisAroundItemBean> listTemp;
            for(GisAroundItemBean aroundItemBean : cableBean.getCableList()) {
                listTemp = aroundItemBean.getList();
                if(listTemp == null || listTemp.isEmpty()) {
                    continue;
                }
                cableBeans.addAll(listTemp);
            }
        }
        if(cableBean.getHeadList() != null) {
            cableBeans.addAll(cableBean.getHeadList());
        }
        setLineData(cableBeans);
    }

    @Override
    public void queryPipeListInfoSuc(List<GisAroundItemBean> cableBeans,int flag) {
        setLineData(cableBeans);
    }

    @Override
    public void getCableListInfoByDeviceIdSuc(List<GisAroundItemBean> cableBeans) {
        setLineData(cableBeans);
    }

    @Override
    public void getODFListByFacilityIdSuc(List<GisAroundItemBean> cableBeans) {
        setLineData(cableBeans);
    }

    @Override
    public void getFileRelSuc(List<FileBean> list) {
        this.imgList = list;
        if(list != null && !list.isEmpty()) {
            FileBean fileBean = list.get(0);
            if(fileBean != null && !TextUtils.isEmpty(fileBean.getUrl())) {
                if(gisAroundDialog != null) {
                    gisAroundDialog.setImgUrl(fileBean.getUrl());
                }
            }
        }
    }

    @Override
    public void getResultForPoiSuc(GisAroundForPoiBean gisAroundBean) {
        // A null POI list hides the search panel, while a null result object leaves the screen as
        // it was. Tapping a POI closes the panel and highlights that POI.
        if(gisAroundBean == null || gisAroundBean.getResult() == null) {
            return;
        }
        List<GisAroundPoiItemBean> poiBeans = gisAroundBean.getResult().getResults();
        if(poiBeans == null) {
            search_rll.setVisibility(View.GONE);
            return;
        }
        gisAroundPoiAdapter = new GisAroundPoiAdapter(poiBeans);
        gisAroundPoiAdapter.setLocationPoint(locationPoint);
        searchRV.setAdapter(gisAroundPoiAdapter);
        gisAroundPoiAdapter.setOnItemClickListener((adapter, view, position) -> {
            search_rll.setVisibility(View.GONE);
            GisAroundPoiItemBean gisAroundPoiItemBean = (GisAroundPoiItemBean)adapter.getItem(position);
            GisResUtils.toGisAround(mapView, selectGraphicLayer, gisAroundPoiItemBean);
        });
    }

    protected void queryPipeListInfo(String id,String resTypeId, int flag, String regionId) {
        Map<String, String> map = new HashMap<>(16);
        map.put("resId", id);
        map.put("resTypeId", resTypeId);
        // Falls back to the staff region when the resource has none.
        map.put("regionId", TextUtils.isEmpty(regionId)&&ShopConfig.getStaffItemBean()!=null?ShopConfig.getStaffItemBean().getRegion_id():regionId);
        getPresenter().queryPipeListInfo(map,flag);
    }

    protected void delCablePipeLineRel(GisAroundItemBean itemBean) {
        // Items without a relation id (crid) are ignored. The reply comes back to
        // delCablePipeLineRelSuc.
        if (itemBean == null || TextUtils.isEmpty(itemBean.getCrid())) {
            return;
        }
        Map<String, String> map = new HashMap<>(16);
        map.put("resId", itemBean.getCrid());
        getPresenter().delCablePipeLineRel(map);
    }

    protected void getFileRel(String resid) {
        // The reply arrives in getFileRelSuc.
        Map<String, String> map = new HashMap<>(16);
        map.put("resId", resid);
        getPresenter().getFileRel(map);
    }


    protected void getResultForPoi() {
        // Always asks for the first 20 matches of the typed text in the staff region.
        Map<String,String> params = new HashMap<>(16);
        if(ShopConfig.getStaffItemBean()!=null)
            params.put("regionId", ShopConfig.getStaffItemBean().getRegion_id());
        params.put("keyword", searchET.getText().toString());
        params.put("limit", "20");
        params.put("begin", "0");
        getPresenter().getResultForPoi(params);
    }

    private void showMarkDialog(GisAroundItemBean itemBean) {
        // The entered text is sent as a note on the resource the dialog was opened for.
        InputDialog dialog = new InputDialog(mContext, getResources().getString(R.string.gis_add_mark));
        dialog.setListener(new InputDialog.OnListener() {
            @Override
            public void onSure(String content) {
                addMarkReq(content, itemBean);
            }

            @Override
            public void onCancel() {

            }

        });
        dialog.show();
    }

    @Override
    public void addMarkSuccess() {
        ToastUtil.show(R.string.gis_add_mark_success);
    }

    private void addMarkReq(String notes, GisAroundItemBean itemBean) {
        // Success only shows a toast through addMarkSuccess.
        Map<String, String> map = new HashMap<>(16);
        map.put("notes", notes);
        map.put("resId", itemBean.getResid());
        map.put("resTypeId", itemBean.getResTypeId());
        getPresenter().addMark(map);
    }
    @Override
    public void onBackPressed() {
        // Back first closes the search panel, and only then leaves the screen.
        if(search_rll != null && search_rll.getVisibility() == View.VISIBLE) {
            search_rll.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }


    protected void getODFListByFacilityId(String id) {
        // The reply arrives in getODFListByFacilityIdSuc.
        Map<String, String> map = new HashMap<>(16);
        map.put("facilityId", id);
        getPresenter().getODFListByFacilityId(map);
    }

    protected void getCableListByFacilityId(String id) {
        // The reply arrives in getCableListByFacilityIdSuc.
        Map<String, String> map = new HashMap<>(16);
        map.put("resId", id);
        getPresenter().getCableListByFacilityId(map);
    }


    protected void getCableListInfoByDeviceId(String id) {
        // The reply arrives in getCableListInfoByDeviceIdSuc.
        Map<String, String> map = new HashMap<>(16);
        map.put("resId", id);
        getPresenter().getCableListInfoByDeviceId(map);
    }


    private void checkRanging(int action) {
        // Leaving measuring mode clears the whole selection layer, not only the measuring
        // graphics, and resets all three measuring lists and the total, so the next measurement
        // starts from zero.
        if (action == 0) { //测距
            clickMapState = 1;
            distanceRl.setVisibility(View.VISIBLE);
            distanceTv.setText("");
        } else {
            clickMapState = 0;
            distanceRl.setVisibility(View.GONE);
            distanceSearchTv.setVisibility(View.GONE);

            removeAllGraphicLayer(selectGraphicLayer);
            totalDistance = 0;
            ocShowList.clear();
            distanceList.clear();
            rangPointList.clear();
        }
    }

    /**
     * 添加测距点
     */
    private void addDistancePoint(Point cpoint) {
        //记录距离点
        rangPointList.add(cpoint);
        // Points are kept in tap order. From the second point on, a line to the previous point is
        // drawn and its length added. For example, P1 to P2 of 100 and P2 to P3 of 50 give a total
        // of 150, and ocShowList becomes [m1, l12, m2, l23, m3].
        distanceSearchTv.setVisibility(View.VISIBLE);
        //第二个点开始连线
        if (rangPointList.size() > 1) {
            Point showP1 = rangPointList.get(rangPointList.size() - 2);
            Point showP2 = rangPointList.get(rangPointList.size() - 1);

            List<Point> showPoint = new ArrayList<>();
            showPoint.add(showP1);
            showPoint.add(showP2);
            int showID = ArcgisMapManager.drawLine(selectGraphicLayer, showPoint,getResources().getColor(R.color.common_colorffb70a));
            ocShowList.add(showID);
            double currentDis = MapConfig.getDistance(showP1, showP2);
            //计算全程距离
            totalDistance = totalDistance + currentDis;
            KLog.v("totalDistance:" + totalDistance);
            distanceTv.setText(MapUtil.getKm(totalDistance));
            //记录当前次的距离
            distanceList.add(currentDis);
        }

        //增加当前点的显示
        Point s = rangPointList.get(rangPointList.size() - 1);
        int i = ArcgisMapManager.displayPoint(selectGraphicLayer, s,R.drawable.gis_wg_icon_mark,
                0,23,null);
        ocShowList.add(i);
    }

    /**
     * 撤回测距点
     */
    private void reCallDitance() {
        //清除当前点
        if (rangPointList.size() > 0) {
            // Undo pops the last point and the last segment length, then the last two graphic ids,
            // which are that point's marker and the line leading to it. Continuing the example,
            // the total becomes 100 and ocShowList becomes [m1, l12, m2]. With a single point only
            // its marker is removed.
            rangPointList.remove(rangPointList.size() - 1);
        }

        //清除当前线、当前点
        if (distanceList.size() > 0) {
            double cDistance = distanceList.get(distanceList.size() - 1);
            distanceList.remove(distanceList.size() - 1);
            //计算全程距离
            totalDistance = totalDistance - cDistance;
            KLog.v("totalDistance:" + totalDistance);
        }

        if (ocShowList.size() > 0) {
            int positionshow = ocShowList.get(ocShowList.size() - 1);
            selectGraphicLayer.removeGraphic(positionshow);
            ocShowList.remove(ocShowList.size() - 1);
            if (ocShowList.size() > 0) {
                int positionshow2 = ocShowList.get(ocShowList.size() - 1);
                selectGraphicLayer.removeGraphic(positionshow2);
                ocShowList.remove(ocShowList.size() - 1);
            }
        }
        //是否还有其他未去掉的点
        if (distanceList.size() == 0) {
            distanceTv.setText("");
        } else {
            distanceTv.setText(MapUtil.getKm(totalDistance));
        }
    }

    @Override
    public void getDeviceBusinessSuc(final List<DeviceBusinessBean> list) {
        // Forwards the occupancy list to the open dialog. With no dialog the result is dropped.
        if(gisAroundDialog != null) {
            gisAroundDialog.setDeviceBusiness(list);
        }
    }


    @Override
    public void queryNearResSuc(int type,final List<GisAroundBean> aroundBeans) {
        // Only an empty near query tells the user and removes the picked marker. An empty tap
        // query is silent.
        if (aroundBeans == null || aroundBeans.isEmpty()) {
            if (type == QUERY_NEAR_RES_TYPE_NEAR) {
                ToastUtil.showDialog(getString(R.string.gis_no_query_rel_res), dialog -> {
                    if(selectGraphicLayer != null && markPos > 0) {
                        selectGraphicLayer.removeGraphic(markPos);
                    }
                });
            }
            return;
        }
        Iterator<GisAroundBean> sListIt = aroundBeans.iterator();
        GisAroundBean gisAroundBean;
        while (sListIt.hasNext()) {
            gisAroundBean = sListIt.next();
            // Drops entries without a geometry type, a feature, attributes or a name, and entries
            // of the one excluded type id, before anything is drawn or offered.
            if (gisAroundBean == null || TextUtils.isEmpty(gisAroundBean.getGeometryType())) {
                sListIt.remove();
                continue;
            }
            GisAroundBean.FeatureBean featureBean = gisAroundBean.getFeature();
            if (featureBean == null) {
                sListIt.remove();
                continue;
            }
            GisAroundBean.FeatureBean.AttributesBean attrbutes = featureBean.getAttributes();
            if (attrbutes == null || TextUtils.isEmpty(attrbutes.getResname()) || TextUtils.equals("1051100005", attrbutes.getTypeid())) {
                sListIt.remove();
            }
        }

        // Kept so queryDeviceListSuc can draw the same filtered list after the device lookup.
        gisAroundBeanList = aroundBeans;


        if(type == QUERY_NEAR_RES_TYPE_NEAR) {
            // A near query replaces all drawn resources, so every layer and the graphic index are
            // cleared first.
            clickMapState = 0;
            if(resGraphicsLayer != null) {
                resGraphicsLayer.removeAll();
            }
            if(buildingGraphicsLayer != null) {
                buildingGraphicsLayer.removeAll();
            }
            if(selectGraphicLayer != null) {
                selectGraphicLayer.removeAll();
            }
            graphicIndexMap.clear();
            // When fibre terminal kinds are selected, drawing waits for the device list.
            // queryDeviceListSuc then draws the list instead.
            if(ResTypeConstant.isSelectGF || ResTypeConstant.isSelectGFH) {
                String gfResIds = GisResUtils.getGfResIds(aroundBeans);
                if(!TextUtils.isEmpty(gfResIds)) {
                    queryDeviceList(gfResIds);
                    return;
                }
            }
            // drawGeometry runs on an IO thread, while a single result fills the panel at once on
            // the current thread.
            ThreadUtils.executeOnIoThread(() -> ArcgisMapManager.drawGeometry(mapView, resGraphicsLayer, buildingGraphicsLayer, aroundBeans,graphicIndexMap));


            if(aroundBeans.size() == 1) {
                setResOptInfo(aroundBeans.get(0));
            }
        }else if(type == QUERY_NEAR_RES_TYPE_MAP) {
            selectGisAround(aroundBeans);
        }
    }

    @Override
    public void queryDeviceListSuc(PcResponseBean pcResponseBean) {
        // The device list is cached in ShopConfig.deviceBeans. The saved near results are then
        // drawn even when the reply is empty.
        JsonElement data = pcResponseBean.getData();
        if(data != null && !TextUtils.isEmpty(data.toString())) {
            List<DeviceBean> deviceBeans = JsonUtil.fromJson(data.toString(), new TypeToken<List<DeviceBean>>(){}.getType());
            ShopConfig.deviceBeans = deviceBeans;
        }
        ThreadUtils.executeOnIoThread(() -> ArcgisMapManager.drawGeometry(mapView, resGraphicsLayer, buildingGraphicsLayer, gisAroundBeanList,graphicIndexMap));
    }

    protected void queryDeviceList(String gfResIds) {
        try {
            JSONObject params = new JSONObject();
            params.put("resId",gfResIds);
            getPresenter().queryDeviceList(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stored as strings by clickRes and nearResTipsDialog, and parsed back with Double.parseDouble
     * by the correction and near search code.
     */
    protected String pointx;
    protected String pointy;

    protected void showPickImage(int mode) {
        // Confirming opens the camera, and the chosen paths go to onImagePicker together with the
        // mode.
        GisTransferDialog.OnListener listener = new GisTransferDialog.OnListener() {
            @Override
            public void onSure() {
                takeCamera(new ImagePickerView.OnImageChoiceListener() {
                    @Override
                    public void onPickerImages(List<String> pathList) {
                        onImagePicker(mode, pathList);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onCancel() {

            }
        };

        GisTransferDialog dialog = new GisTransferDialog(mContext, listener);
        dialog.setContentSt("请选择资源现场图片");
        dialog.setSureSt(getResources().getString(R.string.common_confirm));
        dialog.setTitleSt("上传照片");
        dialog.setImgId(R.drawable.gis_ic_add_img);
        dialog.show();
    }

    @Override
    public void uploadFile( int mode, UploadImgItem uploadImgItem) {
        super.uploadFile( mode, uploadImgItem);
    }

    private void getCenter() {
        // Queries within 150 of the map centre only while resources are visible at this scale;
        // otherwise drawn resources are cleared.
        if(mapView == null) {
            return;
        }
        Point point = mapView.getCenter();
        if(point == null) {
            return;
        }
        if(!isResVisibility()) {
            resGraphicsLayer.removeAll();
            return;
        }
        queryNearRes(QUERY_NEAR_RES_TYPE_NEAR, point.getX(), point.getY(),150);

    }

    @BindView(4013)
    ImageButton zoomInIb;
    @BindView(4014)
    ImageButton zoomOutIb;

    protected boolean isResVisibility() {
        // For example, a scale of 5000 shows resources, while 20000 hides them.
        return mapView.getScale() < 10000;
    }

    protected void queryNearRes(int type,double x,double y,float rang) {
        // Tap points are converted to Web Mercator before the query. Path operations "2" to "4"
        // use the supporting-facility types, other cases use the nearby-resource filter, and with
        // neither the ids stay null.
        double[] pointXArray = ZTECoordinateConverter.bdMercatorToWebMercator(y, x);
        double px = pointXArray[0];
        double py = pointXArray[1];
        ArrayList<String> ids = null;
        if(isOperate("2") || isOperate("3") || isOperate("4")) {
            ids = getRouteResId();
        }else if(nearResParamBean != null) {
            ids = nearResParamBean.getResList();
        }
        sendPC(type, "portal/gis/rescommon/service/callServerFunction",
                PcUtils.getIdentifyByLevelParams(px,py,rang, getMapId(), ArcgisMapManager.getLayerDefinitions(ShopConfig.mapLayerBeans,ids)));
    }

    protected ArrayList<String> getRouteResId() {
        // Collects the type ids under the supporting-facilities layer group, then always adds the
        // three fixed types.
        ArrayList<String> ids = new ArrayList<>();
        if(ShopConfig.mapLayerBeans != null) {
            List<MapLayerBean> menuBeans = ShopConfig.mapLayerBeans;
            for(MapLayerBean mapLayerBean : menuBeans) {
                if(mapLayerBean == null || !TextUtils.equals(getString(R.string.gis_supporting_facilities), mapLayerBean.getLayerName())) {
                    continue;
                }
                List<MapLayerBean.ChildrenBean> childrenBeans = mapLayerBean.getChildren();
                if(childrenBeans == null) {
                    continue;
                }
                for(MapLayerBean.ChildrenBean childrenBean : childrenBeans) {
                    ids.add(childrenBean.getTypeId());
                }
            }
        }
        ids.add(ResTypeConstant.TYPE_GJJX);
        ids.add(ResTypeConstant.TYPE_GFQX);
        ids.add(ResTypeConstant.TYPE_GZDH);
        return ids;
    }

    protected void queryMapLayer() {
        // The reply reaches queryMapLayerSuc through sendPCSuc.
        sendPC(0, "portal/gis/rescommon/service/callServerFunction", PcUtils.getQueryMapLayerParams());
    }

    @Override
    public void queryMapLayerSuc(List<MapLayerBean> data) {
        // Children with layer order "-1" are removed before the list is stored globally. A null
        // reply stores null.
        if(data != null) {
            for(MapLayerBean menuBean : data) {
                List<MapLayerBean.ChildrenBean> childrenBeans = menuBean.getChildren();
                if(childrenBeans == null || childrenBeans.isEmpty()) {
                    continue;
                }
                Iterator<MapLayerBean.ChildrenBean> it = childrenBeans.iterator();
                MapLayerBean.ChildrenBean tChild;
                while (it.hasNext()) {
                    tChild = it.next();
                    if(tChild != null && TextUtils.equals(tChild.getLayerOrder(),"-1")) {
                        it.remove();
                    }
                }

            }
        }
        ShopConfig.mapLayerBeans = data;
    }

    //确认附近资源查询的选点
    protected void nearResTipsDialog(double px,double py) {
        // Keeps the picked point as strings for searchNearRes and marks it. Cancelling removes
        // only that marker.
        pointx = StringUtil.double2String(px);
        pointy = StringUtil.double2String(py);

        Point markPoint = new Point();
        markPoint.setX(Double.parseDouble(pointx));
        markPoint.setY(Double.parseDouble(pointy));
        markPos = ArcgisMapManager.displayPoint(selectGraphicLayer, markPoint, R.drawable.gis_wg_icon_mark,
                0, 23, null);

        TipsDialog dialog = new TipsDialog(mContext, getString(R.string.gis_confirm_select_point));
        dialog.setListener(new TipsDialog.OnListener() {
            @Override
            public void onSure() {
                searchNearRes();
            }

            @Override
            public void onCancel() {
                if(selectGraphicLayer != null && markPos > 0) {
                    selectGraphicLayer.removeGraphic(markPos);
                }
            }
        });
        dialog.setCancelBtnVisible(View.VISIBLE);
        dialog.show();
    }

    protected void searchNearRes() {
        if(nearResParamBean == null) {
            return;
        }
        float rang;
        // The range defaults to 50 when empty. A value that is not a number makes Float.parseFloat
        // throw.
        if(!TextUtils.isEmpty(nearResParamBean.getRang())) {
            rang = Float.parseFloat(nearResParamBean.getRang());
        }else {
            rang = 50;
        }
        // A location-centred query waits for a fix and does nothing without one. Otherwise the
        // point from nearResTipsDialog is used.
        if(nearResParamBean.isCurrentLocationFlag()) { //以定位为主
            if(locationPoint == null) {
                return;
            }
            queryNearRes(QUERY_NEAR_RES_TYPE_NEAR, locationPoint.getX(), locationPoint.getY(),rang);
        }else {
            queryNearRes(QUERY_NEAR_RES_TYPE_NEAR, Double.parseDouble(pointx), Double.parseDouble(pointy),rang);
        }
    }

    /**
     * 地图图层信息
     */
    @Override
    public void queryMapLayerInfoSuc(List<MapLayerInfoBean> data) {
        // Layer info is stored first, then the data modules are requested. Both lists feed the
        // default queryId of fuzzy search.
        this.mapLayerInfoBeans = data;
        queryGisDataModule();
    }

    @Override
    public void queryGisDataModuleSuc(List<GisDataModuleBean> data) {
        // Until this reply arrives, fuzzy search builds its queryId without data modules.
        gisDataModuleBeans = data;
    }

    protected List<GisDataModuleBean> gisDataModuleBeans;

    /**
     * 查询地图图层信息
     */
    protected void queryMapLayerInfo() {
        Map<String, Object> map = new HashMap<>();
        // The reply arrives in queryMapLayerInfoSuc.
        map.put("mapId", getMapId());
        getPresenter().queryMapLayerInfo(map);
    }

    protected void queryGisDataModule() {
        getPresenter().queryGisDataModule();
    }

    protected List<MapLayerInfoBean> mapLayerInfoBeans;



    protected void dynamicsSearchQueryGuide(boolean scan) {
        // scan is kept for the reply handlers, which log or reset it. The trimmed key must be at
        // least two characters long.
        this.scan = scan;
        String key = searchET.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show(R.string.gis_input_key_word);
            return;
        }
        if(key.length() == 1) {
            ToastUtil.show(R.string.gis_input_one_word_tip);
            return;
        }
        search_rll.setVisibility(View.GONE);
        rvSearch.setVisibility(View.GONE);
        String type = tvSearchType.getText().toString();
        if(TextUtils.equals(type,getString(R.string.gis_search_res))) { //部件数据
            // A resource search drops the intent operation and the current highlight. An accurate
            // search asks for one resource by code; a fuzzy search continues below.
            entity = null;
            removeAllGraphicLayer(selectGraphicLayer);
            if(TextUtils.equals(getString(R.string.gis_accurate_query), tvSearchTypeTip.getText().toString())) { //精确的，走详情
                queryResInfo(key);
                return;
            }
            Map<String, String> params = new HashMap<>();
            ArrayList<String> resTypeIdObj = new ArrayList<>();
            // Types ticked in the filter list choose the queryId. With none ticked, the layer info
            // and data modules choose it.
            if(filterAdapter != null) { //筛选请求
                List<MapLayerBean.ChildrenBean> childrenBeans = filterAdapter.getSelectList();
                if(childrenBeans != null && !childrenBeans.isEmpty()) {
                    for(MapLayerBean.ChildrenBean childrenBean : childrenBeans) {
                        resTypeIdObj.add(childrenBean.getTypeId());
                    }
                }
            }
            String queryId;
            if(resTypeIdObj.isEmpty()) { //默认搜索
                queryId = GisResUtils.getQueryId(mapLayerInfoBeans,gisDataModuleBeans);
            }else {
                queryId = GisResUtils.getQueryId(resTypeIdObj,gisDataModuleBeans);
            }
            params.put("queryId", queryId);

            // Percent signs and slashes become spaces. For example, "a/b%c" becomes "a b c".
            if(key.contains("%")) {
                key = key.replace("%"," ");
            }
            if(key.contains("/")) {
                key = key.replace("/"," ");
            }

            params.put("keyWord", "\"" + key + "\"");
            int pcType = 0;
            sendPC(pcType, "portal/public-capability/rescommon/service/callServerFunction",
                    PcUtils.getDynamicsSearchQueryGuideParams(queryId, key,ShopConfig.getStaffItemBean()!=null?ShopConfig.getStaffItemBean().getRegion_id():null));
        } else if(TextUtils.equals(type,getString(R.string.gis_search_map))) { //地图数据
            bdPoiSearch(key);
        }
    }

    @Override
    public void dynamicsSearchQueryGuideSuc(List<DynamicsSearchResBean> data) {
        // A new adapter is made for every search. Tapping a segment shows the segment panel. Types
        // with no geometry of their own look up their facility, whose reply goes through
        // queryFacilitySuc. All other types fetch their geometry, which reaches
        // queryResGeometrySuc through commonSendSuc.
        if(data != null && !data.isEmpty()){
            search_rll.setVisibility(View.GONE);
            rvSearch.setVisibility(View.VISIBLE);
            DynamicsSearchAdapter dynamicsSearchAdapter = new DynamicsSearchAdapter();
            dynamicsSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
                Object object = adapter.getItem(position);
                if(!(object instanceof DynamicsSearchResBean)) {
                    return;
                }
                rvSearch.setVisibility(View.GONE);
                DynamicsSearchResBean resBean = (DynamicsSearchResBean)object;
                if(TextUtils.equals(resBean.getResTypeId(),ResTypeConstant.TYPE_GLD)) { //光路段
                    setResOptInfo(resBean);
                    return;
                }
                if(GisResUtils.noMapResType.contains(resBean.getResTypeId())) { //查询所属设施
                    sendPC(0, "portal/gis/rescommon/service/callServerFunction",PcUtils.getQueryFacilityParams(resBean.getResTypeId(),resBean.getId(),resBean.getAregion_id()));
                    return;
                }
                queryResGeometry(resBean.getAregion_id(),resBean.getResTypeId(),resBean.getId());
            });
            rvSearch.setAdapter(dynamicsSearchAdapter);
            dynamicsSearchAdapter.setNewData(data);
        }else {
            ToastUtil.show(R.string.gis_no_query_rel_res);
            rvSearch.setVisibility(View.GONE);
        }
    }


    protected BdPoiSearchController getBdPoiSearchController() {
        // Created lazily; onDestroy calls this getter, so a controller is created there if none
        // existed.
        if(bdPoiSearchController == null) {
            bdPoiSearchController = new BdPoiSearchController();
        }
        return bdPoiSearchController;
    }


    protected void bdPoiSearch(String key) {
        // Requires a location fix and returns before the progress indicator is shown. The callback
        // hides the progress indicator whatever the result.
        if(locationBean == null) {
            return;
        }
        showProgress();
        double lat = locationBean.getLat();
        double lng = locationBean.getLon();
        if(!TextUtils.isEmpty(key)) {
            try {
                // A key like "X Y" searches for "Y" around the centre stored for "X" in the
                // GXLocationUtils tables. A failed lookup throws inside the try and is ignored,
                // leaving whatever was already assigned.
                String region[] = key.split(" ");
                if (region != null && region.length > 1) {
                    lat = (Double) GXLocationUtils.local_Lat.get(region[0]);
                    lng = (Double) GXLocationUtils.local_Lon.get(region[0]);
                    key = region[1];
                }
            } catch (Exception e) {

            }
        }
        getBdPoiSearchController().searchNearby(lat, lng, key, 200000, list -> {
            hideProgress();
            if (list != null && !list.isEmpty()) {
                rvSearch.setVisibility(View.VISIBLE);
                PoiSearchAdapter searchAdapter = new PoiSearchAdapter();
                searchAdapter.setOnItemClickListener((adapter, view, position) -> {
                    rvSearch.setVisibility(View.GONE);
                    PoiInfoBean poiInfoBean = list.get(position);
                    showPoiMapLocation(poiInfoBean.getLon(),poiInfoBean.getLat(),"（" + poiInfoBean.getName() + "）" + poiInfoBean.getAddress());
                });
                rvSearch.setAdapter(searchAdapter);
                searchAdapter.setNewData(list);
            } else {
                ToastUtil.show(R.string.gis_no_query_rel_map);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the search controller and clears the graphic index. Later callbacks must
        // tolerate a null graphicIndexMap.
        super.onDestroy();
        getBdPoiSearchController().destroy();
        if(graphicIndexMap != null) {
            graphicIndexMap.clear();
            graphicIndexMap = null;
        }
    }

    protected void showPoiMapLocation(double lon,double lat,String address) {
        Point point = MapConfig.gdLocationToMapPoint(lon, lat);
        // 定位图标
        index = markLocation(point, index, ContextCompat.getDrawable(this, R.drawable.gis_icon_location));
        ArcgisMapManager.setMapExtent(mapView, new Envelope(point.getX(), point.getY(), point.getX(),
                point.getY()));
        tvLon.setText(String.valueOf(lon));
        tvLat.setText(String.valueOf(lat));
        tvLocation.setText(address);
    }


    protected void toScan() {
        // A scan forces accurate mode before searching, so the code goes through queryResInfo and
        // the reply can log the scan.
        QrCodeUtil.startMultiScan(this,value -> {
            searchET.setText(value);
            tvSearchTypeTip.setText(R.string.gis_accurate_query);
            dynamicsSearchQueryGuide(true);
        });
    }



    protected String getMapId() {
        // Uses the map id of the first layer, or an empty string when there is no data or no
        // layer.
        if(mGisResData == null) {
            return "";
        }
        List<LayerItem> layerItems = mGisResData.getLayers();
        if(layerItems == null || layerItems.isEmpty()) {
            return "";
        }
        return layerItems.get(0).getMapid();
    }


    //资源是否上锁
    protected void qryLockState(String regionId, String specId, String resId) {
        // Asks for the lock state with mapType 0. The reply reaches qryLockStateSuc through
        // commonSendSuc.
        JSONObject params = new JSONObject();
        try {
            params.put("regionId",regionId);
            params.put("resTypeId",specId);
            params.put("resId",resId);
            params.put("mapType",0);
            commonSend("gis/gis/coordinate/qryLockState", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void addLog(String content,String interfaceName,JSONArray trackData) {
        // Logs against the current resource's number and name, which stay empty when no resource
        // is selected.
        String resNo = "";
        String resName = "";
        if(gisAroundBean != null) {
            resNo = gisAroundBean.getResNo();
            resName = gisAroundBean.getResName();
        }
        commonSend("public-capability/operationLog/logger", PcUtils.getAddLogParam(content,interfaceName,resNo,resName,trackData));
    }

    protected void qryPhotoCount(String specId, String resId) {
        // The reply arrives in qryPhotoCountSuc.
        try{
            JSONObject params = new JSONObject();
            params.put("resTypeId",specId);
            params.put("eqpId",resId);
            getPresenter().qryPhotoCount(params);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void qryPhotoCountSuc(Integer count) {
        photoCount = count == null?0:count.intValue();
        setResLockState();
    }

    protected void showResLockDialogTip() {
        // Confirming runs resLock, which does its own checks.
        TipsDialog tipsDialog = new TipsDialog(mContext, getString(R.string.gis_lock_pos_tip));
        tipsDialog.setListener(new TipsDialog.OnListener() {
            @Override
            public void onSure() {
                resLock();
            }

            @Override
            public void onCancel() {

            }
        });
        tipsDialog.setCancelBtnVisible(View.VISIBLE);
        tipsDialog.show();
    }

    protected void resLock() {
        // Locking needs an unlocked resource already on the map, within 500 of the current
        // location as MapConfig.getDistance measures it. Each failed check shows a toast and sends
        // nothing.
        if(resLockState) {
            ToastUtil.show(R.string.gis_res_lock_tip);
            return;
        }
        if(gisAroundBean == null || gisAroundBean.getX() <= 0 || gisAroundBean.getY() <= 0) {//资源未上图不能上锁
            ToastUtil.show(R.string.gis_res_no_upload_map);
            return;
        }
        double[] pointXArray = ZTECoordinateConverter.webMercatorToBdMercator(gisAroundBean.getY(), gisAroundBean.getX());
        Point resBasePoint = new Point(pointXArray[0], pointXArray[1]);

        double firstDistance = MapConfig.getDistance(resBasePoint, locationPoint);
        if (firstDistance > 500) {
            ToastUtil.show(R.string.gis_correct_upload_map_limit_tip);
            return;
        }

        // Records the change from unlocked to locked for the log that is written on success.
        trackData = new JSONArray();
        trackData.put(PcUtils.getTrackJSONObject(getString(R.string.gis_lock_pos),getString(R.string.gis_res_unlock),getString(R.string.gis_res_lock)));
        JSONObject params = new JSONObject();
        try {
            if(ShopConfig.getStaffItemBean()!=null)
                params.put("regionId", ShopConfig.getStaffItemBean().getRegion_id());
            params.put("resTypeId",gisAroundBean.getResTypeId());
            params.put("resId",gisAroundBean.getResId());
            params.put("mapType",0);
            commonSend("gis/gis/coordinate/lock",params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    protected void unlockRes( ) {
        // Unlocking has no distance or position check; it only needs a current resource.
        if(gisAroundBean == null) {
            return;
        }
        trackData = new JSONArray();
        trackData.put(PcUtils.getTrackJSONObject(getString(R.string.gis_un_lock_pos),getString(R.string.gis_res_lock),getString(R.string.gis_res_unlock)));
        JSONObject params = new JSONObject();
        try {
            if(ShopConfig.getStaffItemBean()!=null)
                params.put("regionId", ShopConfig.getStaffItemBean().getRegion_id());
            params.put("resTypeId",gisAroundBean.getResTypeId());
            params.put("resId",gisAroundBean.getResId());
            params.put("mapType",0);
            commonSend("gis/gis/coordinate/unlock",params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    protected void commonSend(String method,String param) {
        // PcUtils.getParam wraps the parameters for the named method. The reply comes back with
        // the same method name.
        getPresenter().commonSend(method,PcUtils.getParam(method,param));
    }

    @Override
    public void commonSendSuc(String method, String data) {
        // Replies are matched by a substring of the method. Lock and unlock success update
        // resLockState, refresh the panel and write the log using the track data built before the
        // request.
        if(method == null) {
            return;
        }else if(method.contains("gis/gis/coordinate/qryLockState")) {
            qryLockStateSuc(data);
        }else if(method.contains("gis/gis/coordinate/lock")) {
            ToastUtil.show(R.string.gis_lock_pos_suc);
            resLockState = true;
            setResLockState();
            addLog(getString(R.string.gis_lock_pos),"gis/gis/coordinate/lock",trackData);
        }else if(method.contains("gis/gis/coordinate/unlock")) {
            ToastUtil.show(R.string.gis_un_lock_pos_suc);
            resLockState = false;
            setResLockState();
            addLog(getString(R.string.gis_un_lock_pos),"gis/gis/coordinate/unlock",trackData);
        }else if(method.contains("gis/gis/resCommonController/queryResGeometry")) {
            queryResGeometrySuc(data);
        }
    }

    //资源geometry查询结果
    protected void queryResGeometrySuc(String data) {
        // An empty reply or empty feature list shows a "no location" dialog. Otherwise the first
        // feature becomes the current resource, is shown, and is drawn with its graphic id
        // recorded.
        if(TextUtils.isEmpty(data)) {
            ToastUtil.showDialog(getString(R.string.common_location_no));
            return;
        }
        List<GisAroundBean.FeatureBean> featureBeanList = JsonUtil.fromJson(data, new TypeToken<List<GisAroundBean.FeatureBean>>(){}.getType());
        if(featureBeanList == null || featureBeanList.isEmpty()) {
            ToastUtil.showDialog(getString(R.string.common_location_no));
            return;
        }
        gisAroundBean = new GisAroundBean();
        gisAroundBean.setFeature(featureBeanList.get(0));
        setResOptInfo(gisAroundBean);
        ArcgisMapManager.drawGeometry(mapView, resGraphicsLayer, buildingGraphicsLayer, gisAroundBean,graphicIndexMap);
    }


    protected void qryLockStateSuc(String data) {
        // An empty reply keeps the previous lock state.
        if(TextUtils.isEmpty(data)) {
            return;
        }
        LockStateBean lockStateBean = JsonUtil.fromJson(data, LockStateBean.class);
        this.resLockState = lockStateBean.getLock_state();
        setResLockState();
    }

    protected void showQuestionReportDialog() {
        // Reports on the current resource; the bean may be null when nothing is selected.
        questionReportDialog = new GisQuestionReportDialog(this, gisAroundBean);
        questionReportDialog.show();
    }


    protected void goResDetails() {
        // Opens the details of the current resource, and does nothing without one.
        if(gisAroundBean == null) {
            return;
        }
        ShopUtils.goResDetails(gisAroundBean.getResTypeId(),gisAroundBean.getResId());
    }


    protected void sendPC(int type, String operationName, String params) {
        // The type is carried through the presenter back to sendPCSuc or sendPCFail.
        getPresenter().sendPC(type, operationName,params);
    }

    @Override
    public void sendPCSuc(int type,String params, PcResponseBean data) {
        // Handlers are chosen by the method named in params. For batchUpdate the type separates a
        // correction (0) from an upload (1).
        if(PcUtils.isMethod(params,"batchUpdate")) { //修改部件位置
            if(type == 0) {
                modifyResPositionSuc(data);
                addLog(getString(R.string.gis_correct_pos),"batchUpdate",trackData);
            }else if(type == 1) {
                if(PcUtils.isSuc(data)) {
                    isShowRectification = 0;
                    ToastUtil.show(R.string.gis_res_upload_map_suc);
                }
            }

        }else if(PcUtils.isMethod(params,"query")) {
            querySuc(data);
        }else if(PcUtils.isMethod(params, "queryMapLayer")) {
            if(data.getData() == null || TextUtils.isEmpty(data.getData().toString())) {
                return;
            }
            List<MapLayerBean> mapLayerBeans = JsonUtil.fromJson(data.getData().toString(), new TypeToken<List<MapLayerBean>>() {
            }.getType());
            queryMapLayerSuc(mapLayerBeans);
        }else if(PcUtils.isMethod(params,"queryIsOnMap")) {
            // An empty reply or "{}" means the resource is not on the map yet, so upload begins.
            // Otherwise a dialog says it is already on the map and closes the screen.
            if (data.getData() == null || TextUtils.isEmpty(data.getData().toString()) || TextUtils.equals(data.getData().toString(),"{}")) { //未上图
                showResPosCollect(1);//展示当前定位，手动选择
            } else {//已上图
                ToastUtil.showDialog(getString(R.string.gis_res_uploaded_map),dialog->{
                    finish();
                });
            }
        }else if(PcUtils.isMethod(params,"applyEdit")) {
            // Only the literal reply "true" counts as a successful upload.
            if(data.getData() == null || !TextUtils.equals(data.getData().toString(),"true")) {
                ToastUtil.show(R.string.gis_res_upload_map_fail);
            }else {
                isShowRectification = 0;
                ToastUtil.show(R.string.gis_res_upload_map_suc);
            }
        }
    }

    @Override
    public void queryFacilitySuc(JsonElement data) {
        // The first facility found is located by its own geometry in the staff region. Any empty
        // reply shows a "no position" toast.
        if(data != null && !TextUtils.isEmpty(data.toString())) {
            List<ResItemBean> resItemBeans = JsonUtil.fromJson(data.toString(), new TypeToken<List<ResItemBean>>(){}.getType());
            if(resItemBeans != null && !resItemBeans.isEmpty()) {
                ResItemBean resItemBean = resItemBeans.get(0);
                queryResGeometry(ShopConfig.getStaffItemBean()!=null?ShopConfig.getStaffItemBean().getRegion_id():null, resItemBean.getTypeId(),resItemBean.getResId());
                return;
            }
            ToastUtil.show(R.string.gis_no_query_res_pos);
            return;
        }
        ToastUtil.show(R.string.gis_no_query_res_pos);
    }

    protected void modifyResPositionSuc(PcResponseBean data) {
        // On success the old graphic is removed, but only for an id greater than 0, and the
        // highlight is cleared. The new position is written into the geometry and redrawn, which
        // records the new graphic id. A resource missing from graphicIndexMap only gets the toast.
        if (PcUtils.isSuc(data)) {
            ToastUtil.show(R.string.gis_correct_pos_suc);
            isShowRectification = 0;
            if(graphicIndexMap != null && gisAroundBean != null && graphicIndexMap.containsKey(gisAroundBean.getResId())) {
                if(resGraphicsLayer != null) {
                    Integer removeIndex = graphicIndexMap.get(gisAroundBean.getResId());
                    if (removeIndex != null && removeIndex > 0) {
                        resGraphicsLayer.removeGraphic(removeIndex);
                    }
                    if(selectGraphicLayer != null) {
                        selectGraphicLayer.removeAll();
                    }
                    //更新资源坐标
                    GisAroundBean.FeatureBean.GeometryBean geometryBean = gisAroundBean.getGeometryBean();
                    if(geometryBean != null && batchUpdatePoint != null) {
                        geometryBean.setY(batchUpdatePoint[1]);
                        geometryBean.setX(batchUpdatePoint[0]);
                        ArcgisMapManager.drawGeometry(mapView, resGraphicsLayer, buildingGraphicsLayer, gisAroundBean,graphicIndexMap);
                    }
                }
            }
        } else {
            ToastUtil.show(R.string.gis_correct_pos_fail);
        }
    }

    /**
     * 查询结果展示
     *
     * @param data
     */
    protected void querySuc(PcResponseBean data) {
        // Failed or empty replies are ignored. Otherwise the returned geometry is drawn on the
        // selection layer.
        if (!PcUtils.isSuc(data) || PcUtils.isNoData(data)) {
            return;
        }
        QueryResBean resBean = JsonUtil.fromJson(data.getData().toString(), QueryResBean.class);
        ArcgisMapManager.drawGeometry(mapView, selectGraphicLayer, resBean);
        // For operation "2" the panel shows the segment code, the fault distance (empty counts as
        // 0), a fault marker and navigation tag when the fault point is known, and a red line
        // between the segment ends when all four coordinates are above 0.
        if(isOperate("2")) {
            llLocation.setVisibility(View.VISIBLE);
            llPos.setVisibility(View.GONE);
            llResInfo.setVisibility(View.VISIBLE);
            llResLocationState.setVisibility(View.GONE);
            llResName.setVisibility(View.GONE);
            llResType.setVisibility(View.GONE);
            tvResCodeTip.setText(R.string.gis_support_segment_coding);
            tvResCode.setText(entity.getResNo());
            tvResDistance.setText(getString(R.string.gis_ph_meter,TextUtils.isEmpty(entity.getDistance())?0:Integer.parseInt(entity.getDistance())));
            if(entity.getFaultPosX() > 0 && entity.getFaultPosY() > 0) {
                double[] pointXArray = ZTECoordinateConverter.webMercatorToBdMercator(entity.getFaultPosY(), entity.getFaultPosX());
                Point point = new Point(pointXArray[0], pointXArray[1]);
                ZTECoordinateConverter.ZTEPoint bdLLPoint = ZTECoordinateConverter.convertBDMCToBDLL(pointXArray[1], pointXArray[0]);
                tvResLocation.setText(getString(R.string.gis_ph_pos,bdLLPoint.getX(),bdLLPoint.getY()));
                tvResLocation.setTag(bdLLPoint);
                ArcgisMapManager.displayPoint(selectGraphicLayer,point,R.drawable.gis_icon_fault_locate_map,0,0,null);
            }else {
                tvResLocation.setTag(null);
            }
            if(entity.getStartPosY() > 0 && entity.getStartPosX() > 0 && entity.getEndPosY() > 0 && entity.getEndPosX() > 0) {
                double[] pointXArray = ZTECoordinateConverter.webMercatorToBdMercator(entity.getStartPosY(), entity.getStartPosX());
                double[] pointXArray2 = ZTECoordinateConverter.webMercatorToBdMercator(entity.getEndPosY(), entity.getEndPosX());
                List<Point> line = new ArrayList<>();
                line.add(new Point(pointXArray[0], pointXArray[1]));
                line.add(new Point(pointXArray2[0], pointXArray2[1]));
                ArcgisMapManager.drawLine(selectGraphicLayer,line, App.getContext().getResources().getColor(R.color.common_red));
            }
            List<ResOptBean> resOptBeans = new ArrayList<>();
            resOptBeans.add(new ResOptBean(getString(R.string.gis_navigation_fault),R.drawable.gis_navigation));
            resOptAdapter.setNewData(resOptBeans);
            llOpt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sendPCFail(int type, String params, String data) {
        // A failed request that mentions batchUpdate ends the correction or upload pick mode.
        if(params.contains("batchUpdate")) {
            isShowRectification = 0;
        }else if(PcUtils.isMethod(params,"batchUpdate")) {
            removeAllGraphicLayer(selectGraphicLayer);
        }

    }

    @Override
    public void qryGisPipeLineSuccess() {

    }

    @Override
    public void qryGisResInfoByResId(GisAroundItemBean itemBean) {

    }

    @Override
    public void queryDesignMenuSuc(List<DesignTypeBean> data) {

    }

    protected void removeAllGraphicLayer( GraphicsLayer graphicsLayer) {
        // Tolerates a null layer, since layers exist only after initMapView.
        if (graphicsLayer != null) {
            graphicsLayer.removeAll();
        }
    }


    protected void h5ToGisOpt() {
        // The operation code comes from the intent. "0" locates a resource by its geometry. "1"
        // starts upload to the map: a fault resource checks the record flag first, any other
        // resource asks whether it is already on the map. "2" to "4" query segments or routes,
        // using the operation number as the request type.
        if(isOperate("0")) {
            if(entity == null) {
                return;
            }
            queryResGeometry(TextUtils.isEmpty(entity.getRegionId())&&ShopConfig.getStaffItemBean()!=null?ShopConfig.getStaffItemBean().getRegion_id():entity.getRegionId()
                    ,entity.getResTypeId(),entity.getResId());
        }else if(isOperate("1")) { //H5拾取坐标后上传
            if(entity.isFault()) {
                queryMidCoordinatesRecordFlag(TAKE_PHOTO_MODE_ADD_NEW_RES, entity.getResId());
                return;
            }
            onMapResInfo = new JSONObject();
            try {
                onMapResInfo.put("resId", TextUtils.isEmpty(entity.getResId()) ? "" : entity.getResId());
                onMapResInfo.put("resNo", TextUtils.isEmpty(entity.getResNo()) ? "" : entity.getResNo());
                onMapResInfo.put("resName", TextUtils.isEmpty(entity.getResName()) ? "" : entity.getResName());
                onMapResInfo.put("typeId", TextUtils.isEmpty(entity.getResTypeId()) ? "" : entity.getResTypeId());
                onMapResInfo.put("resTypeName", !TextUtils.isEmpty(entity.getResTypeName()) ? entity.getResTypeName() : "");

                sendPC(Integer.parseInt("1"), "portal/gis/rescommon/service/callServerFunction", PcUtils.getQueryIsOnMapParams(onMapResInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(isOperate("2")) { //查询光路段
            sendPC(Integer.parseInt("2"), "portal/gis/rescommon/service/callServerFunction", PcUtils.getQueryOptSectsParams(getMapId(),entity.getResTypeId(),entity.getResId()));
        }else if(isOperate("3")) { //按光缆查询光路段
            sendPC(Integer.parseInt("3"), "portal/gis/rescommon/service/callServerFunction", PcUtils.getQueryOptSectsByCableParams(entity.getResTypeId(), entity.getResId()));
        }else if(isOperate("4")) { // 查询路由的信息
            sendPC(Integer.parseInt("4"), "portal/cable/rescommon/service/callServerFunction", PcUtils.getOptRoadInfoByIdParams(entity.getResId()));
        }
    }


    protected void queryResGeometry(String regionId,String resTypeId, String resId) {
        // All three ids are required, or nothing is sent. Two types are queried with mapType "3".
        if(TextUtils.isEmpty(resId) || TextUtils.isEmpty(resTypeId) || TextUtils.isEmpty(regionId)){
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("regionId",regionId);
            params.put("resTypeId",resTypeId);
            params.put("resId",resId);
            if(TextUtils.equals(resTypeId,ResTypeConstant.TYPE_LY) || TextUtils.equals(resTypeId,ResTypeConstant.TYPE_XQ)) {
                params.put("mapType","3");
            }
            commonSend("gis/gis/resCommonController/queryResGeometry", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void showResPosUnLockTipsDialog() {
        // Confirming runs unlockRes.
        TipsDialog tipsDialog = new TipsDialog(mContext, getString(R.string.gis_un_lock_pos_tip));
        tipsDialog.setListener(new TipsDialog.OnListener() {
            @Override
            public void onSure() {
                unlockRes();
            }

            @Override
            public void onCancel() {

            }
        });
        tipsDialog.setCancelBtnVisible(View.VISIBLE);
        tipsDialog.show();
    }

    protected void queryMidCoordinatesRecordFlag(int type,String id) {
        // The type comes back unchanged in queryMidCoordinatesRecordFlagSuc.
        JSONObject params = new JSONObject();
        try {
            params.put("entityId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPresenter().queryMidCoordinatesRecordFlag(type,params);
    }

    @Override
    public void queryMidCoordinatesRecordFlagSuc(int type,PcResponseBean data) {
        // A reply of "true" refuses the change, using the server message or a default text.
        // Anything else asks to confirm and then take a photo.
        if(data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString()) && Boolean.parseBoolean(data.getData().toString())) {
            ToastUtil.show(TextUtils.isEmpty(data.getMsg())?getString(R.string.gis_res_lock_no_modify_position_tip):data.getMsg());
        }else {
            showResLockModifyPositionDialog(type);
        }
    }

    protected void showResLockModifyPositionDialog(int type) {
        // Confirming starts the photo step for the same type. The upload then returns to
        // showResPosCollect.
        TipsDialog tipsDialog = new TipsDialog(mContext, getString(R.string.gis_res_lock_modify_position_tip));
        tipsDialog.setListener(new TipsDialog.OnListener() {
            @Override
            public void onSure() {
                selectPhoto(type);
            }

            @Override
            public void onCancel() {

            }
        });
        tipsDialog.setCancelBtnVisible(View.VISIBLE);
        tipsDialog.show();
    }

    protected void addMidCoordinates(int type) {
        String resId = "",resNo = "",resName = "",resTypeId = "",resTypeName = "";
        // Type 0 reports the current resource and type 1 reports the intent resource. Any other
        // case sends nothing.
        if(type == 0 && gisAroundBean != null) { //位置修正触发
            resId = gisAroundBean.getResId();
            resNo = gisAroundBean.getResNo();
            resName = gisAroundBean.getResName();
            resTypeId = gisAroundBean.getResTypeId();
            resTypeName = gisAroundBean.getLayerName();
        }else if(type == 1 && entity != null) {//资源上图触发
            resId = entity.getResId();
            resNo = entity.getResNo();
            resName = entity.getResName();
            resTypeId = entity.getResTypeId();
            resTypeName = entity.getTypeName();
        }else {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("entityId",resId);
            jsonObject.put("entityCode",resNo);
            jsonObject.put("entityName",resName);
            jsonObject.put("entitySpecId",resTypeId);
            jsonObject.put("entitySpecName",resTypeName);
            // Old and new positions are converted from Web Mercator to WGS84, y first. The new one
            // is included only when batchUpdate has stored a point.
            double[] pointXArray = ZTECoordinateConverter.gxydWebMercatorToWGS84(gisAroundBean.getY(), gisAroundBean.getX());
            jsonObject.put("oldX",pointXArray[0]);
            jsonObject.put("oldY",pointXArray[1]);
            if(batchUpdatePoint != null) {
                pointXArray = ZTECoordinateConverter.gxydWebMercatorToWGS84(batchUpdatePoint[1], batchUpdatePoint[0]);
                jsonObject.put("newX",pointXArray[0]);
                jsonObject.put("newY",pointXArray[1]);
            }
            getPresenter().addMidCoordinates(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addMidCoordinatesSuc(PcResponseBean pcResponseBean) {
        // A recorded change leaves the pick mode; the map keeps its old position.
        isShowRectification = 0;
        ToastUtil.show(R.string.gis_add_mid_coordinates);
    }

    @Override
    protected boolean applyEventBus() {
        // Returns true; location fixes reach this screen as bus events in onMainThread.
        return true;
    }

    @Override
    protected boolean applyImmersionBar() {
        // Returns false; initCustomImmersionBar sets up the bars itself.
        return false;
    }

    @Override
    protected String getResName() {
        // Prefers the resource on display and falls back to the superclass value.
        if(gisAroundBean != null) {
            return gisAroundBean.getResName();
        }
        return super.getResName();
    }

    @Override
    protected String getResNo() {
        // Same choice as getResName, for the resource number.
        if(gisAroundBean != null) {
            return gisAroundBean.getResNo();
        }
        return super.getResNo();
    }

    protected void selectPhoto(int type) {
        takeCamera(new ImagePickerView.OnImageChoiceListener() {
            @Override
            public void onPickerImages(List<String> pathList) {
                // Only the first photo is uploaded, and an empty pick does nothing.
                if(pathList == null || pathList.isEmpty()) {
                    return;
                }
                //上传
                upLoadFile(pathList.get(0),type);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    protected void upLoadFile(String path,int type) {
        String resTypeId = null,resId = null;
        // Type 0 uploads for the current resource and type 1 for the intent resource. Anything
        // else uploads nothing.
        if(type == 0 && gisAroundBean != null) { //位置修正触发
            resTypeId = gisAroundBean.getResTypeId();
            resId = gisAroundBean.getResId();
        }else if(type == 1 && entity != null) {//资源上图触发

            resId = entity.getResId();
            resTypeId = entity.getResTypeId();
        }else {
            return;
        }
        upload(path, resId, resTypeId, new OkHttpUtil.HttpListener() {
            @Override
            public void requestFinish(String response) {
                hideProgress();
                KLog.d("====upLoadFile======" + response);
                // The response body is only logged. Any finished request moves on to choosing the
                // new position, so a locked correction goes flag check, photo, upload, position,
                // and then batchUpdate into addMidCoordinates.
                showResPosCollect(type);
            }

            @Override
            public void requestError(Exception e) {
                e.printStackTrace();
                hideProgress();
                ToastUtil.show(R.string.common_upload_fail);
            }
        });
    }
}
