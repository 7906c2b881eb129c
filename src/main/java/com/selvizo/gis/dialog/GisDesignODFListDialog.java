/*
 * Shows a list of COPointRes items in a dialog, lets the user pick one and reports the pick
 * through OnListener. onCreateView builds the list with GisDesignODFAdapter, and the adapter's
 * choose callback overwrites chooseBean. The confirm button hands the current chooseBean to
 * onSure. Both buttons dismiss the dialog before calling the listener, and with a null listener
 * the dialog simply closes.
 */
package com.selvizo.gis.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.tablayoutniubility.LinearItemDecoration;
import com.flyco.dialog.widget.base.BaseDialog;
import com.selvizo.common.model.response.COPointRes;
import com.selvizo.gis.R;
import com.selvizo.gis.adapter.GisDesignODFAdapter;

import java.util.List;

public final class GisDesignODFListDialog extends BaseDialog<GisDesignODFListDialog> {

    private TextView sureRt, cancelRt, contentTv, tv_title;
    private RecyclerView mRecyclerView;
    private OnListener mListener;
    private List<COPointRes> listBeans;
    /**
     * Selected item; it starts as the first list entry and is replaced each time the adapter
     * reports a choice.
     */
    private COPointRes chooseBean;

    public GisDesignODFListDialog(Context context, OnListener listener, List<COPointRes> listBeans) {
        super(context);
        this.mListener = listener;
        this.listBeans = listBeans;
    }

    @Override
    public View onCreateView() {
        @SuppressLint("InflateParams")
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_createline, null);
        sureRt = inflate.findViewById(R.id.sure_rt);
        sureRt.setText(R.string.common_confirm);

        tv_title = inflate.findViewById(R.id.tv_title);

        cancelRt = inflate.findViewById(R.id.cancel_rt);
        contentTv = inflate.findViewById(R.id.content_tv);
        mRecyclerView = inflate.findViewById(R.id.flex_rv);
        tv_title.setText(R.string.gis_choose_res);

        // Preselecting the first entry means confirming without tapping any row still returns an
        // item; for example, a three-item list with no tap gives listBeans.get(0) to onSure. The
        // list must not be empty, or get(0) throws IndexOutOfBoundsException here.
        chooseBean = listBeans.get(0);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        GisDesignODFAdapter designODFAdapter = new GisDesignODFAdapter(listBeans);
        designODFAdapter.setCreateLineChoose(new GisDesignODFAdapter.OCOwerChoose() {
            @Override
            public void ocChoose(COPointRes bean) {
                chooseBean = bean;
            }
        });
        mRecyclerView.addItemDecoration(new LinearItemDecoration(designODFAdapter));
        mRecyclerView.setAdapter(designODFAdapter);

        // The body text view is hidden so that only the title and the list show.
        contentTv.setVisibility(View.GONE);
        sureRt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onSure(chooseBean);
                }
            }
        });

        cancelRt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });

        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface OnListener {

        void onCancel();

        /**
         * Receives chooseBean, which is the first item unless a row was picked.
         */
        void onSure(COPointRes ODFbean);
    }
}
