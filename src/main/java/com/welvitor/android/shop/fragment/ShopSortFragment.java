/*
 * Shows a two-pane category browser: a vertical list of top-level categories, a three-column grid
 * of the selected category's subcategories, and a city label that opens a region picker. Data
 * loads lazily: lazyLoad asks the presenter for the menu, and queryMenuList receives the reply,
 * puts a merged entry of all subcategories at index 0 and selects it. The region picker is a round
 * trip. The dialog asks for subregions through its listener, the presenter replies via
 * qrySubRegionByRegionId, and the reply goes to the dialog held in builder. A chosen region is
 * stored in ShopConfig and SpUtils and shown on the city label, which setUserVisibleHint also
 * refreshes.
 */
package com.welvitor.android.shop.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cy.tablayoutniubility.LinearItemDecoration;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.gis.ShopUtils;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.SortItemBean;
import com.selvizo.common.model.response.StaffData;
import com.selvizo.common.model.response.StaffItemBean;
import com.selvizo.common.ui.base.fragment.BaseLazyFragment;
import com.selvizo.common.utils.SpUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.welvitor.android.R;
import com.welvitor.android.R2;
import com.welvitor.android.shop.adapter.ShopSortAdapter;
import com.welvitor.android.shop.adapter.ShopSortDetailAdapter;
import com.welvitor.android.shop.contract.ShopSortContract;
import com.welvitor.android.shop.dialog.SelectRegionDialog;
import com.welvitor.android.shop.presenter.ShopSortPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = RouterPath.Shop.FRAGMENT_SORT)
public class ShopSortFragment extends BaseLazyFragment<ShopSortContract.View, ShopSortContract.Presenter> implements ShopSortContract.View {

    @BindView(R2.id.sort_rv)
    RecyclerView mSortRv;

    @BindView(R2.id.sort_details_rv)
    RecyclerView mSortDetailsRv;

    @BindView(R2.id.city_tv)
    TextView cityTv;

    private ShopSortAdapter mShopSortAdapter;

    private ShopSortDetailAdapter mShopSortDetailsAdapter;

    /**
     * The category adapter works on this same list, and queryMenuList clears and refills it in
     * place; click positions index into it.
     */
    private List<SortItemBean> sortItemBeans = new ArrayList<>();

    /**
     * Holds the most recently opened region dialog so presenter replies can reach it; null until
     * the city label is first tapped.
     */
    protected SelectRegionDialog.Builder builder;

    @Override
    protected ShopSortContract.Presenter initPresenter() {
        return new ShopSortPresenter();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_sort;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSortRv.setLayoutManager(linearLayoutManager);
        mShopSortAdapter = new ShopSortAdapter(sortItemBeans);
        mSortRv.setAdapter(mShopSortAdapter);
        mSortRv.addItemDecoration(new LinearItemDecoration(mShopSortAdapter));

        // Three items per row; the grid starts empty and is filled when the menu arrives or a
        // category is tapped.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        mSortDetailsRv.setLayoutManager(gridLayoutManager);
        mShopSortDetailsAdapter = new ShopSortDetailAdapter(new ArrayList<>());
        mSortDetailsRv.setAdapter(mShopSortDetailsAdapter);
        mSortDetailsRv.addItemDecoration(new LinearItemDecoration(mShopSortAdapter));
    }

