/*
 * Edits one offline design draft held in the bean field. The photo picker, location button and
 * type dialog each write one part of the draft and then call showBean to redraw it, and the
 * location fix arrives later as an event bus message in onMainThread. Save and upload both check
 * the draft with complete and write it to the local database first, so a failed upload still
 * leaves the draft stored. The static upload method chains two HTTP posts, starting the second
 * only from the first one's reply, and reports a single boolean to its callback.
 * OffLineListFragment reuses it for batch uploads.
 */
package com.selvizo.gis.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aries.ui.view.radius.RadiusTextView;
import com.ds.imagepicker.ImagePickerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvizo.common.config.CommonConfig;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.http.okhttp.OkHttpUtil;
import com.selvizo.common.location.LocationController;
import com.selvizo.common.model.db.DbManager;
import com.selvizo.common.model.db.OffLineBean;
import com.selvizo.common.model.response.LocationBean;
import com.selvizo.common.permission.BasePermissionListener;
import com.selvizo.common.permission.PermissionManager;
import com.selvizo.common.router.RouterPath;
import com.selvizo.common.utils.GlideUtil;
import com.selvizo.common.utils.JsonUtil;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.gis.R;
import com.selvizo.gis.dialog.DesignResTypeDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One offline design draft ("bean", or a new one): a photo of the place, its position from the
 * location fix and the resource type to design there (the offline type list). Save keeps it on
 * the device; upload sends the photo and the design resource, then keeps it as uploaded.
 */
@Route(path = RouterPath.Gis.OFFLIENDESIGN)
public class OffLineDesignActivity extends BaseGisDataActivity {

    ImageView imgIv;
    RadiusTextView lonTv;
    RadiusTextView typeTv;
    ImageButton btnLocation;
    Button saveBtn;
    Button uploadBtn;

