/*
 * Adds mode-specific behaviour to the base map screen, with each mode chosen by isOperate. In
 * "chuanlan" mode, taps and query results gather polylines into throughCableMap, and the create
 * button posts them through throughCable. "watch" zooms to a resource's lines and draws them.
 * "res_chakan" turns two taps into a circle and a confirm dialog, and "res_zhywq" toasts the name
 * of a tapped TYPE_YWQ area. "OBDreport" loads an OBD point once a location is known, links it to
 * that location and can post the location as its new coordinates. Pan and pinch callbacks keep
 * h5location current, and the sure button sends it over EventBus.
 */
package com.selvizo.gis.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnPinchListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.selvizo.common.app.App;
import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.event.EventBusUtils;
import com.selvizo.common.gis.ShopUtils;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.common.model.response.LocationBean;
import com.selvizo.common.model.response.LocationDataBean;
import com.selvizo.common.model.response.ObdInfoBean;
import com.selvizo.common.model.response.ResTypeConstant;
import com.selvizo.common.ui.base.dialog.MessageDialog;
import com.selvizo.common.ui.base.dialog.TipsDialog;
import com.selvizo.common.utils.StringUtil;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.gis.R;
import com.selvizo.gis.R2;
import com.selvizo.gis.context.MapConfig;
import com.selvizo.gis.utils.ArcgisMapManager;
import com.selvizo.gis.utils.GisResUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gis 操作Activity
 */
@Route(path = RouterPath.Gis.OPERATE)
public class GisOperateActivity extends BaseGisMapActivity implements OnPanListener, OnPinchListener {

