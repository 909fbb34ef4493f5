/*
 * Copies the signed-in user's id, name and picture URL from the "me" response into the session
 * account. Any missing field throws a JSONException, which is caught, so the account is set only
 * when all three values are present, and a null object does nothing.
 */
package com.garnera.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MeRequestCallback implements GraphRequest.GraphJSONObjectCallback {

    final FacebookManager manager;

    MeRequestCallback(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object != null) {
            try {
                String id = object.getString("id");
                String name = object.getString("name");

                // The URL is nested under picture.data, matching the "picture" field that
                // loadUserData requests.
                JSONObject user = object.getJSONObject("picture").getJSONObject("data");
                String picture = user.getString("url");

                manager.activity.session.setAccount(id, name, picture);
            } catch (JSONException e) {
            }
        }
    }

}
