/*
 * Single-call contract that every module function implements; its String return is the answer
 * Module.Execute hands back.
 */
package talravia.export;

public interface Method {
	/**
	 * 执行模块方法
	 * @param args 方法参数
	 * @param callback 回调地址
	 */
	public String Execute(String args, String callback);
}
