/*
 * Mutable record for one picture entry in an image-posting list. It keeps the local, thumbnail and
 * upload paths, the remote URL, the description, the position, the add-picture flag, and the
 * upload status and progress. It implements Serializable, and the fixed serialVersionUID keeps
 * serialized instances compatible as long as the fields stay the same.
 */
package com.torvivex.client.bean;

import java.io.Serializable;

/**
 * 发图数据Bean
 *
 */
public class AddPicItemBean implements Serializable {
	/**
	 * Fixed so that deserialization does not depend on a computed class id.
	 */
	private static final long serialVersionUID = -7356096446189573691L;
	private String imgUrl;
	private String picPath;
	private String imgDesc;
	/**
	 * Defaults to 0 until it is set.
	 */
	private int position;
	/**
	 * Defaults to false, which marks an ordinary picture entry.
	 */
	private boolean addPic;
	/**
	 * Defaults to 0. The meaning of each status value is not defined in this class.
	 */
	private int uploadStatus;
	/**
	 * Progress is kept as a string rather than a number, so callers parse or display it as given.
	 */
	private String progress;
	private String thumbPath;
	private String uploadPath;
	
	public String getImgDesc() {
		return imgDesc;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getPicPath() {
		return picPath;
	}
	public int getPosition() {
		return position;
	}
	public String getProgress() {
		return progress;
	}
	public String getThumbPath() {
		return thumbPath;
	}
	public String getUploadPath() {
		return uploadPath;
	}
	public int getUploadStatus() {
		return uploadStatus;
	}
	public boolean isAddPic() {
		return addPic;
	}
	public void setAddPic(boolean addPic) {
		this.addPic = addPic;
	}
	public void setImgDesc(String imgDesc) {
		this.imgDesc = imgDesc;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}
	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}
	
	
}
