/*
 * Wraps the picture list in a Serializable object so it can be passed in a Bundle.
 */
package com.torvivex.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子/图片广场中可浏览的图片列表，在图片浏览界面之间通过Bundle传递
 *
 * Each entry is a PostDetailTypeBean whose msg is the picture url.
 */
public class ImgListBean implements Serializable {
	private static final long serialVersionUID = -2083496812340716852L;
	/**
	 * Each PostDetailTypeBean must also be Serializable for this bean to serialize.
	 */
	private List<PostDetailTypeBean> imgList;

	public List<PostDetailTypeBean> getImgList() {
		return imgList;
	}

	public void setImgList(List<PostDetailTypeBean> imgList) {
		this.imgList = imgList;
	}
}
