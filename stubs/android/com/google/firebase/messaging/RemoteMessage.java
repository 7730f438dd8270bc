// Stand-in for Firebase's RemoteMessage: a push message, the extras of the device's intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    // The string extras but "from".
    public final Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : this.bundle.keySet()) {
            Object value = this.bundle.get(key);
            if (value instanceof String && !"from".equals(key)) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
