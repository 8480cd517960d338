/*
 * Groups house markers on a map into one cluster marker. The first marker sets a square screen
 * area around its point, stored as lat/lng bounds. Callers then add more markers and their house
 * items, and setpositionAndIcon places the cluster at the markers' mean position with an icon
 * showing their count. getViewBitmap renders the inflated count view into the bitmap used for that
 * icon.
 */
package com.raldenia.houser.ui.house;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.raldenia.common.utils.L;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.HouseListBean;
import com.raldenia.houser.bean.HouseListBean.HousePageData.HouseItem;

import java.util.ArrayList;
import java.util.List;

public class MapClusterMarker {
    private Context context;
    private MarkerOptions clusterOptions;
    private LatLngBounds bounds;
    private ArrayList<MarkerOptions> markers;
    private List<HouseItem> dataList;

    /**
     * Leaves every field null, so on an instance built this way only getView and getViewBitmap can
     * be used.
     */
    public MapClusterMarker(Context context) {
        this.context = context;
    }

    /**
     * trunk is half the side of the square in screen pixels. For example, a marker at screen point
     * (200, 300) with trunk 50 gives corners (150, 350) and (250, 250).
     */
    public MapClusterMarker(Context context, MarkerOptions options, Projection projection, int trunk, HouseItem item) {
        this.context = context;
        clusterOptions = new MarkerOptions();

        Point point0 = projection.toScreenLocation(options.getPosition());

        // Screen y grows downward, so point1 is the lower-left (south-west) corner and point2 the
        // upper-right (north-east) corner, the order LatLngBounds takes.
        Point point1 = new Point(point0.x - trunk, point0.y + trunk);
        Point point2 = new Point(point0.x + trunk, point0.y - trunk);

        try {
            bounds = new LatLngBounds(projection.fromScreenLocation(point1), projection.fromScreenLocation(point2));
        } catch (AMapException e) {
            L.e(e);
        }
        // Starts as a copy of the first marker's settings, anchored at its centre;
        // setpositionAndIcon later replaces its position, title and icon.
        clusterOptions.anchor(0.5f, 0.5f).title(options.getTitle())
                .position(options.getPosition()).icon(options.getIcon()).snippet(options.getSnippet());
        markers = new ArrayList<MarkerOptions>();
        dataList = new ArrayList<HouseListBean.HousePageData.HouseItem>();
        // Both lists start with the first marker and its house, so neither is empty after this
        // constructor.
        markers.add(options);
        dataList.add(item);

    }


    public LatLngBounds getBounds() {
        return bounds;
    }

    public MarkerOptions getOptions() {
        return clusterOptions;
    }

    public void setOptions(MarkerOptions options) {
        clusterOptions = options;
    }

    /**
     * The icon counts markers, not dataList entries, so the two lists only stay in step if callers
     * call addMarker and addData together.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void addData(HouseItem item) {
        dataList.add(item);
    }

    /**
     * Reads the current markers, so it belongs after the last addMarker. With one marker it uses
     * that position. With more it uses the plain mean, which gives the same result for a single
     * marker.
     */
    public void setpositionAndIcon() {
        int number = markers.size();
        if (number == 1) {
            double myLatitude = markers.get(0).getPosition().latitude;
            double myLongitude = markers.get(0).getPosition().longitude;
            clusterOptions.position(new LatLng(myLatitude, myLongitude));
            clusterOptions.title("聚合点");
            clusterOptions.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(number))));
        } else {
            double totalLatitude = 0;
            double totalLongitude = 0;
            for (MarkerOptions marker : markers) {
                double latitude = marker.getPosition().latitude;
                totalLatitude = totalLatitude + latitude;
                double longitude = marker.getPosition().longitude;
                totalLongitude = totalLongitude + longitude;
            }
            // Example: markers at (30.0, 120.0) and (30.2, 120.4) sum to 60.2 and 240.4, and
            // dividing by 2 gives (30.1, 120.2).
            double averageLatitude = totalLatitude / number;
            double averageLongitude = totalLongitude / number;
            clusterOptions.position(new LatLng(averageLatitude, averageLongitude));

            clusterOptions.title("聚合点");
            clusterOptions.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(number))));
        }
    }

    /**
     * Inflates a new view on every call and hides the area text, so the icon shows only the count.
     */
    public View getView(int pointSize) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View relLayout = inflater.inflate(R.layout.map_tag, null);
        TextView houseNumberText = (TextView) relLayout.findViewById(R.id.map_house_number);
        TextView houseEreaText = (TextView) relLayout.findViewById(R.id.map_house_erea);
        houseNumberText.setText(pointSize + "");
        houseEreaText.setVisibility(View.GONE);
        return relLayout;
    }

    /**
     * Measures with no size limits, lays the view out at its measured size and returns its drawing
     * cache. It returns null when the view is null or when any step throws, because the exception
     * is dropped.
     */
    public static Bitmap getViewBitmap(View addViewContent) {
        Bitmap bitmap = null;
        if (addViewContent != null) {
            try {
                addViewContent.measure(
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));

                addViewContent.layout(0, 0,
                        addViewContent.getMeasuredWidth(),
                        addViewContent.getMeasuredHeight());

                addViewContent.buildDrawingCache();
                bitmap = addViewContent.getDrawingCache();

            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Returns the list this object holds, not a copy, so items added later through addData appear
     * in it.
     */
    public List<HouseItem> getMyDataList() {
        return dataList;
    }

}
