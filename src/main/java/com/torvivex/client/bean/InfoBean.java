package com.torvivex.client.bean;

/**
 * 打卡签到插件返回的info（界面不读取其内容）
 */
public class InfoBean {
}
