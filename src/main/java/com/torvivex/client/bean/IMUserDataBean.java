/*
 * Gson target for the chat user lookup; code is text, so check it against the string "200".
 */
package com.torvivex.client.bean;

import io.rong.app.model.IMUserBean;

import java.util.List;

/**
 * 即时聊天用户资料查询的返回：{"code":"200","result":[IMUserBean...]}
 */
public class IMUserDataBean {
	private String code;
	private List<IMUserBean> result;

	public String getCode() {
		return code;
	}

	public List<IMUserBean> getResult() {
		return result;
	}
}
