/*
 * Debug screen that adds one button per feature label and keeps a design-preview checkbox saved.
 * From it a tester can open the OCR or user-info screens, pick one image, or switch the API host
 * at runtime. Buttons are made in initData and routed by their text through one shared click
 * listener, so each label must match a case exactly. The image picker is kept in a field because
 * its activity and permission results reach this activity's callbacks and are forwarded to it.
 */
package com.selvizo.s1.test.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ds.imagepicker.ImagePickerView;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.s1.R;
import com.selvizo.s1.test.contract.TestContract;
import com.selvizo.s1.test.presenter.TestPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地调试类
 */
@Route(path = RouterPath.APP.TEST)
public class TestActivity extends BaseActivity<TestContract.View, TestContract.Presenter> implements TestContract.View {

    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;

    @BindView(R.id.cb_res_design)
    CheckBox cbResDesign;

    @Override
    protected TestContract.Presenter initPresenter() {
        return new TestPresenter();
    }

    @Override
    protected void initData() {
        initTitle("开发模式");
        // This order sets the button order on screen. The same labels are the keys the listener
        // switches on.
        List<String> funtions = new ArrayList<>();
        funtions.add("个人信息");
        funtions.add("图片识别");
        funtions.add("应用环境修改");
        funtions.add("图片选择");
        addButton(funtions);
        resDesign();
    }

    /**
     * 设计规范预览模式
     */
    private void resDesign(){
        // The saved state is restored before the listener is attached, so restoring it writes
        // nothing back. Each later toggle is stored under the same key.
        boolean res_design = SpUtils.decodeBoolean("res_design");
        cbResDesign.setChecked(res_design);
        cbResDesign.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtils.encode("res_design", isChecked);
        });
    }

    private void addButton(List<String> funtions) {
        for (String item : funtions) {
            Button button = new Button(mContext);
            button.setText(item);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 20 on the sides and bottom, 50 above each button.
            layoutParams.setMargins(20, 50, 20, 20);
            button.setLayoutParams(layoutParams);
            button.setOnClickListener(listener);
            mLinearLayout.addView(button);
        }
    }


    /**
     * Dispatches on the button's visible text. A label not listed falls to default and does
     * nothing.
     */
    View.OnClickListener listener = view -> {
        String value = ((Button) view).getText().toString();
        switch (value) {
            case "图片识别":
                ActivityJumper.toImageOcr(mActivity);
                break;
            case "个人信息":
                ActivityJumper.toUserInfo();
                break;
            case "应用环境修改":
                showApiHostModifyDialog();
                break;
            case "图片选择":
                showImagePath();
                break;
            default:
                break;
        }
    };


    private ImagePickerView imagePickerView;

    private void showImagePath() {
        ImagePickerView.OnImageChoiceListener onImageChoiceListener = new ImagePickerView.OnImageChoiceListener() {
            @Override
            public void onPickerImages(List<String> iamges) {
                // Only the first path is used. With the limit of 1 set below, at most one image is
                // expected.
                File file = new File(iamges.get(0));
                ToastUtil.show(file.getName());
            }

            @Override
            public void onCancel() {

            }
        };
        // Each call creates a new picker that replaces the earlier one, so only the latest picker
        // gets forwarded results.
        imagePickerView = new ImagePickerView(this);
        imagePickerView.setOnImageChoiceListener(onImageChoiceListener);
        imagePickerView
                .setMaxSelectLimit(1)
                .show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until the first image pick, so earlier results go only to the superclass.
        if(imagePickerView != null){
            imagePickerView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(imagePickerView != null){
            imagePickerView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 手动更改app的访问请求环境
     */
    private void showApiHostModifyDialog() {
        // Each label's position is the index the switch below tests, so reordering this array
        // changes which host each entry sets.
        String[] item = {"正式环境", "POO测试环境", "所内测试环境", "本地环境"};
        new AlertDialog.Builder(this).setItems(item, (dialog, which) -> {
            switch (which) {
                case 0:
                    UrlConstant.setApiHost("http://203.0.113.10:31091/appR9GXDX/");
                    break;
                case 1:
                    UrlConstant.setApiHost("https://test.example/appR9GXDX/");
                    break;
                case 2:
                    UrlConstant.setApiHost("http://203.0.113.20:31191/appR9GXDX/");
                    break;
                case 3:
                    // The trimmed text becomes the host between the http scheme and the fixed
                    // path. It is applied only when the confirm button is pressed.
                    EditText et = new EditText(this);
                    et.setText("192.168.");
                    new AlertDialog.Builder(this).setTitle("请输入").setView(et).setPositiveButton("确定", (dialog1, which1) -> {
                        UrlConstant.setApiHost("http://" + et.getText().toString().trim() + "/appR9GXDX/");
                    }).show();
                    break;
            }
        }).create().show();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }


}
