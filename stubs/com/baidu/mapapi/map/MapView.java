// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map). No map tiles: a plain view that paints a
// background, the location layer (accuracy circle and dot) and one child image view per marker, placed by Web
// Mercator projection around the map status (centre, zoom, centre's view point). Tapping a marker's view calls
// the map's OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.io.File;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
    }

    public interface CustomMapStyleCallBack {
        boolean onPreLoadLastCustomMapStyle(String path);

        boolean onCustomMapStyleLoadSuccess(boolean hasUpdate, String path);

        boolean onCustomMapStyleLoadFailed(int status, String message, String path);
    }

    public void showZoomControls(boolean show) {
        // The stand-in draws no zoom controls.
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        // Nothing renders in the background, so there is nothing to resume or pause.
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** The style file is only checked for; the stand-in keeps its own colours. */
    public void setMapCustomStyle(MapCustomStyleOptions options, CustomMapStyleCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (options.localPath != null && new File(options.localPath).isFile()) {
            callBack.onCustomMapStyleLoadSuccess(false, options.localPath);
        } else {
            callBack.onCustomMapStyleLoadFailed(-1, "style file not found", options.localPath);
        }
    }

    void syncMarkers() {
        removeAllViews();
        for (Overlay o : map.overlays) {
            if (!(o instanceof Marker)) {
                continue;
            }
            final Marker marker = (Marker) o;
            ImageView icon = new ImageView(getContext());
            Drawable d = marker.icon != null ? marker.icon.toDrawable(getContext()) : null;
            if (d == null) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(Color.RED);
                int size = dp(16);
                dot.setSize(size, size);
                d = dot;
            }
            icon.setImageDrawable(d);
            icon.setTag(marker);
            icon.setOnClickListener(v -> {
                if (map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick(marker);
                }
            });
            addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        invalidate();
    }

    /** View pixel of a position under the current status, or null while the map has no centre. */
    private PointF toScreen(double lat, double lng) {
        MapStatus s = map.status;
        if (s.target == null) {
            return null;
        }
        double world = 256 * Math.pow(2, s.zoom) * getResources().getDisplayMetrics().density;
        float cx = s.targetScreen != null ? s.targetScreen.x : getWidth() / 2f;
        float cy = s.targetScreen != null ? s.targetScreen.y : getHeight() / 2f;
        return new PointF((float) (cx + (mercX(lng) - mercX(s.target.longitude)) * world),
                (float) (cy + (mercY(lat) - mercY(s.target.latitude)) * world));
    }

    private static double mercX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private int dp(float v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView child = (ImageView) getChildAt(i);
            LatLng pos = ((Marker) child.getTag()).position;
            PointF p = pos == null ? null : toScreen(pos.latitude, pos.longitude);
            child.setVisibility(p == null ? INVISIBLE : VISIBLE);
            if (p != null) {
                // The icon's bottom centre sits on the position.
                int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
                int x = Math.round(p.x) - w / 2, y = Math.round(p.y) - h;
                child.layout(x, y, x + w, y + h);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MyLocationData d = map.myLocationData;
        PointF p = map.myLocationEnabled && d != null ? toScreen(d.latitude, d.longitude) : null;
        if (p == null) {
            return;
        }
        // Metres per pixel on the Mercator plane at this latitude and zoom.
        double world = 256 * Math.pow(2, map.status.zoom) * getResources().getDisplayMetrics().density;
        double metresPerPx = 2 * Math.PI * 6378137 * Math.cos(Math.toRadians(d.latitude)) / world;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x302196F3);
        canvas.drawCircle(p.x, p.y, (float) (d.accuracy / metresPerPx), paint);
        paint.setColor(0xFF2196F3);
        canvas.drawCircle(p.x, p.y, dp(6), paint);
    }
}
