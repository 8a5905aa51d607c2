/*
 * Decodes the raw response bytes as UTF-8 and hands the text to Gson for the requested class.
 */
package com.selvetor.android.fawryplugin.utils;

import com.google.gson.Gson;
import com.selvetor.android.fawryplugin.models.RawResponse;

import java.nio.charset.StandardCharsets;

/**
 * Turns a raw server answer into a model object
 */
public class ResponseParser {

    /**
     * Parses the raw body as JSON into outputClass; an empty body gives null.
     */
    public static Object parseResponse(RawResponse rawResponse, Class outputClass) {
        // Always decoded as UTF-8, whatever charset the server declares.
        String responseBody = new String(rawResponse.response, StandardCharsets.UTF_8);
        // A fresh Gson with default settings on every call; JSON keys missing from the answer
        // leave the matching fields at their Java defaults.
        return new Gson().fromJson(responseBody, outputClass);
    }
}
