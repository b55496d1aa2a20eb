package io.rong.app.model;

/**
 * 只表示成功与否的返回（调用方不读取其内容）
 */
public class Status {
}
