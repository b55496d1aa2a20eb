/*
 * Stand-in for com.baidu.mapapi.search.MKAddrInfo of the Baidu Map SDK 2.x, written from the app's
 * callers.
 */
package com.baidu.mapapi.search;

/** Result of an address lookup; this stand-in never makes one. */
public class MKAddrInfo {
}
