/*
 * POSTs the device's registration id and app version as an insert action to the game server on its
 * own thread, posting again until a response arrives or three attempts are made.
 */
package com.garnera.airtelrfe;

import com.garnera.common.GameConfig;
import com.garnera.net.JsonPoster;

import org.json.JSONObject;

/**
 * Thread for POSTing the pin to the web server, with up to three attempts.
 *
 */
class PinInsertThread extends Thread {
    final GCMIntentService service;
    
    PinInsertThread(GCMIntentService serv) {
        service = serv;
    }
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "iphonepin_insert");
            json.put("device", "AP");
            json.put("pin", GameConfig.registrationId);
            json.put("ver", GameConfig.versionName);
            
            JSONObject response;
            // The response is only checked for null, and after the third attempt the loop stops
            // whatever the result.
            byte attempts = 0;
            do {
                response = JsonPoster.postJson(false, "http://www.game-server.example/php/engine/index.php", json);
            } while (++attempts < 3 && response == null);
            
        } catch (Exception e) {}
    }
}
