/*
 * Shows the feedback screen reached through the feedback route: it inflates its layout and sets
 * the title, and has no presenter, listeners or other data.
 */
package com.selvizo.user.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.user.R;

@Route(path = RouterPath.User.FEEDBACK)
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_feedback;
    }

    @Override
    protected void initData() {
        initTitle("建议反馈");
    }

    @Override
    protected IBasePresenter initPresenter() {
        // No presenter is created for this screen.
        return null;
    }
}
