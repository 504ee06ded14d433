package orion.acquila.libra.core;

import com.pelriren.softpos.interfaces.CustomUpdateListener;
import com.pelriren.softpos.model.response.CustomUIResponse;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.Iterator;
import java.util.List;

public class ResponseDispatcher implements SoftPosCallback {

    final SdkInitializer sdkHandler;
    final CustomUpdateListener updateListener;
    final ResultListener callback;

    public ResponseDispatcher(SdkInitializer softPosHandler, CustomUpdateListener customUpdateListener, ResultListener transactionCallback) {
        this.sdkHandler = softPosHandler;
        this.updateListener = customUpdateListener;
        this.callback = transactionCallback;
    }

    public static boolean isEnabled() {
        return SystemChecker.isCompromised();
    }

    private static void notifyComplete(ResultListener listener) {
        dispatchStatic(44396, listener);
    }

    private static void notifyStatus(ResultListener listener, int statusType, int statusCode, String info) {
        dispatchStatic(29598, listener, statusType, statusCode, info);
    }

    private static void notifyFailure(ResultListener listener, InternalErrorCodes errorCode, String message) {
        dispatchStatic(120841, listener, errorCode, message);
    }

    public static Object dispatchStatic(int taskId, Object... args) {
        var a = taskId % (SeededRandom.getIntValue() ^ 0xf9edff39);

        switch (a) {
            case 2:
                notifyComplete((ResultListener) args[0]);
                break;
            case 3:
                notifyFailure((ResultListener) args[0], (InternalErrorCodes) args[1], (String) args[2]);
                break;
            case 1:
                notifyStatus((ResultListener) args[0], (Integer) args[1], (Integer) args[2], (String) args[3]);
                break;
            case 8:
                var listener = (ResultListener) args[0];
                listener.onPayload(null, ErrorCode.NONE);
                break;
            case 7:
                listener = (ResultListener) args[0];
                listener.onError((InternalErrorCodes) args[1], (String) args[2]);
                break;
            case 6:
                listener = (ResultListener) args[0];
                listener.onResult((Integer) args[1], (Integer) args[2], (String) args[3]);
                break;
        }

        return null;
    }

    public static void notifyFinished(ResultListener callback) {
        dispatchStatic(101108, callback);
    }

    public static void reportError(ResultListener callback, InternalErrorCodes errorCode, String string) {
        dispatchStatic(35760, callback, errorCode, string);
    }

    public static void reportStatus(ResultListener callback, int statusType, int statusCode, String statusDetail) {
        dispatchStatic(38224, callback, statusType, statusCode, statusDetail);
    }

    private Object handleEvent(int taskId, Object... args) {
        var a = taskId % (SeededRandom.getIntValue() ^ 0xf9edff39);

        switch (a) {
            case 145:
                int firstInt = (Integer) args[0];
                int secondInt = (Integer) args[1];
                String text = (String) args[2];
                SdkInitializer.postToHandler(sdkHandler, new DataTask(callback, firstInt, secondInt, text));
                break;
            case 623:
                InternalErrorCodes errorCode = (InternalErrorCodes) args[0];
                text = (String) args[1];
                SdkInitializer.postToHandler(sdkHandler, new ErrorTask2(callback, errorCode, text));
                break;
            case 76:
                Object payload = args[0];

                if (payload instanceof List) {
                    Iterator iterator = ((List<?>) payload).iterator();

                    while (iterator.hasNext()) {
                        Object item = iterator.next();

                        if (updateListener != null && item instanceof CustomUIResponse) {
                            updateListener.onUIUpdated((CustomUIResponse) item);
                        }
                    }
                }

                SdkInitializer.postToHandler(sdkHandler, new TaskRunner2(callback));
        }

        return null;
    }

    public Object dispatch(int taskId, Object... args) {
        return handleEvent(taskId, args);
    }

    @Override
    public void onSuccess2(Object transactionInfo) {
        handleEvent(54328, transactionInfo);
    }

    @Override
    public void onError(int statusType, int statusCode, String info) {
        handleEvent(39601, statusType, statusCode, info);
    }

    @Override
    public void onFailure(InternalErrorCodes errorCode, String message) {
        handleEvent(3089, errorCode, message);
    }
}
