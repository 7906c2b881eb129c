/*
 * Shows layer groups, each row holding a group checkbox and a wrapping grid of its layers drawn by
 * a GisGroupItemAdapter over the same LayerItem list. The choose flags on those LayerItem objects
 * are the shared state. The checkbox is checked only when every layer in the group is chosen, and
 * toggling it rewrites all of them. Taps on single layers change the flags through the nested
 * adapter, and the group checkbox shows those changes only when its row is bound again.
 */
package com.selvizo.gis.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.selvizo.common.model.response.LayerItem;
import com.selvizo.gis.R;
import com.selvizo.gis.bean.LayerData;

import java.util.List;

public class GisGroupAdapter extends BaseQuickAdapter<LayerData, BaseViewHolder> {

    public GisGroupAdapter(@Nullable List<LayerData> data) {
        super(R.layout.gis_check_group_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LayerData item) {
        CheckBox checkBox = helper.getView(R.id.cb_sub);
        checkBox.setText(item.getLayergroup());
        // The listener is cleared before setChecked so that restoring a recycled row's state does
        // not run setSubCheck and overwrite the new item's layers.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(subChecked(item));
        checkBox.setOnCheckedChangeListener((v, isChecked)->setSubCheck(v, item, isChecked));

        RecyclerView rv = helper.getView(R.id.flex_rv);
        rv.setHasFixedSize(true);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexDirection(FlexDirection.ROW); // 设置主轴排列方式
        layoutManager.setFlexWrap(FlexWrap.WRAP); // 设置是否换行
        layoutManager.setAlignItems(AlignItems.CENTER); // 设置项目们沿着次轴靠那边（可控制项目是否上下顶齐等）
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);//设置项目们沿着主轴的方式
        rv.setLayoutManager(layoutManager);
        // A new nested adapter is built on every bind, so the grid shows this group's current
        // flags.
        GisGroupItemAdapter adapter = new GisGroupItemAdapter(item.getLayers());
        rv.setAdapter(adapter);
    }


    /**
     * A null group, or one with no layers, counts as unchecked. Otherwise a single unchosen layer
     * is enough to return false.
     */
    protected boolean subChecked(LayerData item){
        if (item==null){
            return false;
        }
        List<LayerItem> layerItems = item.getLayers();
        if (layerItems == null || layerItems.isEmpty()){
            return false;
        }
        for (LayerItem layerItem : layerItems) {
            if (layerItem.getChoose()==0){
                return false;
            }
        }
        return true;
    }

    protected void setSubCheck(CompoundButton buttonView,LayerData item, boolean isChecked){
        if (buttonView==null||item==null){
            return;
        }
        List<LayerItem> layerItems = item.getLayers();
        if (layerItems == null || layerItems.isEmpty()){
            return;
        }
        for (LayerItem layerItem : layerItems) {
            layerItem.setChoose(isChecked?1:0);
        }

        // Posting defers the full refresh until the checkbox callback has returned, instead of
        // rebinding rows from inside it.
        buttonView.post(() -> {
            notifyDataSetChanged();
        });
    }

    /**
     * Walks every layer of every group, so each group's getLayers() is read without a null check
     * here. For example, groups of 3 and 1 layers set 4 flags.
     */
    public void chooseAll(boolean isCheck){

        for (int i = 0; i < getData().size(); i++) {
            for (int j = 0; j < getData().get(i).getLayers().size(); j++) {
                if (isCheck){
                    getData().get(i).getLayers().get(j).setChoose(1);
                }else {
                    getData().get(i).getLayers().get(j).setChoose(0);
                }
            }
        }
        notifyDataSetChanged();
    }

}
