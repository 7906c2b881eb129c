/*
 * Binds GisOperateActivity's own view fields by id on top of the base map bindings, and sets them
 * back to null on unbind.
 */
package com.selvizo.gis.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.selvizo.gis.R;

public class GisOperateActivity_ViewBinding extends BaseGisMapActivity_ViewBinding {
        private GisOperateActivity target;

        /**
         * Searches for the views under the activity window's decor view.
         */
        public GisOperateActivity_ViewBinding(GisOperateActivity target) {
            this(target, target.getWindow().getDecorView());
        }

        /**
         * The base bindings are set first. Each lookup then throws, naming the quoted field, if
         * its view is missing or has a different type.
         */
        public GisOperateActivity_ViewBinding(GisOperateActivity target, View source) {
            super(target, source);

            this.target = target;

            target.rlOperate = Utils.findRequiredViewAsType(source, R.id.rl_operate, "field 'rlOperate'", RadiusLinearLayout.class);
            target.tvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tvCreate'", TextView.class);
            target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
            target.longitudeTv = Utils.findRequiredViewAsType(source, R.id.longitude_tv, "field 'longitudeTv'", TextView.class);
            target.latitudeTv = Utils.findRequiredViewAsType(source, R.id.latitude_tv, "field 'latitudeTv'", TextView.class);
            target.positionCancelRt = Utils.findRequiredViewAsType(source, R.id.position_cancel_rt, "field 'positionCancelRt'", RadiusTextView.class);
            target.positionSureRt = Utils.findRequiredViewAsType(source, R.id.position_sure_rt, "field 'positionSureRt'", RadiusTextView.class);
            target.positionRl = Utils.findRequiredViewAsType(source, R.id.positionRl, "field 'positionRl'", RadiusLinearLayout.class);
            target.btnObd = Utils.findRequiredViewAsType(source, R.id.btn_obd, "field 'btnObd'", Button.class);

        }

        /**
         * Calling unbind a second time throws, because target is nulled on the first call. This
         * class clears its fields before the base class clears its own.
         */
        @Override
        public void unbind() {
            GisOperateActivity target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            this.target = null;

            target.rlOperate = null;
            target.tvCreate = null;
            target.tvCancel = null;
            target.longitudeTv = null;
            target.latitudeTv = null;
            target.positionCancelRt = null;
            target.positionSureRt = null;
            target.positionRl = null;
            target.btnObd = null;
            super.unbind();
        }
    }
