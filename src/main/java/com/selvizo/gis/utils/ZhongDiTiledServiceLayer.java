/*
 * Supplies map tiles by downloading each one over HTTP from a URL template, laid out on a fixed
 * geographic tile grid. The constructor stores the template and, by default, queues initLayer on
 * the layer's service executor. initLayer builds the grid, the extent and the WGS 84 reference
 * before calling the superclass. The map then asks getTile for each level, column and row, and
 * getTile fills the template through getTianDiMapUrl. refresh queues a tile-cache clear on the
 * same executor.
 */
package com.selvizo.gis.utils;

import android.text.TextUtils;
import android.util.Log;

import com.esri.android.map.TiledServiceLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

/**
 * 天地图加载图层
 */
public class ZhongDiTiledServiceLayer extends TiledServiceLayer {
    /**
     * Format template that is filled in order with the level, the flipped row and the column, so
     * it needs three integer placeholders.
     */
    private String url;

    public ZhongDiTiledServiceLayer(String url) {
        this(url, null, true);
    }

    public ZhongDiTiledServiceLayer(String s, UserCredentials usercredentials) {
        this(s, usercredentials, true);
    }

    /**
     * With flag false nothing here starts initialisation. If the executor rejects the task, the
     * constructor returns quietly and the layer stays uninitialised.
     */
    public ZhongDiTiledServiceLayer(String s, UserCredentials usercredentials, boolean flag) {
        super("");
        url = s;
        setCredentials(usercredentials);
        if (flag) {
            try {
                getServiceExecutor().submit(new Runnable() {
                    final ZhongDiTiledServiceLayer layer = ZhongDiTiledServiceLayer.this;

                    public final void run() {
                        layer.initLayer();
                    }
                });
            } catch (RejectedExecutionException rejectedexecutionexception) {
                return;
            }
        }
    }

    @Override
    protected void initLayer() {


        // An ID of zero only creates the native handle and reports status -1000. The grid, extent
        // and reference are set up only on the other branch, before super.initLayer is called.
        if (getID() == 0) {
            nativeHandle = create();
            changeStatus(OnStatusChangedListener.STATUS.fromInt(-1000));
        } else {
            buildTileInfo();
            // Level 0 covers this extent with one tile: 256 pixels times 0.703125 degrees per
            // pixel gives 180 degrees, both across and down.
            setFullExtent(new Envelope(0, -90, 180, 90));
            setDefaultSpatialReference(SpatialReference.create(4326));
            super.initLayer();
        }
    }

    public void refresh() {
        try {
            getServiceExecutor().submit(new Runnable() {
                final ZhongDiTiledServiceLayer layer = ZhongDiTiledServiceLayer.this;

                public final void run() {
                    // Does nothing until the layer is initialised. clearTiles drops cached tiles
                    // so they are requested again, and any exception is logged instead of escaping
                    // the executor thread.
                    if (layer.isInitialized()) {
                        try {
                            layer.reload();
                            layer.clearTiles();
                        } catch (Exception e) {
                            Log.e("ArcGIS", "Re-initialization of the layer failed.", e);
                        }
                    }
                }
            });

        } catch (RejectedExecutionException rejectedexecutionexception) {
            return;
        }
    }

    final void reload()
            throws Exception {
    }

    /**
     * Returns null on any failure, because exceptions are printed and swallowed. An empty template
     * ends here too, since new URL throws on the empty string.
     */
    protected byte[] getTile(int level, int col, int row) throws Exception {
        byte[] results = null;
        ByteArrayOutputStream baos = null;
        HttpURLConnection conn = null;
        BufferedInputStream input = null;
        try {
            baos = new ByteArrayOutputStream();
            String urlString = getTianDiMapUrl(level, col, row);
            URL url = new URL(urlString);
            byte[] data = new byte[1024];
            int len;
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            input = new BufferedInputStream(conn.getInputStream());
            while ((len = input.read(data)) > 0) {
                baos.write(data, 0, len);
            }
            input.close();
            conn.disconnect();
            results = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return results;
    }

    private TileInfo zhongDiTileInfo;

    /**
     * Null until buildTileInfo has run inside initLayer.
     */
    public TileInfo getTileInfo() {
        return zhongDiTileInfo;
    }

    private String getTianDiMapUrl(int level, int col, int row) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Turns a row counted from the top into one counted from the bottom. At level 3 there are
        // 8 rows, so row 0 becomes 8 - 0 - 1 = 7.
        double i = Math.pow(2, level) - row - 1;
        return String.format(Locale.US, url, level, (int) i, col);
    }

    private void buildTileInfo() {
        // Each scale is half the one before it, just as each resolution below halves per level.
        double lod0 = 295829355.4545656;
        double lod1 = 147914677.7272828;
        double lod2 = 73957338.8636414;
        double lod3 = 36978669.4318207;
        double lod4 = 18489334.71591035;
        double lod5 = 9244667.357955175;
        double lod6 = 4622333.678977588;
        double lod7 = 2311166.839488794;
        double lod8 = 1155583.419744397;
        double lod9 = 577791.7098721985;
        double lod10 = 288895.85493609926;
        double lod11 = 144447.92746804963;
        double lod12 = 72223.96373402482;
        double lod13 = 36111.98186701241;
        double lod14 = 18055.990933506204;
        double lod15 = 9027.995466753102;
        double lod16 = 4513.997733376551;
        double lod17 = 2256.998866688275;
        double lod18 = 1128.4994333267211;
        double lod19 = 564.2497166633606;
        double lod20 = 282.1248583316803;
        double[] scales = {lod0, lod1, lod2, lod3, lod4, lod5,
                lod6, lod7, lod8, lod9, lod10, lod11, lod12,
                lod13, lod14, lod15, lod16, lod17, lod18, lod19, lod20};
        double res0 = 0.703125;
        double res1 = 0.3515625;
        double res2 = 0.17578125;
        double res3 = 0.087890625;
        double res4 = 0.0439453125;
        double res5 = 0.02197265625;
        double res6 = 0.010986328125;
        double res7 = 0.0054931640625;
        double res8 = 0.00274658203125;
        double res9 = 0.001373291015625;
        double res10 = 0.0006866455078125;
        double res11 = 0.00034332275390625;
        double res12 = 0.000171661376953125;
        double res13 = 8.58306884765625e-05;
        double res14 = 4.291534423828125e-05;
        double res15 = 2.1457672119140625e-05;
        double res16 = 1.0728836059570312e-05;
        double res17 = 5.364418029785156e-06;
        double res18 = 2.682209014892578e-06;
        double res19 = 1.341104507446289e-06;
        double res20 = 6.705522537231445e-07;
        double[] resolutions = {res0, res1, res2, res3, res4, res5,
                res6, res7, res8, res9, res10, res11, res12,
                res13, res14, res15, res16, res17, res18, res19, res20};
        // The origin at longitude 0, latitude 90 is the grid's top-left corner. The 21 levels
        // match both array lengths, followed by 96 dpi and 256 by 256 pixel tiles.
        zhongDiTileInfo = new TileInfo(new Point(0, 90), scales, resolutions, 21, 96, 256, 256);
        setTileInfo(zhongDiTileInfo);
    }


}
