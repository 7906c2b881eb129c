/*
 * Shows a bottom-sheet dialog for one map resource, with its name, type, distance, coordinates and
 * picture, plus action buttons that each forward to the OnListener given to the constructor.
 * onCreateView binds the views and chooses which buttons appear. That choice depends on whether
 * the resource has a name, on its type string and shape, and on GisResUtils.isDeviceOccupyRes.
 * Below the details are two swipe lists, a line list and a device list, and a tab strip switches
 * between them for device-occupy resources. The list data and the image arrive later through
 * setLineData, setDeviceBusiness and setImgUrl, which use views bound in onCreateView and so must
 * run after it.
 */
package com.selvizo.gis.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.selvizo.common.gis.ShopUtils;
import com.selvizo.common.location.MapUtil;
import com.selvizo.common.model.response.DeviceBusinessBean;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.common.model.response.ResTypeConstant;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.utils.DimenUtil;
import com.selvizo.common.utils.GlideUtil;
import com.selvizo.common.utils.StringUtil;
import com.selvizo.common.utils.Utils;
import com.selvizo.gis.R;
import com.selvizo.gis.adapter.DeviceBusinessAdapter;
import com.selvizo.gis.adapter.GisLineAdapter;
import com.selvizo.gis.utils.GisResUtils;
import com.socks.library.KLog;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GisAroundDialog extends BottomBaseDialog<GisAroundDialog>
    implements DialogInterface.OnDismissListener {
    /**
     * View references are assigned in onCreateView and stay null until the dialog builds its view.
     */
    private TextView surveyTv;
    private ImageView closeIv;
    private TextView goHereTv;
    private TextView goFaultTv;
    private TextView addResTv;
    private TextView goUseOld;
    private AppCompatTextView nameTv;
    private TextView latTv;
    private TextView mark;
    private TextView detailDescTv;
    private View detailLl;
    private View copyLl;
    private TextView tvTypeName;
    private ImageView imgPic;
    private TextView tvDistance;
    private TextView tvTakePhoto;
    private LinearLayout llDevice;
    private SwipeRecyclerView swipeRecyclerView;
    private SwipeRecyclerView srvDevice;

    /**
     * Adapters are created anew by setLineData and setDeviceBusiness; they are null until those
     * are called.
     */
    private GisLineAdapter gisLineAdapter;
    private DeviceBusinessAdapter deviceBusinessAdapter;
    private TextView tvTerminal;
    private TextView tvDevice;
    /**
     * Row index that deleteSuc removes from the line adapter.
     */
    private int pos;
    private boolean mAutoDismiss = true;
    private OnListener mListener;
    /**
     * May be null; onCreateView then falls into the "no detail" branch.
     */
    private GisAroundItemBean mGeomData;
    /**
     * Raw image address kept by setImgUrl for toPicPreview; while it is empty, tapping the picture
     * does nothing.
     */
    private String url;

    /**
     * Only stores its arguments; no view exists until onCreateView runs.
     */
    public GisAroundDialog(Context context, GisAroundItemBean geomData, OnListener listener) {
        super(context);
        mGeomData = geomData;
        mListener = listener;
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_gisaround, null);
        surveyTv = inflate.findViewById(R.id.survey_tv);
        closeIv = inflate.findViewById(R.id.close_iv);
        goHereTv = inflate.findViewById(R.id.goHere_tv);
        goFaultTv = inflate.findViewById(R.id.goFault_tv);
        addResTv = inflate.findViewById(R.id.addRes_tv);
        goUseOld = inflate.findViewById(R.id.goUseOld);
        nameTv = inflate.findViewById(R.id.name_tv);
        latTv = inflate.findViewById(R.id.lat_tv);
        mark = inflate.findViewById(R.id.mark);
        detailDescTv = inflate.findViewById(R.id.detail_desc_tv);
        detailLl = inflate.findViewById(R.id.detail_ll);
        copyLl = inflate.findViewById(R.id.copy_ll);
        tvTypeName = inflate.findViewById(R.id.tv_type_name);
        imgPic = inflate.findViewById(R.id.img_pic);
        tvDistance = inflate.findViewById(R.id.tv_distance);
        tvTakePhoto = inflate.findViewById(R.id.tv_take_photo);
        llDevice = inflate.findViewById(R.id.ll_device);
        swipeRecyclerView = inflate.findViewById(R.id.swipe_recycler_view);
        // Called right after swipeRecyclerView is bound, because it configures that view.
        initLineView();
        srvDevice = inflate.findViewById(R.id.srv_device);
        // Device-occupy resources get the tab strip: tvTerminal shows srvDevice and reports
        // onDeviceOccupy, while tvDevice shows the line list and reports onDeviceInfo; the tapped
        // tab takes the primary colour and the other takes black50.
        if (GisResUtils.isDeviceOccupyRes(mGeomData)) {
            // The tab views are looked up only here, so they stay null for other resources.
            tvTerminal = inflate.findViewById(R.id.tv_terminal);
            tvDevice = inflate.findViewById(R.id.tv_device);
            tvTerminal.setOnClickListener(v -> {
                tvTerminal.setBackgroundColor(getContext().getResources().getColor(R.color.common_colorprimary));
                tvDevice.setBackgroundColor(getContext().getResources().getColor(R.color.common_black50));
                srvDevice.setVisibility(View.VISIBLE);
                swipeRecyclerView.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onDeviceOccupy();
                }
            });

            tvDevice.setOnClickListener(v -> {
                tvTerminal.setBackgroundColor(getContext().getResources().getColor(R.color.common_black50));
                tvDevice.setBackgroundColor(getContext().getResources().getColor(R.color.common_colorprimary));
                srvDevice.setVisibility(View.GONE);
                swipeRecyclerView.setVisibility(View.VISIBLE);
                if (mListener != null) {
                    mListener.onDeviceInfo();
                }
            });
            // srvDevice gets its layout manager and swipe menu only in this branch; otherwise it
            // is hidden.
            initDeviceView();
        } else {
            llDevice.setVisibility(View.GONE);
            swipeRecyclerView.setVisibility(View.VISIBLE);
            srvDevice.setVisibility(View.GONE);
        }
        // The dialog is its own dismiss listener, so closing it by any route reaches
        // mListener.onDismiss.
        setOnDismissListener(this);
        surveyTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSurvey();
            }
        });
        closeIv.setOnClickListener(v -> {
            dismiss();
        });
        copyLl.setOnClickListener(v -> {
            // Copies whatever setLonLat put in latTv, which can be an empty string.
            Utils.copyStr(latTv.getText().toString());
        });
        detailLl.setOnClickListener(v -> {
            // Details open only for a named resource, the same test that picks the full layout
            // below.
            if (mGeomData != null && !TextUtils.isEmpty(mGeomData.getName()) && mListener != null) {
                mListener.onResDetail();
            }
        });
        goHereTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.goHere();
            }
        });
        goFaultTv.setOnClickListener(v -> {
            KLog.d("action - " + goFaultTv.getText().toString());
            if (mListener != null) {
                // The trimmed current label is passed on; the label is set per resource type
                // below, so the listener can tell which action was meant.
                mListener.onFault(goFaultTv.getText().toString().trim());
            }
        });
        mark.setOnClickListener(v -> {
            KLog.d("action - " + mark.getText().toString());
            if (mListener != null) {
                mListener.onMark(mGeomData);
            }
        });
        tvTakePhoto.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTakePhoto(mGeomData);
            }
        });

        // A named resource gets the full layout; null data or an empty name gets the reduced one
        // in the else branch.
        if (mGeomData != null && !TextUtils.isEmpty(mGeomData.getName())) {
            // The distance row shows only for a positive distance; zero or a negative value hides
            // it.
            if (mGeomData.getDistance() > 0) {
                tvDistance.setVisibility(View.VISIBLE);
                tvDistance.setText(mContext.getString(R.string.gis_ph_distance, MapUtil.getKm(mGeomData.getDistance())));
            } else {
                tvDistance.setVisibility(View.GONE);
            }
            tvTypeName.setText(mContext.getString(R.string.gis_ph_res_type, mGeomData.getTypeName()));
            nameTv.setText(mGeomData.getName());
            setLonLat();
            surveyTv.setText(R.string.common_res_around);
            goHereTv.setText(R.string.common_go_here);
            mark.setVisibility(View.VISIBLE);
            imgPic.setOnClickListener(v -> toPicPreview());
            if (TextUtils.equals(mGeomData.getType(), "design")) {
                goUseOld.setVisibility(View.VISIBLE);
                goUseOld.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.useOld(mGeomData);
                    }
                });
            }
            // Per type: "caiji" shows rectification with the move icon and "kancha" hides the
            // button. Other types show manage for area resources, or rectification for the rest,
            // which is visible only when the shape is "Point".
            if (TextUtils.equals(mGeomData.getType(), "caiji")) {
                goFaultTv.setText(R.string.common_rectification);
                goFaultTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.gis_ic_move_small),
                    null, null, null);
            } else if (TextUtils.equals(mGeomData.getType(), "kancha")) {
                goFaultTv.setVisibility(View.GONE);
                goFaultTv.setText(R.string.common_prospecting);
            } else {
                if (mGeomData.isAreaRes()) {
                    goFaultTv.setText(R.string.gis_manage);
                    goFaultTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.gis_ic_addres),
                        null, null, null);
                } else {
                    goFaultTv.setText(R.string.common_rectification);
                    goFaultTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.gis_ic_move_small),
                        null, null, null);
                    if (TextUtils.equals(mGeomData.getShape(), "Point")) {
                        goFaultTv.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the button's space in the row.
                        goFaultTv.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The delete button appears only when all three match: type "design", the design
            // work-order id equals the woid, and the maintenance state id equals this fixed
            // string. Otherwise a non-design Point gets the add button with its layout label, and
            // in any other case addResTv keeps its layout state.
            if (TextUtils.equals(mGeomData.getType(), "design")
                && TextUtils.equals(mGeomData.getDesignWoId(), mGeomData.getWoid())
                && TextUtils.equals(mGeomData.getMntStateId(), "100373")) {
                addResTv.setVisibility(View.VISIBLE);
                addResTv.setText(R.string.gis_design_delete);
                addResTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.gis_ic_delete_small),
                    null, null, null);
                addResTv.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.deleteDesignRes(mGeomData);
                    }
                });
            } else if (TextUtils.equals(mGeomData.getShape(), "Point") && !TextUtils.equals(
                mGeomData.getType(), "design")) {
                addResTv.setVisibility(View.VISIBLE);
                addResTv.setOnClickListener(v -> {
                    if (mListener != null) {
                        // The trimmed label text is passed, as with the fault button.
                        mListener.addRes(addResTv.getText().toString().trim());
                    }
                });
            }
        } else {
            // Reduced layout: name reads "no detail", the fault button becomes manage, and the
            // type, description, picture, distance and photo views are hidden.
            tvTypeName.setVisibility(View.GONE);
            nameTv.setText(R.string.gis_nodetail);
            goFaultTv.setText(R.string.gis_manage);
            goFaultTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.gis_ic_addres), null,
                null, null);
            detailDescTv.setVisibility(View.GONE);
            imgPic.setVisibility(View.GONE);
            tvDistance.setVisibility(View.GONE);
            tvTakePhoto.setVisibility(View.GONE);
            // setLonLat handles a null mGeomData itself and clears the text.
            setLonLat();
        }
        return inflate;
    }

    /**
     * Opens a one-picture preview at index 0, using the stored address after Utils.getUrl.
     */
    private void toPicPreview() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<String> pics = new ArrayList<>();
        pics.add(Utils.getUrl(url));
        ActivityJumper.toPicturePreview(pics, 0);
    }

    /**
     * Writes "x,y" into latTv: each of getX and getY is parsed as a double and passed through
     * StringUtil.double2String. A missing coordinate, or any exception while parsing or
     * formatting, leaves the text empty.
     */
    private void setLonLat() {
        if (mGeomData == null || TextUtils.isEmpty(mGeomData.getX()) || TextUtils.isEmpty(mGeomData.getY())) {
            latTv.setText("");
        } else {
            try {
                String lonLat = String.format(Locale.getDefault(), "%1$s,%2$s", StringUtil
                    .double2String(Double.parseDouble(mGeomData.getX())), StringUtil
                    .double2String(Double.parseDouble(mGeomData.getY())));
                latTv.setText(lonLat);
            } catch (Exception e) {
                e.printStackTrace();
                latTv.setText("");
            }
        }
    }

    /**
     * Required by the base dialog; nothing needs preparing before show.
     */
    @Override
    public void setUiBeforShow() {

    }

    /**
     * Each line row gets one right swipe item, "detail": 70dp wide, white text, as tall as the row.
     */
    protected void initLineView() {
        swipeRecyclerView.setHasFixedSize(true);
        // 使用线性布局。
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRecyclerView.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem titleItem = new SwipeMenuItem(mContext);
            titleItem.setText(R.string.common_detail);
            titleItem.setTextColor(Color.WHITE);
            titleItem.setWidth(DimenUtil.dp2px(mContext, 70));
            titleItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            titleItem.setBackground(R.color.common_color3f6cfa);
            rightMenu.addMenuItem(titleItem);
        });

        // The menu is closed first. The detail type depends on the dialog's resource, not the row:
        // for TYPE_RJ it is the row's spec_id, or TYPE_GLD when that is empty; for TYPE_JF it is
        // TYPE_GPXJ; for anything else it is TYPE_GLD. The row's id is always used.
        swipeRecyclerView.setOnItemMenuClickListener((menuBridge, position) -> {
            menuBridge.closeMenu();
            // Rows exist only after setLineData has set gisLineAdapter.
            GisAroundItemBean aroundByGeomData = gisLineAdapter.getItem(position);
            if (aroundByGeomData == null) {
                return;
            }
            if (TextUtils.equals(mGeomData.getResTypeId(), ResTypeConstant.TYPE_RJ)) {
                ShopUtils.goResDetails(
                    TextUtils.isEmpty(aroundByGeomData.getSpec_id()) ? ResTypeConstant.TYPE_GLD : aroundByGeomData
                        .getSpec_id(),
                    aroundByGeomData.getId()
                );
                return;
            }

            if (TextUtils.equals(mGeomData.getResTypeId(), ResTypeConstant.TYPE_JF)) {
                ShopUtils.goResDetails(ResTypeConstant.TYPE_GPXJ, aroundByGeomData.getId());
                return;
            }
            ShopUtils.goResDetails(ResTypeConstant.TYPE_GLD, aroundByGeomData.getId());

        });
    }

    /**
     * Same swipe "detail" item as the line list, but a tap opens the row's own resource type and
     * id.
     */
    protected void initDeviceView() {
        srvDevice.setHasFixedSize(true);
        // 使用线性布局。
        srvDevice.setLayoutManager(new LinearLayoutManager(getContext()));
        srvDevice.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem titleItem = new SwipeMenuItem(mContext);
            titleItem.setText(R.string.common_detail);
            titleItem.setTextColor(Color.WHITE);
            titleItem.setWidth(DimenUtil.dp2px(mContext, 70));
            titleItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            titleItem.setBackground(R.color.common_color3f6cfa);
            rightMenu.addMenuItem(titleItem);
        });

        srvDevice.setOnItemMenuClickListener((menuBridge, position) -> {
            if (deviceBusinessAdapter == null) {
                return;
            }
            menuBridge.closeMenu();
            DeviceBusinessBean deviceBusinessBean = deviceBusinessAdapter.getItem(position);
            if (deviceBusinessBean == null) {
                return;
            }
            ShopUtils.goResDetails(deviceBusinessBean.getResTypeId(), deviceBusinessBean.getResId());

        });
    }

    /**
     * Each call installs a fresh adapter, replacing any earlier list.
     */
    public void setLineData(List<GisAroundItemBean> aroundByGeomData) {
        gisLineAdapter = new GisLineAdapter();
        swipeRecyclerView.setAdapter(gisLineAdapter);
        gisLineAdapter.setNewData(aroundByGeomData);
    }

    /**
     * Each call installs a fresh adapter, replacing any earlier device list.
     */
    public void setDeviceBusiness(List<DeviceBusinessBean> deviceBusinessBeans) {
        deviceBusinessAdapter = new DeviceBusinessAdapter();
        srvDevice.setAdapter(deviceBusinessAdapter);
        deviceBusinessAdapter.setNewData(deviceBusinessBeans);
    }

    /**
     * Keeps the raw address for the preview and loads the image through Utils.getUrl into imgPic.
     */
    public void setImgUrl(String imgUrl) {
        url = imgUrl;
        GlideUtil.loadImage(Utils.getUrl(imgUrl), imgPic, 10);
    }

    /**
     * Has no effect before setLineData has created the line adapter; requestLayout re-measures the
     * list after the removal.
     */
    public void deleteSuc() {
        if (gisLineAdapter != null && swipeRecyclerView != null) {
            gisLineAdapter.remove(pos);
            swipeRecyclerView.requestLayout();
        }
    }

    /**
     * Callbacks for the dialog's buttons and dismissal; every call from this class first checks
     * that the listener is not null.
     */
    public interface OnListener {
        void onFault(String text);

        void onSurvey();

        void goHere();

        void onResDetail();

        void delete(GisAroundItemBean mGeomData);

        void deleteDesignRes(GisAroundItemBean mGeomData);

        void addRes(String text);

        void onMark(GisAroundItemBean geomData);

        void onDismiss();

        void useOld(GisAroundItemBean mGeomData);

        void onTakePhoto(GisAroundItemBean mGeomData);

        void onDeviceOccupy();

        void onDeviceInfo();
    }

    /**
     * Forwards every dismissal to the listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onDismiss();
        }
    }
}
