/*
 * The adapter's list is the only record of the resource's photos and always ends with one
 * placeholder item whose url is "add", standing for the add tile; showPhotos rebuilds the list
 * with it, and getPhotos strips it before anything is sent or previewed. Removing or uploading a
 * photo goes to the server first and then reloads with getFileRel, whose answer lands in
 * getFileRelSuc. Save sends the current list with createFileRel and closes with RESULT_OK only
 * from createFileRelSuc. Every request takes bean's ids, so bean must be read in initData before
 * any click.
 */
package com.selvizo.gis.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ds.imagepicker.ImagePickerView;
import com.google.gson.reflect.TypeToken;
import com.selvizo.common.http.okhttp.OkHttpUtil;
import com.selvizo.common.model.response.FileBean;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.router.RouterPath;
import com.selvizo.common.utils.JsonUtil;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.common.utils.Utils;
import com.selvizo.gis.R;
import com.selvizo.gis.adapter.GisAddPicAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The photos of one resource ("gisAroundItemBean"), starting from the list the map already has
 * ("pics", JSON). The add tile takes a picture and uploads it to the resource; a photo opens in the
 * preview, its cross removes it; save stores the descriptions and returns to the map.
 */
@Route(path = RouterPath.Gis.ADD_PIC)
public class GisAddPicActivity extends BaseGisDataActivity {

    TextView tvTitle;
    RecyclerView rvPic;

    private GisAroundItemBean bean;
    private GisAddPicAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.gis_activity_add_pic;
    }

    @Override
    protected void initData() {
        // bean stays null without this extra, and the click handlers below read its ids.
        bean = (GisAroundItemBean) getIntent().getSerializableExtra("gisAroundItemBean");
        tvTitle.setText(R.string.gis_res_photo);
        // Three photos per row.
        rvPic.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GisAddPicAdapter();
        adapter.setOnItemChildClickListener((a, view, position) -> {
            FileBean item = adapter.getItem(position);
            if (item == null) {
                return;
            }
            if (view.getId() == R.id.img_del) {
                Map<String, String> map = new HashMap<>();
                map.put("resId", bean.getResid());
                map.put("url", item.getUrl());
                // Only the server link is removed here; the screen updates when removeFileRelSuc
                // reloads the list.
                getPresenter().removeFileRel(map);
            } else if (TextUtils.equals("add", item.getUrl())) {
                takePicture();
            } else {
                // The preview gets full addresses of the real photos; position still fits because
                // the placeholder is last, so every photo keeps the same index in both lists.
                ArrayList<String> urls = new ArrayList<>();
                for (FileBean photo : getPhotos()) {
                    urls.add(Utils.getUrl(photo.getUrl()));
                }
                ActivityJumper.toPicturePreview(urls, position);
            }
        });
        rvPic.setAdapter(adapter);
        String pics = getIntent().getStringExtra("pics");
        // With no "pics" extra the list starts with only the add tile.
        List<FileBean> list = TextUtils.isEmpty(pics) ? null : JsonUtil.fromJson(pics, new TypeToken<List<FileBean>>() {
        }.getType());
        showPhotos(list);
    }

    public void onClickView(View view) {
        if (view.getId() == R.id.head_back) {
            finish();
        } else if (view.getId() == R.id.tv_sure) {
            Map<String, String> map = new HashMap<>();
            map.put("resId", bean.getResid());
            map.put("resTypeId", bean.getResTypeId());
            // The current photos, placeholder left out, go as one JSON array in the files field.
            map.put("files", JsonUtil.toJson(getPhotos()));
            getPresenter().createFileRel(map);
        }
    }

    private void takePicture() {
        takeCamera(new ImagePickerView.OnImageChoiceListener() {
            @Override
            public void onPickerImages(List<String> pathList) {
                // A cancelled or empty pick does nothing.
                if (pathList == null || pathList.isEmpty()) {
                    return;
                }
                // Only the first picked path is uploaded, linked to this resource by its id and
                // type.
                upload(pathList.get(0), bean.getResid(), bean.getResTypeId(), new OkHttpUtil.HttpListener() {
                    @Override
                    public void requestFinish(String response) {
                        hideProgress();
                        // The list is fetched again from the server rather than adding the local
                        // file, so the new item carries the server's url.
                        loadPhotos();
                    }

                    @Override
                    public void requestError(Exception e) {
                        hideProgress();
                        // hideProgress runs on both outcomes, so the progress never stays up after
                        // the upload ends.
                        ToastUtil.show(R.string.common_upload_fail);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void loadPhotos() {
        Map<String, String> map = new HashMap<>();
        map.put("resId", bean.getResid());
        getPresenter().getFileRel(map);
    }

    /**
     * The photos, then the add tile.
     */
    private void showPhotos(List<FileBean> photos) {
        // Copied, so adding the placeholder never changes the caller's list.
        List<FileBean> data = photos == null ? new ArrayList<>() : new ArrayList<>(photos);
        FileBean add = new FileBean();
        add.setUrl("add");
        data.add(add);
        adapter.setNewData(data);
    }

    private List<FileBean> getPhotos() {
        List<FileBean> photos = new ArrayList<>();
        for (FileBean item : adapter.getData()) {
            // TextUtils.equals also accepts a null url, which is kept as a photo.
            if (!TextUtils.equals("add", item.getUrl())) {
                photos.add(item);
            }
        }
        return photos;
    }

    @Override
    public void getFileRelSuc(List<FileBean> list) {
        showPhotos(list);
    }

    @Override
    public void removeFileRelSuc() {
        loadPhotos();
    }

    @Override
    public void createFileRelSuc() {
        // RESULT_OK is set only after the server confirms the save; leaving through head_back sets
        // no result here.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected String getResName() {
        // Empty until initData has read bean.
        return bean == null ? "" : bean.getName();
    }
}
