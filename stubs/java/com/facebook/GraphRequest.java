// Stand-in for the Facebook SDK's GraphRequest: a real HTTP request to http://graph.facebook.com/
// whose parsed answer is handed to the callback on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.TreeSet;

public class GraphRequest {

    /**
     * Plain http with no API version segment, unlike the Facebook SDK, which uses https and puts a
     * version in the path.
     */
    private static final String GRAPH_URL = "http://graph.facebook.com/";

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
            HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null)
                    callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject answer = response.getJSONObject();
                if (callback != null)
                    callback.onCompleted(answer == null ? null : answer.optJSONArray("data"), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Runs the request on a background thread; the callback is called on the main thread. */
    public void executeAsync() {
        // The Facebook SDK runs requests on its shared executor; here each call gets a new daemon
        // thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = executeAndWait();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response);
                    }
                });
            }
        }, "GraphRequest " + graphPath);
        thread.setDaemon(true);
        thread.start();
    }

    /** Makes the HTTP request on the calling thread and parses its answer. */
    GraphResponse executeAndWait() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
            connection.setRequestMethod(httpMethod.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
            JSONObject json = parse(body);
            if (ok && json != null)
                return new GraphResponse(json, null);
            if (ok)
                return new GraphResponse(null, new FacebookRequestError("Unparsable answer: " + body));
            JSONObject error = json == null ? null : json.optJSONObject("error");
            String message = error != null ? error.optString("message", "HTTP " + status) : "HTTP " + status;
            return new GraphResponse(null, new FacebookRequestError(message));
        } catch (IOException | RuntimeException e) {
            return new GraphResponse(null, new FacebookRequestError(String.valueOf(e)));
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /** Hands the response to this request's callback, if any. */
    void deliver(GraphResponse response) {
        if (callback != null)
            callback.onCompleted(response);
    }

    /** graphPath with a leading "me" standing for the token's user id, plus the query. */
    @SuppressWarnings("deprecation")
    private String buildUrl() throws UnsupportedEncodingException {
        String path = graphPath == null ? "" : graphPath;
        while (path.startsWith("/"))
            path = path.substring(1);
        StringBuilder url = new StringBuilder(GRAPH_URL);
        String[] segments = path.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            // The Facebook SDK leaves "me" in the path for the Graph API to resolve; this stub
            // puts the token's user id in its place before sending.
            if (i == 0 && segment.equals("me") && accessToken != null && accessToken.getUserId() != null)
                segment = accessToken.getUserId();
            if (i > 0)
                url.append('/');
            url.append(encode(segment).replace("+", "%20"));
        }
        char separator = '?';
        if (parameters != null) {
            for (String key : new TreeSet<String>(parameters.keySet())) {
                Object value = parameters.get(key);
                if (value == null)
                    continue;
                url.append(separator).append(encode(key)).append('=').append(encode(String.valueOf(value)));
                separator = '&';
            }
        }
        if (accessToken != null && accessToken.getToken() != null)
            url.append(separator).append("access_token=").append(encode(accessToken.getToken()));
        return url.toString();
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        if (in == null)
            return "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static JSONObject parse(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }
}
