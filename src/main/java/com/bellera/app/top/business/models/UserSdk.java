package com.bellera.app.top.business.models;

/**
 * The session of a host app using the SDK.
 */
public class UserSdk {
    public int uid;
    public String session_id;
    public String session_expire_time;
    public String session_date;
    public String ecomAuthToken;

    public String getSessionId() {
        return session_id;
    }

    public void setSessionId(String session_id) {
        this.session_id = session_id;
    }

    public String getSessionExpireTime() {
        return session_expire_time;
    }

    public void setSessionExpireTime(String session_expire_time) {
        this.session_expire_time = session_expire_time;
    }

    public String getSessionDate() {
        return session_date;
    }

    public void setSessionDate(String session_date) {
        this.session_date = session_date;
    }

    public String getEcomAuthToken() {
        return ecomAuthToken;
    }

    public void setEcomAuthToken(String ecomAuthToken) {
        this.ecomAuthToken = ecomAuthToken;
    }
}
