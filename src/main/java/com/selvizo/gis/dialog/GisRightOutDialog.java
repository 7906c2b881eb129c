/*
 * Right-side panel for toggling map layers in groups, edited on a copy so that changes reach the
 * caller's data only on confirm. The constructor keeps the caller's list as originalData and a
 * copy from Utils.depCopy as mData, which GisGroupAdapter displays; the select-all box and the
 * adapter act on that copy. Reset replaces the copy with a fresh one of originalData. Confirm runs
 * evaluationData to write each item's choose flag back into originalData, then calls chooseMap so
 * the caller can rebuild its map from its own list.
 */
package com.selvizo.gis.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.flyco.animation.BounceEnter.BounceRightEnter;
import com.flyco.animation.SlideExit.SlideRightExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.selvizo.common.model.response.LayerItem;
import com.selvizo.common.utils.Utils;
import com.selvizo.gis.R;
import com.selvizo.gis.adapter.GisGroupAdapter;
import com.selvizo.gis.bean.LayerData;

import java.util.ArrayList;
import java.util.List;

public final class GisRightOutDialog extends BaseDialog<GisRightOutDialog> {

	private RecyclerView mRecyclerView;
	private GisGroupAdapter mAdapter;
	private List<LayerData> mData;
	private List<LayerData> originalData;
	private GisChooseMap mGisChooseMap;

	public GisRightOutDialog(Context context, List<LayerData> data, GisChooseMap gisChooseMap) {
		super(context);
		this.originalData = data;
		this.mGisChooseMap = gisChooseMap;
		this.mData = Utils.depCopy(originalData);

		showAnim(new BounceRightEnter());
		dismissAnim(new SlideRightExit());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Stretching the base dialog's top container to match its parent and pushing both it and
		// the window to the right, together with widthScale(0.7f), docks the panel on the right
		// edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		mLlTop.setLayoutParams(params);
		mLlTop.setGravity(Gravity.RIGHT);
		getWindow().setGravity(Gravity.RIGHT);
	}

	@Override
	public View onCreateView() {
		@SuppressLint("InflateParams")
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_gisright, null);
		mRecyclerView = inflate.findViewById(R.id.rv_menu_list);

		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);

		mAdapter = new GisGroupAdapter(new ArrayList<LayerData>());
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setNewData(mData);

		CheckBox cb = inflate.findViewById(R.id.all_cb);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mAdapter.chooseAll(isChecked);
			}
		});

		RadiusTextView reset_rtv = inflate.findViewById(R.id.reset_rtv);
		reset_rtv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Discards the edits made since the dialog opened by binding a fresh copy of
				// originalData; the select-all checkbox keeps whatever checked state it had.
				mData = Utils.depCopy(originalData);
				mAdapter.setNewData(mData);
			}
		});

		RadiusTextView sure_rtv = inflate.findViewById(R.id.sure_rtv);
		sure_rtv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mGisChooseMap != null) {
					// With no GisChooseMap, the write-back is skipped as well, so originalData
					// keeps its old flags and the dialog just closes.
					evaluationData();
					mGisChooseMap.chooseMap();
				}
				dismiss();
			}
		});
		return inflate;
	}

	@Override
	public void setUiBeforShow() {
		widthScale(0.7f);
	}

	public interface GisChooseMap {
		void chooseMap();
	}

	// Copies the choose state of the edited copy back onto the matching original layer items
	private void evaluationData() {
		// Every copied item is compared with every original item, matching on both typeid and
		// layername through TextUtils.equals, which treats two nulls as equal.
		for (int i = 0; i < mData.size(); i++) {
			List<LayerItem> layerItems = mData.get(i).getLayers();
			for (int j = 0; j < layerItems.size(); j++) {
				LayerItem cloneLayerItem = layerItems.get(j);

				for (int m = 0; m < originalData.size(); m++) {
					List<LayerItem> originalDataItems = originalData.get(m).getLayers();
					for (int n = 0; n < originalDataItems.size(); n++) {
						LayerItem originalLayerItem = originalDataItems.get(n);
						if (TextUtils.equals(cloneLayerItem.getTypeid(), originalLayerItem.getTypeid())
								&& TextUtils.equals(cloneLayerItem.getLayername(), originalLayerItem.getLayername())) {
							originalLayerItem.setChoose(cloneLayerItem.getChoose());
							// The break leaves only the inner loop over one group's items, so the
							// scan continues through later original groups; an item whose typeid
							// and layername appear in two groups updates both.
							break;
						}
					}
				}
			}
		}
	}
}
