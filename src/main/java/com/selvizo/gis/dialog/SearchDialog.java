/*
 * A search dialog: the user types a name, the search button turns it into a first-page query map
 * for the listener, and results passed back through setSearchResultData fill the list. Tapping a
 * result or the cancel button dismisses the dialog and then reports to the listener. The adapter
 * field is shared state: onCreateView creates it and setSearchResultData fills it, so results can
 * only be set once the view exists.
 */
package com.selvizo.gis.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.model.response.SearchResultData;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.gis.R;
import com.selvizo.gis.adapter.SearchAdapter;

import java.util.HashMap;
import java.util.Map;

public class SearchDialog extends BaseDialog<SearchDialog> {

    private SearchAdapter adapter;
    /**
     * Sent as qryId with every search; the two constants below are values a caller can pass here.
     */
    private String searchCode;

    public static final String SEARCH_PROJECT_CODE = "29721";//查询项目code
    public static final String SEARCH_MANUFACTURER = "154";//生产厂商code

    /**
     * May be null; each callback is skipped when it is.
     */
    private OnListener listener;

    public SearchDialog(Context context, String searchCode, OnListener listener) {
        super(context);
        this.searchCode = searchCode;
        this.listener = listener;
    }

    /**
     * Replaces the whole list with the entity's entries; entity must be non-null, and the adapter
     * exists only after onCreateView has run.
     */
    public void setSearchResultData(SearchResultData entity) {
        adapter.setNewData(entity.getList());
    }

    public View onCreateView() {
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_search, null);
        RadiusTextView rtCancel = inflate.findViewById(R.id.rtCancel);
        RadiusTextView rtSearch = inflate.findViewById(R.id.rtSearch);
        AppCompatEditText etContent = inflate.findViewById(R.id.etContent);
        RecyclerView rvSearch = inflate.findViewById(R.id.rvSearch);
        rvSearch.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvSearch.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new SearchAdapter();
        rvSearch.setAdapter(adapter);
        rtSearch.setOnClickListener(v -> {
            // A blank name shows a toast and sends no request.
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                ToastUtil.show("请输入名称");
                return;
            }
            // qryCon is a JSON array of name/value conditions, region first and then the typed
            // name; typing abc gives two objects, the second with value abc. The region object
            // gets a value only when ShopConfig has a staff item, otherwise it carries just its
            // name.
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.addProperty("name", "区域");
            if (ShopConfig.getStaffItemBean() != null) {
                jsonObject1.addProperty("value", ShopConfig.getStaffItemBean().getChooseRegion_id());
            }
            jsonArray.add(jsonObject1);
            JsonObject jsonObject2 = new JsonObject();
            jsonObject2.addProperty("name", "名称");
            jsonObject2.addProperty("value", etContent.getText().toString());
            jsonArray.add(jsonObject2);
            Map<String, String> map = new HashMap<>();
            map.put("qryId", searchCode);
            // Every search asks for page 1 with 10 rows; no later page is requested from here.
            map.put("pageNo", "1");
            map.put("pageSize", "10");
            map.put("qryCon", jsonArray.toString());
            if (listener != null) {
                listener.onSearch(map);
            }
        });
        rtCancel.setOnClickListener(v -> {
            // Dismisses first, so the listener is notified after the dialog has closed.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        // The lambda's adapter parameter hides the field, so the tapped item is read through
        // this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            dismiss();
            if (listener != null) {
                listener.onSelected(this.adapter.getItem(position));
            }
        });
        return inflate;
    }

    public void setUiBeforShow() {

    }

    /**
     * The dialog does no query itself: onSearch only receives the request map, and the list shows
     * results only when they come back through setSearchResultData.
     */
    public interface OnListener {
        /**
         * 搜索
         */
        void onSearch(Map<String, String> map);

        /**
         * 取消
         */
        void onCancel();

        /**
         * 选中某条搜索结果
         *
         * @param searchData 搜索结果
         */
        void onSelected(SearchResultData.SearchData searchData);
    }
}
