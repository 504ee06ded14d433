/*
 * Reads gift-host settings from an Integration record and exposes them as gated, length-checked
 * strings. isGiftIsEnabled is the gate each getter consults first. When the record is null or its
 * GIFT_HOST flag is not "1", every getter returns an empty string. Most getters also reject a null
 * or over-long value with an empty string and an error log, so callers see "" both when gift is
 * off and when a field is invalid. getGifttInfoFromDB loads the Integration through the DAO and
 * hands it to a GiftListener, while getInstance supplies one shared instance for the getters.
 */
package com.bellera.app.top.uilayer.gift;

import android.app.Activity;

import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

public class GiftParamManager {

    private static GiftParamManager giftParamManager;


    public interface GiftCallBack {
        void onDataReceive(Integration booleanStringHashMap);
    }
    private static DAO dao;

    /**
     * Calls dao.getIntegData() in doInBackground of a BackgroundDBTask and passes the object given
     * to onPostExecute to callBack.getData, so the listener receives it untyped and must cast it
     * itself.
     */
    public static void getGifttInfoFromDB(final Activity activity, final DAO dao, final GiftListener callBack) {
        new BackgroundDBTask(activity) {

            @Override
            public Object doInBackground() {
                return dao.getIntegData();
            }

            @Override
            public void onPostExecute(Object result) {
                callBack.getData(result);
            }


        }.execute();
    }

    /**
     * Lazily creates the shared instance on the first call; the class has no instance fields, so
     * each getter's result depends only on its argument.
     */
    public static GiftParamManager getInstance() {
        if (giftParamManager == null) {
            giftParamManager = new GiftParamManager();
        }
        return giftParamManager;
    }

    /**
     * Returns the raw GIFT_HOST_TYP, the value GiftMenuListAdapter compares with "2" and "3", only
     * while gift is enabled; there is no null or length check here.
     */
    public String getGiftType(Integration integration) {
        if (isGiftIsEnabled(integration)) {
            return integration.getGIFT_HOST_TYP();
        } else {
            return "";
        }
    }

    public String getHostClientKey(Integration integration) {
        if (isGiftIsEnabled(integration)) {
            // Accepts up to 36 characters, so a 37-character key yields "".
            if (integration.getGIFT_HOST_CLIENT_KEY() != null && integration.getGIFT_HOST_CLIENT_KEY().length() <= 36) {
                return integration.getGIFT_HOST_CLIENT_KEY();
            } else {
                Utils.logPrint('E', "gift check-tid-");
                return "";
            }
        } else {
            Utils.logPrint('E', "gift check-tid-1-");
            return "";
        }
    }

    public String getHostId(Integration integration) {
        if (isGiftIsEnabled(integration)) {
            // Only a null check here; the ID has no length limit.
            if (integration.getGIFT_HOST_ID() != null) {
                return integration.getGIFT_HOST_ID();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public String getHostLocation(Integration integration) {
        if (isGiftIsEnabled(integration)) {
            // Location may be at most 6 characters: "1234567" is rejected and "" is returned.
            if (integration.getGIFT_HOST_LC() != null && integration.getGIFT_HOST_LC().length() <= 6) {
                return integration.getGIFT_HOST_LC();
            } else {
                Utils.logPrint('E', "gift check-Location-");
                return "";
            }
        } else {
            Utils.logPrint('E', "gift check-Location-1-");
            return "";
        }
    }

    public String getHostMid(Integration integration) {
        if (isGiftIsEnabled(integration)) {
            // MID is limited to 16 characters, the same limit getHostTid applies.
            if (integration.getGIFT_HOST_MID() != null && integration.getGIFT_HOST_MID().length() <= 16) {
                return integration.getGIFT_HOST_MID();
            } else {
                Utils.logPrint('E', "gift check-mid-");
                return "";
            }
        } else {
            Utils.logPrint('E', "gift check-mid-1-");
            return "";
        }
    }

    public String getHostPwd(Integration integration) {
        if (isGiftIsEnabled(integration)) {
            // Password and user name share a 15-character limit.
            if (integration.getGIFT_HOST_PW() != null && integration.getGIFT_HOST_PW().length() <= 15) {
                return integration.getGIFT_HOST_PW();
            } else {
                Utils.logPrint('E', "gift check-HostPwd-");
                return "";
            }
        } else {
            Utils.logPrint('E', "gift check-HostPwd-1-");
            return "";
        }
    }

    public String getHostTid(Integration integration) {
        if (isGiftIsEnabled(integration)) {
            if (integration.getGIFT_HOST_TID() != null && integration.getGIFT_HOST_TID().length() <= 16) {
                return integration.getGIFT_HOST_TID();
            } else {
                Utils.logPrint('E', "gift check-tid-");
                return "";
            }
        } else {
            Utils.logPrint('E', "gift check-tid-1-");
            return "";
        }
    }

    public String getHostUserName(Integration integration) {
        if (isGiftIsEnabled(integration)) {
            if (integration.getGIFT_HOST_UN() != null && integration.getGIFT_HOST_UN().length() <= 15) {
                return integration.getGIFT_HOST_UN();
            } else {
                Utils.logPrint('E', "gift check-user-");
                return "";
            }
        } else {
            Utils.logPrint('E', "gift check-user-1-");
            return "";
        }
    }

    public boolean isGiftIsEnabled(Integration integration) {
        // A null record or a null flag gives false; only "1" turns gift on.
        if (integration != null && integration.getGIFT_HOST() != null && integration.getGIFT_HOST().equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;

        }


    }
}
