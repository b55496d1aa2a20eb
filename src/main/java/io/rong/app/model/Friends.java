/*
 * Response holder with a code, a message and a list of users; it has no setters, so its fields get
 * values only through reflection such as Gson.
 */
package io.rong.app.model;

import java.util.List;

/**
 * 好友/用户列表的返回：code "200"为成功，否则message为错误信息
 */
public class Friends {
    private String code;
    private String message;
    private List<IMUserBean> result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<IMUserBean> getResult() {
        return result;
    }
}
