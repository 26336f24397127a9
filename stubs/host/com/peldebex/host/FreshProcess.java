// Part of the host (not a stand-in of any product): Robolectric runs every test of a JVM in one
// class loader, but on a device each start of the app is a new process. This hands LiveEventBus,
// which keeps its receiver and application in statics, the state of a new process for the current
// Application: no topics, and its cross-app receiver registered on this application.
package com.peldebex.host;

import com.jeremyliao.liveeventbus.core.LiveEventBusCore;
import com.jeremyliao.liveeventbus.utils.AppUtils;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public final class FreshProcess {
    private FreshProcess() {
    }

    public static void start() {
        LiveEventBusCore bus = LiveEventBusCore.get();
        ReflectionHelpers.<Map<?, ?>>getField(bus, "bus").clear();
        if (AppUtils.getApp() != RuntimeEnvironment.getApplication()) {
            ReflectionHelpers.setStaticField(AppUtils.class, "sApplication", null);
            ReflectionHelpers.setField(bus, "isRegisterReceiver", false);
            ReflectionHelpers.callInstanceMethod(bus, "registerReceiver");
        }
    }
}
