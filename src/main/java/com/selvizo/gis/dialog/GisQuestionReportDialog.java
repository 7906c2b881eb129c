/*
 * Offers five problem categories in a two-column grid and, on a tap, opens the question report
 * screen for the chosen category with the GisAroundBean given to the constructor. Each entry pairs
 * a numeric type code with a label string, and the code, not the row position, is passed on. The
 * close icon only dismisses the dialog.
 */
package com.selvizo.gis.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.selvizo.common.model.response.GisAroundBean;
import com.selvizo.common.model.response.GisQuestionType;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.gis.R;
import com.selvizo.gis.adapter.GisQuestionReportAdapter;

import java.util.ArrayList;
import java.util.List;

public class GisQuestionReportDialog extends BaseDialog<GisQuestionReportDialog> {

    protected GisAroundBean gisAroundBean;

    public GisQuestionReportDialog(Context context,GisAroundBean gisAroundBean) {
        super(context);
        this.gisAroundBean = gisAroundBean;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_question_report, null);
        view.findViewById(R.id.img_close).setOnClickListener((it) -> dismiss());

        RecyclerView rv_question_report_type = view.findViewById(R.id.rv_question_report_type);
        rv_question_report_type.setHasFixedSize(false);
        rv_question_report_type.setLayoutManager(new GridLayoutManager(mContext, 2));
        List<GisQuestionType> list = new ArrayList<>();
        list.add(new GisQuestionType(1, getContext().getString(R.string.gis_question_report_1)));
        list.add(new GisQuestionType(2, getContext().getString(R.string.gis_question_report_2)));
        list.add(new GisQuestionType(3, getContext().getString(R.string.gis_question_report_3)));
        // Type 5 is listed before type 4, so position and code differ from the fourth row on:
        // position 3 carries code 5 and position 4 carries code 4.
        list.add(new GisQuestionType(5, getContext().getString(R.string.gis_question_report_5)));
        list.add(new GisQuestionType(4, getContext().getString(R.string.gis_question_report_4)));
        GisQuestionReportAdapter adapter = new GisQuestionReportAdapter(R.layout.gis_item_question, list);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            GisQuestionType gisQuestionType = list.get(position);
            // ActivityJumper needs an Activity; when the dialog was built with any other Context,
            // the tap does nothing and the dialog stays open.
            if (mContext instanceof Activity) {
                ActivityJumper.toQuestionReport((Activity) mContext,gisQuestionType.getType(),gisAroundBean);
                // The dialog is dismissed after the report screen is started, and only on that
                // path.
                dismiss();
            }
        });
        rv_question_report_type.setAdapter(adapter);
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }
}
