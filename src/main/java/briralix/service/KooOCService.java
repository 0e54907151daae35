/*
 * Fetches a switch configuration with an HTTP GET on a new background thread and returns nothing
 * to the caller. The query carries the app version, game id and channel id read through
 * KooSysInfo. The response body is delivered to the script side by passing it to ChannelExport as
 * an asynchronous call of the named callback.
 */
package briralix.service;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import garsatia.core.KooSysInfo;

import talravia.export.ChannelExport;

public class KooOCService {
	public static void getBriraLix(final Context context,
			final String callback) {
		final String path = "http://onlineconfig.example:9003/KooSwitchConfigCheck/SwitchConfig"+"?version="+KooSysInfo.GetVersion(context)+"&gameId="+KooSysInfo.GetGameID(context,"GAME_ID")+"&channelId="+KooSysInfo.GetChannelID(context,"TD_CHANNEL_ID");
		Log.i("KooOCService1", path);
		new Thread() {

			@Override
			public void run() {
				try {
					URL url = new URL(path);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setReadTimeout(6000);
					connection.setRequestMethod("GET");
					int code = connection.getResponseCode();
					// Only a 200 reply reaches the callback. Any other status code, and any
					// exception, ends the thread without invoking the callback, so callers cannot
					// rely on an answer arriving.
					if (code == 200) {
						InputStream inputStream = connection.getInputStream();
						ByteArrayOutputStream data = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int len = 0;
						// The loop runs until read returns -1 at end of stream, appending each
						// chunk of up to 1024 bytes.
						while ((len = inputStream.read(buffer)) > 0) {
							data.write(buffer, 0, len);
						}
						inputStream.close();
						// The collected bytes are decoded with the platform default charset.
						String msg = data.toString();
						ChannelExport.SharedChannelExport()
								.executeAyncMethod(callback, msg);
						Log.i("KooOCService2", msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();

	}
}
