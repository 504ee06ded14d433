package com.bellera.app.top;

import android.content.Context;

import org.junit.rules.ExternalResource;

import portal.PortalServer;

/**
 * A job test's portal stand-in, started by {@link #start} as {@link Device#portal} does. After the test the
 * stand-in stops, the device no longer trusts it, and the runner's exception handler replaces the app's (which
 * exits the process).
 */
public final class PortalRule extends ExternalResource {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private PortalServer portal;

    public PortalServer start(Context context) throws Exception {
        return portal = Device.portal(context);
    }

    @Override
    protected void after() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        if (portal != null) portal.stop();
        Device.untrust();
    }
}