    /**
     * Bar holding the create and cancel buttons. It is shown in "chuanlan" mode and hidden in
     * "watch" mode.
     */
    @BindView(R2.id.rl_operate)
    RadiusLinearLayout rlOperate;
    @BindView(R2.id.tv_create)
    TextView tvCreate;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.longitude_tv)
    TextView longitudeTv;
    @BindView(R2.id.latitude_tv)
    TextView latitudeTv;
    @BindView(R2.id.position_cancel_rt)
    RadiusTextView positionCancelRt;
    @BindView(R2.id.position_sure_rt)
    RadiusTextView positionSureRt;
    /**
     * Coordinate panel that showModifyPointIV makes visible when the entity can be modified.
     */
    @BindView(R2.id.positionRl)
    RadiusLinearLayout positionRl;
    /**
     * Opens the confirm dialog for moving the OBD to the current location. showObdInfo hides it
     * for entities with getT() == 2 whose OBD state matches either listed code.
     */
    @BindView(R2.id.btn_obd)
    Button btnObd;

    /**
     * Graphics Id -> 管线资源
     **/
    private Map<Integer, GisAroundItemBean> throughCableMap = new HashMap<>();
    /**
     * Longitude and latitude of the map centre, then the same two values from
     * StringUtil.double2String, joined by commas. It is rebuilt on location fixes and gestures,
     * but only when the entity can be modified.
     */
    private String h5location;

    @Override
    protected int getLayoutId() {
        return R.layout.gis_activity_gis_operate;
    }

    /**
     * Registers for pan and pinch events after the base class has set up mapView, so the pointer
     * callbacks below can refresh the centre coordinates.
     */
    @Override
    protected void initMapView(double xmin, double xmax, double ymin, double ymax) {
        super.initMapView(xmin, xmax, ymin, ymax);
        mapView.setOnPanListener(this);
        mapView.setOnPinchListener(this);
    }

    @Override
    protected void qryGisRes() {
        super.qryGisRes();
        // Only the "chuanlan" and "watch" modes ask the presenter for the entity's own resource
        // details.
        if (isOperate("chuanlan")
                || isOperate("watch")) {
            getPresenter().qryGisResInfoByResId(entity);
        }
    }

    /**
     * 初始化监听事件
     */
    @Override
    protected void initListener() {
        super.initListener();
        if (isOperate("chuanlan")) {// 穿缆标志
            ToastUtil.show(R.string.gis_through_cable_select_res);
            rlOperate.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.gis_through_cable);
        } else if (isOperate("res_chakan")) {// 资源勘踏
            ToastUtil.show(R.string.gis_res_check_help_tip);
        } else if (isOperate("watch")) {
            rlOperate.setVisibility(View.GONE);
        }

        // Runs after the mode branch, so a non-empty entity type name replaces the "chuanlan"
        // title set above.
        setTitleName();

        // 穿缆
        RxView.clicks(tvCreate).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> sendThroughCable());
        // Cancel empties the map before re-evaluating the buttons, which disables both, and then
        // removes the drawn selection from the layer.
        RxView.clicks(tvCancel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // 清空GraphicsLayer
            throughCableMap.clear();
            setThroughCableOptBtn();
            selectGraphicLayer.removeAll();
        });

        // As with the other buttons, throttleFirst keeps only the first click in each one-second
        // window, so a double tap sends the location event once.
        RxView.clicks(positionSureRt).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            sendLocationEvent();
        });

        RxView.clicks(positionCancelRt).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            onBackPressed();
        });

        RxView.clicks(btnObd).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            showModifyObdDialog();
        });
    }

    /**
     * Leaves the title unchanged when entity is null or its type name is empty.
     */
    protected void setTitleName() {
        String name = (entity == null) ? "" : entity.getTypeName();
        if (!TextUtils.isEmpty(name)) {
            tvTitle.setText(name);
        }
    }

    /**
     * 设置穿缆 创建、取消按钮是否可用
     */
    protected void setThroughCableOptBtn() {
        // Both buttons follow one rule: they are enabled only while at least one line is selected.
        tvCancel.setEnabled(!throughCableMap.isEmpty());
        tvCreate.setEnabled(!throughCableMap.isEmpty());
    }

    /**
     * 发送穿缆请求
     */
    protected void sendThroughCable() {
        try {
            // With nothing selected, a toast is shown and no request is made.
            if (throughCableMap == null || throughCableMap.isEmpty()) {
                ToastUtil.show(R.string.gis_no_select_res);
                return;
            }
            // listInfo is a JSON array string with one {lineId, lineTypeId} object per selected
            // bean, so two lines give two objects. The entity's line id, region id and line type
            // id are sent alongside it.
            Map<String, String> map = new HashMap<>(16);
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            GisAroundItemBean bean;
            for (Map.Entry<Integer, GisAroundItemBean> entry : throughCableMap.entrySet()) {
                bean = entry.getValue();
                // Null beans are skipped, so listInfo can hold fewer objects than the map has
                // entries.
                if (bean == null) {
                    continue;
                }
                jsonObject = new JSONObject();
                jsonObject.put("lineId", bean.getResid());
                jsonObject.put("lineTypeId", bean.getTypeId());
                jsonArray.put(jsonObject);
            }
            map.put("listInfo", jsonArray.toString());
            if (entity != null) {
                map.put("resId", entity.getLineId());
                map.put("regionId", entity.getRegionId());
                map.put("resTypeId", entity.getLineTypeId());
            }
            getPresenter().throughCable(map);
        } catch (JSONException e) {
            // A JSON failure is only printed, and the throughCable request is not sent.
            e.printStackTrace();
        }
    }

    /**
     * After the success toast, the map is refreshed and the screen closes.
     */
    @Override
    public void throughCable() {
        ToastUtil.show(R.string.gis_through_cable_suc);
        refreshMap();
        this.onBackPressed();
    }

    /**
     * 穿缆操作
     */
    protected void throughCableOpt(GisAroundItemBean bean) {
        if (bean == null) {
            return;
        }
        // 已经存在，不绘制
        if (GisResUtils.getGisAroundKey(throughCableMap, bean) != -1) {
            return;
        }
        // A bean that getGisAroundKey already finds (a result other than -1) has returned above,
        // so repeated taps and the delayed bulk add don't draw the same line twice. The graphic id
        // from drawLine becomes the map key.
        List<Point> points = GisResUtils.getPoints(bean);
        int key = ArcgisMapManager.drawLine(selectGraphicLayer, points, getResources().getColor(R.color.common_colorffb70a));
        throughCableMap.put(key, bean);
        setThroughCableOptBtn();
    }

    /**
     * Returns false for "chuanlan", "watch" and "OBDreport", which set the extent themselves from
     * resource or OBD data. Other modes keep the base behaviour.
     */
    @Override
    protected boolean setMapExtentByLocation() {
        if (isOperate("chuanlan")
                || isOperate("watch")
                || isOperate("OBDreport")) {
            return false;
        }
        return super.setMapExtentByLocation();
    }

    /**
     * First tap of a pending "res_chakan" pair, or null when no tap is waiting.
     */
    Point resCheckPoint;

    /**
     * 资源勘踏
     */
    protected void resCheck(Point mapPoint) {
        // A first tap is only stored. The second tap completes the pair.
        if (resCheckPoint == null) {
            resCheckPoint = mapPoint;
            return;
        }
        // The two taps form a diameter: the centre is their midpoint and the radius is half of
        // getDistance. For example, taps at (0,0) and (4,0) give centre (2,0), and a distance of 4
        // gives radius 2.
        double radius = MapConfig.getDistance(resCheckPoint, mapPoint);
        Point point = new Point();
        point.setXY((resCheckPoint.getX() + mapPoint.getX()) * 0.5, (resCheckPoint.getY() + mapPoint.getY()) * 0.5);

        ArcgisMapManager.drawCircle(mapView, selectGraphicLayer, point, radius * 0.5);
        // On confirm, the centre, the current map extent and the radius with two decimals go to
        // ShopUtils.goGisround.
        new MessageDialog.Builder(this)
                .setConfirm(R.string.common_confirm)
                .setCancel(R.string.common_cancel)
                .setMessage(getString(R.string.gis_ph_res_check_tip, radius * 0.5))
                .setListener(dialog1 -> {
                    String mapExtent = ArcgisMapManager.getMapExtent(mapView);
                    ShopUtils.goGisround(StringUtil.double2String(point.getX()),
                            StringUtil.double2String(point.getY()), mapExtent,
                            String.format(Locale.getDefault(), "%1$.2f", radius * 0.5));
                })
                .show();
        // Cleared as soon as the dialog is shown, not on confirm, so the next tap starts a new
        // pair even if the dialog is cancelled.
        resCheckPoint = null;
    }

    /**
     * In "res_chakan" mode, each tap goes to resCheck and true is returned. Other modes defer to
     * the base class.
     */
    @Override
    protected boolean onSingleTagInterceptor(Point mapPoint) {
        if (isOperate("res_chakan")) {
            resCheck(mapPoint);
            return true;
        }
        return super.onSingleTagInterceptor(mapPoint);
    }

    @Override
    public void queryPipeListInfoSuc(List<GisAroundItemBean> list, int mode) {
        super.queryPipeListInfoSuc(list, mode);
        // Both modes add the lines one timer tick later through getRxTimerUtil. "watch" first
        // zooms to the polygon envelope of the list when one can be built.
        if (isOperate("chuanlan")) {
            getRxTimerUtil().timer(1L, l -> {
                for (GisAroundItemBean item : list) {
                    this.throughCableOpt(item);
                }
            });
        } else if (isOperate("watch")) {// 先缩放到资源范围
            Envelope envelope = GisResUtils.getEnvelopeByPolygon(list);
            if (envelope != null) {
                ArcgisMapManager.setMapExtent(mapView, envelope);
            }
            getRxTimerUtil().timer(1L, l -> {
                for (GisAroundItemBean item : list) {
                    this.throughCableOpt(item);
                }
            });
        }
    }

    @Override
    protected void onSingleTapEnd(List<GisAroundItemBean> itemBeanList) {
        // Only the first item of type TYPE_YWQ counts, and its name is toasted when present. The
        // base handling is skipped either way.
        if (isOperate("res_zhywq")) {
            List<GisAroundItemBean> list = GisResUtils.getGisAroundResByTypeId(itemBeanList, ResTypeConstant.TYPE_YWQ);
            if (list == null || list.isEmpty()) {
                ToastUtil.show("没有找到业务区");
                return;
            }
            GisAroundItemBean itemBean = list.get(0);
            if (itemBean == null) {
                return;
            }
            if (!TextUtils.isEmpty(itemBean.getName())) {
                ToastUtil.show(itemBean.getName());
            }
            return;
        }
        // Only polylines can be chosen. A single hit is added directly; several are stored in
        // gisAroundItemBeanList and shown with selectGisAround.
        if (isOperate("chuanlan")) {
            List<GisAroundItemBean> itemList = GisResUtils.getGisRes(itemBeanList, "Polyline");
            if (itemList == null || itemList.isEmpty()) {
                ToastUtil.show(getString(R.string.gis_no_select_res));
                return;
            }
            if (itemList.size() == 1) {
                GisAroundItemBean item = itemList.get(0);
                this.throughCableOpt(item);
            } else {
                gisAroundItemBeanList = itemList;
                selectGisAround();
            }
            return;
        }
        super.onSingleTapEnd(itemBeanList);
    }

    /**
     * 选中周边资源后的处理，返回 true 表示已处理
     */
    @Override
    protected boolean afterSelectGisAround() {
        // In "chuanlan" mode, the chosen itemBean joins the selection and true stops the base
        // handling.
        if (isOperate("chuanlan")) {
            throughCableOpt(itemBean);
            return true;
        }
        return super.afterSelectGisAround();
    }

    @Override
    protected void showSearchGis() {
        super.showSearchGis();
        // "chuanlan" centres on the chosen item with a zero-size envelope at its x and y, then
        // queries the entity's lines. Empty coordinates return early, and non-numeric ones make
        // parseDouble throw.
        if (isOperate("chuanlan")) {
            if (itemBean == null) {
                return;
            }
            if (TextUtils.isEmpty(itemBean.getX()) || TextUtils.isEmpty(itemBean.getY())) {
                return;
            }

            Envelope envelope = new Envelope(Double.parseDouble(itemBean.getX()), Double.parseDouble(itemBean.getY()),
                    Double.parseDouble(itemBean.getX()), Double.parseDouble(itemBean.getY()));
            ArcgisMapManager.setMapExtent(mapView, envelope);
            if (entity != null) {
                queryPipeListInfo(entity.getLineId(), entity.getLineTypeId(), 0, entity.getRegionId());
            }
        } else if (isOperate("watch")) {
            queryPipeListInfo(entity.getResId(), entity.getResTypeId(), 0, entity.getRegionId());
        }
    }

    @Override
    protected boolean cleanClick() {
        if (isOperate("chuanlan")) {
            return false;
        }
        return super.cleanClick();
    }

    /**
     * Shows the centre pin and coordinate panel, and rebuilds h5location from mapView's centre,
     * only for a modifiable entity. Otherwise h5location keeps its last value.
     */
    private void showModifyPointIV(String type) {
        if (entity != null && entity.isCanModify()) {
            //绘制中心图钉
            centerPointIv.setVisibility(View.VISIBLE);
            positionRl.setVisibility(View.VISIBLE);
            // The displayed values use %f in the default locale, which gives six decimals. For
            // example, an x of 116.5 shows as "116.500000" where the locale uses a dot.
            String longitude = String.format(Locale.getDefault(), "%1$f", mapView.getCenter().getX());
            String latitude = String.format(Locale.getDefault(), "%1$f", mapView.getCenter().getY());

            String bgs84Longitude = StringUtil.double2String(mapView.getCenter().getX());
            String bgs84Laitude = StringUtil.double2String(mapView.getCenter().getY());
            longitudeTv.setText(longitude);
            latitudeTv.setText(latitude);
            h5location = longitude + "," + latitude + "," + bgs84Longitude + "," + bgs84Laitude;
        }

        KLog.e(h5location);
    }

    /**
     * finish() runs before the event is posted. The event carries h5location under code 1048577.
     */
    private void sendLocationEvent() {
        finish();
        EventBusEvent event = new EventBusEvent();
        event.code = 1048577;
        event.data = h5location;
        EventBusUtils.sendEvent(event);
    }

    /**
     * Each fix refreshes the pin coordinates. In "OBDreport" mode, the first fix also starts the
     * OBD query, and obdQueried limits it to one request shared with getLocationDataSuc.
     */
    @Override
    protected void dealLocation(LocationBean locationBean) {
        super.dealLocation(locationBean);
        showModifyPointIV(GET_POINT_START_LOCATION);
        // The OBD is shown against the first fix (showObdInfo reads locationPoint).
        if (isOperate("OBDreport") && obdInfoBean == null && !obdQueried) {
            obdQueried = true;
            qrObdInfoByObdId();
        }
    }

    /**
     * Single-finger moves, pinch moves and both kinds of pointer-up refresh the centre coordinates
     * after the map moves. The pre callbacks and postPointersDown do nothing.
     */
    @Override
    public void prePointerMove(float v, float v1, float v2, float v3) {
    }

    @Override
    public void postPointerMove(float v, float v1, float v2, float v3) {
        showModifyPointIV(GET_POINT_HANDLE);
    }

    @Override
    public void prePointersMove(float v, float v1, float v2, float v3, double v4) {
    }

    @Override
    public void postPointersMove(float v, float v1, float v2, float v3, double v4) {
        showModifyPointIV(GET_POINT_HANDLE);
    }

    @Override
    public void prePointerUp(float v, float v1, float v2, float v3) {

    }

    @Override
    public void postPointerUp(float v, float v1, float v2, float v3) {
        showModifyPointIV(GET_POINT_HANDLE);
    }

    @Override
    public void prePointersDown(float v, float v1, float v2, float v3, double v4) {

    }

    @Override
    public void postPointersDown(float v, float v1, float v2, float v3, double v4) {

    }

    @Override
    public void prePointersUp(float v, float v1, float v2, float v3, double v4) {

    }

    @Override
    public void postPointersUp(float v, float v1, float v2, float v3, double v4) {
        showModifyPointIV(GET_POINT_HANDLE);
    }

    /**
     * Labels passed to showModifyPointIV for a location fix and for a gesture update.
     */
    private static final String GET_POINT_START_LOCATION = "GET_POINT_START_LOCATION";
    private static final String GET_POINT_HANDLE = "GET_POINT_HANDLE";

    @Override
    public void getLocationDataSuc(LocationDataBean data) {
        super.getLocationDataSuc(data);
        // showObdInfo reads locationPoint. The OBD query therefore starts here once a location is
        // known, at most once, and only in OBDreport mode.
        if (isOperate("OBDreport") && locationPoint != null && obdInfoBean == null && !obdQueried) {
            obdQueried = true;
            qrObdInfoByObdId();
        }
    }

    /**
     * obd信息
     */
    private ObdInfoBean obdInfoBean;
    /**
     * Set before either OBD query is sent, so dealLocation and getLocationDataSuc together send at
     * most one request.
     */
    private boolean obdQueried;
    private Point obdPoint;
    /**
     * Marker index returned by markLocation and passed back on its next call. It starts at 0.
     */
    private int obdIndex;

    @Override
    public void qrObdInfoByObdIdSuc(ObdInfoBean data) {
        showObdInfo(data);
    }

    /**
     * 展示OBD信息
     */
    protected void showObdInfo(ObdInfoBean data) {
        // A response missing either coordinate is ignored, so obdInfoBean stays null. Because
        // obdQueried is already set, no new query follows.
        if (data == null
                || TextUtils.isEmpty(data.getX())
                || TextUtils.isEmpty(data.getY())) {
            return;
        }
        obdInfoBean = data;
        // 勾选完成的工单，只允许查看，不允许修改
        if (entity != null && entity.getT() == 2) {
            // With getT() == 2, the modify button hides when the state matches either code and
            // shows otherwise. For other entities, its visibility is left unchanged.
            boolean isDone = (TextUtils.equals(data.getState(), "81706489")
                    || TextUtils.equals(data.getState(), "81706490"));
            btnObd.setVisibility(isDone ? View.GONE : View.VISIBLE);
        }

        obdPoint = new Point(Double.parseDouble(data.getX()), Double.parseDouble(data.getY()));
        obdIndex = markLocation(obdPoint, obdIndex, ContextCompat.getDrawable(this, R.drawable.gis_obd));
        // The extent spans the OBD and locationPoint, and a zoom-out click follows 500 ms later. A
        // line from the location to the OBD is then drawn on the selection layer.
        Envelope envelope = new Envelope(obdPoint.getX(), obdPoint.getY(), locationPoint.getX(), locationPoint.getY());
        ArcgisMapManager.setMapExtent(mapView, envelope);
        zoomOutIb.postDelayed(() -> zoomOutIb.performClick(), 500);

        List<Point> points = new ArrayList<>();
        points.add(locationPoint);
        points.add(obdPoint);
        ArcgisMapManager.drawLine(selectGraphicLayer, points, App.getContext().getResources().getColor(R.color.common_colorffb70a));
    }

    /**
     * 获取OBD信息
     */
    protected void qrObdInfoByObdId() {
        // Sends eqpId, or an empty map when entity is null.
        Map<String, String> map = new ArrayMap<>();
        if (entity != null) {
            map.put("eqpId", entity.getEqpId());
        }
        getPresenter().qrObdInfoByObdId(map);
    }

    /**
     * 修改OBD信息
     */
    protected void modifyObdInfo() {
        // Posts locationPoint as the OBD's new x and y, in Double's default string form, together
        // with the order numbers and type "1". x and y are left out when no location is known.
        Map<String, String> map = new ArrayMap<>();
        if (entity != null) {
            map.put("eqpId", entity.getEqpId());
            map.put("orderNo", entity.getOrderNo());
            map.put("opOrderNo", entity.getOpOrderNo());
        }
        if (locationPoint != null) {
            map.put("x", locationPoint.getX() + "");
            map.put("y", locationPoint.getY() + "");
        }
        map.put("type", "1");
        getPresenter().opObdInfo(map);
    }

    /**
     * Only onSure goes on to modifyObdInfo.
     */
    protected void showModifyObdDialog() {
        TipsDialog dialog = new TipsDialog(mContext, "是否确定修改OBD坐标？");
        dialog.setListener(new TipsDialog.OnListener() {
            @Override
            public void onSure() {
                modifyObdInfo();
            }

            @Override
            public void onCancel() {
                // do nothing
            }
        });
        dialog.setCancelBtnVisible(View.VISIBLE);
        dialog.show();
    }

    /**
     * Back presses and outside touches can't dismiss the dialog, and its sure button closes the
     * screen.
     */
    protected void showModifyObdSucDialog() {
        TipsDialog dialog = new TipsDialog(mContext, "修改成功，请再次上门签到");
        dialog.setListener(new TipsDialog.OnListener() {
            @Override
            public void onSure() {
                finish();
            }

            @Override
            public void onCancel() {
                // do nothing
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * After the base handling, the success dialog asks the user to check in again.
     */
    @Override
    public void opObdInfoSuc(Object data) {
        super.opObdInfoSuc(data);
        showModifyObdSucDialog();
    }

}
