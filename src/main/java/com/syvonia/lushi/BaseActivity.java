/*
 * Base activity that flattens the action bar, maps the home button to back navigation, and pairs
 * push and analytics SDK calls with resume and pause. Subclasses call loadAd or its parts to show
 * banner and pop-up ads when AdUtil allows.
 */
package com.syvonia.lushi;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.waps.AppConnect;

import com.syvonia.lushi.util.AdUtil;
import com.syvonia.lushi.util.CountUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
	}

	/**
	 * 初始化ActionBar
	 */
	@SuppressLint("NewApi")
	private void initActionBar() {
		// setElevation exists only from API 21, hence the version check and the lint suppression.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getActionBar().setElevation(0);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		// The action bar home arrow acts exactly like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each SDK resume call here is matched by its pause call in onPause.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// Runs on every resume, not only on first creation.
		CountUtil.addCount(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();

		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	/**
	 * Call after setContentView, since showBanner looks up R.id.adView, which must be a
	 * LinearLayout or the cast fails.
	 */
	protected void loadAd() {
		showBanner();
		showInterAd();
	}

	protected void showBanner() {
		if (AdUtil.isShowBanner(this)) {
			LinearLayout adlayout = (LinearLayout) findViewById(R.id.adView);
			AppConnect.getInstance(this).showBannerAd(this, adlayout);
		}
	}

	protected void showInterAd() {
		if (AdUtil.isShowWall(this)) {
			AppConnect.getInstance(this).showPopAd(this);
		}
	}
}
