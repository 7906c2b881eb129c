/*
 * Shows a two-level region picker. The first list holds the staff regions in ShopConfig, and
 * tapping one clears the sub-region list and asks the listener to load that region's sub-regions,
 * which come back through setSubRegion. When the dialog is shown, and on the first sub-region
 * load, the item saved under the StaffItem key is used to highlight and scroll to the earlier
 * choice. Confirming needs at least one selection, saves the region's id as city_id and passes on
 * the sub-region if one is chosen, otherwise the region.
 */
package com.welvitor.android.shop.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.model.response.StaffData;
import com.selvizo.common.model.response.StaffItemBean;
import com.selvizo.common.ui.base.dialog.BaseDialog;
import com.selvizo.common.utils.ScreenUtil;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.welvitor.android.R;
import com.welvitor.android.shop.adapter.SelectRegionAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionDialog {

    public interface SelectRegionListener{
        void onSelected(StaffItemBean staffItemBean);
        void qrySubRegionByRegionId(String regionId);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {
        private RecyclerView rvRegion;
        private RecyclerView rvSubRegion;
        private SelectRegionAdapter regionAdapter;
        private SelectRegionAdapter subRegionAdapter;
        private SelectRegionListener selectRegionListener;
        private StaffItemBean regionItem;
        private StaffItemBean subRegionItem;
        /**
         * Set on the first setSubRegion call, so the saved sub-region is restored only once per
         * builder, even across repeated shows.
         */
        private boolean recoverySubRegion;
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.main_dialog_select_region);
            int screenHeight = ScreenUtil.getScreenHeight();
            // The height is two fifths of the screen, so 2000 px gives 800 px; a non-positive
            // reading leaves the default height.
            if (screenHeight > 0){
                setHeight(screenHeight * 2 / 5);
            }
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            findViewById(R.id.tv_cancel).setOnClickListener(this);
            findViewById(R.id.tv_sure).setOnClickListener(this);
            rvRegion = findViewById(R.id.rv_region);
            rvRegion.setHasFixedSize(true);
            rvRegion.setLayoutManager(new LinearLayoutManager(getContext()));
            regionAdapter = new SelectRegionAdapter();
            rvRegion.setAdapter(regionAdapter);
            // Filled from ShopConfig.staffItemBeanList here; show passes the same list to recovery
            // to find the saved region.
            regionAdapter.addData(ShopConfig.staffItemBeanList);
            regionAdapter.setOnItemClickListener((adapter, view, position) -> {
                Object item = adapter.getItem(position);
                if (item instanceof StaffItemBean){
                    regionItem = (StaffItemBean) item;
                    notifyDataSetChanged(regionAdapter, regionItem);
                    // A new region makes the old sub-region invalid, so the sub-region selection
                    // and list are cleared before the new sub-regions are requested.
                    subRegionItem = null;
                    subRegionAdapter.setItemBean(subRegionItem);
                    subRegionAdapter.setNewData(new ArrayList<>());
                    if (selectRegionListener != null){
                        selectRegionListener.qrySubRegionByRegionId(regionItem.getChooseRegion_id());
                    }
                }
            });
            rvSubRegion = findViewById(R.id.rv_sub_region);
            rvSubRegion.setHasFixedSize(true);
            rvSubRegion.setLayoutManager(new LinearLayoutManager(getContext()));
            subRegionAdapter = new SelectRegionAdapter();
            rvSubRegion.setAdapter(subRegionAdapter);
            subRegionAdapter.setOnItemClickListener((adapter, view, position) -> {
                Object item = adapter.getItem(position);
                if (item instanceof StaffItemBean){
                    subRegionItem = (StaffItemBean) item;
                    notifyDataSetChanged(subRegionAdapter, subRegionItem);
                }
            });
        }

        @Override
        public BaseDialog show() {
            // Restores the saved region before the dialog appears, which also requests its
            // sub-regions if a listener is already set.
            recovery(true, ShopConfig.staffItemBeanList);
            return super.show();
        }

        /**
         * Restores the saved choice into the region list when isRegion is true, or into the
         * sub-region list otherwise; it does nothing for a null or empty list, or when there is no
         * saved item with a region id.
         */
        protected void recovery(boolean isRegion, List<StaffItemBean> staffItemBeanList){
            if (staffItemBeanList == null || staffItemBeanList.isEmpty()){
                return;
            }
            StaffItemBean staffItemBean = SpUtils.decodeParcelable("StaffItem", StaffItemBean.class);
            if (staffItemBean != null && !TextUtils.isEmpty(staffItemBean.getChooseRegion_id())){
                // The saved bean itself drives the highlight, and for regions it triggers the
                // sub-region query even if no list entry matches below.
                notifyDataSetChanged(isRegion ? regionAdapter : subRegionAdapter, staffItemBean);
                if (isRegion && selectRegionListener != null){
                    selectRegionListener.qrySubRegionByRegionId(staffItemBean.getChooseRegion_id());
                }
            } else {
                return;
            }
            // Only the first entry whose ChooseRegion_id equals the saved one becomes the
            // selection and is scrolled to; null entries are skipped, and if nothing matches the
            // selection field stays as it was.
            String region_id = staffItemBean.getChooseRegion_id();
            for (int i = 0; i < staffItemBeanList.size(); i ++){
                StaffItemBean item = staffItemBeanList.get(i);
                if (item == null){
                    continue;
                }
                if (TextUtils.equals(item.getChooseRegion_id(), region_id)){
                    if (isRegion){
                        regionItem = item;
                        rvRegion.scrollToPosition(i);
                    } else {
                        subRegionItem = item;
                        rvSubRegion.scrollToPosition(i);
                    }
                    return;
                }
            }
        }

        /**
         * The parameter that shares the field's name is whichever adapter was passed in; null
         * arguments are ignored.
         */
        protected void notifyDataSetChanged(SelectRegionAdapter regionAdapter, StaffItemBean staffItemBean) {
            if (regionAdapter == null || staffItemBean == null){
                return;
            }
            regionAdapter.setItemBean(staffItemBean);
            regionAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            if (v.getId() == R.id.tv_cancel) {
                dismiss();
            } else if (v.getId() == R.id.tv_sure) {
                // Confirming with nothing chosen shows a toast and keeps the dialog open.
                if (regionItem == null && subRegionItem == null){
                    ToastUtil.show("请选择地点");
                    return;
                }
                if (regionItem != null){
                    // Stores getRegion_id, not the ChooseRegion_id used for matching and for
                    // sub-region queries.
                    SpUtils.encode("city_id", regionItem.getRegion_id());
                }
                if (selectRegionListener != null){
                    // The dialog is closed here only after a listener has been told of the choice.
                    selectRegionListener.onSelected(subRegionItem == null ? regionItem : subRegionItem);
                    dismiss();
                }
            }
        }

        public Builder setSelectRegionListener(SelectRegionListener selectRegionListener){
            this.selectRegionListener = selectRegionListener;
            return this;
        }

        /**
         * Replaces the sub-region list with the query result; a null response is ignored.
         */
        public void setSubRegion(StaffData staffData){
            if (staffData == null || subRegionAdapter == null){
                return;
            }
            subRegionAdapter.setNewData(staffData.getDataList());
            if (!recoverySubRegion){
                recoverySubRegion = true;
                recovery(false, staffData.getDataList());
            }
        }
    }
}
