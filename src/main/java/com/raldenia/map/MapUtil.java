/*
 * Lets the user pick an installed map app and opens a route to a destination in it. A static table
 * maps each MAP_ constant to a display name and a package. showSupportedMaps filters that table
 * down to installed packages, storing each app icon in the shared entry, then shows the result as
 * a dialog list through RouteMapAdapter. The chosen entry's type selects a URI builder in
 * buildNavIntent, and the resulting intent targets that app, with a toast if no activity handles
 * it.
 */
package com.raldenia.map;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MapUtil {
    public static final int MAP_TENCENT = 0;
    public static final int MAP_GAODE = 1;
    public static final int MAP_GOOGLE = 2;
    public static final int MAP_BRUT = 3;
    public static final int MAP_BAIDU = 4;
    public static final int MAP_MAPBAR = 5;
    public static final int MAP_SOGOU = 6;
    public static final int MAP_BAIDUSAMSUNG = 7;

    public static final int DEFAULT_ZOOM_LEVEL = 16;

    /**
     * Keyed by the MAP_ constants. Each key holds one mutable RouteMapInfo shared by all callers,
     * whose icon is overwritten on every lookup.
     */
    private static Map<Integer, RouteMapInfo> routeMaps = new HashMap<>();

    static {
        RouteMapInfo r = new RouteMapInfo();
        r.type = MAP_GAODE;
        r.name = "高德地图（推荐）";
        r.pkg = "com.autonavi.minimap";
        routeMaps.put(r.type, r);
        r = new RouteMapInfo();
        r.type = MAP_TENCENT;
        r.name = "腾讯地图";
        r.pkg = "com.tencent.map";
        routeMaps.put(r.type, r);
        r = new RouteMapInfo();
        r.type = MAP_GOOGLE;
        r.name = "谷歌地图";
        r.pkg = "com.google.android.apps.maps";
        routeMaps.put(r.type, r);
        r = new RouteMapInfo();
        r.type = MAP_BRUT;
        r.name = "谷歌地图 (Brut)";
        r.pkg = "brut.googlemaps";
        routeMaps.put(r.type, r);
        r = new RouteMapInfo();
        r.type = MAP_BAIDU;
        r.name = "百度地图";
        r.pkg = "com.baidu.BaiduMap";
        routeMaps.put(r.type, r);
        r = new RouteMapInfo();
        r.type = MAP_MAPBAR;
        r.name = "图吧地图";
        r.pkg = "com.mapbar.android.mapbarmap";
        routeMaps.put(r.type, r);
        r = new RouteMapInfo();
        r.type = MAP_SOGOU;
        r.name = "搜狗地图";
        r.pkg = "com.sogou.map.android.maps";
        routeMaps.put(r.type, r);
        r = new RouteMapInfo();
        r.type = MAP_BAIDUSAMSUNG;
        r.name = "百度地图三星";
        r.pkg = "com.baidu.BaiduMap.samsung";
        routeMaps.put(r.type, r);
    }

    private static ArrayList<RouteMapInfo> getInstalledMaps(Context context) {
        ArrayList<RouteMapInfo> items = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // Order follows HashMap iteration, not the insertion order of the static block. A package
        // that is not installed throws NameNotFoundException and is left out; the exception is
        // only logged.
        for (RouteMapInfo r : routeMaps.values()) {
            try {
                if (r.pkg!=null){
                    r.icon = pm.getApplicationIcon(r.pkg);
                    items.add(r);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    public static void showSupportedMaps(final Context context,final NavInfo info) {
        ArrayList<RouteMapInfo> items = getInstalledMaps(context);

        showMapChoice(context, items, info);
    }

    private static void showMapChoice(final Context context, final ArrayList<RouteMapInfo> items,final NavInfo info) {
        // An empty list means none of the known packages is installed, so a toast is shown instead
        // of a dialog.
        if (items.isEmpty()) {
            Toast.makeText(context, "您的手机尚未安装地图工具，建议您先安装地图软件！",
                    Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("请选择地图");
            ViewGroup titleView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.remember_map_choice, null, false);
            builder.setView(titleView);
            RouteMapAdapter adapter = new RouteMapAdapter(context, items);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog's which index is the adapter position, so items.get(which) is the
                    // entry the user tapped.
                    Intent intent = buildNavIntent(info,items.get(which).type);
                    // Because the intent targets a single app, an app that cannot handle it makes
                    // startActivity throw ActivityNotFoundException, which is reported by a toast
                    // with the app's name.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "无法打开" + items.get(which).name, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.show();
        }
    }

    private static Intent buildNavIntent(NavInfo info, int type) {
        Uri uri = null;
        // MAP_TENCENT and MAP_GAODE get their own route URIs, and MAP_BAIDU returns a full intent
        // parsed from an intent: string. Every other type, including MAP_BAIDUSAMSUNG, falls back
        // to a generic geo: URI.
        switch (type) {
            case MAP_TENCENT:
                uri = buildSosoUri(info);
                break;
            case MAP_GAODE:
                uri = buildAmapUri(info);
                break;
            case MAP_BAIDU:
                try {
                    // The parsed intent already names its scheme and package inside the string, so
                    // it is returned without the setPackage step below.
                    return Intent.parseUri(buildBaiduUri(info), 0);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            default:
                uri = buildGeoUri(info);
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // type must be one of the eight MAP_ constants, since routeMaps.get(type) is dereferenced
        // here.
        intent.setPackage(routeMaps.get(type).pkg);
        return intent;
    }

    private static Uri buildGeoUri(NavInfo info) {
        // Locale.US keeps '.' as the decimal separator whatever the device locale. The pattern
        // keeps at most six fraction digits and drops trailing zeros, so latitude 31.2304167
        // becomes 31.230417 and 120.0 becomes 120.
        DecimalFormat df = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.US));
        StringBuffer sb = new StringBuffer();
        // Only the destination is used: for latitude 31.23 and longitude 121.47 the result is
        // geo:31.23,121.47?q=31.23,121.47, followed by the fixed label and &z=15.
        sb.append("geo:");
        sb.append(df.format(info.toLatLng.latitude));
        sb.append(',');
        sb.append(df.format(info.toLatLng.longitude));
        sb.append("?q=");
        sb.append(df.format(info.toLatLng.latitude));
        sb.append(",");
        sb.append(df.format(info.toLatLng.longitude));
        sb.append("(店铺位置)");
        sb.append("&z=15");
        return Uri.parse(sb.toString());
    }

    private static Uri buildSosoUri(NavInfo info) {
        StringBuilder sb = new StringBuilder();
        sb.append("sosomap://map/routeplan?");
        sb.append("&from=" + info.fromName);
        // The start coordinate is optional; without it only the start name is sent.
        if (info.fromLatLng != null) {
            sb.append("&fromcoord=" + info.fromLatLng.latitude + "," + info.fromLatLng.longitude);
        }
        // BUS maps to bus, WALK to walking, and CAR or a null mode to drive.
        sb.append("&type=" + (info.mode == NavInfo.Mode.BUS ? "bus" : info.mode == NavInfo.Mode.WALK ? "walking" : "drive"));
        sb.append("&to=" + info.toName);
        sb.append("&tocoord=" + info.toLatLng.latitude + "," + info.toLatLng.longitude);
        sb.append("&referer=houseapp_client");
        return Uri.parse(sb.toString());
    }

    private static Uri buildAmapUri(NavInfo info) {
        StringBuilder sb = new StringBuilder();
        sb.append("androidamap://route?sourceApplication=houseapp");
        if (info.fromLatLng != null) {
            sb.append("&slat=").append(info.fromLatLng.latitude).append("&slon=").append(info.fromLatLng.longitude);
        }
        sb.append("&sname=").append(info.fromName);
        sb.append("&dlat=").append(info.toLatLng.latitude).append("&dlon=").append(info.toLatLng.longitude);
        sb.append("&dname=").append(info.toName);
        sb.append("&dev=0&m=0");

        // t defaults to 4, which covers WALK and a null mode; CAR gives 2 and BUS gives 1.
        int t = 4;
        if (info.mode == NavInfo.Mode.CAR) {
            t = 2;
        } else if (info.mode == NavInfo.Mode.BUS) {
            t = 1;
        }
        sb.append("&t=").append(t);
        return Uri.parse(sb.toString());
    }

    private static String buildBaiduUri(NavInfo info) {
        StringBuilder sb = new StringBuilder();
        sb.append("intent://map/direction?");
        sb.append("origin=");
        sb.append("name:").append(info.fromName);
        // The origin is the name, plus |latlng: when a start coordinate exists; for name A and
        // point 31.2,121.4 this gives origin=name:A|latlng:31.2,121.4.
        if (info.fromLatLng!=null){
            LatLng from = info.fromLatLng;
            sb.append("|latlng:").append(from.latitude).append(",").append(from.longitude);
        }

        sb.append("&destination=latlng:");
        if (info.toLatLng!=null){
            //目的地坐标由 GCJ-02 转换为 WGS-84
            PositionUtil.WgsCoordinate wgs = PositionUtil.gcj_To_Gps84(info.toLatLng.latitude,info.toLatLng.longitude);
            sb.append(wgs.getWgLat()).append(",").append(wgs.getWgLon());
        }
        sb.append("|name:" + info.toName);

        // BUS maps to transit, WALK to walking, and CAR or a null mode to driving.
        sb.append("&mode=" + (info.mode == NavInfo.Mode.BUS ? "transit" : info.mode == NavInfo.Mode.WALK ? "walking" : "driving"));
        // Declares the converted destination above as WGS-84.
        sb.append("&coord_type=wgs84");
        // The #Intent;...;end suffix is the form Intent.parseUri reads, giving an intent with
        // scheme bdapp and the MAP_BAIDU package.
        sb.append("#Intent;scheme=bdapp;package=" + routeMaps.get(MAP_BAIDU).pkg + ";end");

        Log.d("xs",sb.toString());
        return sb.toString();
    }

    static class RouteMapAdapter extends BaseAdapter {
        final ArrayList<RouteMapInfo> items;
        final Context context;

        RouteMapAdapter(Context context, ArrayList<RouteMapInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RouteMapInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is passed in; recycled rows have their
            // text and icon reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.map_choice, parent, false);
            }
            RouteMapInfo item = getItem(position);
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.imageView);
            TextView textView = (TextView) convertView
                    .findViewById(R.id.textView);
            textView.setText(item.name);
            imageView.setImageDrawable(item.icon);
            return convertView;
        }
    }

    /**
     * One entry per supported map app. type, name and pkg are fixed by the static block, while
     * icon is set only after getInstalledMaps finds the package.
     */
    public static class RouteMapInfo {
        /**
         * 类型
         */
        public int type;
        /**
         * 名字
         */
        public String name;
        /**
         * 包名
         */
        public String pkg;
        /**
         * 图标
         */
        public Drawable icon;
    }

    /**
     * Route request read by the URI builders. toLatLng must be non-null for every type except
     * MAP_BAIDU, whose builder checks it. fromLatLng is optional everywhere, and a null mode falls
     * to each builder's final choice.
     */
    public static class NavInfo {
        public String fromName;
        public LatLng fromLatLng;
        public String toName;
        public LatLng toLatLng;
        public Mode mode;

        public enum Mode {
            BUS,
            CAR,
            WALK
        }

    }
}
