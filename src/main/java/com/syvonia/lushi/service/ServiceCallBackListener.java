/*
 * Receives a BaseService outcome on the main thread: success or failure message.
 */
package com.syvonia.lushi.service;

import com.syvonia.lushi.bean.BaseResult;

public interface ServiceCallBackListener {
	void onSuccess(BaseResult t);

	void onFailure(String msg);
}
