/*
 * Receives analytics-style commands as a name plus a JSON string and sends each one to a handler
 * chosen by its lowercased name. Each handler parses its fields and only logs them. Start must run
 * before onEvent, because Init is what builds the handler table. The singleton keeps the context
 * and that table for the life of the process.
 */
package midalio.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import garsatia.core.KooSysInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MidaLio {
	private static MidaLio msMidaLio = null;

	private Context mContext = null;
	private static final String TAG = MidaLio.class.getSimpleName();
	/**
	 * Maps a lowercased command name to its handler. It stays null until Start calls Init.
	 */
	private Map<String, Method> mMethod = null;

	private MidaLio() {

	}

	/**
	 * The appId and channelId arguments are only logged here. The app version is passed to
	 * setGameServer.
	 */
	private void Init(final Context context, final String appId,
			final String channelId) {

		if (mMethod == null) {
			mMethod = new HashMap<String, MidaLio.Method>();
		}
		// Clearing the table first means a repeated Start rebuilds it from scratch instead of
		// keeping earlier entries.
		mMethod.clear();

		mMethod.put("onchargerequest", new onChargeRequest());
		mMethod.put("onchargesuccess", new onChargeSuccess());
		mMethod.put("onreward", new onReward());
		mMethod.put("onpurchase", new onPurchase());
		mMethod.put("onuse", new onUse());
		mMethod.put("onbegin", new onBegin());
		mMethod.put("oncompleted", new onCompleted());
		mMethod.put("onfailed", new onFailed());
		mMethod.put("setlevel", new setLevel());
		mMethod.put("setage", new setAge());
		mMethod.put("onevent", new onEvent());

		Log.i(TAG, "appId=" + appId);
		Log.i(TAG, "channelID=" + channelId);

		String version = KooSysInfo.GetVersion(context);
		setGameServer(version);
	}

	/**
	 * Creates the instance lazily. The second null check, made inside the class lock, stops two
	 * threads that both saw null from each creating an instance.
	 */
	public static MidaLio SharedMidaLio() {
		if (MidaLio.msMidaLio == null) {
			synchronized (MidaLio.class) {
				if (MidaLio.msMidaLio == null) {
					MidaLio.msMidaLio = new MidaLio();
				}
			}
		}
		return MidaLio.msMidaLio;
	}

	/**
	 * Always returns true. The context is stored before Init uses it.
	 */
	public boolean Start(final Context context, final String appId,
			final String channelId) {

		mContext = context;
		Init(mContext, appId, channelId);
		return true;
	}

	public void setGameServer(String string) {

	}

	public void setAccount(String string) {
	}

	public void setAccountName(String string) {

	}

	public void setLevel(int level) {
	}

	/**
	 * An empty or null name or argument is logged and dropped. The name is lowercased before
	 * lookup, so "onChargeRequest" and "ONCHARGEREQUEST" both find "onchargerequest". An unknown
	 * name is only logged. The handler's return value is discarded.
	 */
	public void onEvent(final String strOperatorFun, final String strParam) {
		if (strOperatorFun == null || strOperatorFun.equals("")) {

			Log.e(TAG, "Operator function addess is null or value is null");
			return;
		}

		if (strParam == null || strParam.equals("")) {
			Log.e(TAG, "args is null");
			return;
		}

		Method method = mMethod.get(strOperatorFun.toLowerCase());
		if (method == null) {
			Log.e(TAG, "Operator method is null ----->" + strOperatorFun);
		} else {
			method.Execute(strParam);
		}
	}

	public void onResume(Activity mainActivity) {
	}

	public void onPause(Activity mainActivity) {
	}

	/**
	 * Every handler takes the raw JSON argument string. All handlers shown here return an empty
	 * string.
	 */
	public static interface Method {
		/**
		 * 执行各种指令
		 * 
		 * @param arg
		 *            指令自带的参数
		 */
		public String Execute(final String arg);
	}

	/**
	 * Requires all six fields. A field that is missing or has the wrong type throws JSONException,
	 * and the event is reduced to a stack trace with nothing logged.
	 */
	public class onChargeRequest implements Method {
		@Override
		public String Execute(String arg) {
			try {
				JSONObject json = new JSONObject(arg);
				final String orderID = json.getString("orderId");
				final String iapID = json.getString("iapId");
				final double currencyAmount = json.getDouble("currencyAmount");
				final String currencyType = json.getString("currencyType");

				final double virtualCurrencyAmount = json
						.getDouble("virtualCurrencyAmount");
				final String paymentType = json.getString("paymentType");

				// 打印结果
				Log.i(TAG, "onChargeRequest/orderId=" + orderID + "/iapId="
						+ iapID + "/currencyAmount=" + currencyAmount
						+ "/currencyType=" + currencyType
						+ "/virtualCurrencyAmount=" + virtualCurrencyAmount
						+ "/paymentType=" + paymentType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}

	}

	public class onChargeSuccess implements Method {
		@Override
		public String Execute(String arg) {
			try {
				JSONObject json = new JSONObject(arg);
				final String orderID = json.getString("orderId");

				// 打印结果
				Log.i(TAG, "onChargeSuccess/orderId=" + orderID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}

	}

	/**
	 * Requires both "virtualCurrencyAmount" and "reason". Either one missing means only a stack
	 * trace is printed.
	 */
	public class onReward implements Method {
		@Override
		public String Execute(String arg) {
			try {
				JSONObject json = new JSONObject(arg);
				final double virtualCurrencyAmount = json
						.getDouble("virtualCurrencyAmount");
				final String reason = json.getString("reason");
				// 打印结果
				Log.i(TAG, "onReward/virtualCurrencyAmount="
						+ virtualCurrencyAmount + "/reason=" + reason);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}

	}

	/**
	 * "itemNumber" is read as an int and "priceInVirtualCurrency" as a double, so a value that
	 * cannot be converted aborts the whole log line.
	 */
	public class onPurchase implements Method {
		@Override
		public String Execute(String arg) {
			try {
				JSONObject json = new JSONObject(arg);
				final String item = json.getString("item");
				final int itemNumber = json.getInt("itemNumber");
				final double priceInVirtualCurrency = json
						.getDouble("priceInVirtualCurrency");

				// 打印结果
				Log.i(TAG, "onPurchase/item=" + item + "/itemNumber="
						+ itemNumber + "/priceInVirtualCurrency="
						+ priceInVirtualCurrency);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return "";
		}

	}

	public class onUse implements Method {
		@Override
		public String Execute(String arg) {
			try {
				JSONObject json = new JSONObject(arg);
				final String item = json.getString("item");
				final int itemNumber = json.getInt("itemNumber");

				// 打印结果
				Log.i(TAG, "onUse/item=" + item + "/itemNumber=" + itemNumber);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}

	}

	public class onBegin implements Method {
		@Override
		public String Execute(String arg) {
			try {
				JSONObject json = new JSONObject(arg);
				final String missionId = json.getString("missionId");

				// 打印结果
				Log.i(TAG, "onBegin/missionId=" + missionId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}

	}

	/**
	 * Takes the same single "missionId" field that onBegin takes.
	 */
	public class onCompleted implements Method {
		@Override
		public String Execute(String arg) {
			try {
				JSONObject json = new JSONObject(arg);
				final String missionId = json.getString("missionId");

				// 打印结果
				Log.i(TAG, "onCompleted/missionId=" + missionId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}

	}

	/**
	 * Requires "cause" in addition to "missionId".
	 */
	public class onFailed implements Method {
		@Override
		public String Execute(String arg) {
			try {
				JSONObject json = new JSONObject(arg);
				final String missionId = json.getString("missionId");
				final String cause = json.getString("cause");

				// 打印结果
				Log.i(TAG, "onFailed/missionId=" + missionId + "/cause=" + cause);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}

	}

	public class setLevel implements Method {
		@Override
		public String Execute(String arg) {
			try {
				JSONObject json = new JSONObject(arg);
				final int level = json.getInt("level");

				// 打印结果
				Log.i(TAG, "setLevel/level=" + level);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}

	}

	public class setAge implements Method {
		/**
		 * @category 设置玩家年龄
		 */
		@Override
		public String Execute(String arg) {
			try {
				JSONObject json = new JSONObject(arg);
				final int age = json.getInt("age");

				// 打印结果
				Log.i(TAG, "setAge/age=" + age);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}
	}

	/**
	 * Expects an object such as {"eventId":"e1","Map":[{"key":"a","value":"1"}]}. Each array entry
	 * adds one key/value pair, and for a repeated key the later entry wins.
	 */
	public class onEvent implements Method {
		@Override
		public String Execute(String arg) {
			try {
				JSONObject json = new JSONObject(arg);
				String eventId = json.getString("eventId");
				JSONArray jsonArray = json.getJSONArray("Map");
				Map<String, String> paramMap = new HashMap<String, String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// The loop variable reuses json, so after the loop it no longer refers to the
					// outer object. Only eventId, which was read earlier, depends on that object.
					json = jsonArray.getJSONObject(i);
					String key = json.getString("key");
					String value = json.getString("value");
					paramMap.put(key, value);
				}
				// 打印结果
				Log.i(TAG, "onEvent/eventId=" + eventId + "/paramMap="
						+ paramMap);
				return "";
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}
	}
}
