/*
 * Lets the user pick one of the installed third-party map apps and hands it a route or a location
 * to show. A static table keyed by the MAP_ constants holds each app's display name and package.
 * getSupportedRouteMaps keeps only the entries whose package the PackageManager can resolve, and
 * stores each icon on the shared entry. showSupportedMaps lists those entries in a dialog through
 * MapAdapter. A tap passes the chosen type to getMapIntent, which builds an app-specific route URI
 * from NavInfo for MAP_GAODE, MAP_TENCENT and MAP_BAIDU, and a plain geo URI for every other type.
 */
package com.raldenia.houser.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.raldenia.houser.R;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 调用第三方地图客户端
 */
public class MapUtil {
    public static final int MAP_GAODE = 1; // 高德
    public static final int MAP_BAIDU = 4; // 百度
    public static final int MAP_TENCENT = 0; // 腾讯
    public static final int MAP_BRUT = 3; // 谷歌 (Brut)
    public static final int MAP_GOOGLE = 2; // 谷歌

    public static final int MAP_MAPBAR = 5; // 图吧
    public static final int MAP_SOGOU = 6; // 搜狗
    public static final int MAP_BAIDUSAMSUNG = 7; // 百度三星

    public static final int DEFAULT_ZOOM_LEVEL = 16; // 默认地图缩放级别

    /**
     * Filled once by the static block below. The icon field of its entries is overwritten on each
     * getSupportedRouteMaps call, so the same RouteMapInfo objects are shared by every caller.
     */
    private static Map<Integer, RouteMapInfo> mapList = new HashMap<>();

    static {
        RouteMapInfo gaode = new RouteMapInfo();
        gaode.type = MAP_GAODE;
        gaode.name = "高德地图（推荐）";
        gaode.pkg = "com.autonavi.minimap";
        mapList.put(MAP_GAODE, gaode);
        RouteMapInfo tencent = new RouteMapInfo();
        tencent.type = MAP_TENCENT;
        tencent.name = "腾讯地图";
        tencent.pkg = "com.tencent.map";
        mapList.put(MAP_TENCENT, tencent);
        RouteMapInfo gmap = new RouteMapInfo();
        gmap.type = MAP_GOOGLE;
        gmap.name = "谷歌地图";
        gmap.pkg = "com.google.android.apps.maps";
        mapList.put(MAP_GOOGLE, gmap);
        RouteMapInfo brut = new RouteMapInfo();
        brut.type = MAP_BRUT;
        brut.name = "谷歌地图 (Brut)";
        brut.pkg = "brut.googlemaps";
        mapList.put(MAP_BRUT, brut);
        RouteMapInfo baidu = new RouteMapInfo();
        baidu.type = MAP_BAIDU;
        baidu.name = "百度地图";
        baidu.pkg = "com.baidu.BaiduMap";
        mapList.put(MAP_BAIDU, baidu);
        RouteMapInfo mapbar = new RouteMapInfo();
        mapbar.type = MAP_MAPBAR;
        mapbar.name = "图吧地图";
        mapbar.pkg = "com.mapbar.android.mapbarmap";
        mapList.put(MAP_MAPBAR, mapbar);
        RouteMapInfo sogou = new RouteMapInfo();
        sogou.type = MAP_SOGOU;
        sogou.name = "搜狗地图";
        sogou.pkg = "com.sogou.map.android.maps";
        mapList.put(MAP_SOGOU, sogou);
        RouteMapInfo baiduSamsung = new RouteMapInfo();
        baiduSamsung.type = MAP_BAIDUSAMSUNG;
        baiduSamsung.name = "百度地图三星";
        baiduSamsung.pkg = "com.baidu.BaiduMap.samsung";
        mapList.put(MAP_BAIDUSAMSUNG, baiduSamsung);
    }

