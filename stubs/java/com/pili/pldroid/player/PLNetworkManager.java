// Stand-in for PLDroidPlayer's DNS cache service (plain): it only keeps the host names it is given.
package com.pili.pldroid.player;

import android.content.Context;

import java.net.UnknownHostException;

public class PLNetworkManager {
    private static final PLNetworkManager INSTANCE = new PLNetworkManager();
    private String[] hosts = new String[0];

    public static PLNetworkManager getInstance() {
        return INSTANCE;
    }

    public void startDnsCacheService(Context context, String[] hosts) throws UnknownHostException {
        this.hosts = hosts;
    }

    public void stopDnsCacheService(Context context) {
        hosts = new String[0];
    }
}
