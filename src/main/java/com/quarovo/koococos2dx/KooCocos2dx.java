/*
 * Activity base for the engine. onCreate starts the shared ChannelExport with this activity and a
 * reply Handler. Replies posted to that Handler as message 1000 are moved onto the GL thread and
 * passed to the native ResponseChannel, and subclasses supply _pay.
 */
package com.quarovo.koococos2dx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxActivity;

import talravia.export.ChannelExport;
import talravia.export.ResponseArgs;

/**
 * 引擎与 Java 层的桥：启动通道层，把异步应答（消息 1000）在 GL 线程上交给游戏
 */
public abstract class KooCocos2dx extends Cocos2dxActivity {

	/**
	 * Built with no Looper argument, so it handles messages on the thread that creates the
	 * activity; any other what value is dropped.
	 */
	private Handler mResponseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000) {
				// The reference is final so the Runnable, run later on the GL thread, still sees
				// this message's callback and result.
				final ResponseArgs args = (ResponseArgs) msg.obj;
				runOnGLThread(new Runnable() {
					@Override
					public void run() {
						ResponseChannel(args.callback, args.result);
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChannelExport.SharedChannelExport().Start(this, mResponseHandler);
	}

	/**
	 * 游戏请求支付
	 */
	public abstract void _pay(String point);

	/**
	 * 把结果交给游戏（引擎的本地方法）
	 */
	public native void ResponseChannel(String callback, String result);
}
