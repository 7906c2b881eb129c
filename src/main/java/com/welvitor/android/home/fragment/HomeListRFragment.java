/*
 * Matches HomeListLFragment except that rows use main_item_home_list_r. It shows ten identical
 * rows in a list that neither refreshes nor pages, each with the same image and two fixed strings,
 * and a tap on any row opens one fixed address in the common web view.
 */
package com.welvitor.android.home.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.fragment.BaseRefreshFragment;
import com.selvizo.common.utils.GlideUtil;
import com.welvitor.android.R;
import com.welvitor.android.home.contract.HomeListContract;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterPath.Main.FRAGMENT_HOME_LIST_R)
public class HomeListRFragment extends BaseRefreshFragment<String, HomeListContract.View, HomeListContract.Presenter> implements HomeListContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.common_recyclerview;
    }

    @Override
    protected void initData() {
        // The adapter is set up before autoGetData so the loaded page has somewhere to go.
        initAdapter();
        autoGetData();
    }

    @Override
    protected void loadData() {
        // The entries' contents are never read, because setCellData ignores item; the count of ten
        // sets the number of rows.
        List<String> list = new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        setPageData(list);
    }

    @Override
    protected int getCellLayout() {
        return R.layout.main_item_home_list_r;
    }

    @Override
    protected void setCellData(BaseViewHolder viewHolder, String item) {
        GlideUtil.loadImage(R.drawable.main_bg_temp_news1, viewHolder.getView(R.id.image));
        viewHolder.setText(R.id.title, "示例科技+阿里云");
        viewHolder.setText(R.id.content, "2019政府数字化转型及产业升级高峰");
    }

    @Override
    protected HomeListContract.Presenter initPresenter() {
        // No presenter is created; loadData supplies the rows itself.
        return null;
    }

    @Override
    protected boolean setCanLoadMore() {
        return false;
    }

    @Override
    protected boolean setCanRefresh() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped position is ignored, so every row leads to the same page.
        ActivityJumper.toCommonWebView("https://www.sample-corp.example/page272?article_id=808",true);
    }
}
