/*
 * Holds switch settings as static fields shared with KooPayLimit, KooMMSwitch and KooAliPaySwitch,
 * and fills them from a remote config or a local cached copy. The constructor stamps month and day
 * from the device clock. A background thread then fetches the config, or reads the cached file
 * when offline, and parseConfig overwrites the date, the day and month pay limits and the two
 * priority objects. Until parsing finishes, readers see the defaults: limits of 70 and 300 and
 * null priorities.
 */
package lorvirex.core;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lorvirex.utils.DataUtil;

import garsatia.core.KooSysInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class KooAllConfig {
	
	private static final String TAG = KooAllConfig.class.getSimpleName();
	
	/**
	 * These are two-digit strings that KooPayLimit compares with its stored month and date to
	 * decide whether saved totals are current.
	 */
	protected static String configMonth = "";	//例：02
	protected static String configDate = "";	//例：22
	protected static double configDayPayLimit = 70;
	protected static double configMonthPayLimit = 300;
	protected static JSONObject configMMPriority = null;
	protected static JSONObject configAlipayPriority = null;
	
	private static final String filename = "koogameconfig.cfg";
	
	/**
	 * Key used to pick per-channel entries here and in the switch classes.
	 */
	protected static String channel = "";
	private Context mContext;
	
	public KooAllConfig(Context context){
		mContext = context;
		channel = KooSysInfo.GetChannelID(context,"TD_CHANNEL_ID");
		
		setTime(new Date());  //默认当前时间
		
		// Loading runs off the calling thread, so the static fields change later without the
		// readers being told.
		Thread configThread = new Thread(){
			public void run() {
				getAndParseConfig();
			}
		};
		configThread.start();
	}
	
	/**
	 * Offline, the cached file is parsed directly. Online, a second thread requests the config
	 * with version, game id and channel as query parameters.
	 */
	private void getAndParseConfig(){
		if(!KooSysInfo.isConnectingToInternet(mContext)){
			parseConfig(DataUtil.getLocalData(mContext, KooAllConfig.filename));
		}else{
			String url = "http://switch-config.example:9003/SwitchConfigCheck/SwitchConfig";
			String version="version="+KooSysInfo.GetVersion(mContext);
			String gameId="gameId="+KooSysInfo.GetGameID(mContext,"GAME_ID");
			String cId="channelId="+channel;
			final String path = url+"?"+version+"&"+gameId+"&"+cId;
			Thread ajaxThread = new Thread(){
				public void run() {
					String config = DataUtil.request(path,"UTF-8");
					if(config == null || "".equals(config)){   //请求失败或无数据，使用本地缓存
						config = DataUtil.getLocalData(mContext, filename);
					}else{
						// Only a non-empty response replaces the cache, so a failed request keeps
						// the last good copy.
						DataUtil.save2Local(mContext, filename, config);
					}
					Log.i(TAG, config);
					parseConfig(config);
				}
			};
			ajaxThread.start();
		}
	}
	
	/**
	 * Expects a JSON object holding a "type" object. If "type" is missing, getJSONObject throws
	 * and every setting stays unchanged, including the date.
	 */
	private void parseConfig(String data){
		if(!"".equals(data)){
			JSONObject json;
			try {
				json = new JSONObject(data);
				JSONObject type = json.getJSONObject("type");
				String newTime = null;	//若不为空，则说明type中存在这些信息
				if(type.has("setTime")){	//以type中为准
					try{
						JSONObject set = type.getJSONObject("setTime");
						if(set.has(channel)){
							newTime = set.getString(channel);
						}
						// If the channel had no entry, newTime is null and parsing throws. That is
						// caught here, and the serverTime branch below then runs.
						setTime("yyyy-MM-dd",newTime);
					}catch(Exception e1){
						Log.e(TAG, "setTime ->"+e1.getMessage());
					}
				}
				if(newTime==null || "".equals(newTime)){
					//若type中没有时间，则使用返回数据中的serverTime
					try{
						newTime = json.getString("serverTime");
						setTime("yyyy-MM-dd HH:mm:ss",newTime);
					}catch(Exception e2){
						Log.e(TAG, "serverTime ->"+e2.getMessage());
					}
				}
				
				// Each limit takes the channel's value, otherwise the "all" value, otherwise it
				// keeps its previous value.
				if(type.length() != 0){
					if(type.has("dayPayLimit")){
						JSONObject pl = type.getJSONObject("dayPayLimit");
						if(pl.has(channel)){
							configDayPayLimit = DataUtil.getDouble(pl.getString(channel));
						}else if(pl.has("all")){
							configDayPayLimit = DataUtil.getDouble(pl.getString("all"));
						}
					}
					
					if(type.has("monthPayLimit")){
						JSONObject pl = type.getJSONObject("monthPayLimit");
						if(pl.has(channel)){
							configMonthPayLimit = DataUtil.getDouble(pl.getString(channel));
						}else if(pl.has("all")){
							configMonthPayLimit = DataUtil.getDouble(pl.getString("all"));
						}
					}
					if(type.has("MMPriority")){
						// The whole object is stored, and the switch classes choose the channel
						// list or the "all" list at query time.
						configMMPriority = type.getJSONObject("MMPriority");
					}
					if(type.has("AliPayPriority")){
						configAlipayPriority = type.getJSONObject("AliPayPriority");
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i(TAG,"=="+configMonth+"-"+configDate+"  "+configDayPayLimit+"  "+configMonthPayLimit);
			Log.i(TAG,"=="+configMMPriority);
			Log.i(TAG,"=="+configAlipayPriority);
		}
	}
	
	private void setTime(String format, String time){
		SimpleDateFormat s = new SimpleDateFormat(format);
		try {
			setTime(s.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Formats the date as MM-dd and splits it. For example, 5 March gives "03-05", so configMonth
	 * is "03" and configDate is "05".
	 */
	private void setTime(Date date){
		SimpleDateFormat spf = new SimpleDateFormat("MM-dd");
		String d = spf.format(date);
		configMonth = d.split("-")[0];
		configDate = d.split("-")[1];
	}
	
}
