/*
 * Builds a popup window from the same layout as GisAroundDialog, filled from GisAroundByGeomData
 * instead of a single item. setData shows the first list item's name and raw coordinates. When the
 * list is null or empty, it shows "no detail" with the container's own coordinates. The detail row
 * is the only view here that calls the listener, and onClick dismisses the popup whenever
 * auto-dismiss is on.
 */
package com.selvizo.gis.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selvizo.common.model.response.GisAroundByGeomData;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.common.ui.base.dialog.BaseDialog;
import com.selvizo.common.ui.base.dialog.BasePopupWindow;
import com.selvizo.gis.R;

public final class GisAroundPopup {
    public interface OnListener<T> {
        void onFault();

        void onSurvey();

        void onResDetail();

        void goHere();
    }

    /**
     * Chainable builder; the views are bound in its constructor, so setData can run straight away.
     */
    public static final class Builder extends BasePopupWindow.Builder<Builder> {
        private TextView surveyTv;
        private TextView goHereTv;
        private TextView goFaultTv;
        private AppCompatTextView nameTv;
        private TextView latTv;
        private boolean mAutoDismiss = true;
        private OnListener mListener;
        private GisAroundByGeomData mGeomData;
        private TextView detailDescTv;
        private LinearLayout detailLl;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.gis_dialog_gisaround);
            surveyTv = findViewById(R.id.survey_tv);
            goHereTv = findViewById(R.id.goHere_tv);
            goFaultTv = findViewById(R.id.goFault_tv);
            nameTv = findViewById(R.id.name_tv);
            latTv = findViewById(R.id.lat_tv);
            detailDescTv = findViewById(R.id.detail_desc_tv);
            detailLl = findViewById(R.id.detail_ll);
            detailLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onResDetail();
                    }
                }
            });
        }

        @Override
        public Builder setGravity(int gravity) {
            // Centered gravities switch to the scale animation; any other gravity keeps the base
            // window's animation.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                // 屏幕居中显示动画效果
                setAnimStyle(BaseDialog.ANIM_SCALE);
            }
            return super.setGravity(gravity);
        }

        /**
         * A null argument is stored but leaves the views as inflated. With a list of, say, three
         * items, only item 0 is shown.
         */
        public Builder setData(GisAroundByGeomData geomData) {
            mGeomData = geomData;
            if (geomData != null) {
                if (geomData.getList() != null && geomData.getList().size() > 0) {
                    GisAroundItemBean aroundByGeomData = geomData.getList().get(0);
                    nameTv.setText(aroundByGeomData.getName());
                    // The coordinates are joined as plain strings with a comma, without the number
                    // formatting the dialog uses.
                    latTv.setText(aroundByGeomData.getX() + "," + aroundByGeomData.getY());
                    surveyTv.setText(R.string.common_res_around);
                    goHereTv.setText(R.string.common_go_here);
                    goFaultTv.setText(R.string.common_go_fault);
                } else {
                    nameTv.setText(R.string.gis_nodetail);
                    goFaultTv.setText(R.string.gis_manage);
                    latTv.setText(geomData.getX() + "," + geomData.getY());
                }
            }
            return this;
        }

        /**
         * Controls whether onClick closes the popup; it defaults to true.
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        /**
         * Can be set after setData; the detail click reads mListener at tap time.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Dismisses on any click routed here while mAutoDismiss is true.
         */
        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }
        }

    }
}
