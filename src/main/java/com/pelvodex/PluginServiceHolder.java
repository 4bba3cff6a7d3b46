package com.pelvodex;

/**
 * State of the connection to the outside TSM app ("plugin-tsm"): the bound service, the client
 * that uses it and the listener told when it is ready (onShow) or lost (onHide).
 */
public final class PluginServiceHolder {
    public interface TsmClient {
        void setService(ITsmService service);

        void onServiceReady();
    }

    public ITsmService service;
    public TsmClient tsmClient;
    public VisibilityListener visibilityListener;

    public PluginServiceHolder(TsmClient tsmClient, VisibilityListener listener) {
        this.tsmClient = tsmClient;
        this.visibilityListener = listener;
    }

    public static void setService(PluginServiceHolder holder, ITsmService service) {
        holder.service = service;
    }

    public static ITsmService getService(PluginServiceHolder holder) {
        return holder.service;
    }

    public static TsmClient getTsmClient(PluginServiceHolder holder) {
        return holder.tsmClient;
    }
}
