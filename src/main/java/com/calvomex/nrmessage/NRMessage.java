/*
 * Wraps LiveEventBus so that String messages travel on topics named by action strings. Every post
 * overload funnels into the five-argument post, which first registers any callback on actionKey
 * and then sends data. By default it sends across apps with postAcrossApp, or within the app when
 * inApp is true. query sets up a one-shot reply listener before posting, while addObserver
 * attaches listeners that stay in place. init gives the bus its application context and settings.
 */
package com.calvomex.nrmessage;

import android.app.Application;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;

public class NRMessage {

    /**
     * 初始化消息总线
     *
     * @param application
     */
    static public void init(final Application application) {
        LiveEventBus
                .config()
                .setContext(application)
                .autoClear(true)                // 当收到事件的订阅者个数为0时是否自动清除该 Topic，如果为true（默认），所有注册过该Topic的订阅者都反注册后，消息会被自动清理（回收）
                .enableLogger(false)            // 消息总线内置日志开关，默认打开
                .lifecycleObserverAlwaysActive(true);// Lifecycle 的生命周期观察者，是否总接收处于活跃状态的消息，默认关闭，即：只接收处于活跃状态范围（STATE>=STARTED）的消息

    }


    static public void post(String action) {
        post(action, null, false, null, null);
    }

    static public void post(String action, String data) {
        post(action, data, false, null, null);
    }

    /**
     * callback observes action + ".callback", where replies to action arrive.
     */
    static public void post(String action, String data, NRCallBack callback) {
        post(action, data, false, action + ".callback", callback);
    }

    /**
     * Same as the overload above, except that replies are awaited on the caller's actionKey
     * instead of action + ".callback".
     */
    static public void post(String action, String data, String actionKey, NRCallBack callback) {
        post(action, data, false, actionKey, callback);
    }

    static public void post(String action, Boolean inApp) {
        post(action, null, inApp, null, null);
    }

    static public void post(String action, String data, Boolean inApp) {
        post(action, data, inApp, null, null);
    }

    static public void query(String action, NRCallBack callback) {
        query(action, null, callback);
    }

    /**
     * Registers on action + ".callback" before posting, so the first reply on that topic reaches
     * callback, and the observer is then removed. The post goes across apps.
     */
    static public void query(String action, String data, NRCallBack callback) {
        // A null action returns before any observer is registered, unlike post, which still
        // registers its callback.
        if (action == null) {
            return;
        }
        if (callback != null) {
            Observable<String> replies = LiveEventBus.get(action + ".callback", String.class);
            replies.observeForever(new Observer<String>() {
                @Override
                public void onChanged(String value) {
                    replies.removeObserver(this);
                    callback.onChanged(value);
                }
            });
        }
        post(action, data);
    }

    static public void post(String action, String data, Boolean inApp, String actionKey, NRCallBack callback) {
        // Receivers never see null: a missing payload is sent as the empty string.
        if (data == null) {
            data = "";
        }
        // The callback is attached before anything is sent, and a null actionKey or callback skips
        // this step. A null action still registers the callback but sends nothing. inApp is
        // unboxed below, so it must not be null.
        addObserver(actionKey, callback);
        if (action != null) {
            if (inApp) {
                LiveEventBus
                        .get(action)
                        .post(data);
            } else {
                LiveEventBus
                        .get(action)
                        .postAcrossApp(data);
            }
        }
    }


    /**
     * A null or empty array does nothing; null elements are skipped by the single-action overload.
     */
    static public void addObserver(String[] actions, NRCallBack callback) {
        if (actions == null || actions.length == 0) {
            return;
        }
        for (String action : actions) {
            addObserver(action, callback);
        }
    }

    /**
     * 添加数据回调
     */
    static public void addObserver(String action, NRCallBack callback) {
        if (action == null || callback == null) {
            return;
        }
        // observeForever ties the observer to no lifecycle and nothing here removes it, so each
        // call adds one more listener. Posting twice with the same actionKey and callback makes
        // each later reply invoke the callback twice.
        LiveEventBus
                .get(action, String.class)
                .observeForever(new Observer<String>() {
                    @Override
                    public void onChanged(String value) {
                        if (callback != null) {
                            callback.onChanged(value);
                        }
                    }
                });
    }
}
