/*
 * A lazily built, process-wide singleton that owns one Volley request queue and an image loader,
 * and turns string HTTP responses into Handler messages. A request goes from makeGetRequest,
 * makePostRequest or makeDeleteRequest through makeRequest, which builds an uncached StringRequest
 * and queues it with a fixed retry policy. The response body is parsed as JSON into an
 * ApiResponse. Successes, parse failures and network errors all come back as a message whose what
 * is the caller's code and whose obj is either the ApiResponse or an Integer error code from
 * DataLoadCallback. getVideos is one such caller: it builds a search URL and wraps its callback in
 * MyHandler.
 */
package com.drarerix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.drarerix.models.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class DataManager {

    private static final String TAG = "DataManager";

    /**
     * Created on the first getInstance call; the method is synchronized so two threads cannot each
     * build one.
     */
    private static DataManager mInstance;
    /**
     * Created together with mImageLoader in getRequestQueue, so the image loader stays null until
     * the first request-queue call.
     */
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataManager();
        }
        return mInstance;
    }

    /**
     * Null until getRequestQueue has built the queue that it loads through.
     */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue == null) {
            // Built once and then reused, so every request and image load shares this queue.
            mRequestQueue = Volley.newRequestQueue(context);
            mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
                // LruCache counts entries here because sizeOf is not overridden, so up to 20
                // bitmaps are kept whatever their byte size.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Context context, Request<T> req, String tag) {
        // An empty or null tag falls back to the class tag. makeRequest passes the URL joined with
        // the params, so a GET to u gets the tag "unull".
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // 5000 ms initial timeout, 2 retries and backoff multiplier 1: each retry adds the current
        // timeout times 1 to itself, giving up to three attempts with timeouts of 5, 10 and 20
        // seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                2,
                1));
        getRequestQueue(context).add(req);
    }

    // ************************************************************************
    // ************** UI looping ...
    // ************************************************************************

    public interface DataLoadCallback {

        /**
         * Receives every result: msg.what is the caller's code and msg.obj is an ApiResponse on
         * success or an Integer error code below on failure.
         */
        void dataLoaded(Message message);

        /**
         * A request code callers can pass as what; the error codes travel in obj, not what, so
         * they cannot clash with it.
         */
        int GET_VIDEOS = 1;

        // Error messages ...
        int CONNECTION_ERROR = 100;
        int CONNECTION_TIME_OUT = 101;
        int PARSING_ERROR = 102;
        int UNKNOWN_ERROR = 103;

    }

    public static class MyHandler extends Handler {

        /**
         * A null callback makes the handler drop every message.
         */
        DataLoadCallback dataLoadCallback;

        /**
         * The implicit no-argument Handler constructor binds to the constructing thread's Looper,
         * so this must be built on a thread that has one, such as the main thread.
         */
        public MyHandler(DataLoadCallback dataLoadCallback) {
            this.dataLoadCallback = dataLoadCallback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (dataLoadCallback != null) {
                dataLoadCallback.dataLoaded(msg);
            }
        }
    }

    // ************************************************************************
    // ************** load data from server
    // ************************************************************************

    public void getVideos(int what, DataLoadCallback dataLoadCallback, Context mContext, String lang) {

        // The query terms are appended after q=, followed by the result count and key.
        String urlString = "https://www.googleapis.com/youtube/v3/search/?part=snippet&q=";

        // Only the exact code "ar" selects the percent-encoded query; null and every other value
        // use the English one.
        if (lang != null && "ar".equals(lang)) {
            urlString += "%D9%85%D9%87%D8%A7%D8%B1%D8%A7%D8%AA%20%D9%85%D9%8A%D8%B3%D9%8A%20%D8%A8%D8%AA%D8%B9%D9%84%D9%8A%D9%82%20%D8%B9%D8%B1%D8%A8%D9%8A%20";
        } else {
            // default is english, we look for messi skills
            urlString += "messi+skills";
        }

        urlString += "&maxResults=12&key=YOUR_API_KEY";

        // A new MyHandler per call, so each caller's callback gets only its own results.
        makeGetRequest(new MyHandler(dataLoadCallback), what, mContext, urlString);
    }

    public void makePostRequest(Handler handler, int what, Context mContext, String urlString, Map<String, String> params) {
        makeRequest(handler, what, mContext, urlString, com.android.volley.Request.Method.POST, params);
    }

    public void makeGetRequest(Handler handler, int what, Context mContext, String urlString) {
        makeRequest(handler, what, mContext, urlString, com.android.volley.Request.Method.GET, null);
    }

    public void makeDeleteRequest(Handler handler, int what, Context mContext, String urlString, Map<String, String> params) {
        makeRequest(handler, what, mContext, urlString, com.android.volley.Request.Method.DELETE, params);
    }

    /**
     * The handler, what and params are final because the anonymous listeners and request subclass
     * capture them. The request runs asynchronously, so this returns before any message is sent.
     */
    public void makeRequest(final Handler handler,
                            final int what,
                            Context mContext,
                            String urlString,
                            int requestMethod,
                            final Map<String, String> params) {

        Log.d(TAG, "makePostRequest url=" + urlString);

        StringRequest postRequest = new StringRequest(requestMethod, urlString,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse response=" + response);
                        handleSuccessResponse(response, what, handler);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "onErrorResponse error=" + error);
                        handleErrorResponse(error, what, handler);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.d(TAG, "getParams params=" + params);
                if (params != null) {
                    return params;
                }
                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                Log.d(TAG, "getHeaders headers=" + headers);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Log.d(TAG, "parseNetworkResponse response=" + response);

                if (response != null) {
                    Log.d(TAG, "response.headers=" + response.headers);
                    Log.d(TAG, "response.data=" + response.data);
                }
                return super.parseNetworkResponse(response);
            }
        };

        // Turns off Volley's response cache, so each call reaches the server.
        postRequest.setShouldCache(false);

        // Add the request to the RequestQueue.
        addToRequestQueue(mContext, postRequest, urlString + params);
    }

    private void handleSuccessResponse(final String response, final int what, final Handler handler) {
        Log.d(TAG, "handleSuccessResponse what=" + what + " onResponse= " + response);
        // getApiResponseFromString catches its own exceptions and returns null, so malformed
        // JSON, like a null response string, is sent as PARSING_ERROR.
        if (response != null) {
            try {
                ApiResponse result = getApiResponseFromString(response);
                if (result != null) {
                    // obtainMessage reuses a pooled Message, putting result in obj and the
                    // caller's code in what.
                    handler.sendMessage(handler.obtainMessage(what, result));
                    return;
                }
            } catch (Exception ex) {
            }

        }
        // reached when no response was received from server, or it was not JSON
        handler.sendMessage(handler.obtainMessage(what, DataLoadCallback.PARSING_ERROR));
    }

    /**
     * Returns null when parsing throws or yields null. A JSON array or primitive gives an empty
     * ApiResponse instead, so only a JSON object is filled from the body.
     */
    private static ApiResponse getApiResponseFromString(String responseString) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(responseString);
            Log.d(TAG, "getApiResponse jsonElement=" + jsonElement);

            if (jsonElement != null) {
                ApiResponse responseObject = new ApiResponse();
                if (jsonElement.isJsonObject()) {
                    Gson gson = new Gson();
                    responseObject = gson.fromJson(jsonElement, ApiResponse.class);
                }
                return responseObject;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public void handleErrorResponse(VolleyError error, int what, Handler handler) {
        Log.d(TAG, "handleErrorResponse what=" + what + " onErrorResponse= " + (error != null ? error.getMessage() : "null"));
        if (error != null) {
            // Matches exact classes, not subclasses, so any other VolleyError type, such as a
            // server error, reports UNKNOWN_ERROR.
            if (error.getClass().equals(NoConnectionError.class)) {
                handler.sendMessage(handler.obtainMessage(what, DataLoadCallback.CONNECTION_ERROR));
            } else if (error.getClass().equals(TimeoutError.class)) {
                handler.sendMessage(handler.obtainMessage(what, DataLoadCallback.CONNECTION_TIME_OUT));
            } else if (error.getClass().equals(ParseError.class)) {
                handler.sendMessage(handler.obtainMessage(what, DataLoadCallback.PARSING_ERROR));
            } else {
                handler.sendMessage(handler.obtainMessage(what, DataLoadCallback.UNKNOWN_ERROR));
            }

        } else {
            // A null error is reported the same way as an unrecognized one.
            handler.sendMessage(handler.obtainMessage(what, DataLoadCallback.UNKNOWN_ERROR));
        }

    }

}
