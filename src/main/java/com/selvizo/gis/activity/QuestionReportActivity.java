/*
 * Builds a report form from the intent: the resource's name and number, the current time and the
 * signed-in user's name. The type grid and the photo strip are each backed by an adapter whose
 * listeners change the shared types list and photo data, and chooseType keeps exactly one type
 * checked. Tapping report checks the description and gathers the taken photo paths.
 * uploadThenReport then uploads the photos one at a time, each started only after the previous one
 * succeeds, before sendReport posts the log through the presenter. commonSendSuc then closes the
 * screen.
 */
package com.selvizo.gis.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ds.imagepicker.ImagePickerView;
import com.selvizo.common.http.okhttp.OkHttpUtil;
import com.selvizo.common.model.response.GisAroundBean;
import com.selvizo.common.model.response.GisQuestionType;
import com.selvizo.common.model.response.PhotoBean;
import com.selvizo.common.router.RouterPath;
import com.selvizo.common.utils.PcUtils;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.TimeUtil;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.gis.R;
import com.selvizo.gis.adapter.GisQuestionReportAdapter;
import com.selvizo.gis.adapter.PhotoAdapter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports a problem with a map resource ("gisAroundBean"), of the kind picked in the report dialog
 * ("type"): the kind can be changed, a description is required and photos may be added. The photos
 * go to the resource's pictures (api/uploadPictures/uploadPictures), then the report is written to
 * the operation log (PcUtils.ADD_LOG through commonSend).
 */
@Route(path = RouterPath.Gis.QUESTION_REPORT)
public class QuestionReportActivity extends BaseGisDataActivity {

    TextView tvTitle;
    ImageView top;
    ImageButton closeIv;
    RecyclerView rvQuestion;
    RecyclerView rvPhoto;
    TextView tvName;
    TextView tvCode;
    TextView tvType;
    EditText etDesc;
    TextView tvReportTime;
    TextView tvReportAuthor;
    TextView tvReport;

