/*
 * Static helpers for a plain HTTP GET, for reading and writing app-private files, and for lenient
 * number parsing. Each one catches its own exceptions and answers with "" or 0, so callers never
 * see an error, only an empty value.
 */
package lorvirex.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DataUtil {
	private static final String TAG = DataUtil.class.getSimpleName();

	/**
	 * GET请求，返回内容；失败返回 ""
	 */
	public static String request(String url, String charset) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(6000);
			// Any status other than 200, such as 204 or 404, is handled like a failure and yields
			// "".
			if (connection.getResponseCode() != 200) {
				return "";
			}
			return new String(readAll(connection.getInputStream()), charset);
		} catch (Exception e) {
			Log.e(TAG, url + " error : " + e.getMessage());
			return "";
		}
	}

	/**
	 * 读取本地文件，不存在返回 ""
	 */
	public static String getLocalData(Context context, String filename) {
		try {
			// A missing file throws FileNotFoundException, which is caught below, so a first read
			// before any save2Local gives "" with nothing logged.
			FileInputStream in = context.openFileInput(filename);
			return new String(readAll(in), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void save2Local(Context context, String filename, String data) {
		try {
			// MODE_PRIVATE replaces the whole file on each save instead of appending to it.
			FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
			out.write(data.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Log.e(TAG, filename + " error : " + e.getMessage());
		}
	}

	/**
	 * Null or text like "6a" ends in the catch and gives 0, so a 0 result can come from real input
	 * or from bad input; "6" gives 6.0.
	 */
	public static double getDouble(String text) {
		try {
			return Double.parseDouble(text);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes it; request and
	 * getLocalData rely on this close.
	 */
	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
