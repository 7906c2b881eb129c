/*
 * Shows one GIS resource item in a bottom-sheet dialog and hands most actions to the host through
 * OnListener instead of carrying them out itself. Copying coordinates, closing, the picture
 * preview and the swipe-menu detail jumps are handled here. onCreateView binds the views, prepares
 * the line list and, for device-occupying resources, a second device list with two tabs that
 * switch which list is visible. It then sets labels and button visibility from the item's type,
 * shape and ids. The host supplies list rows and the picture later through setLineData,
 * setDeviceBusiness and setImgUrl, which need the views bound by onCreateView.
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
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as its own dismiss listener in onCreateView, so every dismissal is reported to
 * the host.
 */
public final class GDAroundDialog extends BottomBaseDialog<GisAroundDialog> implements DialogInterface.OnDismissListener {

    private OnListener mListener;
    /**
     * Item being described; when null or unnamed, onCreateView takes the reduced "no detail"
     * layout.
     */
    private GisAroundItemBean mGeomData;
    /**
     * Raw picture URL stored by setImgUrl; toPicPreview does nothing while it is empty.
     */
    private String url;
    private ImageView imgPic;
    private ImageView closeIv;
    private AppCompatTextView nameTv;
    private TextView latTv;
    private TextView surveyTv;
    private TextView goHereTv;
    private TextView goFaultTv;
    private TextView addResTv;
    private TextView mark;
    private TextView goUseOld;
    private TextView detailDescTv;
    private TextView tvDistance;
    private TextView tvTerminal;
    private TextView tvDevice;
    private View detailLl;
    private View copyLl;
    private TextView tvTypeName;
    private LinearLayout llDevice;
    private TextView tvTakePhoto;
    private SwipeRecyclerView swipeRecyclerView;
    private SwipeRecyclerView srvDevice;
    /**
     * Null until setLineData runs; each call replaces it with a fresh adapter.
     */
    private GisLineAdapter gisLineAdapter;
    /**
     * Null until setDeviceBusiness runs; the device swipe-menu listener ignores clicks while it is
     * null.
     */
    private DeviceBusinessAdapter deviceBusinessAdapter;
    private boolean mAutoDismiss = true;

    /**
     * Row index that deleteSuc removes from the line adapter.
     */
    private int pos;

    /**
     * Only stores the item and listener; views are bound later in onCreateView, so no view field
     * may be touched here.
     */
    public GDAroundDialog(Context context, GisAroundItemBean geom,OnListener onListener) {
        super(context);
        mGeomData = geom;
        mListener = onListener;
    }

    @Override
    public View onCreateView() {

        final View view = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_gisaround, null);
        surveyTv = view.findViewById(R.id.survey_tv);
        closeIv = view.findViewById(R.id.close_iv);
        goHereTv = view.findViewById(R.id.goHere_tv);
        goFaultTv = view.findViewById(R.id.goFault_tv);
        addResTv = view.findViewById(R.id.addRes_tv);
        goUseOld = view.findViewById(R.id.goUseOld);
        nameTv = view.findViewById(R.id.name_tv);
        latTv = view.findViewById(R.id.lat_tv);
        mark = view.findViewById(R.id.mark);
        detailDescTv = view.findViewById(R.id.detail_desc_tv);
        detailLl = view.findViewById(R.id.detail_ll);
        copyLl = view.findViewById(R.id.copy_ll);
        tvTypeName = view.findViewById(R.id.tv_type_name);
        imgPic = view.findViewById(R.id.img_pic);
        tvDistance = view.findViewById(R.id.tv_distance);
        tvTakePhoto = view.findViewById(R.id.tv_take_photo);
        llDevice = view.findViewById(R.id.ll_device);
        swipeRecyclerView = view.findViewById(R.id.swipe_recycler_view);
        // Needs swipeRecyclerView from the line above and uses no other view, so it can run before
        // srvDevice is bound.
        initLineView();
        srvDevice = view.findViewById(R.id.srv_device);
        // The terminal tab shows the device list and asks the host for occupancy data; the device
        // tab shows the line list and asks for device info. The tab views are bound only inside
        // this branch.
        if (GisResUtils.isDeviceOccupyRes(mGeomData)) {
            tvTerminal = view.findViewById(R.id.tv_terminal);
            tvDevice = view.findViewById(R.id.tv_device);
            tvTerminal.setOnClickListener(v -> {
                tvTerminal.setBackgroundColor(getContext().getResources().getColor(R.color.common_colorprimary));
                tvDevice.setBackgroundColor(getContext().getResources().getColor(R.color.common_black50));
                srvDevice.setVisibility(View.VISIBLE);
                swipeRecyclerView.setVisibility(View.GONE);
                if (null != mListener) {
                    mListener.onDeviceOccupy();
                }
            });
            tvDevice.setOnClickListener(v -> {
                tvTerminal.setBackgroundColor(getContext().getResources().getColor(R.color.common_black50));
                tvDevice.setBackgroundColor(getContext().getResources().getColor(R.color.common_colorprimary));
                srvDevice.setVisibility(View.GONE);
                swipeRecyclerView.setVisibility(View.VISIBLE);
                if (null != mListener) {
                    mListener.onDeviceInfo();
                }
            });
            initDeviceView();
        } else {
            // Without device occupancy the tabs are hidden and only the line list is shown.
            llDevice.setVisibility(View.GONE);
            swipeRecyclerView.setVisibility(View.VISIBLE);
            srvDevice.setVisibility(View.GONE);
        }

