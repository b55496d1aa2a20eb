/*
 * Stand-in for com.baidu.mapapi.search.MKBusLineResult of the Baidu Map SDK 2.x, written from the app's
 * callers.
 */
package com.baidu.mapapi.search;

/** Result of a bus line lookup; this stand-in never makes one. */
public class MKBusLineResult {
}
