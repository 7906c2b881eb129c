/*
 * Maps a screen coordinate to one of ten equal bands, 0 to 9, across Config.width for x or
 * Config.height for y.
 */
package com.welvitor.android.manager.util;

import com.welvitor.android.manager.config.Config;

public class ObtainArea {
	public int getx(int x){
		int region=0;
		
		// Both bounds are strict, so x at 0 or below, exactly on a band edge, or at or past the
		// full width matches no test and keeps the default 0. With width 1080, x = 500 lies
		// between 432 and 540 and gives 4, while x = 108 gives 0.
		if (x>0&&x<Config.width/10) {
			region=0;
		}
		if (Config.width/10<x&&x<Config.width*2/10) {
			region=1;
		}
		if (Config.width*2/10<x&&x<Config.width*3/10) {
			region=2;
		}
		if (Config.width*3/10<x&&x<Config.width*4/10) {
			region=3;
		}
		if (Config.width*4/10<x&&x<Config.width*5/10) {
			region=4;
		}
		if (Config.width*5/10<x&&x<Config.width*6/10) {
			region=5;
		}
		if (Config.width*6/10<x&&x<Config.width*7/10) {
			region=6;
		}
		if (Config.width*7/10<x&&x<Config.width*8/10) {
			region=7;
		}
		if (Config.width*8/10<x&&x<Config.width*9/10) {
			region=8;
		}
		if (Config.width*9/10<x&&x<Config.width) {
			region=9;
		}
		return region;
	}

	public int gety(int y){
		int region=0;
		
		// Same banding over Config.height: with height 1920, y = 1000 lies between 960 and 1152
		// and gives 5.
		if (y>0&&y<Config.height/10) {
			region=0;
		}
		if (Config.height/10<y&&y<Config.height*2/10) {
			region=1;
		}
		if (Config.height*2/10<y&&y<Config.height*3/10) {
			region=2;
		}
		if (Config.height*3/10<y&&y<Config.height*4/10) {
			region=3;
		}
		if (Config.height*4/10<y&&y<Config.height*5/10) {
			region=4;
		}
		if (Config.height*5/10<y&&y<Config.height*6/10) {
			region=5;
		}
		if (Config.height*6/10<y&&y<Config.height*7/10) {
			region=6;
		}
		if (Config.height*7/10<y&&y<Config.height*8/10) {
			region=7;
		}
		if (Config.height*8/10<y&&y<Config.height*9/10) {
			region=8;
		}
		if (Config.height*9/10<y&&y<Config.height) {
			region=9;
		}
		return region;
	}

}
