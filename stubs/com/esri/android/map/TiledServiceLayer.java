// Stand-in for the ArcGIS runtime (a map renderer): a layer of tiles; keeps its tiling scheme. The map
// draws nothing, so no tile is ever asked for.
package com.esri.android.map;

import com.esri.core.geometry.Point;

public abstract class TiledServiceLayer extends Layer {

    private TileInfo tileInfo;

    public TiledServiceLayer(String url) {
        super(url);
    }

    public TileInfo getTileInfo() {
        return tileInfo;
    }

    protected void setTileInfo(TileInfo tileInfo) {
        this.tileInfo = tileInfo;
    }

    protected void clearTiles() {
    }

    protected abstract byte[] getTile(int level, int col, int row) throws Exception;

    /**
     * A tiling scheme: origin, scales and resolutions of the levels, dpi and tile size.
     */
    public static class TileInfo {

        private final Point origin;
        private final double[] scales;
        private final double[] resolutions;
        private final int levels;
        private final int dpi;
        private final int tileWidth;
        private final int tileHeight;

        public TileInfo(Point origin, double[] scales, double[] resolutions, int levels, int dpi, int tileWidth, int tileHeight) {
            this.origin = origin;
            this.scales = scales;
            this.resolutions = resolutions;
            this.levels = levels;
            this.dpi = dpi;
            this.tileWidth = tileWidth;
            this.tileHeight = tileHeight;
        }

        public Point getOrigin() {
            return origin;
        }

        public double[] getScales() {
            return scales;
        }

        public double[] getResolutions() {
            return resolutions;
        }

        public int getLevels() {
            return levels;
        }
    }
}
