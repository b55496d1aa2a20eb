/*
 * Stand-in for com.baidu.location.LocationClientOption of the Baidu Location SDK (old 3.x/4.x
 * API), written from the app's callers.
 */
package com.baidu.location;

/** What a {@link LocationClient} reports: address, coordinate system, POI count and radius. */
public class LocationClientOption {

    private boolean openGps;
    private String addrType = "";
    private String coorType = "gcj02";
    private int priority;
    private int poiNumber = 3;
    private float poiDistance = 500.0f;
    private boolean cacheDisabled;
    private boolean poiExtraInfo;

    public LocationClientOption() {
    }

    LocationClientOption(LocationClientOption o) {
        openGps = o.openGps;
        addrType = o.addrType;
        coorType = o.coorType;
        priority = o.priority;
        poiNumber = o.poiNumber;
        poiDistance = o.poiDistance;
        cacheDisabled = o.cacheDisabled;
        poiExtraInfo = o.poiExtraInfo;
    }

    /**
     * Only stored; this client never uses GPS, while the SDK turns GPS positioning on with true.
     */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "all" makes reports carry the address and the city. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * Only stored, unlike the SDK, where it chooses whether GPS or network comes first.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** Largest number of places in a POI report. */
    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    /** Radius in metres within which places are reported. */
    public void setPoiDistance(float poiDistance) {
        this.poiDistance = poiDistance;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }

    /** With true, places carry their address and telephone. */
    public void setPoiExtraInfo(boolean extraInfo) {
        this.poiExtraInfo = extraInfo;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public String getAddrType() {
        return addrType;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getPriority() {
        return priority;
    }

    public int getPoiNumber() {
        return poiNumber;
    }

    public float getPoiDistance() {
        return poiDistance;
    }

    public boolean isCacheDisabled() {
        return cacheDisabled;
    }

    public boolean isPoiExtraInfo() {
        return poiExtraInfo;
    }
}
