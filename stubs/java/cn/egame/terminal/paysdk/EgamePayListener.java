// Stand-in for the China Telecom egame pay SDK's listener (the real SDK can't be had here).
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> payInfo);

	void payFailed(Map<String, String> payInfo, int error);

	void payCancel(Map<String, String> payInfo);
}
