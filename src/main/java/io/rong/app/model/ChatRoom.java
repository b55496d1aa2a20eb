package io.rong.app.model;

/**
 * 一个聊天室（调用方不读取其内容）
 */
public class ChatRoom {
}
