/*
 * Catches uncaught throwables: a non-null one is logged, reported through MobclickAgent and
 * announced by a toast from a new thread, then the crashing thread waits two seconds and calls
 * finishActivity on the AppContext.
 */
package cc.lorbetra.handwear.util;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cc.lorbetra.handwear.base.AppContext;

import com.umeng.analytics.MobclickAgent;

public class UnCeHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CatchExcep";

	// 程序Application
	private AppContext application;
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;


	/**
	 * Keeps the default handler that is installed at construction time; it is the fallback, used
	 * only for a null throwable.
	 */
	public UnCeHandler(AppContext application) {
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.application = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果自定义的没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			/**
			 * 如果处理了该异常信息,则直接退出程序
			 */
			try {
				// The pause gives the reporting thread time to send the report and show the toast
				// before the app is wound down.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			application.finishActivity();
		}

	}

	private boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		} else {
			new Thread() {
				@Override
				public void run() {
					// Toast needs a Looper on the calling thread; Looper.loop then blocks, so this
					// thread stays alive while the toast is shown.
					Looper.prepare();
					Log.e(TAG, "error" + ex);
					MobclickAgent.reportError(application.getApplicationContext(), ex);
					Toast.makeText(application.getApplicationContext(),
							"程序出现未知错误,已上报给远程服务器进行解决,请重新启动",
							Toast.LENGTH_SHORT).show();
					Looper.loop();
				}
			}.start();
			return true;
		}

	}

}
