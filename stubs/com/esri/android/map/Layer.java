// Stand-in for the ArcGIS runtime (a map renderer): a map layer; keeps its url, visibility, extent and
// status. Nothing is fetched or drawn.
package com.esri.android.map;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public class Layer {

    private static final AtomicLong HANDLES = new AtomicLong();
    private static final ExecutorService SERVICE = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "layer-service");
        t.setDaemon(true);
        return t;
    });

    protected long nativeHandle;
    private final String url;
    private volatile boolean visible = true;
    private volatile boolean initialized;
    private volatile OnStatusChangedListener.STATUS status;
    private Envelope fullExtent;
    private SpatialReference spatialReference;
    private UserCredentials credentials;

    public Layer(String url) {
        this.url = url;
        nativeHandle = create();
    }

    protected long create() {
        return HANDLES.incrementAndGet();
    }

    public long getID() {
        return nativeHandle;
    }

    public String getUrl() {
        return url;
    }

    protected void initLayer() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    protected void changeStatus(OnStatusChangedListener.STATUS status) {
        this.status = status;
    }

    public OnStatusChangedListener.STATUS getStatus() {
        return status;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    protected void setFullExtent(Envelope fullExtent) {
        this.fullExtent = fullExtent;
    }

    public Envelope getFullExtent() {
        return fullExtent;
    }

    protected void setDefaultSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public void setCredentials(UserCredentials credentials) {
        this.credentials = credentials;
    }

    protected ExecutorService getServiceExecutor() {
        return SERVICE;
    }

    /**
     * Does nothing in this stub, while the runtime redraws the layer.
     */
    public void refresh() {
    }

    /**
     * Called by the map the layer is added to; reports the status the layer loads with.
     */
    protected void load(Consumer<OnStatusChangedListener.STATUS> done) {
        done.accept(OnStatusChangedListener.STATUS.LAYER_LOADED);
    }
}
