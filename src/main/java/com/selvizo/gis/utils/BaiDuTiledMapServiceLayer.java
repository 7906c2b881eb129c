/*
 * A tiled map layer that downloads 256-pixel tiles over HTTP and describes them with a fixed
 * 20-level grid in spatial reference 3857. Construction normally schedules initLayer on the
 * layer's service executor, which builds the tile info and full extent before handing over to the
 * base class, which then calls getTile for each tile it needs. getTianDiMapUrl converts the grid's
 * column and row into the server's coordinates, and refresh clears cached tiles on the same
 * executor.
 */
package com.selvizo.gis.utils;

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
import java.util.concurrent.RejectedExecutionException;

public class BaiDuTiledMapServiceLayer extends TiledServiceLayer {
    private TileInfo tiandituTileInfo;
    /**
     * Stored from the constructor and returned by getMapType; null when the no-argument
     * constructor is used.
     */
    private TianDiTuTiledMapServiceType mapType;

    public BaiDuTiledMapServiceLayer() {
        this(null, null, true);
    }

    public BaiDuTiledMapServiceLayer(TianDiTuTiledMapServiceType type) {
        this(type, null, true);
    }

    public BaiDuTiledMapServiceLayer(TianDiTuTiledMapServiceType type, UserCredentials userCredentials) {
        this(type, userCredentials, true);
    }

    public BaiDuTiledMapServiceLayer(TianDiTuTiledMapServiceType type, UserCredentials userCredentials, boolean flag) {
        super("");
        this.mapType = type;
        setCredentials(userCredentials);
        // With flag false, nothing schedules initLayer here; a rejected submit is ignored and
        // leaves the layer uninitialized.
        if (flag) {
            try {
                getServiceExecutor().submit(new Runnable() {

                    public final void run() {
                        BaiDuTiledMapServiceLayer.this.initLayer();
                    }

                });
            } catch (RejectedExecutionException ignored) {

            }
        }
    }

    public TianDiTuTiledMapServiceType getMapType() {
        return mapType;
    }

    protected void initLayer() {
        // With no native id yet, a native handle is created and a status is reported instead of
        // building the grid; otherwise the tile info must be set before super.initLayer runs.
        if (getID() == 0L) {
            nativeHandle = create();
            changeStatus(OnStatusChangedListener.STATUS.fromInt(-1000));
        } else {
            buildTileInfo();
            // The extent is a square 67108864 units wide; at level 0, one 256-pixel tile at
            // resolution 262144 spans exactly that width.
            setFullExtent(new Envelope(-3.3554432E7, -3.3554432E7, 3.3554432E7, 3.3554432E7));
            setDefaultSpatialReference(SpatialReference.create(3857));
            super.initLayer();
        }
    }

    public void refresh() {
        try {
            getServiceExecutor().submit(new Runnable() {

                public final void run() {
                    // Acts only on an initialized layer; clearTiles makes the layer fetch its
                    // tiles again.
                    if (isInitialized()) {
                        try {
                            reinitialize();
                            clearTiles();
                        } catch (Exception ex) {
                            Log.e("ArcGIS", "Re-initialization of the layer failed.", ex);
                        }
                    }
                }

            });
        } catch (RejectedExecutionException ignored) {

        }
    }

    /**
     * Reads the whole response into memory in 1 KB reads; any failure, including a connection
     * error, is printed and yields null instead of an exception.
     */
    protected byte[] getTile(int zoomLevel, int column, int row) throws Exception {
        byte[] data = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            String tianDiUrl = getTianDiMapUrl(zoomLevel, column, row);
            URL url = new URL(tianDiUrl);
            byte[] bytes = new byte[1024];
            int length;
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.connect();
                BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                try {
                    while ((length = bis.read(bytes)) > 0) {
                        os.write(bytes, 0, length);
                    }
                } finally {
                    bis.close();
                }
            } finally {
                conn.disconnect();
            }
            data = os.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public TileInfo getTileInfo() {
        return this.tiandituTileInfo;
    }

    private String getTianDiMapUrl(int zoomLevel, int column, int row) {
        // num is half the tiles per side, 2^(zoom-1), so column and row, counted from the
        // top-left, become x and y counted from the centre with y growing upward. For zoom 3,
        // column 5, row 2: num 4, x 1, y 1, and the host number is (5+2)%8+1 = 8, which spreads
        // requests over eight numbered hosts. At zoom 0, 2^-1 truncates to 0.
        int num = Double.valueOf(Math.pow(2, zoomLevel - 1)).intValue();

        return "http://online" + ((column + row) % 8 + 1) + ".map.bdimg.com/tile/?qt=tile&x=" + (column - num) + "&y=" + (-row + num - 1) + "&z=" + zoomLevel + "&styles=pl&scaler=1&udt=20190929";
    }

    private void buildTileInfo() {
        Point origin = new Point(-3.3554432E7, 3.3554432E7);
        double[] scales = {7.430853543307087E8, 3.715434202521945E8, 1.8577171012609726E8, 9.28856692913386E7, 4.64428346456693E7, 2.322141732283465E7, 1.1610708661417324E7, 5805354.330708662, 2902677.165354331, 1451338.5826771655, 725669.2913385828, 362834.6456692914, 181417.3228346457, 90708.66141732284, 45354.33070866142, 22677.16535433071, 11338.582677165356, 5669.291338582678, 2834.645669291339, 1417.3228346456694};
        // Resolution roughly halves at each level, from 262144 at level 0 to 0.5 at level 19,
        // which gives 20 entries to match the 20 scales and levels.
        double[] resolutions = {262144.0, 131072.26214452417, 65536.13107226208, 32768.0, 16384.0, 8192.0, 4096.0, 2048.0, 1024.0, 512.0, 256.0, 128.0, 64.0, 32.0, 16.0, 8.0, 4.0, 2.0, 1.0, 0.5};
        int levels = 20;
        int cols = 256, rows = 256;
        int dpi = 96;

        this.tiandituTileInfo = new TileInfo(origin, scales, resolutions, levels, dpi, cols, rows);
        // Also kept in the field so that getTileInfo can return it; the field stays null until
        // buildTileInfo runs.
        this.setTileInfo(tiandituTileInfo);
    }

    final void reinitialize() throws Exception {
    }
}
