/*
 * Presents a selectable list of resource layers plus search ranges and returns the user's choice
 * to the calling screen. initViews copies the groups in ShopConfig.mapLayerBeans into new beans,
 * reshaping some child types. It then appends a fixed range group and an empty trailing entry and
 * hands the list to NearResAdapter. Tapping a group header toggles its expansion. Tapping the
 * query view gathers the adapter's selections into a NearResParamBean, stores the chosen range,
 * sets a RESULT_OK intent and finishes. It also sets two static flags on ResTypeConstant that
 * other code can read after this screen closes.
 */
package com.selvizo.gis.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.model.response.MapLayerBean;
import com.selvizo.common.model.response.NearResParamBean;
import com.selvizo.common.model.response.ResTypeConstant;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.utils.DimenUtil;
import com.selvizo.common.utils.ScreenUtil;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.gis.R;
import com.selvizo.gis.R2;
import com.selvizo.gis.adapter.NearResAdapter;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered with ARouter under RouterPath.Gis.NEAR_RES so it can be opened by path; the selection
 * goes back to the opener through setResult.
 */
@Route(path = RouterPath.Gis.NEAR_RES)
public class NearResActivity extends BaseActivity {
    @BindView(R2.id.title_tv)
    TextView tvTitle;
    @BindView(R2.id.mIv)
    ImageView top;
    @BindView(R2.id.close_iv)
    ImageButton closeIv;
    @BindView(R2.id.rv_near_res)
    RecyclerView rvNearRes;

