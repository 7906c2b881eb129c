/*
 * Lists offline resources as cards showing a type label, coordinates and an optional image. A
 * checkbox appears only in choose mode. Selection is stored on each bean as a choose value of 0 or
 * 1, not in the adapter. The bulk helpers and the counting methods walk getData(), and state
 * decides whether the checkbox is drawn. Callers switch modes with setState, then read
 * getChooseSize or getChoose to act on the picked beans.
 */
package com.selvizo.gis.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.db.OffLineBean;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.utils.GlideUtil;
import com.selvizo.gis.R;

import java.util.ArrayList;
import java.util.List;

//离线资源adapter
public class OffLineAdapter extends BaseQuickAdapter<OffLineBean, BaseViewHolder> {
    private int state;  //0浏览  1选择

    public OffLineAdapter() {
        super(R.layout.gis_item_offline);
    }

    /**
     * Changing the mode redraws every row, so checkboxes appear or disappear at once. Only 0 hides
     * them, and any other value shows them.
     */
    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, OffLineBean item) {
        helper.setText(R.id.name_tv, "资源类型："+item.getTypeName());
        // Coordinates are shown as longitude, then latitude, joined by a comma.
        helper.setText(R.id.lat_tv, item.getLon()+","+item.getLat());
        // The image is loaded only for a non-empty path. Otherwise the view keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(item.getPath())) {
            GlideUtil.loadImage(item.getPath(), (ImageView) helper.getView(R.id.img_iv));
        }
        if (state == 0) {
            helper.getView(R.id.choose_iv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.choose_iv).setVisibility(View.VISIBLE);
            if (item.getChoose() == 0) {
                helper.getView(R.id.choose_iv).setBackgroundResource(R.drawable.common_ic_checkbox_n);
            } else {
                helper.getView(R.id.choose_iv).setBackgroundResource(R.drawable.common_ic_checkbox_p);
            }
        }

    }

    /**
     * Clears every bean's choose flag but does not notify. The caller must refresh the list for
     * the change to show.
     */
    public void cleanChoose() {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setChoose(0);
        }
    }

    /**
     * Sets every bean to chosen and redraws. cancelChooseAll does the reverse.
     */
    public void chooseAll() {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setChoose(1);
        }
        notifyDataSetChanged();
    }

    public void cancelChooseAll() {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setChoose(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts only beans whose choose value is exactly 1. For example, values 1, 0, 1 give 2.
     */
    public int getChooseSize() {
        int size = 0;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getChoose() == 1) {
                size = size + 1;
            }
        }
        return size;
    }

    /**
     * Returns a new list in display order holding the beans whose choose value is 1. Removing from
     * it leaves the adapter's data unchanged.
     */
    public List<OffLineBean> getChoose() {
        List<OffLineBean> list = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            OffLineBean bean = getData().get(i);
            if (bean.getChoose() == 1) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Removes by equals from the backing data and then redraws all rows.
     */
    public void removeBean(OffLineBean bean) {
        getData().remove(bean);
        notifyDataSetChanged();
    }

    /**
     * In browse mode a tap does nothing. In choose mode it flips the bean between 0 and 1 and
     * redraws.
     */
    private void itemClick(OffLineBean bean) {
        if (state == 0) {
            return;
        }

        if (bean.getChoose() == 0) {
            bean.setChoose(1);
        } else {
            bean.setChoose(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Opens the preview with a single picture at index 0. An empty path is ignored.
     */
    private void toPicPreview(String path) {
        if (TextUtils.isEmpty(path)){
            return;
        }
        ArrayList<String> pics = new ArrayList<>();
        pics.add(path);
        ActivityJumper.toPicturePreview(pics,0);
    }

}
