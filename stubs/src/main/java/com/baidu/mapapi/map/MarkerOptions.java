// Stand-in for the Baidu Map SDK's MarkerOptions: an icon pinned at a point (bottom centre on the point).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    void draw(Canvas canvas, Paint paint, MapView view) {
        // Such a marker is simply skipped here, whereas the Baidu SDK throws when a marker without
        // a position or icon is added.
        if (position == null || icon == null) {
            return;
        }
        Drawable d = view.getContext().getDrawable(icon.resId);
        if (d == null) {
            return;
        }
        int fallback = (int) (24 * view.getResources().getDisplayMetrics().density);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : fallback;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : fallback;
        int x = (int) view.x(position);
        int y = (int) view.y(position);
        d.setBounds(x - w / 2, y - h, x + w / 2, y);
        d.draw(canvas);
    }
}
