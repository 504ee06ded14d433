package com.pelriren.softpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelriren.softpos.interfaces.InitializeListener;
import com.pelriren.softpos.interfaces.RegisterListener;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.model.request.LogEventRequest;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import orion.acquila.libra.core.AppConfig2;
import orion.acquila.libra.core.SoftPosCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftPosServiceTest {
    /** As CardTapManager calls it: the SDK's parts need hidden names, so init ends in E100. */
    @Test
    public void initializeFailsClosedAndRegisterWaitsForIt() throws Exception {
        SoftPosService service = new SoftPosService(RuntimeEnvironment.getApplication());
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
        service.register("00012345678", "12345678", "softpos", new RegisterListener() {
            @Override public void onRegisterSuccess() { results.add("registered"); }
            @Override public void onRegisterError(SoftPosError error) { results.add(error); }
        });
        assertEquals(120, ((SoftPosError) results.poll(10, TimeUnit.SECONDS)).getErrorCode());
        service.initialize(new InitializeListener() {
            @Override public void onPOSReady() { results.add("ready"); }
            @Override public void onRegisterNeed() { results.add("register"); }
            @Override public void onPermissionNeed(ArrayList<String> permissions) { results.add(permissions); }
            @Override public void onInitializeError(SoftPosError error) { results.add(error); }
        });
        Object result = results.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result instanceof SoftPosError);
        assertEquals(100, ((SoftPosError) result).getErrorCode());
    }

    /** A log sent before the service is set waits in the buffer and goes out with the next send. */
    @Test
    public void immediateSendBeforeTheServiceKeepsTheLogs() {
        LogWorker.setServiceImpl(null);
        SoftPosInfo.setLogApiDisable(false);
        LogEventRequest log = new LogEventRequest("INFO", "started", null, "softpos", "device");
        List<LogEventRequest> sent = new ArrayList<>();
        try {
            LogWorker.addLog(log);
            LogWorker.immediateSendLog();
            new AppConfig2(RuntimeEnvironment.getApplication()) {
                @Override public void sendLogs(List<LogEventRequest> logs, SoftPosCallback callback) { sent.addAll(logs); }
            };
            LogWorker.immediateSendLog();
        } finally {
            SoftPosInfo.setLogApiDisable(true);
        }
        assertTrue(sent.contains(log));
    }
}
