/*
 * Base activity whose onCreate, after platform setup, loads game configuration named gamecfg.json
 * through the shared config object.
 */
package com.quarovo.framework;

import android.app.Activity;
import android.os.Bundle;

import garsatia.core.QuaroVoCfg;

/**
 * @description: garsatia 基类
 */
public class GarsaTiaActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**配置文件解析*/
		QuaroVoCfg.SharedGameCfg().Init(this, "gamecfg.json");
	}
}
