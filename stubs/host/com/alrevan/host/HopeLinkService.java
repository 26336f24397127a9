// Stand-in for the Hope link service (com.alrevan.linkfram, LinkService), another program on the
// device: answers the transactions aidl.link.LinkAidlInterface's proxy writes (token
// com.lib.aidl.LinkAidlInterface; 1 sendInfo, 2 requestData, 3 registerCallback with the caller's
// package after the binder) and calls back through the LinkCallback binders.
package com.alrevan.host;

import android.app.Application;
import android.content.ComponentName;

public final class HopeLinkService extends HopeServiceStandIn {

    public HopeLinkService() {
        super(new ComponentName("com.alrevan.linkfram", "com.alrevan.linkfram.LinkService"),
                "com.alrevan.linkfram.service.bind", "com.lib.aidl.LinkAidlInterface",
                "com.lib.aidl.LinkCallback", true);
        // The settings it applies are answered with their *_REPLY callback carrying the request.
        for (String cmd : new String[]{"TUNNEL_MERGE_STATE_SWITCH", "BASS_EFFECT_MODE_OUT_SET",
                "KTV_VOLUME_CONFIG_OUT_SET", "MODIFY_TUNNEL_NICK_NAME"}) {
            echo(cmd, cmd + "_REPLY");
        }
    }

    /** Installs a new link service in this Robolectric run and returns it. */
    public static HopeLinkService install(Application app) {
        return install(app, new HopeLinkService());
    }
}
