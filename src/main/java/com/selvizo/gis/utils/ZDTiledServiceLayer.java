/*
 * Fetches map tiles over HTTP for an ArcGIS map view in geographic coordinates, using a
 * caller-supplied URL format string. The constructors can queue initLayer on the layer's service
 * executor. When the layer has no native id, initLayer only creates the handle and reports a
 * status change; otherwise it builds the tile scheme, extent and spatial reference and then hands
 * off to the superclass. getTile then fills the URL template for each tile that is requested.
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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

public class ZDTiledServiceLayer extends TiledServiceLayer {
    private String url;
    /**
     * Set only by buildTileInfo and returned by getTileInfo, so it stays null until initLayer has
     * built it.
     */
    private TiledServiceLayer.TileInfo zhongDiTileInfo;

    public ZDTiledServiceLayer(String url) {
        this(url, null, true);
    }

    public ZDTiledServiceLayer(String url, UserCredentials uc) {
        this(url, uc, true);
    }

    public ZDTiledServiceLayer(String url, UserCredentials uc, boolean initializeSync) {
        // An empty service URL goes to the superclass; the real template is kept in the url field
        // and used only by getTianDiMapUrl.
        super("");
        this.url = url;
        this.setCredentials(uc);
        if (initializeSync) {
            try {
                // When initializeSync is true, initLayer is submitted to the service executor. If
                // the executor rejects the task, the rejection is swallowed and the layer is left
                // uninitialised.
                this.getServiceExecutor().submit(new Runnable() {
                    public final void run() {
                        ZDTiledServiceLayer.this.initLayer();
                    }
                });
            } catch (RejectedExecutionException e) {
                ;
            }
        }

    }

    protected void initLayer() {
        if (this.getID() == 0L) {
            this.nativeHandle = this.create();
            this.changeStatus(OnStatusChangedListener.STATUS.fromInt(-1000));
        } else {

            buildTileInfo();

            // The extent spans longitude 0 to 180 and latitude -90 to 90, in WKID 4326 (geographic
            // WGS 84).
            this.setFullExtent(new Envelope(0.0D, -90.0D, 180.0D, 90.0D));
            this.setDefaultSpatialReference(SpatialReference.create(4326));


            super.initLayer();
        }

    }

    public void refresh() {
        try {
            // The reset and the tile clearing run on the service executor and are skipped when the
            // layer is not initialised. Failures are logged, and a rejected submission is ignored.
            this.getServiceExecutor().submit(new Runnable() {
                public final void run() {
                    if (ZDTiledServiceLayer.this.isInitialized()) {
                        try {
                            ZDTiledServiceLayer.this.resetLayer();
                            ZDTiledServiceLayer.this.clearTiles();
                        } catch (Exception e) {
                            Log.e("ArcGIS", "Re-initialization of the layer failed.", e);
                        }
                    }

                }
            });
        } catch (RejectedExecutionException e) {
            ;
        }

    }


    /**
     * Reads the whole response in 1024-byte chunks into memory and returns it. Any failure, such
     * as a bad URL, a connection error or an empty template, is printed and yields null. The
     * finally block closes the stream and disconnects again, which also covers the failure paths.
     */
    protected byte[] getTile(int level, int col, int row) throws Exception {

        byte[] buffer = null;
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;

        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            String tianDiTuUrl = getTianDiMapUrl(level, col, row);

            URL url = new URL(tianDiTuUrl);
            buffer = new byte[1024];
            conn = (HttpURLConnection) url.openConnection();

            conn.connect();
            InputStream inputStream = null;
            int length = 0;
            inputStream = conn.getInputStream();
            bis = new BufferedInputStream(inputStream);
            while ((length = bis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            bis.close();
            conn.disconnect();

            buffer = output.toByteArray();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;

    }


    public TileInfo getTileInfo() {
        return zhongDiTileInfo;
    }

    private String getTianDiMapUrl(int level, int col, int row) {


        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // The template must take three integer arguments in this order: level, flipped row,
        // column. The row is counted from the bottom: with 2^level rows, level 2 and row 0 give 4
        // - 0 - 1 = 3.
        return String.format(Locale.US, url, level, (int) (Math.pow(2, level) - row - 1), col);
    }



    private void buildTileInfo() {
        // The origin is the top-left corner at longitude 0, latitude 90. Each level halves the
        // resolution, starting at 0.703125 degrees per pixel. At level 0, a 256-pixel tile
        // therefore covers 180 degrees, which gives one row and 2^level rows per level.
        Point origin = new Point(0, 90);
        double[] scales = {2.958293554545656E08, 1.479146777272828E08, 7.39573388636414E07, 3.69786694318207E07, 1.848933471591035E07, 9.244667357955175E06, 4.622333678977588E06, 2.311166839488794E06, 1.155583419744397E06, 577791.7098721985, 288895.85493609926, 144447.92746804963, 72223.96373402482, 36111.98186701241, 18055.990933506204, 9027.995466753102, 4513.997733376551, 2256.998866688275, 1128.4994333267211, 564.2497166633606, 282.1248583316803};
        double[] resolutions = {0.703125, 0.3515625, 0.17578125, 0.087890625, 0.0439453125, 0.02197265625, 0.010986328125, 0.0054931640625, 0.00274658203125, 0.001373291015625, 0.0006866455078125, 0.00034332275390625, 0.000171661376953125, 8.58306884765625e-05, 4.291534423828125e-05, 2.1457672119140625e-05, 1.0728836059570312e-05, 5.364418029785156e-06, 2.682209014892578e-06, 1.341104507446289e-06, 6.705522537231445e-07};
        // Builds 21 levels, matching the 21 scales and resolutions, at 96 dpi with 256×256 tiles.
        zhongDiTileInfo = new TiledServiceLayer.TileInfo(origin, scales, resolutions, 21, 96, 256, 256);
        setTileInfo(zhongDiTileInfo);
    }

    // Runs before the tiles are cleared on refresh; this layer has nothing to reset.
    final void resetLayer() throws Exception {}

}
