/*
 * Lists the tiled map sources a layer can be built from. Four constants are WMTS layers: vector,
 * imagery, and annotation overlays for each. Two more constants name further vector overlays. Each
 * doc comment marks its source as Mercator, and the WMTS entries give the URL template with a
 * tile-matrix set of c and row and column placeholders.
 */
package com.selvizo.gis.utils;

public enum TianDiTuTiledMapServiceType {

        /**
         * 
         * 天地图 矢量图(墨卡托投影)
         * URL路径表达式为：http://t[0-7].tianditu.com/vec_c/wmts?tk=YOUR_TIANDITU_KEY&
         * SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=vec&STYLE=default&
         * TILEMATRIXSET=c&FORMAT=tiles&TILEMATRIX={TileMatrix}&TILEROW={TileRow}&TILECOL={TileCol}
         */
        VEC_C,

        /**
         * 
         * 天地图 影像图(墨卡托投影)
         * URL路径表达式为：http://t[0-7].tianditu.com/img_c/wmts?tk=YOUR_TIANDITU_KEY&
         * SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=img&STYLE=default&
         * TILEMATRIXSET=c&FORMAT=tiles&TILEMATRIX={TileMatrix}&TILEROW={TileRow}&TILECOL={TileCol}
         */
        IMG_C,

        /**
         * 
         * 天地图 矢量叠加图层(墨卡托投影)
         * URL路径表达式为：http://t[0-7].tianditu.com/cva_c/wmts?tk=YOUR_TIANDITU_KEY&
         * SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=cva&STYLE=default&
         * TILEMATRIXSET=c&FORMAT=tiles&TILEMATRIX={TileMatrix}&TILEROW={TileRow}&TILECOL={TileCol}
         */
        CVA_C,

        /**
         * 
         * 天地图 影像注记(墨卡托投影)
         * URL路径表达式为：http://t[0-7].tianditu.com/cia_c/wmts?tk=YOUR_TIANDITU_KEY&
         * SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=cia&STYLE=default&
         * TILEMATRIXSET=c&FORMAT=tiles&TILEMATRIX={TileMatrix}&TILEROW={TileRow}&TILECOL={TileCol}
         */
        CIA_C,

        /**
         * 高德 矢量叠加图层(墨卡托投影)
         */
        GD_C,

        /**
         * 百度 矢量叠加图层(墨卡托投影)
         */
        BD_C,
      
        /**
         * This semicolon closes the constant list. New constants go above it; fields or methods
         * would go below it.
         */
        ;
}
