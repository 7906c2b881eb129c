/*
 * Fills QuestionReportActivity's twelve view fields from a root view, and unbind sets them all
 * back to null. The header fields use the ids title_tv, mIv and close_iv, which NearResActivity's
 * binding also looks up. So each of those layouts must contain these ids with the same view types.
 * Lookups that fail throw an exception that names the field.
 */
package com.selvizo.gis.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvizo.gis.R;

public class QuestionReportActivity_ViewBinding implements Unbinder {
  private QuestionReportActivity target;

  @UiThread
  public QuestionReportActivity_ViewBinding(QuestionReportActivity target) {
    // The single-argument form roots the lookups at the window's decor view, which holds the
    // layout only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionReportActivity_ViewBinding(QuestionReportActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.mIv, "field 'top'", ImageView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeIv'", ImageButton.class);
    // Lookups run in this order, so the first missing id stops binding with an exception and every
    // field after it stays unset.
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question, "field 'rvQuestion'", RecyclerView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // etDesc must be an EditText or a subclass in the layout, since findRequiredViewAsType casts
    // to the class it is given.
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.tvReportTime = Utils.findRequiredViewAsType(source, R.id.tv_report_time, "field 'tvReportTime'", TextView.class);
    target.tvReportAuthor = Utils.findRequiredViewAsType(source, R.id.tv_report_author, "field 'tvReportAuthor'", TextView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionReportActivity target = this.target;
    // A repeated unbind throws here instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.top = null;
    target.closeIv = null;
    target.rvQuestion = null;
    target.rvPhoto = null;
    target.tvName = null;
    target.tvCode = null;
    target.tvType = null;
    target.etDesc = null;
    target.tvReportTime = null;
    target.tvReportAuthor = null;
    target.tvReport = null;
  }
}
