/*
 * Turns the friends array from the Graph API into SectionText items that hold an id, a name and,
 * when present, a picture URL, and stores the whole list in the activity's session. When built
 * with notify true, it then reports a successful login to the manager's listener. A null array
 * returns early, with nothing stored and nothing reported.
 */
package com.garnera.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.garnera.dialogs.SectionText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendsCallback implements GraphRequest.GraphJSONArrayCallback {

    final FacebookManager manager;
    final boolean notifyOnComplete;

    FriendsCallback(FacebookManager manager, boolean notify) {
        this.manager = manager;
        this.notifyOnComplete = notify;
    }

    @Override
    public void onCompleted(JSONArray objects, GraphResponse response) {
        // With a null array, the session's friends are not touched and no login result is sent.
        if (objects == null)
            return;

        List<SectionText> friends = new ArrayList<SectionText>();

        for (int i = 0; i < objects.length(); i++) {
            JSONObject object = null;
            try {
                object = objects.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SectionText item = new SectionText();

            // optString does not throw when a field is missing, so a friend without an id or a
            // name is still added.
            item.setId(object.optString("id"));
            item.setName(object.optString("name"));

            JSONObject data = null;
            try {
                data = object.getJSONObject("picture").getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A friend with no picture data still gets saved, without a picture URL.
            if (data != null) {
                item.setPictureUrl(data.optString("url"));
            }

            friends.add(item);
        }

        // The list is passed to the session once, after every entry has been built.
        manager.activity.session.setFriends(friends);

        if (notifyOnComplete)
            manager.loginListener.onLoginResult(true);
    }

}
