// Stand-in for the Facebook SDK's GraphResponse: the parsed JSON answer of a Graph request, or
// the error when it failed.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** The answer, or null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** Why the request failed, or null when it succeeded. */
    public FacebookRequestError getError() {
        return error;
    }
}
