package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy offer SDK, which is not to be had here: it reaches no offer server and
 * does nothing.
 */
public class TapjoyConnect {

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
	}
}
