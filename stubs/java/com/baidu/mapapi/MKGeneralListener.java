/*
 * Stand-in for com.baidu.mapapi.MKGeneralListener of the Baidu Map SDK 2.x, written from the
 * app's callers.
 */
package com.baidu.mapapi;

/** Told about the network state and about the check of the map key. */
public interface MKGeneralListener {

    void onGetNetworkState(int error);

    /** 0 when the key was accepted. */
    void onGetPermissionState(int error);
}
