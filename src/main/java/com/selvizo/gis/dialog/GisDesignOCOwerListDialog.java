/*
 * Shows a list of OCOwerBean entries for choosing one, with a swipe-out delete button on each row.
 * Choosing a row through the adapter's callback updates chooseBean, which starts as the first
 * entry. Confirming sends chooseBean to onSure, or shows a toast if it has been cleared. A delete
 * does not remove the row at once: it records the row in pos and asks the host through delete. The
 * host calls deleteSuc once the delete succeeds, and only then is the row removed from the list.
 */
package com.selvizo.gis.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cy.tablayoutniubility.LinearItemDecoration;
import com.flyco.dialog.widget.base.BaseDialog;
import com.selvizo.common.model.response.OCOwerBean;
import com.selvizo.common.utils.DimenUtil;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.gis.R;
import com.selvizo.gis.adapter.GisDesignOCOwerAdapter;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public final class GisDesignOCOwerListDialog extends BaseDialog<GisDesignOCOwerListDialog> {

    private TextView sureRt, cancelRt, tv_title, contentTv;
    private SwipeRecyclerView mRecyclerView;
    private GisDesignOCOwerAdapter gisGroupItemAdapter;
    private OnListener mListener;
    private List<OCOwerBean> listBeans;
    private OCOwerBean chooseBean;
    /**
     * Adapter position of the row last passed to delete. deleteSuc removes the row at this
     * position, so the rows must not be reordered between the two calls.
     */
    private int pos;

    public GisDesignOCOwerListDialog(Context context, OnListener listener, List<OCOwerBean> listBeans) {
        super(context);
        mListener = listener;
        this.listBeans = listBeans;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_createline, null);
        sureRt = view.findViewById(R.id.sure_rt);
        sureRt.setText(R.string.common_confirm);
        tv_title = view.findViewById(R.id.tv_title);
        cancelRt = view.findViewById(R.id.cancel_rt);
        contentTv = view.findViewById(R.id.content_tv);

        mRecyclerView = view.findViewById(R.id.flex_rv);
        tv_title.setText(R.string.gis_choose_oc_desc);
        // Takes the first entry as the starting choice, so listBeans must be non-null and hold at
        // least one entry.
        chooseBean = listBeans.get(0);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        gisGroupItemAdapter = new GisDesignOCOwerAdapter(listBeans);
        gisGroupItemAdapter.setCreateLineChoose(new GisDesignOCOwerAdapter.OCOwerChoose() {
            @Override
            public void ocChoose(OCOwerBean bean) {
                chooseBean = bean;
            }
        });
        mRecyclerView.addItemDecoration(new LinearItemDecoration(gisGroupItemAdapter));


        // 创建菜单：
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
            deleteItem.setText(R.string.common_delete);
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setWidth(DimenUtil.dp2px(mContext, 70));
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setBackground(R.color.common_red);
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右边。
        };

        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        // 设置监听器。
        OnItemMenuClickListener mItemMenuClickListener = (menuBridge, adapterPosition) -> {
            // Closes the swipe menu before anything else, so the row slides back even when the
            // steps below return early.
            menuBridge.closeMenu();
            OCOwerBean item = gisGroupItemAdapter.getItem(adapterPosition);
            // Returns without touching pos when there is no item at that position or no listener,
            // so a later deleteSuc still refers to the previous request.
            if (item == null) {
                return;
            }
            if (mListener == null) {
                return;
            }
            pos = adapterPosition;
            mListener.delete(item);
        };
        mRecyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        mRecyclerView.setAdapter(gisGroupItemAdapter);
        // Hides the content text view; this dialog uses only the title and the list.
        contentTv.setVisibility(View.GONE);
        sureRt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chooseBean becomes null when deleteSuc removes the chosen row. The user must
                // then pick another row before confirming works.
                if (chooseBean == null) {
                    ToastUtil.show(R.string.gis_choose_oc_desc);
                } else {
                    dismiss();
                    if (mListener != null) {
                        mListener.onSure(chooseBean);
                    }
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

        return view;
    }

    public void deleteSuc() {
        // Does nothing if onCreateView has not yet built the adapter and the list view.
        if (gisGroupItemAdapter == null || mRecyclerView == null) {
            return;
        }
        // The row at pos is compared by reference before removal, because it is gone afterwards;
        // e.g. with rows A, B, C, B chosen and pos 1, itemSelect is true and chooseBean is
        // cleared.
        boolean itemSelect = gisGroupItemAdapter.getItem(pos) == chooseBean;
        gisGroupItemAdapter.remove(pos);
        // Removing the last row closes the dialog and shows a toast instead of leaving an empty
        // list.
        if (gisGroupItemAdapter.getItemCount() == 0) {
            dismiss();
            ToastUtil.show(R.string.gis_create_oc_desc);
        } else if (itemSelect) {
            chooseBean = null;
        }
        mRecyclerView.requestLayout();
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface OnListener {
        void delete(OCOwerBean ocOwerBean);

        void onSure(OCOwerBean chooseBean);

        void onCancel();
    }
}
