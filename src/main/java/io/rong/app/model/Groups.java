package io.rong.app.model;

/**
 * 群组列表的返回（调用方不读取其内容）
 */
public class Groups {
}
