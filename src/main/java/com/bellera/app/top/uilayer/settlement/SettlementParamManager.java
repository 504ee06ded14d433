/*
 * Schedules automatic settlement as an alarm whose request code and task ID are both 1001, using
 * the Settlement parameters read from the DAO. checkAndScheduleAutoSettlement loads the parameters
 * and, through SettlementCallBackRouter, either sets the next daily alarm and replaces the stored
 * AutoSettlementInfo row, or deletes that row and cancels the alarm when auto settlement is off.
 * reScheduleSettlement takes the retry path: while the stored retry count is below the configured
 * limit, it sets an alarm retryMints minutes ahead and increments the count; otherwise it falls
 * back to the daily schedule. Database work runs on BackgroundDBTask instances, so results reach
 * the callbacks asynchronously.
 */
package com.bellera.app.top.uilayer.settlement;

import ReportTypes.SpinBuffer;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bellera.app.top.business.models.AutoSettlementInfo;
import com.bellera.app.top.business.models.parameters.Settlement;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.taskScheduler.AlarmManagers;
import com.bellera.app.top.uilayer.taskScheduler.ScheduledTaskReceiver;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class SettlementParamManager {
    public static void checkAndScheduleFromData(Activity activity, DAO dao,Object object) {
        scheduleOrClearFromData(activity,dao,object);
    }

    /**
     * True only when SETTLEMENT_OPTION is exactly "1", SETTLEMENT_MODE is exactly "2" and
     * AUTO_SETTLEMENT_MODE is "1" ignoring case. A null settlement gives false, but a null field
     * inside it throws NullPointerException.
     */
    public static boolean autoSettlementIsAvailable(Settlement settlement) {
        if (settlement != null) {
            if (settlement.getSETTLEMENT_OPTION().equals("1")) {
                if (settlement.getSETTLEMENT_MODE().equals("2")) {
                    if (settlement.getAUTO_SETTLEMENT_MODE().equalsIgnoreCase("1")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public static void reScheduleFromData(Activity activity, DAO dao,Object object) {
        rescheduleFromData(activity,dao,object);
    }

    /**
     * PRINT_REPORT "2" allows the detailed report. canPrintSummery accepts "1" or "2", so "2"
     * prints both reports and "1" prints only the summary.
     */
    public static boolean canPrintDetails(Settlement settlement) {
        if (autoSettlementIsAvailable(settlement)) {
            return settlement.getPRINT_REPORT().equalsIgnoreCase("2");
        }

        return false;
    }
    public static boolean canPrintSummery(Settlement settlement) {

        if (autoSettlementIsAvailable(settlement) && settlement.getPRINT_REPORT().equalsIgnoreCase("1")) {
            return true;
        }
        else if (autoSettlementIsAvailable(settlement) && settlement.getPRINT_REPORT().equalsIgnoreCase("2")) {
            return true;
        }
        return false;
    }

    /**
     * The only task ID this class passes here is 1001.
     */
    public static void cancelScheduledAlarm(Context context, int taskID) {
        AlarmManagers.getInstance().cancelScheduledAlarm(context, taskID);
    }

    public static void checkAndScheduleAutoSettlement(Activity activity, DAO dao) {
        // Action 1 makes the router call checkAndScheduleFromData once the Settlement has been
        // loaded.
        getSettlementInfoFromDB(activity,dao,new SettlementCallBackRouter(activity,dao,1));
    }
    /**
     * AUTOMATIC_SETTLEMENT is parsed by SpinBuffer and its "hour" entry is read as text; for
     * example, "22" gives 22. A JSONException, or auto settlement being off, yields 0, which
     * scheduleSettlement turns into midnight. A non-numeric hour throws NumberFormatException,
     * which this catch does not handle.
     */
    public static int getAutoSettlementHour(Settlement settlement) {

        if (autoSettlementIsAvailable(settlement)) {
            String time = settlement.getAUTOMATIC_SETTLEMENT();
            try {
                SpinBuffer spinBuffer = new SpinBuffer(time);
                return Integer.parseInt(spinBuffer.getString("hour"));
            } catch (JSONException e) {
                Utils.logPrint('E',Utils.stackTraceToString(e));
            }
        }

        return 0;
    }
    public static int getAutoSettlementMints(Settlement settlement) {

        if (autoSettlementIsAvailable(settlement)) {
            String time = settlement.getAUTOMATIC_SETTLEMENT();
            try {
                SpinBuffer spinBuffer = new SpinBuffer(time);
                return Integer.parseInt(spinBuffer.getString("minute"));
            } catch (JSONException e) {
                Utils.logPrint('E',Utils.stackTraceToString(e));
            }
        }

        return 0;
    }
    /**
     * Seconds are fixed at 0, so the daily alarm lands at the start of the configured minute.
     */
    public static int getAutoSettlementSeconds(Settlement settlement) {
        return 0;
    }
    /**
     * SETTLEMENT_TIMES is the retry limit that reScheduleSettle compares against. It must be
     * numeric, since Integer.parseInt throws on anything else.
     */
    public static int getRetryCount(Settlement settlement) {

        if (autoSettlementIsAvailable(settlement)) {
            return Integer.parseInt(settlement.getSETTLEMENT_TIMES());
        }
        return 0;
    }
    /**
     * SETTLEMENT_MIN is the delay between retries in minutes; for example, "5" puts the retry
     * 300000 ms after the current time.
     */
    public static int getRetryMints(Settlement settlement) {

        if (autoSettlementIsAvailable(settlement)) {
            return Integer.parseInt(settlement.getSETTLEMENT_MIN());
        }
        return 0;
    }


    /**
     * The callback fires only when a Settlement row comes back. If none exists, nothing is called
     * and the caller gets no signal.
     */
    public static void getSettlementInfoFromDB(Activity activity, DAO dao,SettlementCallBack settlementCallBack) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                return dao.getSettlement();
            }

            @Override
            public void onPostExecute(Object object) {
                if (object instanceof Settlement) {
                    Settlement settlement = (Settlement) object;
                    settlementCallBack.getData(settlement);
                }
            }
        }.execute();
    }


    /**
     * Unlike getSettlementInfoFromDB, this method always answers: true when SETTLEMENT_OPTION is
     * "1", false otherwise, including when no row exists. It checks only the option, not the mode
     * flags that autoSettlementIsAvailable also requires.
     */
    public static void isSettlementEnabled(Activity activity, DAO dao,SettlementCallBack settlementCallBack) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                return dao.getSettlement();
            }

            @Override
            public void onPostExecute(Object object) {
                if (object instanceof Settlement) {
                    Settlement settlement = (Settlement) object;
                    boolean enabled = settlement.getSETTLEMENT_OPTION().equals("1");
                    settlementCallBack.getData(enabled);
                }
                else{
                    settlementCallBack.getData(false);
                }
            }
        }.execute();
    }


    private static void scheduleOrClearFromData(Activity activity,DAO dao,Object object){
        // Anything other than a Settlement leaves the alarm untouched and only produces a
        // SETTLEMENT_FAIL report when Utils.isLogRequired holds.
        if (object instanceof Settlement) {
            Settlement settlement = (Settlement) object;
            if (autoSettlementIsAvailable(settlement)) {
                scheduleSettlement(activity, settlement,dao);
            } else {
                // auto settlement is off: drop any stored schedule and its alarm
                new BackgroundDBTask(activity) {
                    @Override
                    public Object doInBackground() {
                        // The count check skips both the delete and the alarm cancel when nothing
                        // is stored. The cancel runs here on the background thread.
                        if(dao.getAutoSettlementInfoCount()>0) {
                            dao.deleteAutoSettlementInfo();
                            SettlementParamManager.cancelScheduledAlarm(activity,1001);
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object object) {

                    }
                }.execute();
            }
        }
        else{
            if (Utils.isLogRequired()) {
                AsosManager.getInstance().sendSos(activity, dao, "SETTLEMENT_FAIL", "Settlement object is empty. call from " + activity.getClass().getSimpleName());
            }
        }
    }

    private static void rescheduleFromData(Activity activity,DAO dao,Object object){
        // The stored row for task 1001 holds the retry count, so if that row is missing no retry
        // is scheduled.
        if (object instanceof Settlement) {
            Settlement settlement = (Settlement) object;
            new BackgroundDBTask(activity) {

                @Override
                public Object doInBackground() {

                    return dao.findAutoSettlementInfo(1001);
                }

                @Override
                public void onPostExecute(Object object) {
                    if (object instanceof AutoSettlementInfo) {
                        AutoSettlementInfo autoSettlementInfo = (AutoSettlementInfo) object;
                        reScheduleSettle(activity,dao,autoSettlementInfo,settlement);
                    }
                }


            }.execute();
        }
    }

    private static void reScheduleSettle(Activity activity,DAO dao,AutoSettlementInfo autoSettlementInfo,Settlement settlement){
        // A retry is scheduled only when retryMints and retryCount are both nonzero and the stored
        // count is below the limit. With a limit of 3, stored counts of 0, 1 and 2 each set a
        // retry retryMints from now. At count 3 the limit is reported and
        // checkAndScheduleAutoSettlement sets the next daily alarm, whose new row resets the count
        // to 0.
        int retryMints = getRetryMints(settlement);
        int retryCount = getRetryCount(settlement);

        Utils.logPrint('I', "retry count before insert " + autoSettlementInfo.getRetryCount());
        if (retryMints != 0) {
            if (retryCount != 0) {

                if (autoSettlementInfo.getRetryCount() < retryCount) {

                    long timeInMillisecond = System.currentTimeMillis();
                    // The retry time is measured from now, not from the configured settlement
                    // time; for example, retryMints 10 adds 600000 ms.
                    long timeRetryInMillisecond = timeInMillisecond + TimeUnit.MINUTES.toMillis(retryMints);

                    // Uses the same receiver, extra and request code 1001 as scheduleSettlement,
                    // so both methods describe the same PendingIntent.
                    Intent intent = new Intent(activity, ScheduledTaskReceiver.class);
                    intent.putExtra("settlement", 1001);
                    final PendingIntent pendingIntent;
                    // From API 31 a mutability flag is mandatory, hence FLAG_IMMUTABLE. Older
                    // versions use FLAG_UPDATE_CURRENT, so an existing matching PendingIntent gets
                    // its extras refreshed.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getBroadcast(activity, 1001, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(activity, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    // The row update runs in the background while the alarm below is set
                    // immediately on this thread, so the alarm does not wait for the write to
                    // finish.
                    new BackgroundDBTask(activity) {

                        @Override
                        public Object doInBackground() {
                            autoSettlementInfo.setTaskID(String.valueOf(1001));
                            autoSettlementInfo.setScheduled(true);
                            autoSettlementInfo.setReadyToFire(false);
                            autoSettlementInfo.setFired(false);
                            // RetryMint stores the absolute retry time in milliseconds as text,
                            // not a number of minutes.
                            autoSettlementInfo.setRetryMint(String.valueOf(timeRetryInMillisecond));
                            autoSettlementInfo.setRetryCount(autoSettlementInfo.getRetryCount() + 1);


                            Utils.logPrint('I', "retry count after insert " + autoSettlementInfo.getRetryCount());
                            dao.updateAutoSettlementInfo(autoSettlementInfo);
                            return null;
                        }


                        @Override
                        public void onPostExecute(Object object) {

                            // onPostExecute runs after the update, so the reported
                            // currentRetryCount is the incremented value.
                            SpinBuffer spinBuffer = new SpinBuffer();
                            try {
                                spinBuffer.putInt(retryCount, "retryLimit");
                                spinBuffer.putInt(autoSettlementInfo.getRetryCount(), "currentRetryCount");
                                spinBuffer.putString(autoSettlementInfo.getRetryMint(), "scheduledRetryTime");
                                if (Utils.isLogRequired()) {
                                    AsosManager.getInstance().sendSos(activity, dao, "SETTLEMENT_RETRY", spinBuffer);
                                }
                            } catch (Exception e) {
                                // If filling the buffer fails, the partly filled buffer is still
                                // reported.
                                if (Utils.isLogRequired()) {
                                    AsosManager.getInstance().sendSos(activity, dao, "SETTLEMENT_RETRY", spinBuffer);
                                }
                                Utils.logPrint('E', Utils.stackTraceToString(e));

                            }

                        }

                    }.execute();


                    AlarmManagers.getInstance().setAlarm(activity, pendingIntent, timeRetryInMillisecond);
                    Utils.logPrint('I', "time milliseconds " + timeRetryInMillisecond);

                    Utils.logPrint('I', "Alarm is set.");
                } else {
                    if (Utils.isLogRequired()) {
                        AsosManager.getInstance().sendSos(activity, dao, "SETTLEMENT_RETRY", "RetryLimit " + retryCount + " Reached. Scheduled next day.");
                    }
                    checkAndScheduleAutoSettlement(activity, dao);
                }
            } else {
                // A retry limit of 0 disables retries, so the next daily settlement is scheduled
                // straight away.
                if (Utils.isLogRequired()) {
                    AsosManager.getInstance().sendSos(activity, dao, "SETTLEMENT_RETRY", "RetryLimit " + retryCount + " Reached. Scheduled next day.");
                }
                checkAndScheduleAutoSettlement(activity, dao);
            }
        } else {
            // A retry interval of 0 leads here too. This also covers auto settlement being off,
            // because both getters then return 0.
            if (Utils.isLogRequired()) {
                AsosManager.getInstance().sendSos(activity, dao, "SETTLEMENT_RETRY", "RetryLimit " + retryCount + " Reached. Scheduled next day.");
            }
            checkAndScheduleAutoSettlement(activity, dao);
        }
    }

    public static void reScheduleSettlement(Activity activity, DAO dao) {
        // Action 0 sends the loaded Settlement to reScheduleFromData.
        getSettlementInfoFromDB(activity,dao,new SettlementCallBackRouter(activity,dao,0));
    }

    public static void scheduleSettlement(Context context, Settlement settlement,DAO dao) {
        // Only HOUR_OF_DAY, MINUTE and SECOND are set on userTime, so its date and milliseconds
        // keep the current values.
        Calendar rightNow = Calendar.getInstance();
        Calendar userTime = Calendar.getInstance();
        final AutoSettlementInfo autoSettlementInfo = new AutoSettlementInfo();
        int hour = getAutoSettlementHour(settlement);
        int minuts = getAutoSettlementMints(settlement);
        int second = getAutoSettlementSeconds(settlement);
        userTime.set(Calendar.HOUR_OF_DAY, hour);
        userTime.set(Calendar.MINUTE, minuts);
        userTime.set(Calendar.SECOND, second);
        // For example, with a setting of 22:30 the alarm goes to 22:30 the next day when called at
        // 23:10, but stays on today's date when called at 21:00.
        if (userTime.compareTo(rightNow) <= 0) {
            //Today Set time passed, count to tomorrow
            userTime.add(Calendar.DATE, 1);
        }
        long timeInMillisecond = userTime.getTimeInMillis();

        Intent intent = new Intent(context, ScheduledTaskReceiver.class);
        intent.putExtra("settlement", 1001);

        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 1001, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The alarm is set before the row is written; the row write only starts afterwards in the
        // background.
        AlarmManagers.getInstance().setAlarm(context, pendingIntent, timeInMillisecond);

        //insert into db
        autoSettlementInfo.setTaskID(String.valueOf(1001));
        autoSettlementInfo.setTaskHour(String.valueOf(hour));
        autoSettlementInfo.setTaskMint(String.valueOf(minuts));
        autoSettlementInfo.setTaskSec(String.valueOf(second));
        autoSettlementInfo.setScheduled(true);
        autoSettlementInfo.setReadyToFire(false);
        autoSettlementInfo.setFired(false);
        autoSettlementInfo.setRetryCount(0);


        // context must be an Activity for this cast.
        new BackgroundDBTask((Activity) context) {

            @Override
            public Object doInBackground() {
                // Stored settlement info is cleared before the fresh row is inserted, and that
                // row's retry count of 0 restarts the retry cycle.
                if (dao.getAutoSettlementInfoCount() > 0) {
                    dao.deleteAutoSettlementInfo();
                }
                dao.insertAutoSettlementInfo(autoSettlementInfo);
                return null;
            }

            @Override
            public void onPostExecute(Object object) {

            }
        }.execute();


        Utils.logPrint('I', "time h " + getAutoSettlementHour(settlement) + " m " + getAutoSettlementMints(settlement) + " s " + getAutoSettlementSeconds(settlement));
        Utils.logPrint('I', "time milliseconds " + timeInMillisecond);
        Utils.logPrint('I', "Alarm is set.");
    }

    public static void updateStatus(Activity activity, DAO dao,String status) {
        // Requires the task-1001 row to exist, because the result of findAutoSettlementInfo is
        // used without a null check on the background thread.
        new BackgroundDBTask(activity) {

            @Override
            public Object doInBackground() {

                AutoSettlementInfo autoSettlementInfo = dao.findAutoSettlementInfo(1001);
                autoSettlementInfo.setStatus(status);
                dao.updateAutoSettlementInfo(autoSettlementInfo);
                return null;
            }

            @Override
            public void onPostExecute(Object object) {

            }
        }.execute();
    }

}
