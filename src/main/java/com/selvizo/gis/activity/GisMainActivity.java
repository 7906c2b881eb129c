/*
 * Registers the main GIS map screen under RouterPath.Gis.MAIN and gives it the
 * gis_activity_gis_main layout, inheriting everything else from BaseGisMapActivity.
 */
package com.selvizo.gis.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import com.selvizo.gis.R;

@Route(path = RouterPath.Gis.MAIN)
public class GisMainActivity extends BaseGisMapActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.gis_activity_gis_main;
    }
}
