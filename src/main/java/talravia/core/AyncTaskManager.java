/*
 * Process-wide singleton whose single-thread executor runs AyncTask objects one at a time, in the
 * order addTask received them, so a slow task delays every task queued behind it.
 */
package talravia.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务队列：任务按加入顺序在同一后台线程上依次执行
 */
public class AyncTaskManager {
	private static AyncTaskManager msAyncTaskManager = null;
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	private AyncTaskManager() {
	}

	public static synchronized AyncTaskManager SharedAyncTaskManager() {
		if (msAyncTaskManager == null) {
			msAyncTaskManager = new AyncTaskManager();
		}
		return msAyncTaskManager;
	}

	public void addTask(AyncTask task) {
		mExecutor.execute(task);
	}
}