    /**
     * The resource being reported. It may be null, in which case the name and number fields stay
     * as laid out and getResName and getResNo return empty strings.
     */
    private GisAroundBean gisAroundBean;
    /**
     * The question types in display order. Their check flags are what the type adapter shows as
     * selected.
     */
    private final List<GisQuestionType> types = new ArrayList<>();
    /**
     * The chosen type; sendReport reads its name for the track entry and the log text.
     */
    private GisQuestionType type;
    /**
     * Starts with a single add item, and taken photos are inserted before it so it stays last.
     */
    private PhotoAdapter photoAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.gis_activity_question_report;
    }

    @Override
    protected boolean applyImmersionBar() {
        return false;
    }

    @Override
    protected void initData() {
        gisAroundBean = (GisAroundBean) getIntent().getSerializableExtra("gisAroundBean");
        tvTitle.setText(R.string.gis_question_report);
        if (gisAroundBean != null) {
            tvName.setText(gisAroundBean.getResName());
            tvCode.setText(gisAroundBean.getResNo());
        }
        // The report time is the current time, shown to the minute.
        tvReportTime.setText(TimeUtil.getFormatTimeString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        // LoginPresenter.saveUser writes "user_name" at sign-in.
        tvReportAuthor.setText(SpUtils.decodeString("user_name"));

        // The codes run 1, 2, 3, 5, 4, so type 5 is shown before type 4. The intent's "type" is
        // matched against these codes, not against positions.
        types.add(new GisQuestionType(1, getString(R.string.gis_question_report_1)));
        types.add(new GisQuestionType(2, getString(R.string.gis_question_report_2)));
        types.add(new GisQuestionType(3, getString(R.string.gis_question_report_3)));
        types.add(new GisQuestionType(5, getString(R.string.gis_question_report_5)));
        types.add(new GisQuestionType(4, getString(R.string.gis_question_report_4)));
        GisQuestionReportAdapter typeAdapter = new GisQuestionReportAdapter(R.layout.gis_item_question, types);
        // A click moves the check to the clicked row and redraws every row, because the previously
        // checked row changes as well.
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            chooseType(types.get(position));
            typeAdapter.notifyDataSetChanged();
        });
        // When the intent has no "type", the default 1 selects the first type. A code that matches
        // no type leaves no type chosen.
        int asked = getIntent().getIntExtra("type", 1);
        for (GisQuestionType t : types) {
            if (t.getType() == asked) {
                chooseType(t);
            }
        }
        // The types are laid out in three columns.
        rvQuestion.setLayoutManager(new GridLayoutManager(this, 3));
        rvQuestion.setAdapter(typeAdapter);

        List<PhotoBean> photos = new ArrayList<>();
        PhotoBean add = new PhotoBean();
        add.setItemType(PhotoAdapter.DEFAULT);
        photos.add(add);
        photoAdapter = new PhotoAdapter(photos);
        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the add item opens the camera; tapping a photo does nothing.
            if (photoAdapter.getItem(position).getItemType() == PhotoAdapter.DEFAULT) {
                takePicture();
            }
        });
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete_photo) {
                photoAdapter.remove(position);
            }
        });
        rvPhoto.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvPhoto.setAdapter(photoAdapter);

        closeIv.setOnClickListener(v -> finish());
        tvReport.setOnClickListener(v -> report());
    }

    private void chooseType(GisQuestionType chosen) {
        for (GisQuestionType t : types) {
            // The comparison is by identity, so only the passed instance ends up checked.
            t.setCheck(t == chosen);
        }
        type = chosen;
        tvType.setText(chosen.getName());
    }

    private void takePicture() {
        takeCamera(new ImagePickerView.OnImageChoiceListener() {
            @Override
            public void onPickerImages(List<String> pathList) {
                if (pathList == null || pathList.isEmpty()) {
                    return;
                }
                PhotoBean photo = new PhotoBean();
                photo.setItemType(PhotoAdapter.UPLOAD_IMG);
                photo.setImagePath(pathList.get(0));
                // Inserting at size - 1 keeps the add item last. For example, [photo, add] becomes
                // [photo, new, add].
                photoAdapter.getData().add(photoAdapter.getData().size() - 1, photo);
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void report() {
        // The description is trimmed, so whitespace alone counts as empty and stops the report
        // before any upload.
        if (TextUtils.isEmpty(etDesc.getText().toString().trim())) {
            ToastUtil.show(R.string.gis_report_desc_empty);
            return;
        }
        List<String> paths = new ArrayList<>();
        // Only UPLOAD_IMG items carry a path, so the add item is skipped.
        for (PhotoBean photo : photoAdapter.getData()) {
            if (photo.getItemType() == PhotoAdapter.UPLOAD_IMG) {
                paths.add(photo.getImagePath());
            }
        }
        // With no photos, index 0 already equals the size 0, and the report is sent at once.
        uploadThenReport(paths, 0);
    }

    /**
     * Uploads the photos one by one, then sends the report.
     */
    private void uploadThenReport(List<String> paths, int index) {
        // The recursion ends after the last photo. With two photos, indexes 0 and 1 upload and
        // index 2 sends the report.
        if (index >= paths.size()) {
            sendReport();
            return;
        }
        // Each photo is sent with the resource's id and type id.
        upload(paths.get(index), gisAroundBean.getResId(), gisAroundBean.getResTypeId(), new OkHttpUtil.HttpListener() {
            @Override
            public void requestFinish(String response) {
                hideProgress();
                // The next upload starts only after this one finishes, so uploads never overlap.
                uploadThenReport(paths, index + 1);
            }

            @Override
            public void requestError(Exception e) {
                hideProgress();
                // An error stops the chain: the remaining photos are not uploaded and the report
                // is not sent.
                ToastUtil.show(R.string.common_upload_fail);
            }
        });
    }

    private void sendReport() {
        String desc = etDesc.getText().toString().trim();
        JSONArray track = new JSONArray();
        // The track holds one entry made of the type name, an empty field and the description.
        track.put(PcUtils.getTrackJSONObject(type.getName(), "", desc));
        // Full-width colon and comma, e.g. "<title>：<type name>，<description>".
        String content = getString(R.string.gis_question_report) + "：" + type.getName() + "，" + desc;
        // The log is tagged "questionReport" and carries the resource number and name from
        // getResNo and getResName.
        getPresenter().commonSend(PcUtils.ADD_LOG, PcUtils.getParam(PcUtils.ADD_LOG,
                PcUtils.getAddLogParam(content, "questionReport", getResNo(), getResName(), track)));
    }

    @Override
    public void commonSendSuc(String method, String data) {
        // Any successful commonSend ends the report, since ADD_LOG is the only method this screen
        // sends.
        ToastUtil.show(R.string.gis_report_suc);
        finish();
    }

    @Override
    protected String getResName() {
        // Null-safe, because gisAroundBean may be missing from the intent.
        return gisAroundBean == null ? "" : gisAroundBean.getResName();
    }

    @Override
    protected String getResNo() {
        return gisAroundBean == null ? "" : gisAroundBean.getResNo();
    }
}
