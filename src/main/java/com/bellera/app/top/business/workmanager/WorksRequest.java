package com.bellera.app.top.business.workmanager;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Define {@link WorksRequest} caching queue of instructions which need to run sometime
 * <p> it used for upload transactions in the batch process and background </p><br>
 * {@link WorksRequest} define <br>
 * {@link #setRepeatedWorkRequest(String, Data)} for repeated task like schedule job<br>
 * <p> {@link #setOneTimeWorkRequest(String, Data)} for one time task need to run like Upload transaction</p><br>
 * <p> {@link #cancelWorkRequest(OneTimeWorkRequest)} for cancel a certain task for which id is known <br></p>
 */
public class WorksRequest {

    /**
     * Created lazily without synchronization. The class holds no state, so a duplicate instance
     * changes nothing.
     */
    private static WorksRequest worksRequest;

    public static WorksRequest getInstance() {
        if (worksRequest == null) {
            worksRequest = new WorksRequest();
        }
        return worksRequest;
    }

    /**
     * @param request - get a OneTimeWorkRequest object that want to cancel
     */
    public void cancelWorkRequest(OneTimeWorkRequest request) {
        // The no-argument WorkManager.getInstance() needs WorkManager to be initialized already.
        WorkManager.getInstance().cancelWorkById(request.getId());
    }

    /**
     * Currently does nothing.
     *
     * @param request - OneTimeWorkRequest object
     */
    public void cancelUniqueWorkRequest(OneTimeWorkRequest request) {
    }

    /**
     * call it for cancel all tasks
     */
    public void cancelAllWorkRequest() {
        // Cancels all of the app's work, including the periodic job.
        WorkManager.getInstance().cancelAllWork();
    }

    /**
     * @return constraints that require a connected network
     */
    public Constraints getConstrains() {
        // Enqueued work waits until some network connection is available.
        return new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
    }

    /**
     * @param tag   is the key under which the value is stored
     * @param value String value to store
     * @return the input data holding the given value.
     */

    public Data getInputData(String tag, String value) {
        // BackgroundWorker reads the key "request", so callers must use that tag for the worker to
        // see the value.
        return new Data.Builder()
                .putString(tag, value)
                .build();
    }

    /**
     * use this method for a job repeated every 15 minutes.
     *
     * @param tag  is unique tag which used to differentiate work
     * @param data is the params want to send for processing
     */
    public void setRepeatedWorkRequest(String tag, Data data) {
        // 15 minutes is WorkManager's minimum periodic interval; shorter values are raised to it.
        final PeriodicWorkRequest saveRequest =
                new PeriodicWorkRequest.Builder(BackgroundWorker.class, 15, TimeUnit.MINUTES)
                        .setConstraints(getConstrains())
                        .addTag(tag)
                        .setInputData(data)
                        .build();
        // The unique name is fixed, so every periodic request shares one slot whatever its tag.
        enqueueRepeatedWorkRequest(saveRequest);
    }

    /**
     * use this method for a one time job, started after an initial delay of 11 seconds.
     *
     * @param tag  is unique tag which used to differentiate work
     * @param data is the data object which you want to send for processing
     */
    public void setOneTimeWorkRequest(String tag, Data data) {
        final OneTimeWorkRequest saveRequest =
                new OneTimeWorkRequest.Builder(BackgroundWorker.class)
                        .setInitialDelay(11, TimeUnit.SECONDS)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                        .setConstraints(getConstrains())
                        .addTag(tag)
                        .setInputData(data)
                        .build();

        // Plain enqueue, so repeated calls with the same tag queue separate jobs.
        enqueueOneTimeWorkRequest(saveRequest);
    }

    /**
     * <p> set Work request in the job queue</p>
     *
     * @param request - PeriodicWorkRequest object
     */
    public void enqueueRepeatedWorkRequest(PeriodicWorkRequest request) {
        // REPLACE cancels any periodic job already under this name, so only the latest request
        // keeps running.
        WorkManager.getInstance().enqueueUniquePeriodicWork("MyUniqueWorkName", ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    public void enqueueOneTimeWorkRequest(OneTimeWorkRequest request) {
        WorkManager.getInstance().enqueue(request);
    }
}
