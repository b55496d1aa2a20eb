package com.torvivex.client.bean;

/**
 * 签到排行中的表情（已签到时返回，界面不读取其内容）
 */
public class Emottop {
}
