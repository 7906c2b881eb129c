/*
 * Lists the drafts from the local database that match the "type" argument, reloading them in
 * onResume so edits and uploads made elsewhere show on return. Choice mode is marked only by the
 * visibility of the bottom bar ll_b. While it is visible, a tap toggles a row's choose flag
 * instead of opening the draft, and showChosen refreshes the count after each change. Upload keeps
 * only the chosen drafts of type 0 and sends them one after another through
 * OffLineDesignActivity.upload, counting failures for the final toast.
 */
package com.selvizo.gis.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.model.db.DbManager;
import com.selvizo.common.model.db.OffLineBean;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.fragment.BaseFragment;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.gis.R;
import com.selvizo.gis.activity.OffLineDesignActivity;
import com.selvizo.gis.activity.OffLineListActivity;
import com.selvizo.gis.adapter.OffLineAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline drafts of one type ("type": 0 not uploaded, 1 uploaded). A tap opens a draft; a long
 * press starts choosing, where the bar below chooses all, deletes or uploads the chosen drafts.
 */
@Route(path = "/gis/offlienlist/tab")
public class OffLineListFragment extends BaseFragment {

    LinearLayout ll_b;
    TextView num_tv;
    Button allBtn;
    Button deleteBtn;
    Button uploadBtn;

    private final OffLineAdapter adapter = new OffLineAdapter();

    @Override
    protected IBasePresenter initPresenter() {
        // There is no presenter; the work goes through DbManager and OffLineDesignActivity.upload.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gis_fragment_offline;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.rv_offline);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            OffLineBean bean = adapter.getItem(position);
            if (ll_b.getVisibility() == View.VISIBLE) {
                // The choose flag toggles between 0 and 1.
                bean.setChoose(bean.getChoose() == 0 ? 1 : 0);
                adapter.notifyDataSetChanged();
                showChosen();
            } else {
                ActivityJumper.toOffLineDesign(bean);
            }
        });
        adapter.setOnItemLongClickListener((a, v, position) -> {
            if (ll_b.getVisibility() != View.VISIBLE) {
                ((OffLineListActivity) mActivity).showChooseView();
                showOperationLL();
            }
            return true;
        });
        allBtn.setOnClickListener(v -> {
            // When every row is chosen, the button clears all; otherwise it chooses all. For
            // example, 3 of 5 chosen becomes 5 of 5.
            if (adapter.getChooseSize() == adapter.getData().size()) {
                adapter.cancelChooseAll();
            } else {
                adapter.chooseAll();
            }
            showChosen();
        });
        deleteBtn.setOnClickListener(v -> {
            // Each chosen draft leaves both the database and the list.
            for (OffLineBean bean : adapter.getChoose()) {
                DbManager.getInstance().deleteOffLineBean(bean);
                adapter.removeBean(bean);
            }
            showChosen();
        });
        uploadBtn.setOnClickListener(v -> upload(adapter.getChoose()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without arguments the type is 0, the drafts not yet uploaded.
        adapter.setNewData(DbManager.getInstance().getOffLineBeans(getArguments() == null ? 0 : getArguments().getInt("type")));
    }

    /**
     * Starts or ends choosing: the bar below shows, and the rows show their marks.
     */
    public void showOperationLL() {
        if (ll_b.getVisibility() == View.VISIBLE) {
            ll_b.setVisibility(View.GONE);
            // Leaving choice mode clears every choose flag so none carry over to the next time.
            adapter.cleanChoose();
            adapter.setState(0);
        } else {
            ll_b.setVisibility(View.VISIBLE);
            adapter.setState(1);
            showChosen();
        }
    }

    private void showChosen() {
        num_tv.setText(getString(R.string.gis_offline_chosen, adapter.getChooseSize()));
    }

    /**
     * Uploads the chosen drafts not yet uploaded, one after another; each uploaded one leaves the list.
     */
    private void upload(List<OffLineBean> chosen) {
        List<OffLineBean> drafts = new ArrayList<>();
        for (OffLineBean bean : chosen) {
            // Drafts already uploaded are skipped. When no chosen draft has type 0, nothing is
            // sent and no progress is shown.
            if (bean.getType() == 0) {
                drafts.add(bean);
            }
        }
        if (!drafts.isEmpty()) {
            showProgress();
            upload(drafts, 0, 0);
        }
    }

    private void upload(List<OffLineBean> drafts, int index, int failed) {
        // After the last draft one toast reports the outcome, and a single failure is enough to
        // give the failure message.
        if (index >= drafts.size()) {
            hideProgress();
            ToastUtil.show(failed == 0 ? R.string.gis_offline_uploaded : R.string.common_upload_fail);
            return;
        }
        OffLineBean bean = drafts.get(index);
        OffLineDesignActivity.upload(bean, uploaded -> {
            if (uploaded) {
                adapter.removeBean(bean);
                showChosen();
            }
            // The next upload starts from this callback, and a failure does not stop the rest.
            // With three drafts where the second fails, failed goes 0, 1, 1 and the failure toast
            // shows.
            upload(drafts, index + 1, uploaded ? failed : failed + 1);
        });
    }
}
