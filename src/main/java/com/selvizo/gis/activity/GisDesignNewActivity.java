/*
 * Lets a user place design resources on a map on top of BaseGisMapActivity. Choosing an entry in
 * the type dialog sets a numeric mode in addResStatue. While a mode is set, each map tap is routed
 * to one of several actions: a single-point create, a two-point line create, a photo pick, a
 * nearby-resource query or a step in a multi-point cable chain. Requests go out through
 * getPresenter(), and the overridden callbacks (checkBothPointRelationSuc,
 * checkStartPointResSuccess, findByGeomSuc and others) advance the shared state: pointCount, the
 * start and end point fields and the oCPoints chain. Chain graphics are drawn on
 * selectGraphicLayer and their ids are pushed onto ocShowList so the last step can be undone.
 * resetState and resetCreateOC clear this state.
 */
package com.selvizo.gis.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.gis.ShopUtils;
import com.selvizo.common.location.LocationController;
import com.selvizo.common.model.entity.DesignLastPoint;
import com.selvizo.common.model.entity.DesignTypeBean;
import com.selvizo.common.model.entity.PoleDesignRes;
import com.selvizo.common.model.entity.SearchGisPerimeterEntity;
import com.selvizo.common.model.response.COPointRes;
import com.selvizo.common.model.response.CheckBothPoint;
import com.selvizo.common.model.response.CheckOpticalData;
import com.selvizo.common.model.response.DesignGisPipeLineData;
import com.selvizo.common.model.response.GisAroundByGeomData;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.InitCableLineParamData;
import com.selvizo.common.model.response.LocationBean;
import com.selvizo.common.model.response.OCOwerBean;
import com.selvizo.common.model.response.ResTypeConstant;
import com.selvizo.common.model.response.SearchResultData;
import com.selvizo.common.model.response.UploadImgItem;
import com.selvizo.common.ui.base.dialog.BaseDialog;
import com.selvizo.common.ui.base.dialog.MenuDialog;
import com.selvizo.common.ui.base.dialog.TipsDialog;
import com.selvizo.common.ui.view.LineControllerView;
import com.selvizo.common.utils.JsonUtil;
import com.selvizo.common.utils.StringUtil;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.common.utils.Utils;
import com.selvizo.gis.R;
import com.selvizo.gis.R2;
import com.selvizo.gis.context.MapConfig;
import com.selvizo.gis.dialog.DesignResTypeDialog;
import com.selvizo.gis.dialog.GisCreateLineDialog;
import com.selvizo.gis.dialog.GisDesignAddOCDialog;
import com.selvizo.gis.dialog.GisDesignOCOwerListDialog;
import com.selvizo.gis.dialog.GisDesignODFListDialog;
import com.selvizo.gis.dialog.SearchDialog;
import com.selvizo.gis.utils.ArcgisMapManager;
import com.selvizo.gis.utils.GisResUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Registers the screen with ARouter under RouterPath.Gis.DESIGN so other modules can open it by
 * path.
 */
