/*
 * NetworkManager fills it, and an error answer without a body gives an empty array.
 */
package com.selvetor.android.fawryplugin.models;

/**
 * A server answer body as received, before it is parsed.
 */
public class RawResponse {
    public byte[] response;
}
