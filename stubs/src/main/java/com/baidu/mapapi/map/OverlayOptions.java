// Stand-in for the Baidu Map SDK's OverlayOptions: something drawn over the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class OverlayOptions {

    abstract void draw(Canvas canvas, Paint paint, MapView view);
}
