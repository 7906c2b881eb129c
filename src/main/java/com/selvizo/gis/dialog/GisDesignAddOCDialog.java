/*
 * Shows a form for adding an OC record. Seven spinners each keep one value field (code, num,
 * model, physical, layingWay, longLocal, propertyType) up to date, using either fixed lists or the
 * InitCableLineParamData given to the constructor. Two text views, when tapped, ask the host
 * through OnListener.onToSearch to run a search. The host hands the result back through
 * setSearchData, which shows the name and stores the id. Confirming needs text in both searched
 * fields, then dismisses and passes all nine values to onSure; cancelling dismisses and calls
 * onCancel.
 */
package com.selvizo.gis.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.selvizo.common.model.response.InitCableLineParamData;
import com.selvizo.common.model.response.NetLevelBean;
import com.selvizo.common.model.response.SearchResultData;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.gis.R;
import com.selvizo.gis.adapter.OCNetLevelSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class GisDesignAddOCDialog extends BaseDialog<GisDesignAddOCDialog> {

    private TextView sureRt, cancelRt;
    private AppCompatSpinner acsLevel, acsNetNum, acsModel, acsPhysical, acsLayingWay, acsLongLocal, acsPropertyType;
    private AppCompatTextView tvProjectCode, tvManufacturer;

    private OnListener mListener;
    /**
     * Supplies the model, physical state, laying way, long/local and property type choices. The
     * selection listeners index this same object again by spinner position, so its lists must
     * match what the adapters were built from.
     */
    private InitCableLineParamData initCableLineParamData;

    public GisDesignAddOCDialog(Context context, InitCableLineParamData initCableLineParamData, OnListener listener) {
        super(context);
        this.initCableLineParamData = initCableLineParamData;
        mListener = listener;
    }

    /**
     * Current value of each spinner. Each is set from the first entry in onCreateView and replaced
     * on every selection, and these are what onSure receives.
     */
    private String code, num, model, physical, layingWay, longLocal, propertyType;
    /**
     * Ids of the searched project code and manufacturer. Only setSearchData sets them, so they
     * stay null until a result arrives.
     */
    private String projectCode, manufacturer;

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_addoc, null);
        sureRt = inflate.findViewById(R.id.sure_rt);
        sureRt.setText(R.string.common_confirm);
        cancelRt = inflate.findViewById(R.id.cancel_rt);
        acsLevel = inflate.findViewById(R.id.level);
        acsNetNum = inflate.findViewById(R.id.netNum);
        acsModel = inflate.findViewById(R.id.model);
        acsPhysical = inflate.findViewById(R.id.physical);
        acsLayingWay = inflate.findViewById(R.id.layingWay);
        acsLongLocal = inflate.findViewById(R.id.longLocal);
        acsPropertyType = inflate.findViewById(R.id.propertyType);

        tvProjectCode = inflate.findViewById(R.id.tvProjectCode);
        tvManufacturer = inflate.findViewById(R.id.tvManufacturer);

        List<NetLevelBean> netLevelData = getNetLevelData();

        // Sets code from the first level before any selection, so confirming without touching this
        // spinner still sends a value.
        code = netLevelData.get(0).getValue();
        OCNetLevelSpinnerAdapter levelSpinnerAdapter = new OCNetLevelSpinnerAdapter(mContext, netLevelData);
        acsLevel.setAdapter(levelSpinnerAdapter);
        acsLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list given to the adapter, so the value follows the
                // row; e.g. picking row 1 sets code to "100655".
                code = netLevelData.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<NetLevelBean> netNumData = getNetNumData();
        // Set up the same way as code: num starts as "12", the first entry of getNetNumData.
        num = netNumData.get(0).getValue();
        OCNetLevelSpinnerAdapter netNumSpinnerAdapter = new OCNetLevelSpinnerAdapter(mContext, netNumData);
        acsNetNum.setAdapter(netNumSpinnerAdapter);
        acsNetNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                num = netNumData.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The model, laying way and property type lists are read at index 0 with no check. Each
        // must be non-null and hold at least one entry, or this throws.
        model = initCableLineParamData.getMODEL_ID().get(0).getValue();
        OCNetLevelSpinnerAdapter modelSpinnerAdapter = new OCNetLevelSpinnerAdapter(mContext, initCableLineParamData.getMODEL_ID());
        acsModel.setAdapter(modelSpinnerAdapter);
        acsModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                model = initCableLineParamData.getMODEL_ID().get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Physical state and long/local are checked before index 0 is read. When either list is
        // null or empty, its field stays null and onSure receives null for it.
        if (initCableLineParamData.getPHYSICAL_STATE_ID() != null && !initCableLineParamData.getPHYSICAL_STATE_ID().isEmpty()) {
            physical = initCableLineParamData.getPHYSICAL_STATE_ID().get(0).getValue();
        }

        OCNetLevelSpinnerAdapter physicalSpinnerAdapter = new OCNetLevelSpinnerAdapter(mContext, initCableLineParamData.getPHYSICAL_STATE_ID());
        acsPhysical.setAdapter(physicalSpinnerAdapter);
        acsPhysical.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the list again by position rather than keeping a copy, so a later change
                // to the list changes what a row maps to.
                physical = initCableLineParamData.getPHYSICAL_STATE_ID().get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        layingWay = initCableLineParamData.getLAYING_WAY_ID().get(0).getValue();
        OCNetLevelSpinnerAdapter layingWaySpinnerAdapter = new OCNetLevelSpinnerAdapter(mContext, initCableLineParamData.getLAYING_WAY_ID());
        acsLayingWay.setAdapter(layingWaySpinnerAdapter);
        acsLayingWay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                layingWay = initCableLineParamData.getLAYING_WAY_ID().get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (initCableLineParamData.getLONG_LOCAL_ID() != null && !initCableLineParamData.getLONG_LOCAL_ID().isEmpty()) {
            longLocal = initCableLineParamData.getLONG_LOCAL_ID().get(0).getValue();
        }
        OCNetLevelSpinnerAdapter longLocalSpinnerAdapter = new OCNetLevelSpinnerAdapter(mContext, initCableLineParamData.getLONG_LOCAL_ID());
        acsLongLocal.setAdapter(longLocalSpinnerAdapter);
        acsLongLocal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                longLocal = initCableLineParamData.getLONG_LOCAL_ID().get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        propertyType = initCableLineParamData.getPROPERTY_TYPE_ID().get(0).getValue();
        OCNetLevelSpinnerAdapter propertyTypeSpinnerAdapter = new OCNetLevelSpinnerAdapter(mContext, initCableLineParamData.getPROPERTY_TYPE_ID());
        acsPropertyType.setAdapter(propertyTypeSpinnerAdapter);
        acsPropertyType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                propertyType = initCableLineParamData.getPROPERTY_TYPE_ID().get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sureRt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shown text is checked here. setSearchData sets the text and the stored
                // id together.
                if (TextUtils.isEmpty(tvManufacturer.getText())) {
                    ToastUtil.show("请输入生产厂家");
                    return;
                }
                if (TextUtils.isEmpty(tvProjectCode.getText())) {
                    ToastUtil.show("请输入工程编码");
                    return;
                }
                // Dismisses first and then notifies, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (mListener != null) {
                    // The argument order puts num before code, the reverse of the field
                    // declaration, and it must match the parameters of onSure.
                    mListener.onSure(num, code, model, physical, layingWay, longLocal, propertyType, projectCode, manufacturer);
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

        // Tapping only asks the host to search. The view's text changes later, when setSearchData
        // is called.
        tvProjectCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The host opens a search and must return the result through setSearchData
                    // with this same code.
                    mListener.onToSearch(SearchDialog.SEARCH_PROJECT_CODE);
                }
            }
        });

        tvManufacturer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onToSearch(SearchDialog.SEARCH_MANUFACTURER);
                }
            }
        });

        return inflate;
    }

    /**
     * Routes a search result to the field that asked for it. The code must be non-null, and codes
     * other than SearchDialog.SEARCH_PROJECT_CODE and SEARCH_MANUFACTURER are ignored. Call only
     * after onCreateView, because the text views are assigned there.
     */
    public void setSearchData(String code, SearchResultData.SearchData data) {
        if (code.equals(SearchDialog.SEARCH_PROJECT_CODE)) {
            tvProjectCode.setText(data.getName_());
            // The name is shown and the id is kept for onSure; e.g. a result with name "A" and id
            // "7" displays "A" and later sends "7" as projectCode.
            projectCode = data.getId_();
        } else if (code.equals(SearchDialog.SEARCH_MANUFACTURER)) {
            tvManufacturer.setText(data.getName_());
            manufacturer = data.getId_();
        }
    }

    /**
     * Builds a new list on every call with five fixed levels, each holding a value code and a
     * text. The order here is the spinner order, and entry 0 is the default.
     */
    private List<NetLevelBean> getNetLevelData() {
        List<NetLevelBean> moreList = new ArrayList<>();
        NetLevelBean bean = new NetLevelBean();
        bean.setValue("100654");
        bean.setText("核心层");
        moreList.add(bean);

        bean = new NetLevelBean();
        bean.setValue("100655");
        bean.setText("汇聚层");
        moreList.add(bean);

        bean = new NetLevelBean();
        bean.setValue("100656");
        bean.setText("接入层");
        moreList.add(bean);

        bean = new NetLevelBean();
        bean.setValue("81702471");
        bean.setText("二干主用");
        moreList.add(bean);

        bean = new NetLevelBean();
        bean.setValue("81702472");
        bean.setText("二干备用");
        moreList.add(bean);

        return moreList;
    }

    /**
     * Eight fixed choices whose value and text are the same string, from "12" up to "288". Entry 0
     * ("12") is the default for num.
     */
    private List<NetLevelBean> getNetNumData() {
        List<NetLevelBean> moreList = new ArrayList<>();
        NetLevelBean bean = new NetLevelBean();
        bean.setValue("12");
        bean.setText("12");
        moreList.add(bean);

        bean = new NetLevelBean();
        bean.setValue("24");
        bean.setText("24");
        moreList.add(bean);

        bean = new NetLevelBean();
        bean.setValue("36");
        bean.setText("36");
        moreList.add(bean);

        bean = new NetLevelBean();
        bean.setValue("48");
        bean.setText("48");
        moreList.add(bean);

        bean = new NetLevelBean();
        bean.setValue("72");
        bean.setText("72");
        moreList.add(bean);

        bean = new NetLevelBean();
        bean.setValue("96");
        bean.setText("96");
        moreList.add(bean);

        bean = new NetLevelBean();
        bean.setValue("144");
        bean.setText("144");
        moreList.add(bean);

        bean = new NetLevelBean();
        bean.setValue("288");
        bean.setText("288");
        moreList.add(bean);

        return moreList;
    }

    /**
     * Nothing needs preparing before the dialog shows; all setup happens in onCreateView.
     */
    @Override
    public void setUiBeforShow() {

    }

    /**
     * Callbacks from the dialog to its host. The dialog skips each call when no listener was
     * given.
     */
    public interface OnListener {
        void onSure(String num, String code, String model, String physical, String layingWay, String longLocal, String propertyType, String projectCode, String manufacturer);

        void onCancel();

        /**
         * Receives SearchDialog.SEARCH_PROJECT_CODE or SEARCH_MANUFACTURER, depending on which
         * text view was tapped.
         */
        void onToSearch(String code);
    }
}
