package com.selvizo.gis.utils;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.util.HashMap;

/**
 * ArcGIS TiledServiceLayer类的一个子类，TiledServiceLayer是把栅格影像切分成若干块的方式，可以提高显示效率的接口，要实现TiledServiceLayer，
 * 至少要重写initLayer和getTile这两个方法
 */
public class MapAbcToArcGISTLayer extends TiledServiceLayer {

	/**
	 * DPI passed to TileInfo together with the 256x256 tile size.
	 */
	public static final int INIT_WITH_DPI = 96;
	/**
	 * One entry per zoom level, coarsest first. It must keep the same length and order as
	 * tileScales, because maxLevel is taken from this array's length.
	 */
	private static final double tileResolutions[] = { 896.0859375,
			448.04296875, 224.02148437, 112.0107421875, 56.00537109375,
			28.002685546875, 14.0013427734375, 7.00067138671875, 3.50033569335937, 1.75016784667968, 0.875083923339843, 0.4375419616699215,
			0.2187709808349608};
	private static final double tileScales[] = { 3.386781496062992E6,
			1.693390748031496E6, 846695.374015748, 423347.687007874,
			211673.843503937, 105836.92175196858, 52918.46087598425,26459.23043799213,
			13229.61521899604, 6614.807609498003, 3307.403804749013,
			1653.701902374507, 826.8509511872533 };
	// Resolution
    private final static double[] RES = {0.0011159643937610616, 0.0032319287875221233, 0.0044638575750442465, 0.008927715150088493, 0.017855430300176986, 0.03571086060035397, 0.07142172120070794, 0.1428434424014159, 0.2856868848028318 , 0.5713737696056636, 1.143547539211327, 2.287295078422654, 4.574490156845308 };
	private int WKID = 2436;
	private String layername = null;
	private String layerurl = null;

	/**
	 * Creates a new instance of this layer.
	 * 
	 * @param layerurl
	 *            The url of the tile service
	 * 
	 * @param layername
	 *            Name Of the Layer
	 */
	public MapAbcToArcGISTLayer(String layerurl, String layername) {
		super(layerurl);
		this.layerurl = layerurl;
		this.layername = layername;
		// Called from the constructor so that the spatial reference and tile info are set when
		// construction finishes. A failure inside initLayer is only printed.
		initLayer();
	}

	/**
	 * Called internally by the ArcGIS system as part of the layer's life cycle
	 * and should not be called from application code. Here we're loading the
	 * TileInfo for this layer which allows access by row/column.
	 */
	@Override
	protected void initLayer() {
		// Creates a native handle only when the layer has none yet.
		if (getID() == 0) {
			this.nativeHandle = create();
		}
		try {
			setDefaultSpatialReference(SpatialReference.create(WKID));
			setFullExtent(new Envelope(371987.18334, 252920.58593,
					624459.12036, 423400.07714));
			Point mOrigin = new Point(0D, 458793.07714);
			double[] resolutions = tileResolutions;
			double[] scales = tileScales;
			int maxLevel = resolutions.length;
			TileInfo mTileInfo = new TileInfo(mOrigin, scales, resolutions,
					maxLevel, INIT_WITH_DPI, 256, 256);
			setTileInfo(mTileInfo);
			super.initLayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called internally by the ArcGIS system as part of the layer's life cycle
	 * and should not be called from application code.
	 * 
	 * @see com.esri.android.map.TiledServiceLayer#getTile(int, int, int)
	 */
	@Override
	protected byte[] getTile(int level, int col, int row) throws Exception {
		byte[] data = null;
		double mercator = 458400.07714;
		double x = Math.floor((RES[level] * mercator) / 256);
		// The host digit cycles 1 to 4 by column, for example col 6 gives 3. Level, col and row go
		// into the request unchanged.
		data = com.esri.core.internal.io.handler.a_2.a("http://webrd0"
				+ ((col % 4) + 1)
				+ ".is.autonavi.com/appmaptile?lang=zh_cn&size=1&scale=1&style=8&x="
				+ col + "&y=" + row + "&z=" + level, new HashMap(16));
		return data;
	}
}
