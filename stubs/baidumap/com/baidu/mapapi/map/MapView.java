// Stand-in for the Baidu map SDK's MapView, written from this app's callers: no map tiles; a plain
// background with the markers drawn around the map's centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final SparseArray<Bitmap> icons = new SparseArray<>();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing runs behind the stand-in map, so there is nothing to resume, pause or release. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MapStatus status = map.getMapStatus();
        // Pixels per degree at this zoom (a 256-pixel world at zoom 0), both axes alike.
        double scale = status == null ? 0 : 256 * Math.pow(2, status.zoom) / 360;
        for (MarkerOptions marker : map.getMarkers()) {
            if (marker.icon == null || marker.position == null) continue;
            Bitmap icon = icons.get(marker.icon.resId);
            if (icon == null) {
                icon = BitmapFactory.decodeResource(getResources(), marker.icon.resId);
                if (icon == null) continue;
                icons.put(marker.icon.resId, icon);
            }
            float x = getWidth() / 2f, y = getHeight() / 2f;
            if (status != null && status.target != null) {
                x += (float) ((marker.position.longitude - status.target.longitude) * scale);
                y -= (float) ((marker.position.latitude - status.target.latitude) * scale);
            }
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
        }
    }
}
