/*
 * Sends a plug-in request and returns the raw answer body to a RequestHandler. startPostRequest
 * turns the request into JSON with Gson on the calling thread. A new thread then either posts that
 * JSON to FawrySdk.serverURL or, with mockups enabled, reads an asset JSON named after the request
 * type. Either way the bytes or the IOException go through a main-looper Handler, so onResponse
 * and onNetworkError always run on the main thread. readAll collects the stream on both paths.
 */
package com.selvetor.android.fawryplugin.managers;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.network.RequestHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * This class sends the plug-in requests to the server as JSON on a background thread, and hands
 * the answer (or the I/O failure) to the request handler on the main thread.
 */
public class NetworkManager {
    /**
     * Both limits are 30 seconds; a connect or read that takes longer throws a timeout, which is
     * an IOException and so reaches onNetworkError.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 30000;
    private static final int READ_TIMEOUT_MILLIS = 30000;
    private static final String MOCKUPS_FOLDER = "mockups/";

    private static NetworkManager instance = null;

    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * Posts the request to FawrySdk.serverURL, or reads the bundled mock answer named by the
     * request type while FawryPluginAppClass.enableMockups is on.
     *
     * @param request
     * @param requestHandler
     */
    public void startPostRequest(final BaseRequest request, final RequestHandler requestHandler) {
        // The body is built before the thread starts, so changes made to the request object after
        // this call do not alter what is sent.
        final String body = new Gson().toJson(request);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final RawResponse rawResponse = new RawResponse();
                    if (FawryPluginAppClass.enableMockups) {
                        // For a request of type "SaveCardRq" this opens the asset
                        // mockups/SaveCardRq.json; a missing asset throws an IOException, which is
                        // handled like a network failure.
                        rawResponse.response = readMockup(request.getType(), requestHandler);
                    } else {
                        rawResponse.response = post(body);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestHandler.onResponse(rawResponse);
                        }
                    });
                } catch (final IOException e) {
                    // Only IOException is routed to onNetworkError, and this covers timeouts,
                    // unreachable hosts and missing mock assets alike.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestHandler.onNetworkError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * An https URL opens an HttpsURLConnection, which is an HttpURLConnection. The body is read
     * whatever the HTTP status.
     */
    private byte[] post(String body) throws IOException {
        // The URL is read on every call, so a change to FawrySdk.serverURL applies from the next
        // request on.
        HttpURLConnection connection = (HttpURLConnection) new URL(FawrySdk.serverURL).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written as UTF-8 to match the charset declared in the Content-Type
            // header.
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes(StandardCharsets.UTF_8));
            outputStream.close();
            // For codes of 400 and above getInputStream throws, so the body is read from the error
            // stream instead; a 500 answer thus still yields its JSON for the handler to parse.
            InputStream inputStream = connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getErrorStream() : connection.getInputStream();
            return readAll(inputStream);
        } finally {
            // disconnect runs even when writing or reading throws, and the exception still
            // propagates to the background thread's catch.
            connection.disconnect();
        }
    }

    private byte[] readMockup(String requestType, RequestHandler requestHandler) throws IOException {
        // The asset manager comes from the handler's activity, so the handler must return a
        // non-null activity when mockups are on.
        return readAll(requestHandler.getActivity().getAssets().open(MOCKUPS_FOLDER + requestType + ".json"));
    }

    /**
     * A null stream (an error status without a body) reads as an empty body.
     */
    private byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        if (inputStream != null) {
            try {
                // Each read copies at most 4096 bytes and the loop ends when read returns -1 at
                // end of stream.
                byte[] buffer = new byte[4096];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
            } finally {
                // The stream is closed even when a read fails.
                inputStream.close();
            }
        }
        return outputStream.toByteArray();
    }
}
