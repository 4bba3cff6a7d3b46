package com.brinetec.android.plugin;

/** Marker of the plugin's views; PluginContract.PluginView declares what they do. */
public interface BaseView {
}
