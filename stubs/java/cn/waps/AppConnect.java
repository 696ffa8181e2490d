// Plain stand-in for the ad network (not rebuilt here): it fetches nothing, and shows a plain
// placeholder banner in the layout it is given and a plain pop-up.
package cn.waps;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppConnect {
	private static AppConnect instance;

	public static AppConnect getInstance(String appId, String channel, Context context) {
		return getInstance(context);
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void initAdInfo() {
	}

	public void initPopAd(Context context) {
	}

	public void showBannerAd(Context context, LinearLayout layout) {
		TextView banner = new TextView(context);
		banner.setText("广告");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.rgb(255, 213, 79));
		banner.setHeight(120);
		layout.removeAllViews();
		layout.addView(banner);
	}

	public void showPopAd(Context context) {
		new AlertDialog.Builder(context).setMessage("广告").setPositiveButton("关闭", null).show();
	}
}
