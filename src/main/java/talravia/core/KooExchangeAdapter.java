/*
 * Provides a module that redeems codes over HTTP. Execute looks a function name up among the
 * methods registered in the constructor and queues it with its args and callback as an AyncTask.
 * The exchange method posts the code, together with the device and game details stored by Start,
 * as a UTF-8 form. Both methods answer only through ChannelExport.executeAyncMethod, so the direct
 * caller always gets an empty string and reads the real answer from the callback. Start must run
 * before an exchange, otherwise the four details are sent as null.
 */
package talravia.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import talravia.export.ChannelExport;
import talravia.export.Method;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class KooExchangeAdapter extends talravia.export.Module {
	private static final String TAG = KooExchangeAdapter.class
			.getSimpleName();

	public static final String EXCHANGE_URL = "http://redeem.example:9003/RedemptionCodeCheck/Redemption";

	/**
	 * Both values are in milliseconds: 3 s to open the connection and 5 s of socket inactivity
	 * while waiting for data.
	 */
	private static final int mConnectTimeOut = 3000;
	private static final int mRequestTimeOut = 5000;

	// 手机IMEI
	private String mImei = null;
	// 游戏ID
	private String mGameId = null;
	// 游戏渠道
	private String mChannelid = null;
	// 游戏版本
	private String mVersion = null;

	class Exchange implements Method {

		@Override
		public String Execute(String code, String callback) {
			
			// Set only once a 200 response arrives; a non-200 status or a failure before that
			// leaves it null, and that null is what selects the fallback reply below.
			StringBuilder builder = null;

			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, mConnectTimeOut);
			HttpConnectionParams.setSoTimeout(httpParams, mRequestTimeOut);
			// A fresh client is built for each call and shut down in the finally block, so no
			// connection outlives the request.
			HttpClient client = new DefaultHttpClient(httpParams);
			try {
				HttpPost post = new HttpPost(EXCHANGE_URL);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("code", code));
				params.add(new BasicNameValuePair("imei", mImei));
				params.add(new BasicNameValuePair("gameId", mGameId));
				params.add(new BasicNameValuePair("channelId", mChannelid));
				params.add(new BasicNameValuePair("version", mVersion));
				
				post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse response = client.execute(post); 
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){ 
	                HttpEntity entity = response.getEntity(); 
	                InputStream instream = entity.getContent(); 
	                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
	                String line=null;
	                builder = new StringBuilder();
	                while ((line = reader.readLine()) != null){
	                	builder.append(line);
	                }
	                reader.close();
	            } 

			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, "error : " + e.getMessage());
			} catch (ClientProtocolException e) { 
				Log.e(TAG, "" + e.getMessage()); 
			} catch (IOException e) { 
			    // Only connect failures and timeouts are logged; any other IOException is dropped
			    // silently and still reaches the fallback check below.
			    if (e.getClass() == HttpHostConnectException.class
			    		|| e.getClass() == ConnectTimeoutException.class
			    		|| e.getClass() == SocketTimeoutException.class) {
			        Log.e(TAG, "error : " + e.getMessage()); 
			    }
			}finally {
				client.getConnectionManager().shutdown();
			}
			if (builder == null) {
				// The fallback reply carries status 0, so the callback always receives JSON even
				// when the network call failed.
				builder = new StringBuilder("{\"status\":0,\"type\":0,\"message\":\"联网失败\"}");
				Log.i(TAG, "callback--->" + builder.toString());
			}
			ChannelExport.SharedChannelExport().executeAyncMethod(callback,
					builder.toString());
			return "";
		}
	}

	class ShowInputAlert implements Method {

		@Override
		public String Execute(String json, String callback) {
			
			// Hands the given JSON straight back to the callback without touching it.
			ChannelExport.SharedChannelExport().executeAyncMethod(callback,
					json);

			return "";
		}
	}

	public KooExchangeAdapter() {
		super(null, "KooExchange");
		Register("showinputalert", new ShowInputAlert());
		Register("exchange", new Exchange());
		Log.i(TAG, "Init");
	}

	@Override
	public String Execute(String function, String args, String callback) {
		Method method = FindMethod(function);
		if (method != null) {
			AyncTaskManager
					.SharedAyncTaskManager()
					.addTask(new AyncTask(method, args, callback));
		} else {
			Log.e(TAG, "method:" + function + " is not find.");
		}
		return "";
	}

	public void Start(String imei, String gameId, String channelid,
			String version) {
		mImei = imei;
		mGameId = gameId;
		mChannelid = channelid;
		mVersion = version;
	}
}
