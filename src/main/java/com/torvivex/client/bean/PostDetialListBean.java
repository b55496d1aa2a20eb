/*
 * Collects what a post detail page returns: the list of ThreadDetailBean entries, an image list, a
 * message, navigation strings, paging info and a title.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 获取帖子详情内容
 */

public class PostDetialListBean {
    private List<ThreadDetailBean> forummsginfo;
    private ImgListBean imgList;
    private String message;
    private List<String> navigation;
    private PageInfo pageinfo;
    private String title;

    public List<ThreadDetailBean> getForummsginfo() {
        return forummsginfo;
    }

    public ImgListBean getImgList() {
        return imgList;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getNavigation() {
        return navigation;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public String getTitle() {
        return title;
    }

    public void setForummsginfo(List<ThreadDetailBean> forummsginfo) {
        this.forummsginfo = forummsginfo;
    }

    public void setImgList(ImgListBean imgList) {
        this.imgList = imgList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNavigation(List<String> navigation) {
        this.navigation = navigation;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The image list is left out of the output. The two lists and pageinfo are appended unquoted,
     * so pageinfo prints through PageInfo.toString and a navigation of Home and Forum prints as
     * [Home, Forum] through List.toString, while message and title are quoted.
     */
    @Override
    public String toString() {
        return "{\"forummsginfo\":" + forummsginfo + "," + "\"navigation\":" + navigation + ",\"pageinfo\":"
                + pageinfo + ",\"message\":\"" + message + "\"," + "\"title\":\"" + title + "\"}";
    }

}
