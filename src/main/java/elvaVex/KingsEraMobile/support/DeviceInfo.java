/*
 * Reads device and app details from Android system services for other classes to use. The Build
 * fields and screen size are read statically. getUniqueId and getAppVersion also rely on a Context
 * held in a static field that the constructor sets. Lookups that fail come back as "" or "0"
 * rather than throwing, except getAppVersion.
 */
package elvaVex.KingsEraMobile.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {
	/**
	 * Static and shared by every instance. It stays null until the first DeviceInfo is created,
	 * and each new instance replaces it.
	 */
	static Context appContext;

	public DeviceInfo(Context AppContext) {
		appContext = AppContext;
	}

	public static String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * Joins three parts with no separator: the telephony device ID, the Wi-Fi MAC and ANDROID_ID.
	 * A part that is null or whose lookup throws becomes "", so the result is never null. For
	 * example, with no device ID and no MAC, the result is just ANDROID_ID.
	 */
	public static String getUniqueId(Context context) {
		String devIDShort = null;
		String wifiMac = null;
		String androidId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Can throw SecurityException without phone-state permission. The catch below turns
			// that into "".
			String devIDShort2 = tm.getDeviceId();
			String devIDShort1 = null;
			if (devIDShort2 == null) {
				devIDShort1 = "";
			} else {
				devIDShort1 = devIDShort2;
			}
			devIDShort = devIDShort1;
		} catch (Exception e) {
			String devIDShort1 = null;
			if (devIDShort1 == null) {
				devIDShort = "";
			}
		}

		// The MAC address is read through the context stored by the constructor
		try {
			// If no DeviceInfo has been constructed, appContext is null. The NullPointerException
			// is then caught and the MAC part is "".
			WifiManager wm = (WifiManager) appContext
					.getSystemService(Context.WIFI_SERVICE);
			String wifiMac2 = wm.getConnectionInfo().getMacAddress();
			String wifiMac1 = null;
			if (wifiMac2 == null) {
				wifiMac1 = "";
			} else {
				wifiMac1 = wifiMac2;
			}
			wifiMac = wifiMac1;
		} catch (Exception e) {
			String wifiMac1 = null;
			if (wifiMac1 == null) {
				wifiMac = "";
			}
		}

		try {
			String androidId2 = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			String androidId1 = null;
			if (androidId2 == null) {
				androidId1 = "";
			} else {
				androidId1 = androidId2;
			}
			androidId = androidId1;
		} catch (Exception e) {
			String androidId1 = null;
			if (androidId1 == null) {
				androidId = "";
			}
		}

		String legacyId = devIDShort + wifiMac + androidId;
		return legacyId;
	}

	public static String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	/**
	 * Returns the default display's width in pixels as a decimal string, or "0" if the lookup
	 * throws.
	 */
	@SuppressLint("NewApi")
	public static String getScreenWidth(Context context) {
		int width = 0;
		try {
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			// From API 12 up it reads the size through a Point. Older versions fall back to the
			// deprecated getWidth.
			if (android.os.Build.VERSION.SDK_INT > 11) {
				Point size = new Point();
				display.getSize(size);
				width = size.x;
			} else {
				width = display.getWidth(); // deprecated
			}

		} catch (Exception e) {
		}
		return String.valueOf(width);
	}

	public static String getReleaseVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Mirrors getScreenWidth for the y dimension; it returns "0" on any exception.
	 */
	@SuppressLint("NewApi")
	public static String getScreenHeight(Context context) {
		int height = 0;
		try {
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			if (android.os.Build.VERSION.SDK_INT > 11) {
				Point size = new Point();
				display.getSize(size);
				height = size.y;
			} else {
				height = display.getHeight(); // deprecated
			}

		} catch (Exception e) {
		}
		return String.valueOf(height);
	}

	/**
	 * Unlike the static helpers, this throws NameNotFoundException instead of returning a default.
	 * It needs appContext to be set.
	 */
	public String getAppVersion() throws PackageManager.NameNotFoundException {
		PackageInfo packageInfo = appContext.getPackageManager()
				.getPackageInfo(appContext.getPackageName(), 0);
		return packageInfo.versionName;
	}

}
