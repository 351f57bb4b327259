// Stand-in for the IM library's RTC room member: user id and the user's data (e.g. "uris").
package io.rong.imlib.model;

import java.util.Map;

public class RTCUser {

    private final String uid;
    private final Map<String, String> data;

    public RTCUser(String uid, Map<String, String> data) {
        this.uid = uid;
        this.data = data;
    }

    public String getUid() {
        return uid;
    }

    public Map<String, String> getData() {
        return data;
    }
}
