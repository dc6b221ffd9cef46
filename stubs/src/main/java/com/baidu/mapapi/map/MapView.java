// Stand-in for the Baidu Map SDK's MapView: a plain View (usable from layout XML) that draws its
// BaiduMap on a blank background (light for the normal map, dark for satellite): the overlays and
// the location dot, placed in a Web-Mercator-like projection around the map centre at the map zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double pxPerDegree;
    private double mercator;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No zoom buttons are drawn. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF2F3B2F : 0xFFF2EFE9);
        MapStatus status = map.getMapStatus();
        if (status.target == null) {
            return;
        }
        pxPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        mercator = 1 / Math.cos(Math.toRadians(status.target.latitude));
        for (OverlayOptions overlay : map.getOverlays()) {
            overlay.draw(canvas, paint, this);
        }
        MyLocationData data = map.getLocationData();
        if (map.isMyLocationEnabled() && data != null) {
            LatLng here = new LatLng(data.latitude, data.longitude);
            float r = 6 * getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(x(here), y(here), r * 1.4f, paint);
            paint.setColor(0xFF1E6FE8);
            canvas.drawCircle(x(here), y(here), r, paint);
        }
    }

    float x(LatLng p) {
        return (float) (getWidth() / 2.0 + (p.longitude - map.getMapStatus().target.longitude) * pxPerDegree);
    }

    float y(LatLng p) {
        return (float) (getHeight() / 2.0 - (p.latitude - map.getMapStatus().target.latitude) * pxPerDegree * mercator);
    }
}