@Route(path = RouterPath.Gis.DESIGN)
public class GisDesignNewActivity extends BaseGisMapActivity {
    /**
     * Trace panel views bound by ButterKnife. In mode 6 rllTrace is shown in place of llSure, and
     * resetTrace puts its start and submit buttons and its text back to the idle look.
     */
    @BindView(R2.id.rll_trace)
    RadiusLinearLayout rllTrace;
    @BindView(R2.id.rll_start_trace)
    RadiusLinearLayout rllStartTrace;
    @BindView(R2.id.rll_stop_trace)
    RadiusLinearLayout rllStopTrace;
    @BindView(R2.id.rll_submit_trace)
    RadiusLinearLayout rllSubmitTrace;
    @BindView(R2.id.tv_traceDistance)
    AppCompatTextView tvTraceDistance;
    @BindView(R2.id.tv_traceTime)
    AppCompatTextView tvTraceTime;
    /**
     * Bottom bar holding the mode label and two buttons. Going by initData, tvCancel carries the
     * create label and opens the type dialog, while tvCreate carries the cancel label and calls
     * resetState.
     */
    @BindView(R2.id.ll_sure)
    RadiusLinearLayout llSure;
    @BindView(R2.id.title_tv)
    TextView title_tv;
    @BindView(R2.id.tv_sure_name)
    TextView tvSureName;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.tv_create)
    TextView tvCreate;

    /**
     * Chain controls: tvRecall undoes the last chain point, tvOclist shows the point count,
     * tvCreateoc starts cable creation and llOc is the panel that holds them.
     */
    @BindView(R2.id.tv_recall)
    TextView tvRecall;
    @BindView(R2.id.tv_oclist)
    TextView tvOclist;
    @BindView(R2.id.tv_createoc)
    TextView tvCreateoc;
    @BindView(R2.id.ll_oc)
    LinearLayout llOc;

    /**
     * Shows the name of the chosen owning network (ocOwerBean); tapping it reopens the list from
     * ocOwerBeans.
     */
    @BindView(R2.id.lc_oc)
    LineControllerView lcOc;
    // 当前设计操作模式，0 为未选择
    private int addResStatue = 0;
    /**
     * pointCount is the number of points already accepted in the two-point modes. 0 means the next
     * tap is a start point. It becomes 1 once a start is stored, and addDesignRes and
     * addDesignResFail set it back to 0.
     */
    private int pointCount = 0;

    /**
     * The three selections returned by DesignResTypeDialog. The left entry's type id picks the
     * mode, the chosen entry supplies the template and type ids, and the group entry supplies one
     * extra request field in addDesign.
     */
    private DesignTypeBean leftCheckBean;
    private DesignTypeBean.ConditionBean checkGroupBean;
    private DesignTypeBean.ListBean chooseBean;

    /**
     * Start coordinates kept as strings. addDesign uses them in line mode whenever coPointResStart
     * is null.
     */
    private String startPointx;
    private String startPointy;

    private DesignResTypeDialog mResTypeDialog;

    /**
     * ocOwerBeans holds the network list from qryOCOwerListSuccess; ocOwerBean is the entry picked
     * in the dialog, sent as netId in createOCRes.
     */
    private ArrayList<OCOwerBean> ocOwerBeans;
    private OCOwerBean ocOwerBean;
    /**
     * oCPoints is the ordered cable chain: index 0 becomes the A end and the last entry the Z end.
     * ocShowList holds graphic ids in the order they were drawn, so each point after the first
     * adds a line id and then a marker id.
     */
    private ArrayList<COPointRes> oCPoints = new ArrayList<>();
    private ArrayList<Integer> ocShowList = new ArrayList<>();

    private String roadName;

    private GisDesignAddOCDialog gisDesignAddOCDialog;
    private SearchDialog searchDialog;

    /**
     * Resources picked from the ODF list in mode 5. When set, they replace the tapped coordinates
     * as the line's start and end in addDesign.
     */
    private COPointRes coPointResStart;
    private COPointRes coPointResEnd;
    private GisDesignOCOwerListDialog mOCOwerDialog;
    /**
     * Set to false after the map has been centred on a stored point, so that the next location
     * event only updates locationPoint (see onMainThread).
     */
    private boolean isAutoLocation = true;
    /**
     * Maps a graphic id on selectGraphicLayer to the cable item it draws, so throughCableOpt can
     * toggle the same item off again.
     */
    private Map<Integer, GisAroundItemBean> throughCableMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.gis_activity_gis_design;
    }

    @Override
    protected void initData() {
        // The search entity is created and flagged as a design, non-modifiable entity before
        // super.initData() runs; the bottom bar is relabelled afterwards.
        entity = new SearchGisPerimeterEntity();
        entity.setCanModify(false);
        entity.setDesign(true);
        super.initData();
        title_tv.setText(R.string.gis_resdesign);
        tvSureName.setText("");
        tvCancel.setText(R.string.gis_design_create);
        tvCancel.setEnabled(true);
        tvCreate.setEnabled(true);
        llSure.setVisibility(View.VISIBLE);
        tvCreate.setText(R.string.common_cancel);
        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // cannot open two dialogs or send two requests.
        RxView.clicks(tvCancel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> showChooseAddResDialog());
        RxView.clicks(tvCreate)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> resetState());
        RxView.clicks(lcOc)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> showOwerListDialog(ocOwerBeans));

        RxView.clicks(tvRecall)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> reCallOC());

        // The parameters fetched here come back in getInitCableLineParamSuc, which opens the
        // add-cable dialog.
        RxView.clicks(tvCreateoc)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> getPresenter().getInitCableLineParam());
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    /**
     * Undoes the last chain step. Example: with three points and ocShowList [m0, l1, m1, l2, m2],
     * this removes the third point and the graphics m2 and l2, leaving [m0, l1, m1] and a count of
     * 2.
     */
    private void reCallOC() {
        int len = oCPoints.size();
        if (len > 0)
            oCPoints.remove(len - 1);
        // Creation stays enabled only if at least two points remain and the new last point has
        // startStop 0.
        if (oCPoints.size() > 1) {
            if (oCPoints.get(oCPoints.size() - 1).getStartStop() == 0) {
                tvCreateoc.setEnabled(true);
            } else {
                tvCreateoc.setEnabled(false);
            }
        } else {
            tvCreateoc.setEnabled(false);
        }
        if (oCPoints.size() == 0) {
            llOc.setVisibility(View.GONE);
        }
        // The top id is the last point's marker. The one under it is the line leading to that
        // point, or the previous marker if the chain had only one point.
        if (ocShowList.size() > 0) {
            int lastShow = ocShowList.get(ocShowList.size() - 1);
            selectGraphicLayer.removeGraphic(lastShow);
            ocShowList.remove(ocShowList.size() - 1);

            if (ocShowList.size() > 0) {
                int lastNextShow = ocShowList.get(ocShowList.size() - 1);
                selectGraphicLayer.removeGraphic(lastNextShow);
                ocShowList.remove(ocShowList.size() - 1);
            }
        }
        tvOclist.setText("点：" + oCPoints.size());
    }

    /**
     * Mode 0 makes onSingleTagInterceptor return false again, so taps fall back to the base
     * handling. The chain and its graphics are cleared too.
     */
    private void resetState() {
        addResStatue = 0;
        pointCount = 0;
        roadName = "";
        tvSureName.setText("");
        coPointResStart = null;
        coPointResEnd = null;
        lcOc.setVisibility(View.GONE);
        llOc.setVisibility(View.GONE);
        resetCreateOC();
        if (mResTypeDialog != null)
            mResTypeDialog.dismiss();
    }

    /**
     * Removes every graphic on selectGraphicLayer, not only the trace.
     */
    private void resetTrace() {
        selectGraphicLayer.removeAll();
        rllStartTrace.setVisibility(View.VISIBLE);
        rllSubmitTrace.setVisibility(View.GONE);
        tvTraceDistance.setText("");
        tvTraceTime.setText("");
        rllTrace.getDelegate().setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    protected void showAroundDialog(GisAroundItemBean aroundItemBean) {
        // Tags the item as "design" before the base dialog is built from it.
        aroundItemBean.setType("design");
        super.showAroundDialog(aroundItemBean);
    }

    @Override
    protected void dialogBtnClickOnDeleteDesignRes(GisAroundItemBean itemBean) {
        super.dialogBtnClickOnDeleteDesignRes(itemBean);
        // Deletion runs only after the user confirms in showDeleteSureDialog.
        showDeleteSureDialog(itemBean);
    }

    @Override
    protected void dialogBtnClickOnUseOld(GisAroundItemBean itemBean) {
        // Type 2 makes uploadFile send a reuse request for itemBean instead of a design.
        showPickImage(2);
    }

    @Override
    protected void dialogBtnClickOnFault(String name) {
        // The manage button closes the around dialog and opens the resource type chooser; every
        // other button name goes to the base handler.
        if (TextUtils.equals(getString(R.string.gis_manage), name)) {
            //管理--添加设计资源 弹选择资源框
            gisAroundDialog.dismiss();
            showChooseAddResDialog();
        } else
            super.dialogBtnClickOnFault(name);
    }

    /**
     * The dialog is built once and reused. Each confirmation resets pointCount and both picked end
     * points before setting the new mode.
     */
    private void showChooseAddResDialog() {
        if (mResTypeDialog == null)
            mResTypeDialog = new DesignResTypeDialog(mContext,
                    0, (leftCheckBean, checkGroupBean, chooseBean) -> {
                this.leftCheckBean = leftCheckBean;
                this.checkGroupBean = checkGroupBean;
                this.chooseBean = chooseBean;

                pointCount = 0;
                coPointResStart = null;
                coPointResEnd = null;
                // The order of checks matters. Mode 3 requires both ids to equal the same value,
                // and it must be tested before the branch that maps that left id alone to mode 5.
                // Except in modes 3 and 6, the chain is cleared; mode 6 swaps the bottom bar for
                // the trace panel. Any id not listed falls through to mode 2.
                if (TextUtils.equals(leftCheckBean.getTypeid(), "1211200002")
                        && TextUtils.equals(this.chooseBean.getTypeid(), "1211200002")) {
                    addResStatue = 3;
                } else if (TextUtils.equals(leftCheckBean.getTypeid(), "1111000001")) {
                    addResStatue = 1;
                    resetCreateOC();
                } else if (TextUtils.equals(leftCheckBean.getTypeid(), "1020200006")) {
                    addResStatue = 4;
                    resetCreateOC();
                } else if (TextUtils.equals(leftCheckBean.getTypeid(), "1211200002")) {
                    addResStatue = 5;
                    resetCreateOC();
                } else if (TextUtils.equals(leftCheckBean.getTypeid(), "20210901")) {
                    addResStatue = 6;
                    rllTrace.setVisibility(View.VISIBLE);
                    llSure.setVisibility(View.GONE);
                } else if (TextUtils.equals(leftCheckBean.getTypeid(), "1020200001")) {
                    addResStatue = 7;
                    resetCreateOC();
                } else if (TextUtils.equals(leftCheckBean.getTypeid(), "1028400002")) {
                    addResStatue = 8;
                    resetCreateOC();
                } else {
                    addResStatue = 2;
                    resetCreateOC();
                }
                // The label prefers typename and falls back to inst_desc. If both are empty, the
                // previous label text stays.
                if (this.chooseBean != null) {
                    if (!TextUtils.isEmpty(this.chooseBean.getTypename())) {
                        tvSureName.setText(this.chooseBean.getTypename());
                    } else if (!TextUtils.isEmpty(this.chooseBean.getInst_desc())) {
                        tvSureName.setText(this.chooseBean.getInst_desc());
                    }
                }
            });
        mResTypeDialog.show();
    }

    @Override
    protected boolean cleanClick() {
        // When no mode holds the graphics (see isGraphicLayerCleanInterceptor), the bottom bar is
        // shown again before the base clean runs.
        if (!isGraphicLayerCleanInterceptor()) {
            llSure.setVisibility(View.VISIBLE);
        }
        return super.cleanClick();
    }

    @Override
    protected void showNearSearchRes(int showType) {
        super.showNearSearchRes(showType);
        llSure.setVisibility(View.VISIBLE);
    }

    @Override
    public void uploadFile(int type, UploadImgItem imgItem) {
        super.uploadFile(type, imgItem);
        // A null item means no image was uploaded, so nothing is created or marked.
        if (imgItem == null) {
            return;
        }

        // Type 1 comes from the photo step in modes 2 and 7 and creates a point design carrying
        // the image id. Type 2 comes from dialogBtnClickOnUseOld and marks itemBean as reused.
        if (type == 1) {
            addDesign(imgItem, leftCheckBean,
                    checkGroupBean, chooseBean, false);
        } else if (type == 2) {
            //有利旧资源
            Map<String, String> mapNeedMake = new HashMap<>();
            mapNeedMake.put("resId", itemBean.getResid());
            mapNeedMake.put("resTypeId", itemBean.getResTypeId());
            getPresenter().useOldResForOrder(mapNeedMake);
        }
    }

    @Override
    public void addDesignRes() {
        // Clearing the point state here means the next tap starts a new line rather than extending
        // the last one.
        pointCount = 0;
        coPointResStart = null;
        coPointResEnd = null;
        ToastUtil.show(R.string.gis_design_create_success);
        hideProgress();
        refreshMap();
    }

    @Override
    public void addDesignResFail() {
        // The same reset as on success, so a failed request does not leave a half-started line.
        pointCount = 0;
        coPointResStart = null;
        coPointResEnd = null;
    }

    @Override
    public void useOldResForOrder() {
        hideProgress();
        ToastUtil.show("利旧标记成功");
    }

    /**
     * Builds a PoleDesignRes and sends it as a string map. Line mode applies when a start point is
     * already held or isLine is true. In line mode the start comes from coPointResStart or
     * startPointx/y, and the end comes from coPointResEnd or the last tap in pointx/pointy.
     * Otherwise the last tap becomes a single point typed by the left entry.
     */
    private void addDesign(UploadImgItem imgItem, DesignTypeBean leftCheckBean,
                           DesignTypeBean.ConditionBean checkGroupBean,
                           DesignTypeBean.ListBean chooseBean, boolean isLine) {
        PoleDesignRes designRes = new PoleDesignRes();
        if (imgItem != null)
            designRes.setDataIds(imgItem.getId());
        if (ShopConfig.getStaffItemBean() != null)
            designRes.setRegionId(ShopConfig.getStaffItemBean().getRegion_id());
        if (chooseBean != null)
            designRes.setInstTempId(chooseBean.getInst_id());

        if (pointCount > 0 || isLine) {//线段模式
            if (coPointResStart != null) {
                designRes.setStartPointLatitude(coPointResStart.getLatitude());
                designRes.setStartPointLongitude(coPointResStart.getLongitude());
                designRes.setStartPointId(coPointResStart.getResid());
                designRes.setStartPointTypeId(coPointResStart.getTypeid());
            } else {
                designRes.setStartPointLatitude(startPointy);
                designRes.setStartPointLongitude(startPointx);
            }
            if (coPointResEnd != null) {
                designRes.setEndPointLatitude(coPointResEnd.getLatitude());
                designRes.setEndPointLongitude(coPointResEnd.getLongitude());
                designRes.setEndPointId(coPointResEnd.getResid());
                designRes.setEndPointTypeId(coPointResEnd.getTypeid());
            } else {
                designRes.setEndPointLatitude(pointy);
                designRes.setEndPointLongitude(pointx);
            }
            if (chooseBean != null)
                designRes.setResTypeId(chooseBean.getTypeid());
        } else {
            designRes.setLongitude(pointx);
            designRes.setLatitude(pointy);
            if (leftCheckBean != null)
                designRes.setResTypeId(leftCheckBean.getTypeid());

        }
        //转成map 重写
        Map<String, String> map = JsonUtil.fromJson(JsonUtil.toJson(designRes));
        // For this left type id the request carries the left id as resTypeId and the chosen id as
        // networkLayerId. That replaces the chosen type id set above in line mode.
        if (leftCheckBean != null && TextUtils.equals(leftCheckBean.getTypeid(), "1211200002")) {
            map.put("resTypeId", leftCheckBean.getTypeid());
            map.put("networkLayerId", chooseBean.getTypeid());
        }
        if (addResStatue == 9) {
            map.put("inputName", roadName);
        }
        // The extra field's key is the group's field unless that is empty, "no" or "all"; in those
        // cases the colname is used, and the result is passed through Utils.lineToHump. Its value
        // is the group's checked type id, or else the chosen entry's upId.
        if (checkGroupBean != null) {
            String lineField = "";
            if (!TextUtils.isEmpty(checkGroupBean.getField())
                    && !TextUtils.equals(checkGroupBean.getField(), "no")
                    && !TextUtils.equals(checkGroupBean.getField(), "all")) {
                lineField = checkGroupBean.getField();
            } else
                lineField = checkGroupBean.getColname();
            if (!TextUtils.isEmpty(lineField))
                lineField = Utils.lineToHump(lineField);

            if (!TextUtils.isEmpty(lineField)) {
                String fieldValue = null;
                if (checkGroupBean.getCheckBean() != null &&
                        !TextUtils.isEmpty(checkGroupBean.getCheckBean().getTypeid()))
                    fieldValue = checkGroupBean.getCheckBean().getTypeid();
                else if (chooseBean != null)
                    fieldValue = chooseBean.getUpId();
                map.put(lineField, fieldValue);
            }

            if (chooseBean != null && !TextUtils.isEmpty(chooseBean.getEqp_model_id())) {
                map.put("eqpModelId", chooseBean.getEqp_model_id()); //如果选中的用户型号item 不为空就拿取型号id
            }
        }
        getPresenter().addDesignRes(map);
    }

    @Override
    protected boolean onSingleTagInterceptor(Point mapPoint) {
        addLineDesignRes(mapPoint);
        return addResStatue != 0;
    }

    private void addLineDesignRes(Point mapPoint) {
        if (addResStatue != 0) {
            // Every tap is stored in pointx/pointy. Modes 1 and 5 then overwrite these with plain
            // string concatenation for line points.
            pointx = StringUtil.double2String(mapPoint.getX());
            pointy = StringUtil.double2String(mapPoint.getY());
            if (addResStatue == 1 || addResStatue == 5) {
                // First tap: store the start and wait. Second tap: send the line with isLine true,
                // with the second tap as the end.
                if (pointCount == 0) {
                    startPointx = mapPoint.getX() + "";
                    startPointy = mapPoint.getY() + "";
                    ToastUtil.show("请继续选点");
                    pointCount++;
                } else {
                    pointx = mapPoint.getX() + "";
                    pointy = mapPoint.getY() + "";
                    showProgress();
                    addDesign(null, leftCheckBean,
                            checkGroupBean, chooseBean, true);
                }
            } else if (addResStatue == 2 || addResStatue == 7) { //拍照
                showPickImage(1);
            } else if (addResStatue == 3) {
                checkOpticalCableRes();
            } else if (addResStatue == 4 || addResStatue == 8) {
                // Modes 4 and 8 query resources around the tap within
                // MapConfig.getClickQueryScope(); the result is handled in findByGeomSuc.
                clickRes(true,
                        Double.parseDouble(pointx),
                        Double.parseDouble(pointy), MapConfig.getClickQueryScope(), "", "5");
            }
        }
    }

    /**
     * On confirm, the start is taken from the last chain point and a line design is sent that
     * carries only the chosen type, with no left or group entry.
     */
    private void showCreateLineDialog(List<DesignTypeBean.ListBean> list) {
        new GisCreateLineDialog(mContext, new GisCreateLineDialog.OnListener() {
            @Override
            public void onSure(DesignTypeBean.ListBean data) {
                showProgress();
                COPointRes oCPoint = oCPoints.get(oCPoints.size() - 1);
                //起点经纬度
                startPointx = oCPoint.getLongitude();
                startPointy = oCPoint.getLatitude();
                addDesign(null, null,
                        null, data, true);
            }

            @Override
            public void onCancel() {

            }
        }, list).show();
    }

    private void checkPointReq() {
        // For a first point, or always in mode 5, the start is checked with the server and the
        // answer arrives in checkStartPointResSuccess. Otherwise the design is sent directly.
        if (pointCount == 0 || addResStatue == 5) {//首点或光缆段先校验起点
            Map<String, String> map = new HashMap<>();
            map.put("startPointLongitude", pointx);
            map.put("startPointLatitude", pointy);
            if (leftCheckBean != null && TextUtils.equals(leftCheckBean.getTypeid(), "1211200002")) {
                map.put("resTypeId", leftCheckBean.getTypeid());
                map.put("networkLayerId", chooseBean.getTypeid());
            } else if (chooseBean != null) {
                map.put("resTypeId", chooseBean.getTypeid());
            }
            if (ShopConfig.getStaffItemBean() != null)
                map.put("regionId",
                        ShopConfig.getStaffItemBean().getRegion_id());
            getPresenter().checkStartPointRes(map);
        } else {
            showProgress();
            addDesign(null, leftCheckBean,
                    checkGroupBean, chooseBean, false);
        }
    }

    @Override
    public void checkStartPointResSuccess(CheckOpticalData startPointData) {
        // In mode 5, a returned room list means the user must pick a resource in the ODF dialog.
        // Without one, the raw tap becomes the start or, once a start exists, the end.
        if (addResStatue == 5) {
            if (startPointData != null && startPointData.getRoomList() != null
                    && startPointData.getRoomList().size() > 0) {//选择odf
                showODFListDialog(startPointData.getRoomList());
            } else {
                if (pointCount == 0) {
                    pointCount++;
                    startPointx = pointx;
                    startPointy = pointy;
                    ToastUtil.show("请继续选点");
                } else {
                    // showProgress is posted to the view's queue rather than called directly
                    // inside this callback.
                    title_tv.post(() -> showProgress());
                    addDesign(null, leftCheckBean,
                            checkGroupBean, chooseBean, false);
                }
            }
            return;
        }
        // Any other mode records the tap as the start and waits for the next point.
        pointCount++;
        startPointx = pointx;
        startPointy = pointy;
        ToastUtil.show("请继续选点");
    }

    @Override
    public void qryOpticalCableListSuccess() {
        super.qryOpticalCableListSuccess();
    }

    //查询光缆所属网络列表
    private void qryOCOwerList() {
        // Lists the networks that a cable of the chosen type can belong to; the answer comes back
        // in qryOCOwerListSuccess.
        Map<String, String> map = new HashMap<>();
        map.put("resTypeId", chooseBean.getTypeid());
        getPresenter().qryOCOwerList(map);
    }

    @Override
    public void qryOCOwerListSuccess(List<OCOwerBean> list) {
        super.qryOCOwerListSuccess(list);
        // The cast needs the presenter to deliver an ArrayList. The first network is preselected.
        // An empty answer shows a hint and resets the whole mode.
        if (list != null && list.size() != 0) {
            ocOwerBeans = (ArrayList<OCOwerBean>) list;
            ocOwerBeans.get(0).setChoose(1);
            showOwerListDialog(list);
        } else {
            ToastUtil.show(R.string.gis_create_oc_desc);
            resetState();
        }
    }

    /**
     * A new dialog is built on each call. Deletions go through deleteRes, and deleteResSuccess
     * tells this dialog about them while it is still showing.
     */
    private void showOwerListDialog(List<OCOwerBean> list) {
        if (list == null || list.size() == 0)
            return;
        mOCOwerDialog = new GisDesignOCOwerListDialog(mContext, new GisDesignOCOwerListDialog.OnListener() {
            @Override
            public void onSure(OCOwerBean data) {
                ocOwerBean = data;
                lcOc.setVisibility(View.VISIBLE);
                lcOc.setName(data.getResName());
            }

            @Override
            public void delete(OCOwerBean data) {
                Map<String, String> map = new HashMap<>();
                map.put("resTypeId", data.getResTypeId());
                map.put("resId", data.getResId());
                getPresenter().deleteRes(map);
            }

            @Override
            public void onCancel() {

            }
        }, list);
        mOCOwerDialog.show();
    }

    private void showODFListDialog(List<COPointRes> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // The first room is preselected so the dialog always opens with a choice.
        list.get(0).setChoose(1);

        new GisDesignODFListDialog(mContext, new GisDesignODFListDialog.OnListener() {
            @Override
            public void onSure(COPointRes data) {
                // In mode 5 the first pick becomes the start resource and the second becomes the
                // end and sends the line. Other modes append the pick to the cable chain.
                if (addResStatue == 5) {
                    if (pointCount == 0) {
                        coPointResStart = data;
                        pointCount++;
                    } else {
                        coPointResEnd = data;
                        showProgress();
                        addDesign(null, leftCheckBean,
                                checkGroupBean, chooseBean, false);
                    }
                } else {
                    oCPoints.add(data);
                    showOCList();
                }
            }

            @Override
            public void onCancel() {

            }
        }, list).show();
    }

    private void showEndODFListDialog(CheckBothPoint data) {
        if (data == null || data.getRoomList() == null || data.getRoomList().size() == 0) {
            return;
        }
        // Used when a further chain point answers with rooms: the picked room is appended to the
        // chain.
        data.getRoomList().get(0).setChoose(1);

        new GisDesignODFListDialog(mContext, new GisDesignODFListDialog.OnListener() {
            @Override
            public void onSure(COPointRes data1) {
                oCPoints.add(data1);
                showOCList();
                // The decision uses the answered point's startStop, not the picked room's. With 0,
                // creation is enabled and the cable parameters are requested at once; otherwise
                // the user is asked for another point.
                if (data.getPoint().getStartStop() == 0) {
                    tvCreateoc.setEnabled(true);
                    getPresenter().getInitCableLineParam();
                } else {
                    ToastUtil.show(R.string.gis_design_next_point);
                }
            }

            @Override
            public void onCancel() {

            }
        }, data.getRoomList()).show();
    }


    /*
    判断选点点是否能创建光缆
     */
    private void checkOpticalCableRes() {
        // With points already in the chain, the relation between the last chain point and the tap
        // is checked. For the first point, only the tap's coordinates and region are sent. Both
        // paths answer in checkBothPointRelationSuc.
        if ((oCPoints != null && oCPoints.size() != 0)) {//多选点
            checkOCLineQry();
        } else {
            Map<String, String> map = new HashMap<>();
            //起点经度
            map.put("longitude", pointx);
            //起点纬度
            map.put("latitude", pointy);
            //区域ID
            if (ShopConfig.getStaffItemBean() != null)
                map.put("regionId", ShopConfig.getStaffItemBean().getRegion_id());
            getPresenter().checkBothPointRelation(map);
        }

    }

    @Override
    public void checkBothPointRelationSuc(CheckBothPoint checkPoint) {
        if (checkPoint != null) {
            // The first point is accepted only when the answered point has startStop 0; anything
            // else shows a tip and leaves the chain empty.
            if (oCPoints == null || oCPoints.size() == 0) { //单选点状态
                if (checkPoint.getPoint().getStartStop() == 0) {//是否起点
                    // A fresh list replaces oCPoints before the first point is added.
                    oCPoints = new ArrayList<>();
                    if (checkPoint.getRoomList() != null && checkPoint.getRoomList().size() > 0) { //选择odf
                        //过滤下 终点状态
                        List<COPointRes> list = checkPoint.getRoomList();
                        // Rooms with startStop 1 are dropped before the ODF choice is offered. If
                        // every room is dropped, showODFListDialog returns without showing
                        // anything and nothing is appended.
                        for (Iterator<COPointRes> iterator = list.iterator(); iterator.hasNext(); ) {
                            COPointRes oCPoint = iterator.next();
                            if (oCPoint.getStartStop() == 1) {
                                iterator.remove(); // 使用迭代器的remove()方法删除元素
                            }
                        }
                        showODFListDialog(list);
                    } else {
                        if (checkPoint.getPoint() != null) {
                            oCPoints.add(checkPoint.getPoint());
                            showOCList();
                            ToastUtil.show("请继续选择合适的光缆资源点");
                        }
                    }
                } else {
                    ToastUtil.show("请选择合适的起点");
                    showTipDialog(getResources().getString(R.string.gis_design_tip1));
                }
            } else {//多选点状态
                // For later points the server must set pipeFlag; otherwise a tip is shown and the
                // chain is left unchanged.
                if (checkPoint.isPipeFlag()) {
                    if (checkPoint.getRoomList() != null && checkPoint.getRoomList().size() > 0) { //选择odf
                        showEndODFListDialog(checkPoint);
                    } else {
                        oCPoints.add(checkPoint.getPoint());
                        showOCList();
                        if (checkPoint.getPoint().getStartStop() == 0) {
                            tvCreateoc.setEnabled(true);
                            // The parameter request is posted to the view's queue rather than sent
                            // inside this callback.
                            tvCreate.post(() -> getPresenter().getInitCableLineParam());
                        } else {
                            ToastUtil.show(R.string.gis_design_next_point);
                        }
                    }
                } else {
                    showTipDialog(getResources().getString(R.string.gis_design_tip2));
                }
            }
        }
    }

    private void showOCList() {
        // For two or more points, a line from the previous point to the new one is drawn first and
        // its id pushed, then the marker id. reCallOC relies on this order when it pops graphics.
        llOc.setVisibility(View.VISIBLE);
        tvOclist.setText("点：" + oCPoints.size());
        if (oCPoints.size() > 1) {  //超过一点 下一点显示设计光缆虚线
            COPointRes coPoint = oCPoints.get(oCPoints.size() - 2);
            Point prevMapPoint = new Point();
            // Double.parseDouble throws if a point's longitude or latitude is null or not numeric.
            prevMapPoint.setX(Double.parseDouble(coPoint.getLongitude()));
            prevMapPoint.setY(Double.parseDouble(coPoint.getLatitude()));

            COPointRes coLastPoint = oCPoints.get(oCPoints.size() - 1);// 有可能发生没有经纬度的情况
            Point lastMapPoint = new Point();
            lastMapPoint.setX(Double.parseDouble(coLastPoint.getLongitude()));
            lastMapPoint.setY(Double.parseDouble(coLastPoint.getLatitude()));

            List<Point> points = new ArrayList<>();
            points.add(prevMapPoint);
            points.add(lastMapPoint);
            int oCShowLineLayer = ArcgisMapManager
                    .drawLine(selectGraphicLayer, points, getResources().
                            getColor(R.color.common_colorffb70a));
            ocShowList.add(oCShowLineLayer);
        }
        COPointRes oCPoint = oCPoints.get(oCPoints.size() - 1);// 有可能发生没有经纬度的情况
        Point markPoint = new Point();
        markPoint.setX(Double.parseDouble(oCPoint.getLongitude()));
        markPoint.setY(Double.parseDouble(oCPoint.getLatitude()));
        int oCShowLayer = ArcgisMapManager
                .displayPoint(selectGraphicLayer, markPoint, R.drawable.gis_wg_icon_mark,
                        0, 23, null);
        ocShowList.add(oCShowLayer);
    }

    public void checkOCLineQry() {
        // Sends the last chain point's id and type along with the new tap's coordinates, so the
        // server can judge the link between them.
        int lastIndex = oCPoints.size() - 1;
        COPointRes lastPoint = oCPoints.get(lastIndex);
        if (lastPoint != null) {
            Map<String, String> map1 = new HashMap<>();
            map1.put("resId", lastPoint.getResid());
            map1.put("resTypeId", lastPoint.getTypeid());
            if (ShopConfig.getStaffItemBean() != null)
                map1.put("regionId", ShopConfig.getStaffItemBean().getRegion_id());
            map1.put("longitude", pointx);
            map1.put("latitude", pointy);
            getPresenter().checkBothPointRelation(map1);
        }
    }

    @Override
    public void qryDesignGisPipeLineSuccess(DesignGisPipeLineData resPipeLineData) {
        super.qryDesignGisPipeLineSuccess(resPipeLineData);
    }

    @Override
    public void getInitCableLineParamSuc(InitCableLineParamData initCableLineParamData) {
        // Opens the add dialog once the dropdown parameters for a new cable are loaded.
        showAddOCDialog(initCableLineParamData);
    }

    @Override
    public void searchSuc(SearchResultData data) {
        // searchDialog is the one created by the latest onToSearch in showAddOCDialog.
        searchDialog.setSearchResultData(data);
    }

    private void showAddOCDialog(InitCableLineParamData data) {
        gisDesignAddOCDialog = new GisDesignAddOCDialog(
                mContext, data,
                new GisDesignAddOCDialog.OnListener() {
                    @Override
                    public void onSure(
                            String capacity, String netLevelId,
                            String modelId, String physicalStateId,
                            String layingWayId, String longLocalId,
                            String propertyTypeId, String projectCode,
                            String manufactorId) {
                        createOCRes(capacity, netLevelId, modelId,
                                physicalStateId, layingWayId,longLocalId,
                                propertyTypeId, projectCode, manufactorId);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onToSearch(String type) {
                        // Each search opens a new SearchDialog for the given type. Its queries go
                        // to the presenter, results return through searchSuc, and a selected entry
                        // is written back into the add dialog for that same type.
                        searchDialog = new SearchDialog(mContext, type, new SearchDialog.OnListener() {
                            @Override
                            public void onSelected(SearchResultData.SearchData data) {
                                gisDesignAddOCDialog.setSearchData(type, data);
                            }

                            @Override
                            public void onSearch(Map<String, String> map) {
                                getPresenter().search(map);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        searchDialog.show();
                    }
                }
        );
        gisDesignAddOCDialog.show();
    }

    /*
    创建光缆
     */
    private void createOCRes(String capacity, String netLevelId,
                             String modelId, String physicalStateId,
                             String layingWayId, String longLocalId,
                             String propertyTypeId, String projectCode,
                             String manufactorId) {
        // Builds the cable request from the chain: the A end is oCPoints[0] and the Z end is the
        // last entry. oCPoints.get(0) throws if the chain is empty.
        Map<String, String> map = new HashMap<>();
        map.put("capacity", capacity);
        map.put("netLevelId", netLevelId);
        if (ocOwerBean != null)
            map.put("netId", ocOwerBean.getResId());//所属网络
        if (ShopConfig.getStaffItemBean() != null)
            map.put("regionId", ShopConfig.getStaffItemBean().getRegion_id());
        COPointRes coPointResST = oCPoints.get(0);
        map.put("aDeviceId", coPointResST.getResid());
        map.put("aDeviceName", coPointResST.getResname());
        map.put("aDeviceTypeId", coPointResST.getTypeid());
        // Only the A end's coordinates are sent at the top level; every segment carries its own
        // coordinates in pointArray.
        map.put("latitude", coPointResST.getLatitude());
        map.put("longitude", coPointResST.getLongitude());
        int chainSize = oCPoints.size();
        COPointRes coPointResEN = oCPoints.get(chainSize - 1);
        map.put("zDeviceId", coPointResEN.getResid());
        map.put("zDeviceName", coPointResEN.getResname());
        map.put("zDeviceTypeId", coPointResEN.getTypeid());

        List<Map<String, String>> opticalDataList = new ArrayList<>();
        // One segment per adjacent pair. Example: chain P0, P1, P2 gives P0→P1 and P1→P2. A
        // single-point chain gives an empty array, with A and Z both being P0.
        for (int i = 0; i < oCPoints.size() - 1; i++) {
            Map<String, String> oCMap = new ArrayMap<>();
            oCMap.put("aPointId", oCPoints.get(i).getResid());
            oCMap.put("bPointId", oCPoints.get(i + 1).getResid());
            oCMap.put("aPointType", oCPoints.get(i).getTypeid());
            oCMap.put("bPointType", oCPoints.get(i + 1).getTypeid());
            oCMap.put("aLatitude", oCPoints.get(i).getLatitude());
            oCMap.put("aLongitude", oCPoints.get(i).getLongitude());
            oCMap.put("bLatitude", oCPoints.get(i + 1).getLatitude());
            oCMap.put("bLongitude", oCPoints.get(i + 1).getLongitude());
            opticalDataList.add(oCMap); //遍历点位集合 剥离点信息集成数据集合
        }
        map.put("pointArray", JsonUtil.toJson(opticalDataList));
        map.put("modelId", modelId);
        map.put("physicalStateId", physicalStateId);
        map.put("layingWayId", layingWayId);
        map.put("longLocalId", longLocalId);
        map.put("propertyTypeId", propertyTypeId);
        map.put("projectCode", projectCode);
        map.put("manufactorId", manufactorId);
        getPresenter().createOpticalCable(map);
    }

    @Override
    public void createOpticalCableSuccess() {
        super.createOpticalCableSuccess();
        // Clears the chain and every graphic before refreshing, so the new cable replaces the
        // dashed preview.
        resetCreateOC();
        refreshMap();
        ToastUtil.show(R.string.gis_design_create_success);
    }

    private void resetCreateOC() {
        // Besides the chain, this removes every graphic on selectGraphicLayer, including trace and
        // through-cable lines.
        oCPoints.clear();
        llOc.setVisibility(View.GONE);
        lcOc.setVisibility(View.GONE);
        selectGraphicLayer.removeAll();
    }

    @Override
    protected boolean isGraphicLayerCleanInterceptor() {
        // Modes 3 and 6 keep their drawn graphics when the base clean action runs.
        return addResStatue == 3 || addResStatue == 6
                || super.isGraphicLayerCleanInterceptor();
    }

    private void showTipDialog(String tip) {
        new TipsDialog(mContext, tip).show();
    }

    private void showDeleteSureDialog(GisAroundItemBean itemBean) {
        // The cancel button is made visible so the user can back out of the delete.
        TipsDialog tipsDialog = new TipsDialog(mContext, "是否确定删除该资源");
        tipsDialog.setListener(new TipsDialog.OnListener() {
            @Override
            public void onSure() {
                deleteDesignRes(itemBean);
            }

            @Override
            public void onCancel() {

            }
        });
        tipsDialog.setCancelBtnVisible(View.VISIBLE);
        tipsDialog.show();
    }

    private void deleteDesignRes(GisAroundItemBean itemBean) {
        Map<String, String> map = new HashMap<>();
        map.put("resTypeId", itemBean.getResTypeId());
        map.put("resId", itemBean.getResid());
        // woId is sent along with the resource id and type.
        map.put("woId", itemBean.getWoid());
        getPresenter().deleteRes(map);
    }

    @Override
    public void deleteResSuccess() {
        super.deleteResSuccess();
        // While the network list is open, only the dialog is told about the deletion. Otherwise a
        // toast is shown, graphics are cleared and the map reloads.
        if (mOCOwerDialog != null && mOCOwerDialog.isShowing()) {
            mOCOwerDialog.deleteSuc();
        } else {
            ToastUtil.show("删除成功");
            selectGraphicLayer.removeAll();
            refreshMap();
        }
    }

    @Override
    public void getBaseLayerList(GisResData gisResData) {
        super.getBaseLayerList(gisResData);
        // When no specific resource is being opened, the map is later centred on the last design
        // point returned by the server.
        if (entity == null || TextUtils.isEmpty(entity.getResId())) {
            Map<String, String> map = new HashMap<>();
            getPresenter().getLastPointLocation(map);
        }
    }

    @Override
    public void getLastPointLocationSuc(DesignLastPoint designLastPoint) {
        if (designLastPoint == null) {
            return;
        }
        // An envelope whose corners are the same point centres the map there.
        Envelope envelope = new Envelope(Double.parseDouble(designLastPoint.getLongitude()),
                Double.parseDouble(designLastPoint.getLatitude()),
                Double.parseDouble(designLastPoint.getLongitude()),
                Double.parseDouble(designLastPoint.getLatitude()));
        ArcgisMapManager.setMapExtent(mapView, envelope);
        isAutoLocation = false;
    }

    @Override
    public void onMainThread(EventBusEvent event) {
        // After the map has been centred on a stored point, the first location event only updates
        // locationPoint and sets the flag back, instead of going to the base handler. Any other
        // event, or the same event while doLocationState is not 0, goes to the base.
        if (event != null && event.code == LocationController.EVENT_LOCATION
                && !isAutoLocation && doLocationState == 0) {
            LocationBean locationBean = (LocationBean) event.data;
            locationPoint = MapConfig.gdLocationToMapPoint(locationBean);
            isAutoLocation = true;
        } else {
            super.onMainThread(event);
        }
    }

    @Override
    public void queryPipeListInfoSuc(List<GisAroundItemBean> list, int showType) {
        super.queryPipeListInfoSuc(list, showType);
        // showType 1 comes from showSearchGis. The map zooms to the items, and after a timer each
        // item is drawn through throughCableOpt.
        if (showType == 1) {
            Envelope envelope = GisResUtils.getEnvelopeByPolygon(list);
            if (envelope != null) {
                ArcgisMapManager.setMapExtent(mapView, envelope);
            }
            getRxTimerUtil().timer(1, aLong -> {
                for (GisAroundItemBean itemBean : list) {
                    throughCableOpt(itemBean);
                }
            });
            isAutoLocation = false;
        }
    }

    @Override
    protected void showSearchGis() {
        super.showSearchGis();
        // In watch mode the pipes the resource runs through are queried. The type is then cleared
        // so the query happens only once.
        if (isOperate("watch")) {
            // 查询穿过点的所有管井管段
            queryPipeListInfo(entity.getResId(), entity.getResTypeId(), 1, entity.getRegionId());
            entity.setType("");
        }
    }

    @Override
    protected void qryGisRes() {
        // Both cable resource types switch the entity into watch mode, which showSearchGis checks
        // through isOperate.
        if (entity != null && (TextUtils.equals(entity.getResTypeId(), ResTypeConstant.TYPE_GLD)
                || TextUtils.equals(entity.getResTypeId(), ResTypeConstant.TYPE_GL))) {
            entity.setType("watch");
        }
        super.qryGisRes();
    }

    /**
     * 处理穿管光缆逻辑
     */
    protected void throughCableOpt(GisAroundItemBean itemBean) {
        // Toggles the drawing: if the item is already in throughCableMap, its line and entry are
        // removed; otherwise its points are drawn and the new graphic id is stored.
        if (itemBean == null) return;
        int key = GisResUtils.getGisAroundKey(throughCableMap, itemBean);
        if (key != -1) {
            selectGraphicLayer.removeGraphic(key);
            throughCableMap.remove(key);
        } else {
            List<Point> pointList = GisResUtils.getPoints(itemBean);
            int lineId = ArcgisMapManager.drawLine(selectGraphicLayer, pointList,
                    getResources().getColor(R.color.common_colorffb70a));
            throughCableMap.put(lineId, itemBean);
        }
    }

    @Override
    public void findByGeomSuc(GisAroundByGeomData gisResBean) {
        // Modes 4, 7 and 8 keep only the resource types allowed for that mode and offer them in a
        // picker, or show a toast when none are nearby. Other modes use the base handling.
        if (addResStatue == 4) {
            List<GisAroundItemBean> opticalCableBeans = filterItemByTypes(gisResBean.getList(),
                    ResTypeConstant.TYPE_GFQX, ResTypeConstant.TYPE_GJJX, ResTypeConstant.TYPE_GZDH, ResTypeConstant.TYPE_DMTX); //光分、光交、光终端盒、多媒体箱
            if (opticalCableBeans.isEmpty()) {
                ToastUtil.show("附近没有光交、光分、光终端盒、多媒体箱");
            } else {
                resSelectedDialog(opticalCableBeans);
            }
        } else if (addResStatue == 7) {
            List<GisAroundItemBean> opticalCableBeans = filterItemByTypes(gisResBean.getList(),
                    ResTypeConstant.TYPE_JF);//机房
            if (opticalCableBeans.isEmpty()) {
                ToastUtil.show("附近没有机房");
            } else {
                resSelectedDialog(opticalCableBeans);
            }
        } else if (addResStatue == 8) {
            List<GisAroundItemBean> opticalCableBeans = filterItemByTypes(gisResBean.getList(),
                    ResTypeConstant.TYPE_DMTX);//多媒体箱
            if (opticalCableBeans.isEmpty()) {
                ToastUtil.show("附近没有多媒体箱");
            } else {
                resSelectedDialog(opticalCableBeans);
            }
        } else {
            super.findByGeomSuc(gisResBean);
        }
    }

    private List<GisAroundItemBean> filterItemByTypes(List<GisAroundItemBean> list, String... types) {
        List<GisAroundItemBean> results = new ArrayList<>();
        // Keeps the input order. An item is added once for each listed type it matches, and a null
        // list throws.
        for (GisAroundItemBean item : list) {
            for (String type : types) {
                if (TextUtils.equals(item.getTypeId(), type)) {
                    results.add(item);
                }
            }
        }
        return results;
    }

    /**
     * 选择资源 Dialog
     */
    private void resSelectedDialog(List<GisAroundItemBean> items) {
        // Whichever entry is picked, the same resource list is opened with ADD_POINT, the tapped
        // coordinates and the left entry's type id.
        new MenuDialog.Builder(mActivity)
                .setGravity(Gravity.CENTER)
                .setTitle("请选资源点名称")
                .setList(items)
                .setListener(new MenuDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String string) {
                        ShopUtils.goResList(mActivity, ADD_POINT, "", pointx, pointy, leftCheckBean.getTypeid());
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }

    @Override
    public void checkOpticalCableSuccess(CheckOpticalData checkOpticalData) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getDesignType() {
        // Design type "1" identifies this screen to the base class.
        return "1";
    }
}
