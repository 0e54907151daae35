package com.quarovo.pay;

import android.app.Application;
import android.content.Context;

import com.secneo.mmb.Helper;

/**
 * @description: 移动mm jar Application 父类
 */
public class MMApplication extends Application {

    /**
     * Helper.install runs once the base context is attached, which is before Application.onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    	//移动 换收费代码
    	Helper.install(MMApplication.this);
    	//移动 代码结束
    }

}
