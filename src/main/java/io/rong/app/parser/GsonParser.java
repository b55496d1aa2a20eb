/*
 * Generic ResponseParser that maps a response body onto clazz, using a fresh Gson on every call.
 */
package io.rong.app.parser;

import com.google.gson.Gson;

import unnamed.ResponseParser;

/**
 * Turns the JSON answer of a server call into an object of the given class with Gson.
 */
public class GsonParser<T> implements ResponseParser<T> {

    private final Class<T> clazz;

    public GsonParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parse(String body) {
        // Malformed JSON makes Gson throw JsonSyntaxException; a null or empty body gives null.
        return new Gson().fromJson(body, clazz);
    }
}
