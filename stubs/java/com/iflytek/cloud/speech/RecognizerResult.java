/*
 * Stand-in for com.iflytek.cloud.speech.RecognizerResult of the iFlytek MSC speech SDK, written
 * from the app's callers.
 */
package com.iflytek.cloud.speech;

/** One recognition result as JSON: {"sn":..,"ls":..,"ws":[{"cw":[{"w":"word"}]}, ...]}. */
public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
