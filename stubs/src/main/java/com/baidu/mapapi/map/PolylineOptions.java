// Stand-in for the Baidu Map SDK's PolylineOptions: a line through points, of a width and colour.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private int width = 5;
    private int color = 0xFF000000;
    private List<LatLng> points = new ArrayList<>();

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    void draw(Canvas canvas, Paint paint, MapView view) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        // With fewer than two points nothing is drawn here, whereas the Baidu SDK throws when such
        // a polyline is added.
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(view.x(points.get(i - 1)), view.y(points.get(i - 1)),
                    view.x(points.get(i)), view.y(points.get(i)), paint);
        }
    }
}