    @Override
    protected int getLayoutId() {
        return R.layout.gis_activity_near_res;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected boolean applyImmersionBar() {
        // Returns false to the base class's immersion check; the status bar is configured in
        // initCustomImmersionBar instead.
        return false;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst passes only the first tap in each one-second window, so a quick double tap
        // calls onBackPressed once.
        RxView.clicks(closeIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(r -> onBackPressed());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvNearRes.setLayoutManager(layoutManager);
        rvNearRes.setHasFixedSize(true);
        // Builds fresh beans rather than reusing ShopConfig's, so expansion toggles and renamed
        // children made on this screen change only the copies.
        List<MapLayerBean> list = new ArrayList<>();
        // With no configured layers the list holds only the range group and the trailing empty
        // entry.
        if (ShopConfig.mapLayerBeans != null) {
            for (MapLayerBean beans : ShopConfig.mapLayerBeans) {
                MapLayerBean layerBean = new MapLayerBean();
                layerBean.setLayerName(beans.getLayerName());
                layerBean.setExpand(beans.isExpand());
                List<MapLayerBean.ChildrenBean> childrenBeans = new ArrayList<>();
                for (MapLayerBean.ChildrenBean itemBean : beans.getChildren()) {
                    MapLayerBean.ChildrenBean childrenBean = new MapLayerBean.ChildrenBean();
                    // A child with type id TYPE_GFQX becomes two entries, named TYPE_GF and
                    // TYPE_GFH, both keeping the TYPE_GFQX type id; a TYPE_GLD child gets no
                    // entry, and any other child is copied by name and type id.
                    if (TextUtils.equals(ResTypeConstant.TYPE_GFQX, itemBean.getTypeId())) {
                        childrenBean.setLayerName(ResTypeConstant.TYPE_GF);
                        childrenBean.setTypeId(itemBean.getTypeId());
                        childrenBeans.add(childrenBean);

                        MapLayerBean.ChildrenBean childrenBean1 = new MapLayerBean.ChildrenBean();
                        childrenBean1.setLayerName(ResTypeConstant.TYPE_GFH);
                        childrenBean1.setTypeId(itemBean.getTypeId());
                        childrenBeans.add(childrenBean1);
                    } else if (TextUtils.equals(ResTypeConstant.TYPE_GLD, itemBean.getTypeId())) {
                        //不做处理

                    } else {
                        childrenBean.setLayerName(itemBean.getLayerName());
                        childrenBean.setTypeId(itemBean.getTypeId());
                        childrenBeans.add(childrenBean);
                    }
                }
                layerBean.setChildren(childrenBeans);
                list.add(layerBean);
            }
        }
        //设置范围
        MapLayerBean layerBean = new MapLayerBean();
        layerBean.setLayerName(getString(R.string.gis_range));
        // These range entries carry only a name and no type id.
        String[] rangs = {"50", "80", "100", "120", "150", "200", "300"};
        List<MapLayerBean.ChildrenBean> childrenBeans = new ArrayList<>();
        for (int i = 0; i < rangs.length; i++) {
            MapLayerBean.ChildrenBean childrenBean = new MapLayerBean.ChildrenBean();
            childrenBean.setLayerName(rangs[i]);
            childrenBeans.add(childrenBean);
        }
        layerBean.setChildren(childrenBeans);

        list.add(layerBean);
        // The same list object goes to the adapter, so positions given to the click listener index
        // this list directly.
        list.add(new MapLayerBean());
        NearResAdapter adapter = new NearResAdapter(list, 3);
        adapter.setOnItemChildClickListener((QuickAdapter, v, position) -> {
            if (v.getId() == R.id.rl_top) {
                MapLayerBean beans = list.get(position);
                // Flips the group's expanded flag and redraws only that row.
                beans.setExpand(!beans.isExpand());
                adapter.notifyItemChanged(position);
            } else if (v.getId() == R.id.tv_gis_query) {
                ArrayList<MapLayerBean.ChildrenBean> resList = adapter.getSelectList();
                if (resList != null && !resList.isEmpty()) {
                    //选中的资源

                    ArrayList<String> typeIds = new ArrayList<>();
                    // Collapses duplicate type ids: selecting both the TYPE_GF and TYPE_GFH
                    // entries, which share the TYPE_GFQX id, yields a single TYPE_GFQX in typeIds.
                    for (MapLayerBean.ChildrenBean bean : resList) {
                        if (!typeIds.contains(bean.getTypeId())) {
                            typeIds.add(bean.getTypeId());
                        }
                    }
                    // Because those two entries share one type id, only their layer names tell
                    // them apart; these static flags record which of them was picked.
                    ResTypeConstant.isSelectGF = isSelect(resList, ResTypeConstant.TYPE_GF);
                    ResTypeConstant.isSelectGFH = isSelect(resList, ResTypeConstant.TYPE_GFH);
                    //选中的range
                    ArrayList<String> selectedRangs = adapter.getRangList();
                    String rang;
                    if (selectedRangs != null && !selectedRangs.isEmpty()) {
                        // Only the first selected range is used; with none selected the range
                        // falls back to 50.
                        rang = selectedRangs.get(0);
                    } else {
                        rang = "50";
                    }
                    // The chosen range is saved under the key near_res_rang through SpUtils before
                    // the result is built.
                    SpUtils.encode("near_res_rang", rang);
                    NearResParamBean nearResParamBean = new NearResParamBean();
                    nearResParamBean.setResList(typeIds);
                    nearResParamBean.setRang(rang);
                    nearResParamBean.setCurrentLocationFlag(adapter.isCurrentLocationFlag());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The bean travels as Serializable under the key nearResParamBean, so the
                    // receiving screen must read it with that same key.
                    bundle.putSerializable("nearResParamBean", nearResParamBean);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // With a null or empty selection the screen stays open and only a toast is
                    // shown.
                    ToastUtil.show(R.string.gis_select_res);
                }
            }
        });
        rvNearRes.setAdapter(adapter);
    }

    @Override
    protected void initCustomImmersionBar() {
        super.initCustomImmersionBar();
        // Pads the view with id top_view to the status bar height, tints the navigation bar and
        // asks for dark status bar text, with 0.2f as the status bar alpha ImmersionBar uses when
        // dark text is not supported.
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view)
                .navigationBarColor(R.color.common_colorprimary)
                .statusBarDarkFont(true, 0.2f)
                .addTag("PicAndColor")
                .init();
    }

    @Override
    protected void initData() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        int dp = DimenUtil.dp2px(mContext, 58);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) top.getLayoutParams();
        // Example: with a 72 px status bar at density 3, 58 dp becomes 174 px and the header is
        // 246 px tall.
        lp.height = statusBarHeight + dp;
        top.setLayoutParams(lp);
        tvTitle.setText(R.string.gis_near_res);
    }

    /**
     * Returns true when any selected child's layer name equals layerName exactly; a null or empty
     * list returns false.
     */
    protected boolean isSelect(ArrayList<MapLayerBean.ChildrenBean> resList, String layerName) {
        if (resList != null && !resList.isEmpty()) {
            for (MapLayerBean.ChildrenBean bean : resList) {
                if (TextUtils.equals(layerName, bean.getLayerName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
