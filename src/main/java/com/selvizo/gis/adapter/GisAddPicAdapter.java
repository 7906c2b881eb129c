/*
 * Binds FileBean items into a picture grid. An item whose url equals "add" is the add-picture
 * tile, and every other item shows its image, a delete button and an editable description. Typed
 * description text is written back into the bound FileBean, so the caller reads descriptions from
 * the adapter's data. Taps on the image and the delete button go to the adapter's child-click
 * listener.
 */
package com.selvizo.gis.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.FileBean;
import com.selvizo.common.utils.GlideUtil;
import com.selvizo.common.utils.Utils;
import com.selvizo.gis.R;

public class GisAddPicAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    public GisAddPicAdapter() {
        super(R.layout.gis_item_gis_add_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {

        if (TextUtils.equals("add",item.getUrl())){
            helper.setImageResource(R.id.img,R.drawable.gis_ic_add_img);
            helper.setVisible(R.id.et_des,false);
            helper.setVisible(R.id.img_del,false);
        }else {
            helper.setVisible(R.id.img_del,true);
            GlideUtil.loadImage(Utils.getUrl(Utils.getUrl(item.getUrl())), (ImageView) helper.getView(R.id.img),10);

            EditText editText = helper.getView(R.id.et_des);
            // drop the watcher left on a recycled view before binding the new item
            if (editText.getTag() instanceof TextWatcher){
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
            }
            editText.setVisibility(View.VISIBLE);
            // The text is set after the old watcher is removed and before the new one is added, so
            // this call cannot write into the previous item's desc. A null desc becomes an empty
            // field.
            editText.setText(TextUtils.isEmpty(item.getDesc())?"":item.getDesc());
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.setDesc(s.toString());
                }
            };
            editText.addTextChangedListener(textWatcher);
            // Keeping the watcher in the tag is what lets the next bind of this view find and
            // remove it.
            editText.setTag(textWatcher);

        }
        helper.addOnClickListener(R.id.img);
        helper.addOnClickListener(R.id.img_del);
    }
}
