/*
 * Stand-in for com.baidu.mapapi.search.MKSuggestionResult of the Baidu Map SDK 2.x, written from the app's
 * callers.
 */
package com.baidu.mapapi.search;

/** Result of a keyword suggestion lookup; this stand-in never makes one. */
public class MKSuggestionResult {
}
