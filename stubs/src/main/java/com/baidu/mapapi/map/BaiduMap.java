// Stand-in for the Baidu Map SDK's BaiduMap: keeps the map type, map status (centre, zoom within the
// allowed range), the location dot and the overlays, and has its MapView redraw on each change.
// No tiles and no traffic layer: those calls are inert.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private float maxZoom = 21f;
    private float minZoom = 3f;
    private MapStatus mapStatus = new MapStatus(null, 12f);
    private boolean myLocationEnabled;
    private MyLocationData locationData;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        mapStatus = new MapStatus(mapStatus.target, clamp(mapStatus.zoom));
        view.invalidate();
    }

    /** Applied at once, without animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = new MapStatus(update.target != null ? update.target : mapStatus.target,
                update.zoom != null ? clamp(update.zoom) : mapStatus.zoom);
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    /** The overlays in the order they were added. */
    public List<OverlayOptions> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    private float clamp(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }
}
