/*
 * Shows one picture full size in a zoomable PhotoView. The route injects the picture's path, and
 * initData hands it with the PhotoView to GlideUtil for loading.
 */
package com.selvizo.common.ui.base.fragment;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.chrisbanes.photoview.PhotoView;
import com.selvizo.common.R;
import com.selvizo.common.R2;
import com.selvizo.common.router.RouterPath;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.utils.GlideUtil;

/**
 * One page of PicturePreviewActivity: the picture at "path" (a file path or a url).
 */
@Route(path = RouterPath.Common.PICTURE_PREVIEW_FRAGMENT)
public class PicturePreviewFragment extends BaseFragment {

    /**
     * Filled from the route's extras under the key "path".
     */
    @Autowired
    String path;

    @BindView(R2.id.pv_common_pic)
    PhotoView photoView;

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_picture_preview;
    }

    /**
     * This page has no presenter, so null is returned.
     */
    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        GlideUtil.loadImage(path, photoView);
    }
}
