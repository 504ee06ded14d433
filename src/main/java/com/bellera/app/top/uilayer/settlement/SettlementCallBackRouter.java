/*
 * Routes a loaded Settlement to one of two SettlementParamManager entry points, chosen by an
 * integer action fixed at construction. This lets the settlement database read use a single
 * callback type for both retrying and daily scheduling. reScheduleSettlement creates its router
 * with action 0 and checkAndScheduleAutoSettlement with action 1.
 */
package com.bellera.app.top.uilayer.settlement;

import android.app.Activity;

import com.bellera.app.top.utility.local_db.DAO;

public final class SettlementCallBackRouter implements SettlementCallBack
{
       public final int                                                                                                            action;
       /**
        * activity and dao are passed unchanged to whichever SettlementParamManager method the
        * action selects.
        */
       public final Activity                                                                                                activity;
       public final DAO                                                                                                                dao;

    public SettlementCallBackRouter(Activity activity,DAO dao, int   action) {

        this.action = action;

        this.activity = activity;

        this.dao = dao;
    }

    // action 0 reschedules a retry; any other value schedules the daily settlement
    @Override
    public final void getData(Object object) {
        switch (action) {
            case 0:
               SettlementParamManager.reScheduleFromData(activity,dao,object);
                return;

            default:
                SettlementParamManager.checkAndScheduleFromData(activity, dao, object);
                return;
        }

    }

}
