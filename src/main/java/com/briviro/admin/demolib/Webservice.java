/*
 * Sends blocking HTTP requests on the calling thread through one shared OkHttpClient. GetData
 * builds a GET and PostData builds a JSON POST, and both pass their Request to call. call executes
 * the request and turns any failure into null.
 */
package com.briviro.admin.demolib;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONStringer;

/**
 * Blocking HTTP calls for the demolib tasks. Each returns the response body, or null when the
 * request fails or the server answers with an error status.
 */
public class Webservice {
    /**
     * One client serves every call, so its connection pool is reused across requests.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static String GetData(String url) {
        return call(new Request.Builder().url(url).build());
    }

    public static String PostData(String url, JSONStringer json) {
        // The JSONStringer's text is sent as-is as the body, with an application/json content
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        return call(new Request.Builder().url(url).post(body).build());
    }

    private static String call(Request request) {
        try {
            Response response = client.newCall(request).execute();
            // A non-2xx status gives null, the same as an IOException, so callers cannot tell the
            // two apart. The body is read whole into one String.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
