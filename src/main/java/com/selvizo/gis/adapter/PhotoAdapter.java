/*
 * Shows a photo picker grid with two row kinds. A default slot displays a count, and
 * uploaded-image rows show a thumbnail and a delete button. Which row kind an item gets comes from
 * the item type of its PhotoBean, mapped to a layout in the constructor.
 */
package com.selvizo.gis.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.PhotoBean;
import com.selvizo.common.utils.GlideUtil;
import com.selvizo.gis.R;

import java.util.List;

public class PhotoAdapter extends BaseMultiItemQuickAdapter<PhotoBean, BaseViewHolder> {

    public static final int DEFAULT = 1;
    public static final int UPLOAD_IMG = 2;

    public PhotoAdapter(List<PhotoBean> data) {
        super(data);
        addItemType(DEFAULT, R.layout.gis_item_default_photo);
        addItemType(UPLOAD_IMG, R.layout.gis_item_photo);
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoBean photoBean) {
        switch (holder.getItemViewType()) {
            case DEFAULT:
                // The count passed to the format string is getItemCount() minus one. For example,
                // three rows give 2, which is the number of rows other than this one.
                holder.setText(R.id.tv_photo_count, String.format(mContext.getString(R.string.gis_photo_max_size), getItemCount() - 1));
                break;
            case UPLOAD_IMG:
                // The image loads with an extra argument of 5. The delete tap is forwarded as a
                // child click for the owner to remove the photo.
                GlideUtil.loadImage(photoBean.getImagePath(), (ImageView) holder.getView(R.id.iv_photo), 5);
                holder.addOnClickListener(R.id.iv_delete_photo);
                break;
        }
    }
}
