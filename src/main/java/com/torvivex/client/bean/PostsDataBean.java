/*
 * Holds one forum list response: area entries as loosely typed maps, sub-forum names, thread types
 * and paging info.
 */
package com.torvivex.client.bean;

import java.util.List;
import java.util.Map;

/**
 * 获取不同的地区分类信息和版块下帖子的内容
 */
public class PostsDataBean {
    // forumlist 是分区，大版块的区域信息列表
    private List<Map<String, Object>> forumlist;
    //  分页信息
    private PageInfo pageinfo;
    // subforumlist 是 子版块的列表信息
    private List<String> subforumlist;
    private List<ThreadType> threadtypes;

    /**
     * Map values come back as Object, so callers must cast each entry to the type they expect.
     */
    public List<Map<String, Object>> getForumlist() {
        return forumlist;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public List<String> getSubforumlist() {
        return subforumlist;
    }

    public List<ThreadType> getThreadtypes() {
        return threadtypes;
    }

    public void setForumlist(List<Map<String, Object>> forumlist) {
        this.forumlist = forumlist;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public void setSubforumlist(List<String> subforumlist) {
        this.subforumlist = subforumlist;
    }

    public void setThreadtypes(List<ThreadType> threadtypes) {
        this.threadtypes = threadtypes;
    }

    /**
     * The lists and pageinfo print unquoted through their own toString, so each forumlist map
     * appears as {key=value} pairs from Map.toString.
     */
    @Override
    public String toString() {
        return "{\"forumlist\":" + forumlist + ",\"subforumlist\":" + subforumlist + ",\"threadtypes\":" + threadtypes
                + ",\"pageinfo\":" + pageinfo + "}";
    }
}
