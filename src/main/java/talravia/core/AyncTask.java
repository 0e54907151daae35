/*
 * Runnable that calls one Method with the stored args and callback when the task queue runs it;
 * the String that Execute returns is discarded, so any answer has to go out some other way.
 */
package talravia.core;

import talravia.export.Method;

/**
 * 异步任务：在任务队列的线程上执行一个模块方法
 */
public class AyncTask implements Runnable {
	private Method mMethod;
	private String mArgs;
	private String mCallback;

	public AyncTask(Method method, String args, String callback) {
		mMethod = method;
		mArgs = args;
		mCallback = callback;
	}

	@Override
	public void run() {
		mMethod.Execute(mArgs, mCallback);
	}
}