    @Override
    protected void initListener() {
        RxView.clicks(cityTv)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    showCityChooseDialog();
                });

        // Marks the tapped category and shows its subcategories; position 0 is the merged entry,
        // so tapping it shows every subcategory.
        mShopSortAdapter.setOnItemClickListener(((adapter, view, position) -> {
            mShopSortAdapter.updateChoose(position);
            mShopSortDetailsAdapter.setNewData(sortItemBeans.get(position).getSub());
        }));

        mShopSortDetailsAdapter.setOnItemClickListener(((adapter, view, position) -> {
            // Opens the result list for the tapped subcategory, passing its name and code.
            SortItemBean sortItemBean = mShopSortDetailsAdapter.getData().get(position);
            ShopUtils.goResSort(sortItemBean.getName(), sortItemBean.getCode());
        }));
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void queryMenuList(List<SortItemBean> sortItemBean) {
        // A null or empty reply leaves both lists as they were.
        if(sortItemBean != null && sortItemBean.size() > 0) {
            SortItemBean allSortItem = new SortItemBean();
            allSortItem.setName("全部");

            List<SortItemBean> allSubSortItem = new ArrayList<>();
            // Null categories and categories without subcategories add nothing to the merged
            // entry. Categories with 3, 0 and 2 subcategories give a merged entry of 5 and a list
            // of 4 entries.
            for(int i = 0;i < sortItemBean.size() ; i++){
                if (sortItemBean.get(i) != null && sortItemBean.get(i).getSub() != null) {
                    allSubSortItem.addAll(sortItemBean.get(i).getSub());
                }
            }
            allSortItem.setSub(allSubSortItem);
            sortItemBeans.clear();
            sortItemBeans.add(allSortItem);
            sortItemBeans.addAll(sortItemBean);
            // The merged entry at index 0 starts as the selected one.
            sortItemBeans.get(0).setChoose(1);
            mShopSortAdapter.setNewData(sortItemBeans);
            // If the merged entry has no subcategories, the grid keeps its previous contents.
            if (sortItemBeans.get(0).getSub() != null && sortItemBeans.get(0).getSub().size() > 0) {
                mShopSortDetailsAdapter.setNewData(sortItemBeans.get(0).getSub());
            }
        }
    }

    @Override
    public void getBaseLayerList(GisResData gisResData) {
        // The layer data is kept in ShopConfig, not in this fragment.
        ShopConfig.gisResData = gisResData;
    }

    @Override
    public void qrySubRegionByRegionId(StaffData data) {
        // A reply arriving before any dialog was opened is dropped.
        if (builder == null) return;
        builder.setSubRegion(data);
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     *  获取菜单信息
     */
    @Override
    protected void lazyLoad() {
        // Starts the menu request; the presenter's answer arrives in queryMenuList.
        getPresenter().queryMenuList("0");
    }

    private void showCityChooseDialog() {
        // Each tap builds a new dialog and replaces builder, so subregion replies reach only the
        // latest one; touching outside does not close it.
        builder = new SelectRegionDialog.Builder(getContext()).setCanceledOnTouchOutside(false).setSelectRegionListener(new SelectRegionDialog.SelectRegionListener() {
            @Override
            public void qrySubRegionByRegionId(String regionId) {
                getPresenter().qrySubRegionByRegionId(regionId);
            }

            @Override
            public void onSelected(StaffItemBean itemBean) {
                // The selection is kept in ShopConfig, persisted under "StaffItem", then shown on
                // the city label.
                ShopConfig.setChooseStaffItemBean(itemBean);
                SpUtils.encodeParcelable("StaffItem", itemBean);
                cityTv.setText(itemBean.getRegion_name());
            }
        });
        builder.show();
    }

    protected void getBaseLayerList(){
        // isDesign is always "0" and regionId is added only once a region has been chosen; the
        // reply lands in getBaseLayerList(GisResData).
        Map<String, String> map = new HashMap<>(2);
        map.put("isDesign", "0");
        if(ShopConfig.getStaffItemBean() != null){
            map.put("regionId", ShopConfig.getStaffItemBean().getChooseRegion_id());
        }
        getPresenter().getBaseLayerList(map);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (ShopConfig.getStaffItemBean() != null) {
            // cityTv is null until the view is bound, so the label changes only when a region is
            // chosen and the view exists.
            if (cityTv != null) {
                cityTv.setText(ShopConfig.getStaffItemBean().getRegion_name());
            }
        }
    }
}
