/*
 * Immutable pair of a callback address and a result string, carried as the obj of message 1000.
 */
package talravia.export;

/**
 * 异步应答：回调地址与结果
 */
public class ResponseArgs {
	public final String callback;
	public final String result;

	public ResponseArgs(String callback, String result) {
		this.callback = callback;
		this.result = result;
	}
}
