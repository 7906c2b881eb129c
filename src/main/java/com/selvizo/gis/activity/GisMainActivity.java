package com.selvizo.gis.activity;

import com.selvizo.gis.R;

public class GisMainActivity extends BaseGisMapActivity {

    /**
     * This layout must contain every view the base binding requires.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.gis_activity_gis_main;
    }
}
