package com.brinetec.android.plugin;

/** Marker of the plugin's presenters; PluginContract.PluginPresenter declares what they do. */
public interface BasePresenter {
}
