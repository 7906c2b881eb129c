// Stand-in for the ArcGIS runtime's MapView (a map renderer): keeps the layers, the centre and the
// resolution (map units per pixel) the app sets, converts between screen pixels and map points, and
// hands taps, long presses, drags, zooms and the layers' load status to the app's listeners. Nothing is
// drawn and no tile is fetched.
package com.esri.android.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.esri.android.map.event.OnLongPressListener;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnPinchListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnZoomListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    /**
     * Scale per unit of resolution: 96 pixels an inch, 0.0254 metres an inch.
     */
    private static final double SCALE_PER_RESOLUTION = 96 / 0.0254;

    private final List<Layer> layers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final GestureDetector gestures;
    private volatile double centerX;
    private volatile double centerY;
    private volatile double resolution = Double.NaN;
    private double maxScale;
    private double minResolution;
    private boolean panning;
    private float downX;
    private float downY;

    private OnSingleTapListener onSingleTapListener;
    private OnLongPressListener onLongPressListener;
    private OnPanListener onPanListener;
    private OnZoomListener onZoomListener;
    private OnPinchListener onPinchListener;
    private OnStatusChangedListener onStatusChangedListener;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                downX = e.getX();
                downY = e.getY();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onSingleTapListener != null) {
                    onSingleTapListener.onSingleTap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongPressListener != null) {
                    onLongPressListener.onLongPress(e.getX(), e.getY());
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                panning = true;
                if (onPanListener != null) {
                    onPanListener.prePointerMove(downX, downY, e2.getX(), e2.getY());
                }
                if (!Double.isNaN(resolution)) {
                    centerX += dx * resolution;
                    centerY -= dy * resolution;
                }
                if (onPanListener != null) {
                    onPanListener.postPointerMove(downX, downY, e2.getX(), e2.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && panning) {
            panning = false;
            if (onPanListener != null) {
                onPanListener.prePointerUp(downX, downY, event.getX(), event.getY());
                onPanListener.postPointerUp(downX, downY, event.getX(), event.getY());
            }
        }
        return handled;
    }

    /**
     * Adds a layer on top of the others; its load status reaches the status listener on the main thread.
     */
    public int addLayer(Layer layer) {
        layers.add(layer);
        if (layer instanceof GraphicsLayer) {
            ((GraphicsLayer) layer).map = this;
        }
        layer.load(status -> main.post(() -> {
            if (onStatusChangedListener != null) {
                onStatusChangedListener.onStatusChanged(layer, status);
            }
        }));
        return layers.size() - 1;
    }

    public Layer[] getLayers() {
        return layers.toArray(new Layer[0]);
    }

    public SpatialReference getSpatialReference() {
        for (Layer layer : layers) {
            if (layer.getSpatialReference() != null) {
                return layer.getSpatialReference();
            }
        }
        return null;
    }

    /**
     * An envelope fills the view; a point only moves the centre.
     */
    public void setExtent(Geometry geometry) {
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            centerX = (e.getXMin() + e.getXMax()) / 2;
            centerY = (e.getYMin() + e.getYMax()) / 2;
            setResolution(Math.max(e.getWidth() / pixelsWide(), e.getHeight() / pixelsHigh()));
        } else if (geometry instanceof Point) {
            centerAt((Point) geometry, false);
        }
    }

    /**
     * The visible area: its corners from (xmin, ymin), counter-clockwise; null before any extent.
     */
    public Polygon getExtent() {
        if (Double.isNaN(resolution)) {
            return null;
        }
        double halfW = pixelsWide() * resolution / 2;
        double halfH = pixelsHigh() * resolution / 2;
        Polygon polygon = new Polygon();
        polygon.startPath(centerX - halfW, centerY - halfH);
        polygon.lineTo(centerX + halfW, centerY - halfH);
        polygon.lineTo(centerX + halfW, centerY + halfH);
        polygon.lineTo(centerX - halfW, centerY + halfH);
        return polygon;
    }

    public Point getCenter() {
        return new Point(centerX, centerY);
    }

    /**
     * The animated flag is ignored and the centre jumps at once, whereas the runtime animates the
     * move when the flag is true.
     */
    public void centerAt(Point point, boolean animated) {
        centerX = point.getX();
        centerY = point.getY();
    }

    /**
     * NaN until an extent or a scale has been set.
     */
    public double getScale() {
        return resolution * SCALE_PER_RESOLUTION;
    }

    public void setScale(double scale) {
        setResolution(scale / SCALE_PER_RESOLUTION);
    }

    public void zoomToScale(Point center, double scale) {
        centerAt(center, false);
        setScale(scale);
    }

    public double getResolution() {
        return resolution;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinResolution(double minResolution) {
        this.minResolution = minResolution;
    }

    /**
     * Takes effect at once with no animation, unlike the runtime's animated zoom.
     */
    public void zoomin() {
        zoomBy(2);
    }

    public void zoomout() {
        zoomBy(0.5);
    }

    private void zoomBy(double factor) {
        float px = pixelsWide() / 2f;
        float py = pixelsHigh() / 2f;
        if (onZoomListener != null) {
            onZoomListener.preAction(px, py, factor);
        }
        setResolution(resolution / factor);
        if (onZoomListener != null) {
            onZoomListener.postAction(px, py, factor);
        }
    }

    private void setResolution(double value) {
        double lowest = Math.max(minResolution, maxScale / SCALE_PER_RESOLUTION);
        resolution = Double.isNaN(value) ? value : Math.max(value, lowest);
    }

    /**
     * The map point under a screen pixel; null before any extent.
     */
    public Point toMapPoint(float x, float y) {
        if (Double.isNaN(resolution)) {
            return null;
        }
        return new Point(centerX + (x - pixelsWide() / 2.0) * resolution, centerY - (y - pixelsHigh() / 2.0) * resolution);
    }

    public Point toMapPoint(Point screen) {
        return toMapPoint((float) screen.getX(), (float) screen.getY());
    }

    public Point toScreenPoint(Point map) {
        if (Double.isNaN(resolution)) {
            return null;
        }
        return new Point(pixelsWide() / 2.0 + (map.getX() - centerX) / resolution, pixelsHigh() / 2.0 - (map.getY() - centerY) / resolution);
    }

    private int pixelsWide() {
        return Math.max(getWidth(), 1);
    }

    private int pixelsHigh() {
        return Math.max(getHeight(), 1);
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        onSingleTapListener = listener;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        onLongPressListener = listener;
    }

    public void setOnPanListener(OnPanListener listener) {
        onPanListener = listener;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        onZoomListener = listener;
    }

    /**
     * This stub stores the pinch listener but never calls it, and two-finger gestures neither zoom
     * nor rotate. The runtime pinch-zooms and reports those gestures to this listener.
     */
    public void setOnPinchListener(OnPinchListener listener) {
        onPinchListener = listener;
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        onStatusChangedListener = listener;
    }
}
