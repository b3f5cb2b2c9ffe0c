/*
 * Checks for installed packages, opens them, and builds the download location and the view intent
 * for their APK files. isAppInstalled scans the package manager's list of installed packages.
 * showInstallPrompt launches the main app named by SubAppSession when it is installed. When it is
 * not, it opens the activity's install dialog with text taken from config storage.
 * getRecommendedPackages reads package names from the cached recommendation JSON.
 */
package com.dorvinia.lizhifm.subApp.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.subApp.models.SubAppItem;
import com.dorvinia.lizhifm.subApp.promo.RecommendLoader;
import com.dorvinia.lizhifm.subApp.session.SubAppSession;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApkUtils {
	
	/**
	 * An empty name returns false without querying the package manager. Otherwise the method walks
	 * every installed package and compares names exactly.
	 */
	public static boolean isAppInstalled(String packageName) {
		if(!TextFormatUtils.isEmptyText(packageName)) {
			List<PackageInfo> packageList = AppContextHolder.getAppContext().getPackageManager().getInstalledPackages(0);
			for(PackageInfo info : packageList) {
				if(packageName.equals(info.packageName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		context.startActivity(intent);
	}
	
	public static File getApkFile(String packageName) {
		return new File(getApkPath(packageName));
	}
	
	/**
	 * The download directory string and the name are joined with no separator in between, so the
	 * directory must already end with one. For example, "/sd/dl/" and "a.b" give "/sd/dl/a.b.apk".
	 */
	public static String getApkPath(String packageName) {
		return AppComponents.getDownloadPath() + packageName + ".apk";
	}

	/**
	 * Entries that parse to null or have no package name are skipped. A JSON error stops the loop,
	 * is logged, and the names collected so far are returned. A missing cache yields an empty
	 * list.
	 */
	public static List<String> getRecommendedPackages() {
		List<String> recommandedList = new ArrayList<String>();
		JSONObject jsonCache = RecommendLoader.readCache();
		if(jsonCache != null) {
			try {
				JSONArray array = jsonCache.getJSONArray("reclist");
				for(int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					SubAppItem item = SubAppItem.fromJson(json);
					if(item!=null && !TextFormatUtils.isEmptyText(item.packageName)) {
						recommandedList.add(item.packageName);
					}
				}
			} catch(Exception e) {
				Logger.error(e);
			}
		}

		return recommandedList;
	}

	public static void showInstallPrompt(BaseActivity activity) {
		if(ApkUtils.isAppInstalled(SubAppSession.getMainAppPackageName())) {
			ApkUtils.launchApp(activity, SubAppSession.getMainAppPackageName());
		} else {
			String packageName = SubAppSession.getMainAppPackageName();
			// Config entry 1002 supplies the dialog text, and entry 1008 is read only when 1002 is
			// empty.
			String text = AppComponents.getStorage().configStorage.getValue(1002);
			if(TextFormatUtils.isEmptyText(text)) {
				text = AppComponents.getStorage().configStorage.getValue(1008);
			}
			activity.showInstallDialog(packageName, text);
		}
	}

	public static Intent getInstallIntent(String path) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.fromFile(new File(path)));
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		return intent;
	}

}
