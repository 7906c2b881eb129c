package com.selvizo.common.ui.base.fragment;

import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

/**
 * A page of a pager that loads its data the first time it is shown (lazyLoad), not when the
 * pager makes it. A pager that resumes only its current page shows a page in onResume, which is
 * told to the page through setUserVisibleHint as a pager that hints visibility does.
 */
public abstract class BaseLazyFragment<V extends IBaseView, P extends IBasePresenter<V>>
        extends BaseFragment<V, P> {

    private boolean loaded;

    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before its views exist the page waits for onResume.
        if (isVisibleToUser && !loaded && isResumed()) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        loaded = false;
        super.onDestroyView();
    }

    /**
     * 首次可见时加载数据
     */
    protected abstract void lazyLoad();
}
