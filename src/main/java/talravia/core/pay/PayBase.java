/*
 * Gives each payment channel a common base. Start stores the context and callback, indexes the
 * given PayInfoArgs by pointid, then lets the subclass set itself up through Init and returns
 * Init's result. Pay is left to subclasses, and the lifecycle hooks do nothing unless overridden.
 */
package talravia.core.pay;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class PayBase {
	
	// protected
	/**
	 * 支付参数映射表
	 */
	protected Map<String, PayInfoArgs> mPayArgsMap = null;
	/**
	 * 支付回调
	 */
	protected PayCallBackListener mPayCallBack = null;
	
	/**
	 * 上下文环境
	 */
	protected Context mContext = null;
	
	protected abstract Boolean Init();
	
	// public
	/**
	 * 初始化支付接口
	 * @param context
	 * @param payinfoArgs
	 * @param payCallBack
	 */
	public Boolean Start(Context context ,PayInfoArgs[] payinfoArgs,PayCallBackListener payCallBack)
	{
		mContext = context;
		
		mPayCallBack = payCallBack;
		
		if( payinfoArgs != null )
		{
			for (int i = 0; i < payinfoArgs.length ; i++) 
			{
				// A later entry with the same pointid replaces the earlier one.
				mPayArgsMap.put(payinfoArgs[i].pointid, payinfoArgs[i]);
			}
		}
			
		return Init();
	}
	/**
	 * 调用支付
	 * @param pointId
	 */
	public abstract Boolean Pay(String pointId);
	
	/**
	 * 加载游戏中心
	 */
	public void MoreGame() 
	{
		
	}

	public boolean musicOpen() 
	{
		return false;
	}
	/**
	 * 程序切换回来
	 */
	public void onResume() 
	{
	}
	/**
	 * 程序切换到后台
	 */
	public void onPause() 
	{
	}
	/**
	 * 销毁状态
	 */
	public void onDestroy() 
	{
	}

	public void onKeyDown() 
	{
	}

	public void onActivityResult() 
	{
	}
	
	public PayBase() 
	{
		if (mPayArgsMap == null) 
		{
			// Created here so the map already exists when Start fills it.
			mPayArgsMap = new HashMap<String,PayInfoArgs>();
		}
	}
}
