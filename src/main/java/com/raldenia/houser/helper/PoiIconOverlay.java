/*
 * Draws a list of AMap POI results with one fixed drawable: the resource id given at construction
 * replaces the overlay's default marker image for every index.
 */
package com.raldenia.houser.helper;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiIconOverlay extends PoiOverlay {

    private int iconResId;

    public PoiIconOverlay(AMap aMap, List<PoiItem> pois, int iconResId) {
        super(aMap, pois);
        this.iconResId = iconResId;
    }

    @Override
    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return BitmapDescriptorFactory
                .fromResource(iconResId);
    }
}
