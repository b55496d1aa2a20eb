/*
 * Stores the name, path, image count and first image path of one folder.
 */
package com.torvivex.client.bean;

/**
 * 图片选择界面中一个文件夹的名称、路径和图片数量
 */
public class PicFileDetailBean {
	private String file_name;
	private String file_path;
	// 用于记录文件夹中的图片数量
	private int counts = 0;
	// 记录某个文件夹下的第一张图片路径
	private String first_pic_path;

	/**
	 * Returns 0 until setCounts is called, because counts starts at zero.
	 */
	public int getCounts() {
		return counts;
	}

	public String getFileName() {
		return file_name;
	}

	public String getFilePath() {
		return file_path;
	}

	public String getFirstPicPath() {
		return first_pic_path;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public void setFileName(String file_name) {
		this.file_name = file_name;
	}

	public void setFilePath(String file_path) {
		this.file_path = file_path;
	}

	public void setFirstPicPath(String first_pic_path) {
		this.first_pic_path = first_pic_path;
	}

	/**
	 * The count is quoted like the strings, so a folder with 3 images prints "counts":"3". The
	 * order is counts, first_pic_path, file_name, file_path.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("{\"counts\":\"").append(this.counts).append("\",\"first_pic_path\":\"")
				.append(this.first_pic_path).append("\",\"file_name\":\"").append(this.file_name)
				.append(("\",\"file_path\":\"")).append(this.file_path).append("\"}").toString();
	}
}
