/*
 * Entry point that builds the shared config and the city lookup, both of which start background
 * threads, and exposes the pay-limit and provider checks. Answers given right after construction
 * reflect defaults until those threads finish.
 */
package lorvirex.export;

import android.content.Context;

import lorvirex.core.KooAliPaySwitch;
import lorvirex.core.KooAllConfig;
import lorvirex.core.KooMMSwitch;
import lorvirex.core.KooPayLimit;
import lorvirex.utils.PositionUtil;

public class LorviRexAdapter {
	private KooPayLimit payLimit = null;
	private KooMMSwitch mmSwitch = null;
	private KooAliPaySwitch aliPaySwitch = null;
	
	public LorviRexAdapter(Context context){
		
		// These instances aren't kept. Their results live in static fields that the other objects
		// read.
		new KooAllConfig(context);
		new PositionUtil(context);
		
		payLimit = new KooPayLimit(context);
		mmSwitch = new KooMMSwitch();
		aliPaySwitch = new KooAliPaySwitch();
	}
	
	public boolean isExceed2Alipay(){
		if(payLimit != null)
			return payLimit.isExceed2Alipay();
		else
			return false;
	}
	
	/**
	 * Call after isExceed2Alipay so the saved totals build on freshly loaded values.
	 */
	public void saveLocal(String fee){
		if(payLimit != null)
			payLimit.saveLocal(fee);
	}
	
	public boolean useAliPay(){
		if(aliPaySwitch != null)
			return aliPaySwitch.useAliPay();
		else
			return false;
	}
	
	public boolean useMM(){
		if(mmSwitch != null)
			return mmSwitch.useMM();
		else
			return false;
	}

}
