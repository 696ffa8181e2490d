/*
 * Posts form parameters to Const.URL plus an API path on an AsyncTask and decodes the JSON reply
 * with Gson into the Type given to the constructor. The network call runs in doInBackground, while
 * decoding and the listener calls run in onPostExecute on the main thread. setCallBack must come
 * before the task finishes, since onPostExecute uses the listener.
 */
package com.syvonia.lushi.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syvonia.lushi.bean.BaseResult;
import com.syvonia.lushi.util.Const;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;

public class BaseService {

	private Type type;
	private OkHttpClient client;
	private ServiceCallBackListener listener;

	public BaseService(Context context, Type type) {
		this.type = type;
		client = new OkHttpClient();
	}

	public void getData(String api, RequestBody params) {

		final Request request = new Request.Builder().url(Const.URL + api)
				.post(params).build();

		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPostExecute(String response) {
				if (TextUtils.isEmpty(response)) {
					listener.onFailure("服务端错误");
				} else {
					try {
						// The type must be a BaseResult token, such as
						// BaseResult<List<CardGroup>>, so that getData holds the typed list.
						BaseResult d = new Gson().fromJson(response, type);
						// Code 0 means success; any other code passes the server's msg to
						// onFailure.
						if (d == null || d.getCode() != 0) {
							if (d == null) {
								listener.onFailure("服务端错误");
							} else {
								listener.onFailure(d.getMsg());
							}
						} else {
							listener.onSuccess(d);
						}
					} catch (JsonSyntaxException e) {
						listener.onFailure("JSON解析失败");
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				String responseStr;
				try {
					Response response = client.newCall(request).execute();
					responseStr = response.body().string();
				} catch (IOException e) {
					e.printStackTrace();
					// An I/O failure becomes an empty string, which onPostExecute reports as a
					// server error.
					responseStr = "";
				}
				return responseStr;
			}
		}.execute();

	}

	public void setCallBack(ServiceCallBackListener callBack) {
		this.listener = callBack;
	}
}