    /**
     * 根据系统中安装的第三方地图，初始化地图选项列表
     */
    private static ArrayList<RouteMapInfo> getSupportedRouteMaps(Context context) {
        ArrayList<RouteMapInfo> ret = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // Entries come out in HashMap iteration order, which is the order the dialog shows. A
        // HashMap does not tie that order to the order of the puts above.
        for (RouteMapInfo mapInfo : mapList.values()) {
            try {
                // 跳过没有包名的地图
                if (mapInfo.pkg == null) continue;
                // 未安装的地图会抛出NameNotFoundException
                mapInfo.icon = pm.getApplicationIcon(mapInfo.pkg);
                ret.add(mapInfo);
            } catch (PackageManager.NameNotFoundException e) {
                // An app that is not installed is only logged and left out of the result. An empty
                // result makes showSupportedMaps show a toast instead of the dialog.
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 展示支持的地图列表。
     * 不是直接显示支持的，而是进行选择的。
     */
    public static void showSupportedMaps(Context context, NavInfo navInfo) {
        // The installed-app check runs again on every call, so apps installed or removed since an
        // earlier call are reflected.
        showSupportedMaps(context, getSupportedRouteMaps(context), navInfo);
    }

    /**
     * 展示系统中支持的地图方式别。
     */
    private static void showSupportedMaps(final Context context, final ArrayList<RouteMapInfo> supportedMaps, final NavInfo navInfo) {
        if (supportedMaps.isEmpty()) {
            Toast.makeText(context, "您的手机尚未安装地图工具，建议您先安装地图软件！", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("请选择地图");
            final ViewGroup rememberView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.remember_map_choice, null, false);
            builder.setView(rememberView);
            builder.setAdapter(new MapAdapter(context, supportedMaps), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row's position. MapAdapter shows supportedMaps in the
                    // same order, so this index picks the tapped entry's type.
                    Intent intent = getMapIntent(navInfo, supportedMaps.get(which).type);
                    try {
                        // The intent is pinned to one package. If that app cannot handle the URI,
                        // this throws ActivityNotFoundException, which is turned into a toast
                        // naming the app.
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "无法打开" + supportedMaps.get(which).name, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * The only caller passes a type taken from a mapList entry, so the mapList.get below finds a
     * package for it.
     */
    private static Intent getMapIntent(NavInfo navInfo, int mapType) {
        Uri uri = null;
        switch (mapType) {
            case MAP_GAODE:
                uri = getGaodeMapUri(navInfo);
                break;
            case MAP_TENCENT:
                uri = getTencentMapUri(navInfo);
                break;
            case MAP_BAIDU:
                try {
                    // The Baidu string is an intent: URI whose fragment carries the bdapp scheme
                    // and the package. The Intent from Intent.parseUri is returned as is, skipping
                    // the setPackage step below.
                    return Intent.parseUri(getBaiduMapUri(navInfo), 0);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    break;
                }
            // MAP_GOOGLE, MAP_BRUT, MAP_MAPBAR, MAP_SOGOU and MAP_BAIDUSAMSUNG get no route, only
            // a geo URI marking the destination.
            default:
                uri = getAddressMapUri(navInfo);
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to the chosen package stops the system from offering a chooser or
        // opening a different map app.
        intent.setPackage(mapList.get(mapType).pkg);
        return intent;
    }

    private static Uri getAddressMapUri(NavInfo navInfo) {
        // 保证地址格式的正确
        DecimalFormat df = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.US));
        StringBuffer sb = new StringBuffer("geo:");
        sb.append(df.format(navInfo.toLatLng.latitude)).append(',').append(df.format(navInfo.toLatLng.longitude));
        sb.append("?q=");
        sb.append(df.format(navInfo.toLatLng.latitude)).append(",").append(df.format(navInfo.toLatLng.longitude));
        // For destination 31.2,121.5 the result is geo:31.2,121.5?q=31.2,121.5(店铺位置)&z=15, which
        // centres on the point and asks for a labelled marker there at zoom 15.
        sb.append("(店铺位置)").append("&z=15");
        return Uri.parse(sb.toString());
    }

    private static Uri getTencentMapUri(NavInfo navInfo) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("sosomap://map/routeplan?");
        strBuilder.append("&from=").append(navInfo.fromName);
        // Coordinates here go through Double's default string form, unlike the DecimalFormat used
        // in getAddressMapUri.
        strBuilder.append("&fromcoord=").append(navInfo.fromLatLng.latitude).append(",").append(navInfo.fromLatLng.longitude);
        // BUS maps to bus, WALK to walking, and CAR or a null mode to drive.
        strBuilder.append("&type=").append(navInfo.mode == NavInfo.Mode.BUS ? "bus" : (navInfo.mode == NavInfo.Mode.WALK ? "walking" : "drive"));
        strBuilder.append("&to=").append(navInfo.toName);
        strBuilder.append("&tocoord=").append(navInfo.toLatLng.latitude).append(",").append(navInfo.toLatLng.longitude);
        strBuilder.append("&referer=raldenia_client");
        return Uri.parse(strBuilder.toString());
    }

    private static Uri getGaodeMapUri(NavInfo navInfo) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("androidamap://route?sourceApplication=raldenia");
        strBuilder.append("&slat=").append(navInfo.fromLatLng.latitude).append("&slon=").append(navInfo.fromLatLng.longitude);
        strBuilder.append("&sname=").append(navInfo.fromName);
        strBuilder.append("&dlat=").append(navInfo.toLatLng.latitude).append("&dlon=").append(navInfo.toLatLng.longitude);
        strBuilder.append("&dname=").append(navInfo.toName);
        strBuilder.append("&dev=0&m=0");
        // 路线方式：驾车为2，公交为1，其他为4
        int t = 4;
        // A null mode fails both tests and keeps 4, the same as WALK.
        if (navInfo.mode == NavInfo.Mode.CAR) {
            t = 2;
        } else if (navInfo.mode == NavInfo.Mode.BUS) {
            t = 1;
        }
        strBuilder.append("&t=").append(t);
        return Uri.parse(strBuilder.toString());
    }

    /**
     * Returns a String rather than a Uri because getMapIntent turns it into an Intent with
     * Intent.parseUri.
     */
    private static String getBaiduMapUri(NavInfo navInfo) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("intent://map/direction?origin=");
        strBuilder.append("name:").append(navInfo.fromName);
        strBuilder.append("|latlng:").append(navInfo.fromLatLng.latitude).append(",").append(navInfo.fromLatLng.longitude);
        strBuilder.append("&destination=latlng:");
        // The destination puts latlng before name, the reverse of the origin's order.
        strBuilder.append(navInfo.toLatLng.latitude).append(",").append(navInfo.toLatLng.longitude).append("|name:" + navInfo.toName); //向导的终点
        // BUS becomes transit, WALK becomes walking, and CAR or null becomes driving.
        strBuilder.append("&mode=").append(navInfo.mode == NavInfo.Mode.BUS ? "transit" : (navInfo.mode == NavInfo.Mode.WALK ? "walking" : "driving"));
        strBuilder.append("&coord_type=wgs84"); //向导页面上显示的坐标类型
        // The package comes from the MAP_BAIDU entry, so the intent targets the same app that
        // getSupportedRouteMaps checked as installed.
        strBuilder.append("#Intent;scheme=bdapp;package=").append(mapList.get(MAP_BAIDU).pkg).append(";end");
        return strBuilder.toString();
    }

    /**
     * type holds one of the MAP_ constants and equals the entry's mapList key. icon stays null
     * until getSupportedRouteMaps finds the package installed.
     */
    public static class RouteMapInfo {
        public int type;
        public String name; // 地图名称
        public String pkg; // 地图的包名
        public Drawable icon; // 地图的Icon
    }

    /**
     * Filled by the caller. The route builders read the from and to fields directly, while
     * getAddressMapUri uses only toLatLng.
     */
    public static class NavInfo {
        public LatLng fromLatLng;
        public String fromName;
        public LatLng toLatLng;
        public String toName;
        // 导航方式的选择
        public Mode mode;

        public static enum Mode {
            BUS, // 公交
            CAR, // 驾车
            WALK, // 走路
        }
    }

    /**
     * Backs the dialog's list, one row per supported map in list order. The list is raw, so
     * getItem casts each element to RouteMapInfo.
     */
    static class MapAdapter extends BaseAdapter {
        final Context context;
        final ArrayList supportedMaps;

        MapAdapter(Context context, ArrayList arrayList) {
            this.context = context;
            supportedMaps = arrayList;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // The list hands back recycled rows, so a fresh map_choice layout is inflated only
            // when none is given. The text and icon are then reset for every position.
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.map_choice, parent, false);
            }
            RouteMapInfo info = getItem(position);
            ImageView iv;
            iv = (ImageView) v.findViewById(R.id.imageView);
            TextView tv = (TextView) v.findViewById(R.id.textView);
            tv.setText(info.name);
            iv.setImageDrawable(info.icon);
            return v;
        }

        public long getItemId(int position) {
            return position;
        }

        public RouteMapInfo getItem(int position) {
            return (RouteMapInfo) supportedMaps.get(position);
        }

        public int getCount() {
            return supportedMaps.size();
        }
    }
}
