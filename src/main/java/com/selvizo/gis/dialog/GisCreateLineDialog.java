/*
 * Asks the user to confirm creating a line of a chosen design type. The first list entry is
 * selected at the start. When more than one type exists, a wrapping chip list lets the user change
 * the choice, and the description text updates to match. Confirm dismisses the dialog and hands
 * the chosen bean to the listener; cancel dismisses it and reports onCancel.
 */
package com.selvizo.gis.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.selvizo.common.model.entity.DesignTypeBean;
import com.selvizo.gis.R;
import com.selvizo.gis.adapter.GisCreateLineAdapter;

import java.util.List;

public final class GisCreateLineDialog extends BaseDialog<GisCreateLineDialog> {
    private TextView sureRt;
    private TextView cancelRt;
    private TextView contentTv;
    private OnListener mListener;
    private List<DesignTypeBean.ListBean> listBeans;
    private RecyclerView mRecyclerView;
    /**
     * The current choice, which onSure receives; it starts as the first entry.
     */
    private DesignTypeBean.ListBean chooseBean;


    /**
     * The list must be non-empty, since onCreateView reads entry 0.
     */
    public GisCreateLineDialog(Context context,OnListener onListener,List<DesignTypeBean.ListBean> list) {
        super(context);
        this.mListener = onListener;
        this.listBeans = list;
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_createline, null);
        sureRt = (TextView) inflate.findViewById(R.id.sure_rt);
        cancelRt = (TextView) inflate.findViewById(R.id.cancel_rt);
        contentTv = (TextView) inflate.findViewById(R.id.content_tv);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.flex_rv);

        chooseBean = listBeans.get(0);
        // With one entry the recycler gets no layout manager or adapter, so only the description
        // shows.
        if (listBeans.size() > 1){
            mRecyclerView.setHasFixedSize(true);
            // Chips are laid out in rows that wrap, centered vertically and packed from the start.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setAlignItems(AlignItems.CENTER);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            mRecyclerView.setLayoutManager(layoutManager);
            GisCreateLineAdapter adapter = new GisCreateLineAdapter(listBeans);
            adapter.setCreateLineChoose(new GisCreateLineAdapter.CreateLineChoose() {
                @Override
                public void createLine(DesignTypeBean.ListBean listBean) {
                    // A tap on a chip replaces the choice and rewrites the description with its
                    // type name.
                    chooseBean = listBean;
                    contentTv.setText(mContext.getResources().getString(R.string.gis_create_line_desc, chooseBean.getTypename()));
                }
            });
            mRecyclerView.setAdapter(adapter);
        }

        // The initial description uses the first entry, or the choice if a chip was already
        // picked.
        contentTv.setText(mContext.getResources().getString(R.string.gis_create_line_desc, chooseBean.getTypename()));

        sureRt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then reports the current choice, so the listener runs after
                // the dialog closes.
                dismiss();
                if (mListener != null){
                    mListener.onSure(chooseBean);
                }
            }
        });

        cancelRt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null){
                    mListener.onCancel();
                }
            }
        });
        return inflate;
    }

    public interface OnListener {
        void onSure(DesignTypeBean.ListBean typeName);
        void onCancel();
    }

    /**
     * Required by the base dialog; nothing is prepared before show.
     */
    @Override
    public void setUiBeforShow() {

    }
}
