/*
 * Menu screen that opens one of six query screens. iniView binds each button and sets this
 * activity as its click listener. Every tap therefore arrives in onClick, which picks the target
 * activity by view id and starts it.
 */
package com.welvitor.android.manager.searchFiber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.firstandendcheck.FirstAndEndCheck;
import com.welvitor.android.manager.osslinkroutescan.OssLinkRouteScan;
import com.welvitor.android.manager.osstacheqry.Osstacheqry;

/**
 * 设备资源信息查询页面
 */
public class ResourceSearchOss extends ManagerActivity{
	private Button btnOptical_OSS;
	private Button linkRouteButton;
	private Button tacheqryButton;
	private Button snButt_OSS;
	private Button shoumoyanzheng;
	private Button YDTButt_OSS;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_search_oss);
		iniView();
	}
	
	public void iniView(){
		setTitle("设备信息查询");
		btnOptical_OSS = (Button)findViewById(R.id.btnOptical_OSS);
		// Passing this compiles only because the base activity is a click listener, and onClick
		// below overrides its handler.
		btnOptical_OSS.setOnClickListener(this);
		
		snButt_OSS = (Button)findViewById(R.id.snButt_OSS);
		snButt_OSS.setOnClickListener(this);
		
		linkRouteButton = (Button)findViewById(R.id.ossLinkRouteButt);
		linkRouteButton.setOnClickListener(this);
		
		tacheqryButton = (Button)findViewById(R.id.osstacheqryButt);
		tacheqryButton.setOnClickListener(this);
		
		YDTButt_OSS = (Button)findViewById(R.id.YDTButt_OSS);
		YDTButt_OSS.setOnClickListener(this);

		shoumoyanzheng=(Button)findViewById(R.id.shoumo);
		shoumoyanzheng.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btnOptical_OSS:
				// The intent variable declared in this case is reused by the later cases, since
				// all cases share the switch's scope.
				Intent i = new Intent(ResourceSearchOss.this, SearchFiber.class);
				startActivity(i);
			break;
			case R.id.ossLinkRouteButt:
				i = new Intent(ResourceSearchOss.this, OssLinkRouteScan.class);
				// Only the link-route and process-step screens get a title extra and
				// FLAG_ACTIVITY_NEW_TASK. The other four start with a bare intent.
				i.putExtra("title", "链路信息查询");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			break;
			
			case R.id.osstacheqryButt:
				i = new Intent(ResourceSearchOss.this, Osstacheqry.class);
				i.putExtra("title", "流程环节查询");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			break;
			
			case R.id.snButt_OSS:
				i = new Intent(ResourceSearchOss.this, SNQueryOss.class);
				startActivity(i);
			break;
			case R.id.YDTButt_OSS:
				i = new Intent(ResourceSearchOss.this, YDTOss.class);
				startActivity(i);
			break;
				case R.id.shoumo:
					i = new Intent(ResourceSearchOss.this, FirstAndEndCheck.class);
					startActivity(i);
					break;
			// Views other than the six buttons start nothing.
			default:
			break;
		}
	};

}
