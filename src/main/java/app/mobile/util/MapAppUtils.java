/*
 * Detects which of four map apps are installed and launches driving directions in a chosen one.
 * Detection scans every installed package for a fixed package name. Each navigate method builds
 * that app's own URI from the destination coordinates and the URI-encoded address, then starts it
 * without a check. Callers pair each navigate method with the matching installed check, because
 * startActivity throws ActivityNotFoundException when no app can handle the intent.
 */
package app.mobile.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapAppUtils {

	/**
	 * 判断是否安装常用地图
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		// Flags 0 returns basic package info. The names are copied into a list and matched
		// exactly, so each check scans all installed packages.
		List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (packageInfoList != null) {
			for (int i = 0; i < packageInfoList.size(); i++) {
				pName.add(packageInfoList.get(i).packageName);
			}
		}
		return pName.contains(packageName);
	}

	public static boolean isBaiduMapInstalled(Context context) {
		return isPackageInstalled(context, "com.baidu.BaiduMap");
	}

	public static boolean isAmapInstalled(Context context) {
		return isPackageInstalled(context, "com.autonavi.minimap");
	}

	public static boolean isGoogleMapInstalled(Context context) {
		return isPackageInstalled(context, "com.google.android.apps.maps");
	}

	public static boolean isTencentMapInstalled(Context context) {
		return isPackageInstalled(context, "com.tencent.map");
	}

	public static boolean hasAnyMapInstalled(Context context){
		// Stops at the first installed app, checking in the order Google, Baidu, Amap, Tencent,
		// and each check rescans the package list.
		return isGoogleMapInstalled(context)||isBaiduMapInstalled(context)||isAmapInstalled(context)||isTencentMapInstalled(context);
	}

	public static void navigateBaidu(Context context, LatLng latlng, String address) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:"
				+ latlng.latitude + "," + latlng.longitude + "|name:"
				+ Uri.encode(address) + // 终点
				"&mode=driving" + // 导航路线方式
				"&coord_type=gcj02")); // gcj02 坐标系
		context.startActivity(intent);
	}

	public static void navigateAmap(Context context, LatLng latlng,
			String address) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setData(Uri.parse("amapuri://route/plan/?dlat=" + latlng.latitude
				+ "&dlon=" + latlng.longitude + "&dname="
				+ Uri.encode(address) + // 终点名字
				"&dev=0&t=0"));
		context.startActivity(intent);
	}

	public static void navigateGoogle(Context context, LatLng latLng, String address) {

        // Spaces and commas are left unencoded, and spaces then become '+', so "1 Main St, Town"
        // becomes "1+Main+St,+Town".
        address=Uri.encode(address, " ,").replaceAll(" ", "+");

        Uri gmmIntentUri = Uri.parse("geo:"+latLng.latitude+","+latLng.longitude+"?q="+address);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Setting the package makes only Google Maps handle the geo URI.
        mapIntent.setPackage("com.google.android.apps.maps");
        context.startActivity(mapIntent);
	}

	public static void navigateTencent(Context context,LatLng latlng,String address){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=" + Uri.encode(address) +
				"&tocoord=" + latlng.latitude + "," + latlng.longitude +
				"&policy=0&referer=appName"));
		context.startActivity(intent);
	}
}
