/*
 * Shows one map resource as a bottom dialog and hands every user action back to the host through
 * OnListener. onCreateView builds the whole UI from mGeomData. A missing name switches it to a
 * reduced "no detail" layout. Otherwise the item's type, shape and area flag decide which action
 * buttons appear and what they say. When the item counts as device-occupying, two tabs switch
 * between a line list and a device list. The host fills those lists with setLineData,
 * setDeviceBusiness and setImgUrl, which need the views that onCreateView creates.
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

public final class BDAroundDialog extends BottomBaseDialog<GisAroundDialog> implements DialogInterface.OnDismissListener {

    private TextView surveyTv;
    private ImageView closeIv;
    private TextView goHereTv;
    private TextView goFaultTv;
    private TextView addResTv;
    private TextView goUseOld;
    private TextView latTv;

    private TextView mark;
    private TextView detailDescTv;
    private View detailLl;
    private View copyLl;
    private TextView tvTypeName;
    private ImageView imgPic;

    private TextView tvDistance;
    private TextView tvTakePhoto;
    private AppCompatTextView nameTv;
    private SwipeRecyclerView swipeRecyclerView;
    private SwipeRecyclerView srvDevice;
    private LinearLayout llDevice;
    private TextView tvTerminal;
    private TextView tvDevice;

    private boolean mAutoDismiss = true;
    /**
     * Resource this dialog describes; it may be null, which leads to the same reduced layout as an
     * item with no name.
     */
    private GisAroundItemBean mGeomData;
    private OnListener mListener;

    private int pos;

    /**
     * Raw image address stored by setImgUrl; toPicPreview reads it, so the preview does nothing
     * until an image has been set.
     */
    private String url;

    private GisLineAdapter gisLineAdapter;
    private DeviceBusinessAdapter deviceBusinessAdapter;

    public BDAroundDialog(Context context, GisAroundItemBean itemBean, OnListener listener) {
        super(context);
        mGeomData = itemBean;
        mListener = listener;
    }

    @Override
    public void setUiBeforShow() {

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
        initLineView();

        srvDevice = inflate.findViewById(R.id.srv_device);
        // The tab views are looked up only in this branch, so tvTerminal and tvDevice stay null
        // for resources that are not device-occupying.
        if (GisResUtils.isDeviceOccupyRes(mGeomData)) {
            tvTerminal = inflate.findViewById(R.id.tv_terminal);
            tvDevice = inflate.findViewById(R.id.tv_device);
            // The terminal tab highlights itself, dims the device tab, shows the device list in
            // place of the line list and asks the host to load data, which it returns through
            // setDeviceBusiness.
            tvTerminal.setOnClickListener(v -> {
                tvTerminal.setBackgroundColor(getContext().getResources().getColor(R.color.common_colorprimary));
                tvDevice.setBackgroundColor(getContext().getResources().getColor(R.color.common_black50));
                srvDevice.setVisibility(View.VISIBLE);
                swipeRecyclerView.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onDeviceOccupy();
                }
            });
            // This is the mirror of the terminal tab: it brings back the line list and lets the
            // host reload it through setLineData.
            tvDevice.setOnClickListener(v -> {
                tvTerminal.setBackgroundColor(getContext().getResources().getColor(R.color.common_black50));
                tvDevice.setBackgroundColor(getContext().getResources().getColor(R.color.common_colorprimary));
                srvDevice.setVisibility(View.GONE);
                swipeRecyclerView.setVisibility(View.VISIBLE);
                if (mListener != null) {
                    mListener.onDeviceInfo();
                }
            });
            initDeviceView();
        } else {
            // Without the tab bar, the line list is the only list shown.
            llDevice.setVisibility(View.GONE);
            swipeRecyclerView.setVisibility(View.VISIBLE);
            srvDevice.setVisibility(View.GONE);
        }

        // The dialog is its own dismiss listener, so any way of closing it reaches onDismiss and
        // from there the host.
        setOnDismissListener(this);

        surveyTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSurvey();
            }
        });
        closeIv.setOnClickListener(v -> dismiss());
        copyLl.setOnClickListener(v -> {
            // Copies exactly the displayed coordinate text, which is an empty string when
            // setLonLat could not build coordinates.
            Utils.copyStr(latTv.getText().toString());
        });
        detailLl.setOnClickListener(v -> {
            // The resource detail opens only for a named item, the same test that picks the
            // reduced layout below.
            if (mGeomData == null || TextUtils.isEmpty(mGeomData.getName())) {
                return;
            }
            if (mListener != null) {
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
                // The host receives the button's current label rather than an action code, and the
                // branches below set that label by resource type.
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
        // An unnamed item hides type, description, image, distance and photo, and turns the fault
        // button into the manage action. Coordinates are still shown.
        if (mGeomData == null || TextUtils.isEmpty(mGeomData.getName())) {
            tvTypeName.setVisibility(View.GONE);
            nameTv.setText(R.string.gis_nodetail);

            goFaultTv.setText(R.string.gis_manage);
            goFaultTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.gis_ic_addres), null, null, null);
            detailDescTv.setVisibility(View.GONE);

            imgPic.setVisibility(View.GONE);
            tvDistance.setVisibility(View.GONE);

            tvTakePhoto.setVisibility(View.GONE);
            setLonLat();
        } else {
            // Distance appears only when strictly positive; zero or negative hides it, and
            // MapUtil.getKm formats it for the placeholder string.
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

            // Only "design" resources offer the use-old action.
            if (TextUtils.equals(mGeomData.getType(), "design")) {
                goUseOld.setVisibility(View.VISIBLE);
                goUseOld.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.useOld(mGeomData);
                    }
                });
            }
            // The fault button follows the first matching case: "caiji" shows rectification, and
            // "kancha" hides it. Area resources show manage. Any other type shows rectification
            // only for "Point" shapes; INVISIBLE keeps its layout space where GONE would remove
            // it.
            if (TextUtils.equals(mGeomData.getType(), "caiji")) {
                goFaultTv.setText(R.string.common_rectification);
                goFaultTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.gis_ic_move_small), null, null, null);
            } else if (TextUtils.equals(mGeomData.getType(), "kancha")) {
                goFaultTv.setVisibility(View.GONE);
                goFaultTv.setText(R.string.common_prospecting);
            } else if (mGeomData.isAreaRes()) {
                goFaultTv.setText(R.string.gis_manage);
                goFaultTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.gis_ic_addres), null, null, null);
            } else {
                goFaultTv.setText(R.string.common_rectification);
                goFaultTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.gis_ic_move_small), null, null, null);
                goFaultTv.setVisibility(TextUtils.equals(mGeomData.getShape(), "Point") ? View.VISIBLE : View.INVISIBLE);
            }
            // The delete button is offered for a design resource only when its design work order
            // id equals its work order id and its maintenance state id equals the literal compared
            // here; otherwise addResTv keeps its layout state.
            if (TextUtils.equals(mGeomData.getType(), "design")) {
                if (TextUtils.equals(mGeomData.getDesignWoId(), mGeomData.getWoid())
                        && TextUtils.equals(mGeomData.getMntStateId(), "100373")) {
                    addResTv.setVisibility(View.VISIBLE);
                    addResTv.setText(R.string.gis_design_delete);
                    addResTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.gis_ic_delete_small), null, null, null);
                    addResTv.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.deleteDesignRes(mGeomData);
                        }
                    });
                }
            } else {
                // Non-design resources get the add-resource button only for "Point" shapes, and
                // the click passes the button's label to the host.
                if (TextUtils.equals(mGeomData.getShape(), "Point")) {
                    addResTv.setVisibility(View.VISIBLE);
                    addResTv.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.addRes(addResTv.getText().toString().trim());
                        }
                    });
                }

            }
        }
        return inflate;
    }

    /**
     * Opens the full-screen preview with a one-image list starting at index 0, resolving the
     * stored address through Utils.getUrl the same way setImgUrl does for the thumbnail.
     */
    private void toPicPreview() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(Utils.getUrl(url));
        ActivityJumper.toPicturePreview(imageList, 0);
    }

    /**
     * Builds the "x,y" coordinate text: both strings must be non-empty, and each is parsed as a
     * double and rendered by StringUtil.double2String. A missing value or a parse failure leaves
     * the text empty instead of throwing.
     */
    private void setLonLat() {
        if (mGeomData != null && !TextUtils.isEmpty(mGeomData.getX()) && !TextUtils.isEmpty(mGeomData.getY())) {
            try {
                latTv.setText(String.format(Locale.getDefault(), "%1$s,%2$s"
                        , StringUtil.double2String(Double.parseDouble(mGeomData.getX()))
                        , StringUtil.double2String(Double.parseDouble(mGeomData.getY()))));
            } catch (Exception e) {
                e.printStackTrace();
                latTv.setText("");
            }
        } else {
            latTv.setText("");
        }
    }

    /**
     * Gives each line row a 70dp right-swipe "detail" button. This runs inside onCreateView before
     * any adapter exists, so the click handler reads gisLineAdapter later, after setLineData.
     */
    protected void initLineView() {

        swipeRecyclerView.setHasFixedSize(true);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRecyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, position) -> {
            SwipeMenuItem detailItem = new SwipeMenuItem(mContext);
            detailItem.setText(R.string.common_detail);
            detailItem.setTextColor(Color.WHITE);
            detailItem.setWidth(DimenUtil.dp2px(mContext, 70));
            detailItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            detailItem.setBackground(R.color.common_color3f6cfa);

            swipeRightMenu.addMenuItem(detailItem); // 添加一个按钮到右侧侧菜单。
        });

        // 菜单点击监听。
        swipeRecyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            // The swipe menu closes before navigating, so it is not left open when the user comes
            // back.
            menuBridge.closeMenu();
            GisAroundItemBean item = gisLineAdapter.getItem(adapterPosition);
            if (item == null) {
                return;
            }
            // The detail type comes from the displayed resource, not the row. TYPE_RJ uses the
            // row's spec id and falls back to TYPE_GLD when it is empty, TYPE_JF uses TYPE_GPXJ,
            // and everything else uses TYPE_GLD.
            if (TextUtils.equals(mGeomData.getResTypeId(), ResTypeConstant.TYPE_RJ)) {
                ShopUtils.goResDetails(TextUtils.isEmpty(item.getSpec_id()) ? ResTypeConstant.TYPE_GLD : item.getSpec_id(), item.getId());
            } else if (TextUtils.equals(mGeomData.getResTypeId(), ResTypeConstant.TYPE_JF)) {
                ShopUtils.goResDetails(ResTypeConstant.TYPE_GPXJ, item.getId());
            } else {
                ShopUtils.goResDetails(ResTypeConstant.TYPE_GLD, item.getId());
            }
        });
    }

    /**
     * Gives the device list the same swipe "detail" button. Unlike the line list, each row carries
     * its own resource type id and resource id for navigation.
     */
    protected void initDeviceView() {

        srvDevice.setHasFixedSize(true);
        srvDevice.setLayoutManager(new LinearLayoutManager(getContext()));

        srvDevice.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, position) -> {
            SwipeMenuItem detailItem = new SwipeMenuItem(mContext);
            detailItem.setText(R.string.common_detail);
            detailItem.setTextColor(Color.WHITE);
            detailItem.setWidth(DimenUtil.dp2px(mContext, 70));
            detailItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            detailItem.setBackground(R.color.common_color3f6cfa);

            swipeRightMenu.addMenuItem(detailItem); // 添加一个按钮到右侧侧菜单。
        });

        // 菜单点击监听。
        srvDevice.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            // A swipe can arrive before setDeviceBusiness has created the adapter, and then it is
            // ignored.
            if (deviceBusinessAdapter == null) {
                return;
            }
            menuBridge.closeMenu();
            DeviceBusinessBean item = deviceBusinessAdapter.getItem(adapterPosition);
            if (item == null) {
                return;
            }
            ShopUtils.goResDetails(item.getResTypeId(), item.getResId());
        });
    }

    /**
     * Each call replaces the adapter with a new one, so earlier rows are dropped rather than
     * merged. The call needs onCreateView to have run first.
     */
    public void setLineData(List<GisAroundItemBean> data) {
        gisLineAdapter = new GisLineAdapter();
        swipeRecyclerView.setAdapter(gisLineAdapter);
        gisLineAdapter.setNewData(data);
    }

    /**
     * Same replace-on-each-call behaviour as setLineData, applied to the device list.
     */
    public void setDeviceBusiness(List<DeviceBusinessBean> data) {
        deviceBusinessAdapter = new DeviceBusinessAdapter();
        srvDevice.setAdapter(deviceBusinessAdapter);
        deviceBusinessAdapter.setNewData(data);
    }

    /**
     * Keeps the raw address for the preview and loads the thumbnail through GlideUtil, passing 10
     * as its third argument; imgPic must already exist.
     */
    public void setImgUrl(String url) {
        this.url = url;
        GlideUtil.loadImage(Utils.getUrl(url), imgPic, 10);
    }

    /**
     * Callbacks for every button, tab and dismissal; each caller checks mListener for null first,
     * so a null listener turns every action into a no-op.
     */
    public interface OnListener {
        void delete(GisAroundItemBean item);

        void goHere();

        void addRes(String str);

        void onFault(String str);

        void useOld(GisAroundItemBean item);

        void onResDetail();

        void onMark(GisAroundItemBean item);

        void onSurvey();

        void onTakePhoto(GisAroundItemBean item);

        void onDeviceOccupy();

        void onDeviceInfo();

        void onDismiss();

        void deleteDesignRes(GisAroundItemBean item);
    }

    /**
     * 删除成功
     */
    public void deleteSuc() {
        // Removes the row at index pos from the line adapter and requests a new layout; it does
        // nothing until setLineData has created the adapter.
        if (gisLineAdapter == null || swipeRecyclerView == null) {
            return;
        }
        gisLineAdapter.remove(pos);
        swipeRecyclerView.requestLayout();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onDismiss();
        }
    }
}
