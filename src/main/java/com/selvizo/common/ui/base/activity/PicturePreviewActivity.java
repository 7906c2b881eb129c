/*
 * Full-screen image viewer reached through ARouter. The caller passes a list of image paths, a
 * start index and whether to show a page counter. initData closes the screen when there are no
 * paths. Otherwise it builds one routed preview fragment per path into a ViewPager2 and keeps the
 * counter in step with the selected page through a page callback that onDestroy removes.
 */
package com.selvizo.common.ui.base.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selvizo.common.R;
import com.selvizo.common.R2;
import com.selvizo.common.ui.adapter.BaseStateAdapter;
import com.selvizo.common.ui.base.view.IBasePresenter;

import java.util.ArrayList;
import java.util.Locale;

@Route(path = RouterPath.Common.PICTURE_PREVIEW_ACTIVITY)
public class PicturePreviewActivity extends BaseActivity {
    /**
     * Filled by ARouter injection in BaseActivity.onCreate, before initData reads it.
     */
    @Autowired(name = "paths")
    protected ArrayList<String> paths;

    @Autowired
    protected int pos;

    @Autowired
    protected boolean showTip = true;

    @BindView(R2.id.tv_common_pic_title)
    TextView tvPos;

    @BindView(R2.id.vp_common_pic_fragment)
    ViewPager2 viewPager;

    private PageChange pageChange = new PageChange();

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_picture_preview;
    }

    @Override
    protected void initData() {
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        initPicTip();
        initViewPager();
    }

    private void initViewPager() {
        BaseStateAdapter adapter = new BaseStateAdapter(this);
        for (String s : paths) {
            Fragment fragment = (Fragment) ARouter.getInstance()
                    .build("/common/picture_preview_fragment")
                    .withString("path", s)
                    .navigation();
            adapter.add(fragment);
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pos, false);
        // The offscreen limit equals the page count, so every preview fragment stays alive once
        // created.
        viewPager.setOffscreenPageLimit(adapter.getFragmentList().size());
        viewPager.registerOnPageChangeCallback(pageChange);
    }

    private void initPicTip() {
        if (showTip) {
            setPageTip(pos);
        } else {
            tvPos.setVisibility(View.GONE);
        }
    }

    protected void setPageTip(int pos) {
        if (showTip) {
            tvPos.bringToFront();
            // pos is 0-based, so with pos 2 and 5 paths the counter reads 3/5.
            tvPos.setText(String.format(Locale.getDefault(), "%1$d/%2$d", pos + 1, paths.size()));
        }
    }

    @Override
    protected void onDestroy() {
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChange);
        }
        super.onDestroy();
    }

    /**
     * With no presenter, BaseActivity skips the presenter attach and detach steps.
     */
    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    final class PageChange extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Keeps pos in step with the visible page.
            pos = position;
            setPageTip(position);
        }
    }
}