        setOnDismissListener(this);
        surveyTv.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onSurvey();
            }
        });

        closeIv.setOnClickListener(v -> {
            this.dismiss();
        });

        // Copies whatever setLonLat wrote, which is an empty string when coordinates are missing
        // or unparsable.
        copyLl.setOnClickListener(v -> {
            Utils.copyStr(latTv.getText().toString());
        });

        // Opens details only for a named item, the same test that picks the full layout below.
        detailLl.setOnClickListener(v -> {
            if (null != mGeomData && !TextUtils.isEmpty(mGeomData.getName())) {
                if (null != mListener) {
                    mListener.onResDetail();
                }
            }
        });
        goHereTv.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.goHere();
            }
        });
        // Passes the button's current label so the host can tell which action it shows, since the
        // type checks below switch it between rectification and manage.
        goFaultTv.setOnClickListener(v -> {
            KLog.d("action - " + goFaultTv.getText().toString());
            if (null != mListener) {
                mListener.onFault(goFaultTv.getText().toString().trim());
            }
        });
        mark.setOnClickListener(v -> {
            KLog.d("action - " + mark.getText().toString());
            if (null != mListener) {
                mListener.onMark(mGeomData);
            }
        });
        tvTakePhoto.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onTakePhoto(mGeomData);
            }
        });

        // A named item gets the full layout; otherwise the else branch hides the detail parts and
        // shows the "no detail" text.
        if (null != mGeomData && !TextUtils.isEmpty(mGeomData.getName())) {
            // The distance row appears only for a positive distance; a distance of 0 hides it.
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
            imgPic.setOnClickListener(v -> {
                toPicPreview();
            });

            // The "use old" action exists only for items of type "design".
            if (TextUtils.equals(mGeomData.getType(), "design")) {
                goUseOld.setVisibility(View.VISIBLE);
                goUseOld.setOnClickListener(v -> {
                    if (null != mListener) {
                        mListener.useOld(mGeomData);
                    }
                });
            }

            // "caiji" items show rectification with the move icon and "kancha" items hide the
            // button. Other area resources show manage with the add icon. Other non-area items
            // show rectification, visible only for shape "Point" and INVISIBLE otherwise, so the
            // button keeps its space.
            if (TextUtils.equals(mGeomData.getType(), "caiji")) {
                goFaultTv.setText(R.string.common_rectification);
                goFaultTv.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getDrawable(R.drawable.gis_ic_move_small), null, null, null);
            } else if (TextUtils.equals(mGeomData.getType(), "kancha")) {
                goFaultTv.setVisibility(View.GONE);
                goFaultTv.setText(R.string.common_prospecting);
            } else {
                if (mGeomData.isAreaRes()) {
                    goFaultTv.setText(R.string.gis_manage);
                    goFaultTv.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getDrawable(R.drawable.gis_ic_addres), null, null, null);
                } else {
                    goFaultTv.setText(R.string.common_rectification);
                    goFaultTv.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getDrawable(R.drawable.gis_ic_move_small), null, null, null);
                    goFaultTv.setVisibility(TextUtils.equals(mGeomData.getShape(), "Point") ? View.VISIBLE : View.INVISIBLE);
                }

            }

            // A design item gets the delete button only when its design work-order id equals its
            // woid and its maintenance state id equals the literal "100373"; otherwise addResTv
            // keeps its layout state.
            if (TextUtils.equals(mGeomData.getType(), "design")) {
                if (TextUtils.equals(mGeomData.getDesignWoId(), mGeomData.getWoid())
                    && TextUtils.equals(mGeomData.getMntStateId(), "100373")) {
                    addResTv.setVisibility(View.VISIBLE);
                    addResTv.setText(R.string.gis_design_delete);
                    addResTv.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getDrawable(R.drawable.gis_ic_delete_small), null, null, null);
                    addResTv.setOnClickListener(v -> {
                        if (null != mListener) {
                            mListener.deleteDesignRes(mGeomData);
                        }
                    });
                }
            } else {
                // For non-design Points the button passes its label to the host; the label is not
                // set here, so it comes from the layout.
                if (TextUtils.equals(mGeomData.getShape(), "Point")) {
                    addResTv.setVisibility(View.VISIBLE);
                    addResTv.setOnClickListener(v -> {
                        if (null != mListener) {
                            mListener.addRes(addResTv.getText().toString().trim());
                        }
                    });
                }
            }
        } else {
            // Reached for a null item or an empty name; setLonLat still runs and clears the
            // coordinate text when the item is null.
            tvTypeName.setVisibility(View.GONE);
            nameTv.setText(R.string.gis_nodetail);
            goFaultTv.setText(R.string.gis_manage);
            goFaultTv.setCompoundDrawablesWithIntrinsicBounds(
                mContext.getDrawable(R.drawable.gis_ic_addres), null, null, null);

            detailDescTv.setVisibility(View.GONE);
            imgPic.setVisibility(View.GONE);
            tvDistance.setVisibility(View.GONE);
            tvTakePhoto.setVisibility(View.GONE);
            setLonLat();
        }

        return view;
    }

    /**
     * Wraps the single resolved URL in a list and opens the preview at index 0.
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
     * Writes "x,y" using double2String on each parsed coordinate. A missing value or one that
     * fails to parse, such as "abc", leaves the text empty instead of throwing.
     */
    private void setLonLat() {
        if (null == mGeomData || TextUtils.isEmpty(mGeomData.getX()) || TextUtils.isEmpty(mGeomData.getY())) {
            latTv.setText("");
        } else {
            try {
                latTv.setText(String.format(Locale.getDefault(), "%1$s,%2$s", StringUtil.double2String(Double.parseDouble(mGeomData.getX())), StringUtil.double2String(Double.parseDouble(mGeomData.getY()))));
            } catch (Exception e) {
                e.printStackTrace();
                latTv.setText("");
            }
        }
    }

    /**
     * Each row gets one right-swipe "detail" item, 70dp wide and full height. The detail type is
     * chosen from the dialog's own item, not the row. TYPE_RJ uses the row's spec_id, or TYPE_GLD
     * when it is empty, TYPE_JF uses TYPE_GPXJ, and anything else uses TYPE_GLD, always with the
     * row's id.
     */
    protected void initLineView() {
        swipeRecyclerView.setHasFixedSize(true);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        SwipeMenuCreator menuCreator = (swipeLeftMenu, swipeRightMenu, position) -> {
            SwipeMenuItem detailItem = new SwipeMenuItem(mContext);
            detailItem.setText(R.string.common_detail);
            detailItem.setTextColor(Color.WHITE);
            detailItem.setWidth(DimenUtil.dp2px(mContext, 70));
            detailItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            detailItem.setBackground(R.color.common_color3f6cfa);
            swipeRightMenu.addMenuItem(detailItem);
        };
        swipeRecyclerView.setSwipeMenuCreator(menuCreator);

        OnItemMenuClickListener menuItemClickListener = (menuBridge, position) -> {
            // Closes the swipe menu before looking up the row, so it also closes when the lookup
            // returns null.
            menuBridge.closeMenu();
            GisAroundItemBean item = gisLineAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (TextUtils.equals(mGeomData.getResTypeId(), ResTypeConstant.TYPE_RJ)) {
                ShopUtils.goResDetails(TextUtils.isEmpty(item.getSpec_id()) ? ResTypeConstant.TYPE_GLD : item.getSpec_id(), item.getId());
            } else if (TextUtils.equals(mGeomData.getResTypeId(), ResTypeConstant.TYPE_JF)) {
                ShopUtils.goResDetails(ResTypeConstant.TYPE_GPXJ, item.getId());
            } else {
                ShopUtils.goResDetails(ResTypeConstant.TYPE_GLD, item.getId());
            }
        };

        swipeRecyclerView.setOnItemMenuClickListener(menuItemClickListener);
    }

    /**
     * Builds the same detail menu as the line list, but the click routes by the row's own resource
     * type and id.
     */
    protected void initDeviceView() {
        srvDevice.setHasFixedSize(true);
        srvDevice.setLayoutManager(new LinearLayoutManager(getContext()));

        SwipeMenuCreator menuCreator = (swipeLeftMenu, swipeRightMenu, position) -> {
            SwipeMenuItem detailItem = new SwipeMenuItem(mContext);
            detailItem.setText(R.string.common_detail);
            detailItem.setTextColor(Color.WHITE);
            detailItem.setWidth(DimenUtil.dp2px(mContext, 70));
            detailItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            detailItem.setBackground(R.color.common_color3f6cfa);
            swipeRightMenu.addMenuItem(detailItem);
        };
        srvDevice.setSwipeMenuCreator(menuCreator);

        OnItemMenuClickListener menuItemClickListener = (menuBridge, position) -> {
            // Swipes can happen before setDeviceBusiness has supplied an adapter, so the click is
            // ignored then.
            if (null == deviceBusinessAdapter) {
                return;
            }
            menuBridge.closeMenu();
            DeviceBusinessBean item = deviceBusinessAdapter.getItem(position);
            if (item == null) {
                return;
            }
            ShopUtils.goResDetails(item.getResTypeId(), item.getResId());
        };
        srvDevice.setOnItemMenuClickListener(menuItemClickListener);
    }

    /**
     * Creates a new adapter on each call, so earlier rows are dropped; the swipe listener reads
     * the field and always sees the latest adapter. Call only after onCreateView has bound
     * swipeRecyclerView.
     */
    public void setLineData(List<GisAroundItemBean> list) {
        gisLineAdapter = new GisLineAdapter();
        swipeRecyclerView.setAdapter(gisLineAdapter);
        gisLineAdapter.setNewData(list);
    }

    /**
     * Same replacement rule as setLineData; it also turns on the device swipe-menu clicks.
     */
    public void setDeviceBusiness(List<DeviceBusinessBean> list) {
        deviceBusinessAdapter = new DeviceBusinessAdapter();
        srvDevice.setAdapter(deviceBusinessAdapter);
        deviceBusinessAdapter.setNewData(list);
    }

    /**
     * Keeps the raw URL for the preview and loads the resolved URL into imgPic.
     */
    public void setImgUrl(String url) {
        this.url = url;
        GlideUtil.loadImage(Utils.getUrl(url), imgPic, 10);
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * Does nothing before setLineData has created the adapter; otherwise it removes the row at pos
     * and asks the list to lay out again.
     */
    public void deleteSuc() {
        if (null != gisLineAdapter && null != swipeRecyclerView) {
            gisLineAdapter.remove(pos);
            swipeRecyclerView.requestLayout();
        }
    }

    /**
     * Runs for every dismissal, including the close icon, because onCreateView registered this
     * dialog as the listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != mListener) {
            mListener.onDismiss();
        }
    }

    /**
     * Callbacks the host implements; the dialog only forwards clicks and passes either the current
     * item or a button's label.
     */
    public interface OnListener {
        void onDismiss();

        void onResDetail();

        void onSurvey();

        void onFault(String actionStr);

        void goHere();

        void onMark(GisAroundItemBean info);

        void addRes(String actionStr);

        void delete(GisAroundItemBean info);

        void onTakePhoto(GisAroundItemBean info);

        void useOld(GisAroundItemBean info);

        void onDeviceOccupy();

        void onDeviceInfo();

        void deleteDesignRes(GisAroundItemBean info);
    }
}
