// Stand-in for the open-device RemoteService (com.peldebex.custom.open_device), another program on
// the device, on its LiveEventBus topics: it observes com.peldebex.open_device.io.server and answers
// each {method, param} on com.peldebex.open_device.io.client. It keeps a state map: a param's
// entries are stored under the method's name, and the reply's param holds the method, the stored
// state and how many requests came. It can also send onIoState and messages without a method.
package com.peldebex.host;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class OpenDeviceRemoteService {
    public static final String SERVER = "com.peldebex.open_device.io.server";
    public static final String CLIENT = "com.peldebex.open_device.io.client";

    /** Every request received, in order. */
    public final List<JSONObject> requests = new ArrayList<>();
    private final JSONObject state = new JSONObject();
    private final Observer<String> observer = this::onRequest;

    public static OpenDeviceRemoteService start() {
        OpenDeviceRemoteService service = new OpenDeviceRemoteService();
        LiveEventBus.get(SERVER, String.class).observeForever(service.observer);
        return service;
    }

    public void stop() {
        LiveEventBus.get(SERVER, String.class).removeObserver(observer);
    }

    private void onRequest(String message) {
        JSONObject request = JSON.parseObject(message);
        requests.add(request);
        String method = request.getString("method");
        JSONObject param = request.getJSONObject("param");
        if (param != null) {
            state.put(method, param);
        }
        JSONObject reply = new JSONObject();
        reply.put("method", method);
        reply.put("state", state.getJSONObject(method));
        reply.put("requests", requests.size());
        send(method, reply);
    }

    /** A device's io changed: onIoState with {io, status}. */
    public void ioState(Map<String, Object> io, Map<String, Object> status) {
        JSONObject param = new JSONObject();
        param.put("io", io);
        param.put("status", status);
        send("onIoState", param);
    }

    /** A message with no method, which the app hands to Dart unchanged. */
    public void notice(Map<String, Object> message) {
        post(JSON.toJSONString(message));
    }

    private void send(String method, JSONObject param) {
        JSONObject message = new JSONObject();
        message.put("method", method);
        message.put("param", param);
        post(message.toJSONString());
    }

    private static void post(String message) {
        LiveEventBus.get(CLIENT, String.class).broadcast(message, false, false);
    }
}
