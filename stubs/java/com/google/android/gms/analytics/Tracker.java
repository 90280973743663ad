// Stand-in for the analytics SDK's Tracker (stubs/): nothing is sent anywhere; each hit is
// written to the log under the tag "Analytics" with the screen name set before it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String name;
	private String screenName;

	public Tracker(String name) {
		this.name = name;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Log.i("Analytics", name + " " + params.get("&t") + ": " + screenName);
	}
}
