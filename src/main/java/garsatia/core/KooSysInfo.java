/*
 * Collects device, network, SIM, package and location details for the running app, mostly as
 * strings, through static methods on one class that need no instance or setup. The IMSI is cached
 * after its first lookup, which tries the standard telephony API, then two reflective dual-SIM
 * lookups, then a zero-filled placeholder, so getISP can read its prefix without a null check.
 * Manifest meta-data, installed-package lists and the signing certificate are read through
 * PackageManager, and the last known location is read from a provider picked by current
 * connectivity. Failures are mostly caught and turned into defaults such as "", -1, null or
 * zero-filled strings.
 */
package garsatia.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class KooSysInfo {
	public final static String TAG = KooSysInfo.class.getSimpleName();

	/**
	 * Codes returned by getNetType; it returns -1 for no active network or any other network type.
	 */
	public final static int NET_TYPE_MOBILE = 0;
	public final static int NET_TYPE_WIFI = 1;

	/**
	 * Values returned by getISP, chosen by the IMSI prefix.
	 */
	public static final String ISP_TYPE_NONE = "-1";
	public static final String ISP_TYPE_CHINAMOBILE = "ChinaMobile";
	public static final String ISP_TYPE_CHINAUNICOM = "ChinaUnicom";
	public static final String ISP_TYPE_CHINATELECOM = "ChinaTelecom";

	public static String getSys() {
		return "android";
	}

	public static String getSysVer() {
		return Build.VERSION.RELEASE;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * Cache for getIMSI. getIMSIImp never returns null, so the first lookup's result, even the
	 * placeholder, is kept for the life of the process.
	 */
	private static String mIMSI = null;

	public static String getIMSI(Context context) {
		if (null == mIMSI) {
			mIMSI = getIMSIImp(context);
		}
		return mIMSI;
	}

	/**
	 * Returns true only for SIM_STATE_READY; each other known state is just logged before false is
	 * returned.
	 */
	public static boolean checkSimReady(Context context) {
		boolean ready = false;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		switch (telephonyManager.getSimState()) {
		case TelephonyManager.SIM_STATE_ABSENT:
			Log.i(TAG, "SIM卡未找到");
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			Log.i(TAG, "SIM卡网络被锁定，需要Network PIN解锁");
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			Log.i(TAG, "SIM卡PIN被锁定，需要User PIN解锁");
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			Log.i(TAG, "SIM卡PUK被锁定，需要User PUK解锁");
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			Log.i(TAG, "SIM卡未知");
			break;
		}
		if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			ready = true;
		}
		return ready;
	}

	/**
	 * Reads up to 99 lines of /proc/cpuinfo and keeps the trimmed text after the first colon of
	 * the first line containing "Serial". For example, "Serial : 0000abcd1234" gives
	 * "0000abcd1234". With no such line, or on IOException, the sixteen-zero default is returned.
	 */
	public static String getCPUSerial() {
		String str = "", strCPU = "", cpuAddress = "0000000000000000";
		try {
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str != null) {
					if (str.indexOf("Serial") > -1) {
						strCPU = str.substring(str.indexOf(":") + 1);
						cpuAddress = strCPU.trim();
						break;
					}
				} else {
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return cpuAddress;
	}

	/**
	 * Each fallback runs only when the previous step gave null or "". The last step makes the
	 * result non-null, which getIMSI's caching and getISP's prefix checks rely on.
	 */
	private static String getIMSIImp(Context context) {
		String ret = null;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			ret = telephonyManager.getSubscriberId();
		}

		if (null == ret || ret.equals("")) {
			ret = getQualcommDoubleSimIMSI(context);
		}
		if (null == ret || ret.equals("")) {
			ret = initMtkDoubleSimIMSI(context);
		}

		if (null == ret || ret.equals("")) {
			ret = "000000000000000";
		}
		return ret;
	}

	/**
	 * Reflectively calls getSubscriberId(int) on the "phone_msim" service, trying slot 0 and then
	 * slot 1. Any exception, such as a missing class, leaves the result null.
	 */
	private static String getQualcommDoubleSimIMSI(Context context) {
		String IMSI = null;
		try {
			Class cls = Class.forName("android.telephony.MSimTelephonyManager");
			Object msim = context.getSystemService("phone_msim");
			Method methodGetSubscriberId = cls.getMethod("getSubscriberId", int.class);

			IMSI = (String) methodGetSubscriberId.invoke(msim, 0);
			if ((IMSI == null) || (IMSI.equals(""))) {
				IMSI = (String) methodGetSubscriberId.invoke(msim, 1);
			}

		} catch (Exception e) {
		}
		return IMSI;
	}

	/**
	 * Reads the static GEMINI_SIM_1 and GEMINI_SIM_2 fields and passes each to
	 * getSubscriberIdGemini. The loop stops at the first non-null result, so an empty string from
	 * slot 1 also ends it, and the caller then falls through to the placeholder.
	 */
	private static String initMtkDoubleSimIMSI(Context context) {
		String ret = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
			for (int i = 1; i < 3 && ret == null; ++i) {
				Field field = phoneClass.getField("GEMINI_SIM_" + i);
				field.setAccessible(true);
				Integer sim_id = (Integer) field.get(null);
				Method method = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", int.class);
				ret = (String) method.invoke(telephonyManager, sim_id);
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Matches fixed IMSI prefixes against the cached IMSI. The placeholder or any unlisted prefix
	 * yields ISP_TYPE_NONE.
	 */
	public static String getISP(Context context) {
		String imsi = getIMSI(context);
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"))
			return ISP_TYPE_CHINAMOBILE;
		if (imsi.startsWith("46001"))
			return ISP_TYPE_CHINAUNICOM;
		if (imsi.startsWith("46003") || imsi.startsWith("46005"))
			return ISP_TYPE_CHINATELECOM;
		return ISP_TYPE_NONE;
	}

	/**
	 * A null or blank device id becomes a fifteen-zero string, so callers never get null.
	 */
	public static String getIMEI(Context context) {
		String id = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != tm) {
			id = tm.getDeviceId();
		}
		if (id == null || id.trim().equals("")) {
			id = "000000000000000";
		}
		return id;
	}

	public static int getNetType(Context context) {
		ConnectivityManager connectivityMgr = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo netWorkInfo = connectivityMgr.getActiveNetworkInfo();
		if (null != netWorkInfo) {
			int netType = netWorkInfo.getType();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				return NET_TYPE_WIFI;
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				return NET_TYPE_MOBILE;
			}
		}
		return -1;
	}

	/**
	 * 获取屏幕分辨率。
	 */
	public static String getScreenResolution(Activity activity) {
		// The result is height before width, e.g. a 1080-wide, 1920-tall display gives
		// "1920*1080".
		Display display = activity.getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		String res = h + "*" + w;
		return res;
	}

	/**
	 * Catches any Exception, unlike GameVersion, which catches only NameNotFoundException; both
	 * return "" on failure.
	 */
	public static String GetVersion(Context context) {
		String ver = "";
		try {
			ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.e("GetVersion", "Exception", e);
		}
		return ver;
	}

	/**
	 * Gives "" when the package is not found or has no meta-data, but Bundle.getString yields null
	 * for an absent key, so callers can receive null.
	 */
	public static String GetMetaDataString(Context context, String str) {
		String ret = "";
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			if (bundle != null)
				ret = bundle.getString(str);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The -1 default survives only when the package is not found or it has no meta-data. A
	 * missing key gives 0 from Bundle.getInt.
	 */
	public static int GetMetaDataInt(Context context, String str) {
		int ret = -1;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			if (bundle != null)
				ret = bundle.getInt(str);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String GetAPPID(Context context, String idString) {
		return GetMetaDataString(context, idString);
	}

	public static String GetChannelID(Context context, String idString) {
		// The int is turned into text, so "-1" means no meta-data and "0" means a missing key.
		int channelID = GetMetaDataInt(context, idString);
		return "" + channelID;
	}

	public static String GetGameID(Context context, String idString) {
		int gameID = GetMetaDataInt(context, idString);
		return gameID + "";
	}

	public static String GetGameName(Context context, String idString) {
		return GetMetaDataString(context, idString);
	}

	public static String GameVersion(Context context) {
		String ret = "";
		PackageManager pm = context.getPackageManager();
		try {
			ret = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 通过反射获取已安装应用的包名，pkg非空时只保留包含pkg的包名。
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<String> getPackages(Context act, String pkg) {

		// Stays null if the reflective call fails, so callers must tell null (failure) from an
		// empty list (no packages or no match).
		ArrayList<String> arrPkg = null;

		StringBuilder builder = new StringBuilder();
		// Assembles the name of PackageManager.getInstalledPackages(int), which is then looked up
		// and invoked with flags 0.
		builder.append("get").append("Installed").append("Packages");
		String methodName = builder.toString();

		PackageManager pm = null;
		Method method = null;

		try {
			pm = act.getPackageManager();
			method = PackageManager.class.getMethod(methodName, int.class);

			List<PackageInfo> resList = (List<PackageInfo>) method.invoke(pm, 0);

			arrPkg = new ArrayList<String>();
			if (resList != null) {
				for (int i = 0; i < resList.size(); i++) {
					String t = resList.get(i).packageName;
					// A non-empty pkg filters by substring, so "com.a" keeps both "com.a" and
					// "com.ab"; a null or empty pkg keeps every name.
					if (pkg != null && !pkg.equals("")) {
						if (t.contains(pkg)) {
							arrPkg.add(t);
						}
					} else {
						arrPkg.add(t);
					}
				}
			}
		} catch (IllegalArgumentException e) {
			Log.i("getPackages", "error:" + e.getMessage());
		} catch (IllegalAccessException e) {
			Log.i("getPackages", "error:" + e.getMessage());
		} catch (InvocationTargetException e) {
			Log.i("getPackages", "error:" + e.getMessage());
		} catch (SecurityException e) {
			Log.i("getPackages", "error:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			Log.i("getPackages", "error:" + e.getMessage());
		}

		return arrPkg;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static boolean isInstalledPackages(Context act, String pkg) {

		StringBuilder builder = new StringBuilder();
		builder.append("get").append("Installed").append("Packages");
		String methodName = builder.toString();

		PackageManager pm = null;
		Method method = null;
		List<String> ret = null;

		try {
			pm = act.getPackageManager();
			method = PackageManager.class.getMethod(methodName, int.class);

			List<PackageInfo> res = (List) method.invoke(pm, 0);
			List arr = new ArrayList<String>();

			if (null == res) {
				ret = arr;
			} else {
				for (int i = 0; i < res.size(); ++i) {
					String t = res.get(i).packageName;
					arr.add(t);
				}
				ret = arr;
			}
		} catch (IllegalArgumentException e) {
			Log.i("isInstalledPackages", "error:" + e.getMessage());
		} catch (IllegalAccessException e) {
			Log.i("isInstalledPackages", "error:" + e.getMessage());
		} catch (InvocationTargetException e) {
			Log.i("isInstalledPackages", "error:" + e.getMessage());
		} catch (SecurityException e) {
			Log.i("isInstalledPackages", "error:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			Log.i("isInstalledPackages", "error:" + e.getMessage());
		}

		// Unlike getPackages, this is an exact name match through List.contains, and any caught
		// reflection failure leaves ret null and gives false.
		return ret != null && ret.contains(pkg);
	}

	/**
	 * 是否连接到internet。
	 */
	public static boolean isConnectingToInternet(Context context) {
		// Returns true as soon as any network reports CONNECTED, not only the active one.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 产生一个UUID
	 */
	public static String getUUID() {
		String slist = UUID.randomUUID().toString();
		// Drops the four hyphens of the standard 36-character UUID text, giving 32 hex digits,
		// e.g. "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567e89b12d3a456426614174000".
		return slist.substring(0, 8) + slist.substring(9, 13) + slist.substring(14, 18) + slist.substring(19, 23) + slist.substring(24);

	}

	/**
	 * 获取签名<PackagesInfo> 关键函数:PackageManager.GET_SIGNATURES
	 */
	public static String getSignHash(Context context) {
		// Returns Signature.hashCode of the first signing certificate as decimal text. Any
		// exception, including an empty signatures array, returns null.
		try {
			Signature sig = context.getPackageManager()
					.getPackageInfo(
							context.getPackageName(),
							PackageManager.GET_SIGNATURES)
					.signatures[0];
			int hashCode = sig.hashCode();
			Log.i(TAG, "hashCode : " + hashCode);
			return hashCode + "";
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static String getUserLocation(Context context) {
		double latitude = 0.0;
		double longitude = 0.0;

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean isNet = isConnectingToInternet(context);
		Log.i(TAG, "isNet" + isNet);

		// Prefers the network provider when any network is connected, then GPS if enabled, else
		// the passive provider.
		String locationProvider = "";
		if (isNet) {
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationProvider = LocationManager.GPS_PROVIDER;
		} else {
			locationProvider = LocationManager.PASSIVE_PROVIDER;
			Log.i(TAG, "无法获取当前位置， 请检查网络是否可用和GPS是否开启");
		}

		// Only the cached last fix is read and no updates are requested, so with no fix the result
		// is "0.0#0.0".
		Location location = locationManager.getLastKnownLocation(locationProvider);
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			Log.i(TAG, "纬度：" + latitude + "经度：" + longitude);
		}
		// The format is latitude, '#', longitude, e.g. "31.2#121.5".
		return latitude + "#" + longitude;
	}
}