    /**
     * The draft being edited. After initData it is never null, being either the bean passed in the
     * intent or a fresh one, and every listener changes it in place.
     */
    private OffLineBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.gis_activity_offline_design;
    }

    @Override
    protected boolean applyEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        initTitle(getString(R.string.gis_design_create_offline));
        // A draft opened from the list arrives as a serialized extra. Without one, a new draft is
        // stamped with the current time in milliseconds.
        bean = (OffLineBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            bean = new OffLineBean();
            bean.setTime(System.currentTimeMillis());
        }
        showBean();
        imgIv.setOnClickListener(v -> takeCamera(new ImagePickerView.OnImageChoiceListener() {
            @Override
            public void onPickerImages(List<String> pathList) {
                if (pathList != null && !pathList.isEmpty()) {
                    // Only the first picked path is kept, so a later pick replaces the earlier
                    // photo.
                    bean.setPath(pathList.get(0));
                    showBean();
                }
            }

            @Override
            public void onCancel() {
            }
        }));
        btnLocation.setOnClickListener(v -> PermissionManager.requestLocationPermissions(this, new BasePermissionListener() {
            @Override
            public void onGrantSuccess() {
                // Location starts only once permission is granted. The position is filled in
                // asynchronously by onMainThread.
                LocationController.getInstance().startLocation(OffLineDesignActivity.this);
            }
        }));
        typeTv.setOnClickListener(v -> new DesignResTypeDialog(mContext, 1, (leftMenu, group, item) -> {
            // The shown name falls back to the item's inst_desc when its typename is empty.
            bean.setTypeName(TextUtils.isEmpty(item.getTypename()) ? item.getInst_desc() : item.getTypename());
            JsonObject map = new JsonObject();
            // resTypeId comes from the left menu entry when there is one, else from the item
            // itself. Both ids are stored as a JSON string, e.g.
            // {"resTypeId":"7","instTempId":"9"}, which upload later turns into query parameters.
            map.addProperty("resTypeId", leftMenu == null ? item.getTypeid() : leftMenu.getTypeid());
            map.addProperty("instTempId", item.getInst_id());
            bean.setMap(map.toString());
            showBean();
        }).show());
        saveBtn.setOnClickListener(v -> {
            if (complete()) {
                // The draft is stored as it stands, and finish returns to the caller.
                DbManager.getInstance().addOffLineBean(bean);
                ToastUtil.show(R.string.gis_offline_saved);
                finish();
            }
        });
        uploadBtn.setOnClickListener(v -> {
            if (complete()) {
                // The draft is stored before uploading, so it stays on the device if the upload
                // fails. On success, upload stores it again with type 1.
                DbManager.getInstance().addOffLineBean(bean);
                showProgress();
                upload(bean, uploaded -> {
                    hideProgress();
                    ToastUtil.show(uploaded ? R.string.gis_offline_uploaded : R.string.common_upload_fail);
                    if (uploaded) {
                        // After a failure the screen stays open so the user can try again.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onMainThread(EventBusEvent event) {
        super.onMainThread(event);
        // Only the location event is handled here; every event also goes to the superclass first.
        // Location stops after the first fix, so one tap of the button gives one position.
        if (event != null && event.code == LocationController.EVENT_LOCATION) {
            LocationBean location = (LocationBean) event.data;
            // Longitude and latitude are stored as strings. complete checks only the longitude,
            // and showBean shows the pair as "lon,lat".
            bean.setLon(String.valueOf(location.getLon()));
            bean.setLat(String.valueOf(location.getLat()));
            LocationController.getInstance().stopLocation();
            showBean();
        }
    }

    private void showBean() {
        typeTv.setText(TextUtils.isEmpty(bean.getTypeName()) ? getString(R.string.gis_offline_choose_type) : bean.getTypeName());
        lonTv.setText(TextUtils.isEmpty(bean.getLon()) ? getString(R.string.gis_offline_locate) : bean.getLon() + "," + bean.getLat());
        // An image is loaded only when a photo path exists.
        if (!TextUtils.isEmpty(bean.getPath())) {
            GlideUtil.loadImage(bean.getPath(), imgIv);
        }
    }

    /**
     * A draft needs its photo, its position and its type.
     */
    private boolean complete() {
        // The checks run in the order photo, position, type, and only the first missing part is
        // reported.
        if (TextUtils.isEmpty(bean.getPath())) {
            ToastUtil.show(R.string.gis_offline_no_photo);
        } else if (TextUtils.isEmpty(bean.getLon())) {
            ToastUtil.show(R.string.gis_offline_no_location);
        } else if (TextUtils.isEmpty(bean.getMap())) {
            ToastUtil.show(R.string.gis_offline_no_type);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Callback of upload. It gets true only when both requests succeed and the reply code is 0.
     */
    public interface OnUploaded {
        void onUploaded(boolean uploaded);
    }

    /**
     * Uploads a draft as the design screen adds a resource: the photo (api/file/uploadFile), then
     * the design resource with the photo's id, its position and type (api/design/addDesignRes).
     * An uploaded draft is kept as type 1.
     */
    public static void upload(OffLineBean draft, OnUploaded done) {
        Map<String, String> headers = new HashMap<>();
        // Both requests share these headers, including the token that LoginPresenter.saveUser
        // stores at sign-in.
        headers.put("Authorization", SpUtils.decodeString("token"));
        headers.put("__code", CommonConfig.getHeaderCode());
        File photo = new File(draft.getPath());
        // A multipart form with a fixed description and the photo as the "files" part.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("description", "offline")
                .addFormDataPart("files", photo.getName(), RequestBody.create(MediaType.parse("image/jpg"), photo))
                .build();
        OkHttpUtil.post(UrlConstant.getApiHost() + "api/file/uploadFile", headers, body, new OkHttpUtil.HttpListener() {
            @Override
            public void requestFinish(String response) {
                JsonObject res = JsonParser.parseString(response).getAsJsonObject();
                // A reply with no id, or a null id, counts as a failure, and the design resource
                // request is never sent.
                if (!res.has("id") || res.get("id").isJsonNull()) {
                    done.onUploaded(false);
                    return;
                }
                // The resource goes as query parameters on a post with an empty body: dataIds is
                // the file id, then the position, an optional region and each entry of the draft's
                // map. For example, {"resTypeId":"7","instTempId":"9"} adds
                // resTypeId=7&instTempId=9.
                HttpUrl.Builder url = HttpUrl.get(UrlConstant.getApiHost() + "api/design/addDesignRes").newBuilder()
                        .addQueryParameter("dataIds", res.get("id").getAsString())
                        .addQueryParameter("longitude", draft.getLon())
                        .addQueryParameter("latitude", draft.getLat());
                // regionId is sent only when a staff item is set.
                if (ShopConfig.getStaffItemBean() != null)
                    url.addQueryParameter("regionId", ShopConfig.getStaffItemBean().getRegion_id());
                Map<String, String> map = JsonUtil.fromJson(draft.getMap());
                for (Map.Entry<String, String> e : map.entrySet()) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
                OkHttpUtil.post(url.build().toString(), headers, RequestBody.create(null, new byte[0]), new OkHttpUtil.HttpListener() {
                    @Override
                    public void requestFinish(String reply) {
                        // Success means the reply's "code" field is 0.
                        boolean uploaded = JsonParser.parseString(reply).getAsJsonObject().get("code").getAsInt() == 0;
                        if (uploaded) {
                            // Stored with type 1, the draft now belongs to the uploaded list,
                            // which OffLineListFragment loads by type.
                            draft.setType(1);
                            DbManager.getInstance().addOffLineBean(draft);
                        }
                        done.onUploaded(uploaded);
                    }

                    @Override
                    public void requestError(Exception e) {
                        done.onUploaded(false);
                    }
                });
            }

            @Override
            public void requestError(Exception e) {
                done.onUploaded(false);
            }
        });
    }
}
