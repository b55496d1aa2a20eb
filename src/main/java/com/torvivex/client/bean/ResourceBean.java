/*
 * Pairs a list of AppInfo entries with a list of ResourceDataBean entries.
 */
package com.torvivex.client.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * App获取应用的实体类
 */
public class ResourceBean {
    /**
     * Declared as ArrayList rather than List, so setAppInfos accepts only ArrayList instances.
     */
    private ArrayList<AppInfo> appInfos;
    private List<ResourceDataBean> resource;

    public ArrayList<AppInfo> getAppInfos() {
        return appInfos;
    }

    public List<ResourceDataBean> getResource() {
        return resource;
    }

    public void setAppInfos(ArrayList<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }

    public void setResource(List<ResourceDataBean> resource) {
        this.resource = resource;
    }

}
