// Stand-in for the ArcGIS runtime (a map renderer): a dynamic map service layer. When added to a map
// it reads the service's metadata (url?f=json: its sub-layers) and keeps the layer definitions the app
// sets; no map image is requested.
package com.esri.android.map.ags;

import com.esri.android.map.Layer;
import com.esri.android.map.event.OnStatusChangedListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class ArcGISDynamicMapServiceLayer extends Layer {

    private volatile ArcGISLayerInfo[] layers;
    private Map<Integer, String> layerDefinitions = new HashMap<>();
    private int refreshCount;

    public ArcGISDynamicMapServiceLayer(String url) {
        super(url);
    }

    /**
     * The service's sub-layers; null until the metadata has been read.
     */
    public ArcGISLayerInfo[] getAllLayers() {
        return layers;
    }

    public void setLayerDefinitions(Map<Integer, String> layerDefinitions) {
        this.layerDefinitions = layerDefinitions == null ? new HashMap<>() : new HashMap<>(layerDefinitions);
    }

    public Map<Integer, String> getLayerDefinitions() {
        return layerDefinitions;
    }

    /**
     * Only counts the call, while the runtime requests a new map image from the service.
     */
    @Override
    public void refresh() {
        refreshCount++;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    @Override
    protected void load(Consumer<OnStatusChangedListener.STATUS> done) {
        getServiceExecutor().submit(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(getUrl() + "?f=json").openConnection();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                JSONArray list = new JSONObject(out.toString("UTF-8")).optJSONArray("layers");
                ArcGISLayerInfo[] infos = new ArcGISLayerInfo[list == null ? 0 : list.length()];
                for (int i = 0; i < infos.length; i++) {
                    JSONObject o = list.getJSONObject(i);
                    infos[i] = new ArcGISLayerInfo(o.getInt("id"), o.optString("name"), o.optBoolean("defaultVisibility", true));
                }
                layers = infos;
                initLayer();
                done.accept(OnStatusChangedListener.STATUS.LAYER_LOADED);
            } catch (Exception e) {
                done.accept(OnStatusChangedListener.STATUS.LAYER_LOADING_FAILED);
            }
        });
    }
}
