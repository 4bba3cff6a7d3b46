package com.pelvodex.plugin.manager;

import android.app.Activity;
import android.content.Intent;

/** Starts the SDK's bundled (plugin) activities. */
public class PluginManager {
	private static final PluginManager instance = new PluginManager();

	public static PluginManager getInstance() {
		return instance;
	}

	public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}
}
