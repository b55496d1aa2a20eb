package io.rong.app.model;

/**
 * 聊天室列表的返回（调用方不读取其内容）
 */
public class ChatRooms {
}
