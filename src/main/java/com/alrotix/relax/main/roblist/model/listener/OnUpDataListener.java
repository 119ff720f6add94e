/*
 * Callback for the submit, upload and delete requests: a CommonResponseBean or an exception.
 */
package com.alrotix.relax.main.roblist.model.listener;

import com.alrotix.relax.login.bean.CommonResponseBean;

public interface OnUpDataListener {
	void upDataSuccess(CommonResponseBean bean);
	void upDataFailed(Exception e);
}
