// Plain stand-in for the push service (not rebuilt here): it only logs what the app asks of it.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	public static void init(Context context) {
		Log.i("JPushInterface", "init");
	}

	public static void onResume(Context context) {
		Log.i("JPushInterface", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("JPushInterface", "onPause " + context.getClass().getSimpleName());
	}
}
