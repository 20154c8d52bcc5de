// Stand-in for the share SDK's entry: sharing goes through Android's own share sheet.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/** Nothing to set up: Android's share sheet needs no app key. */
	public static void initSDK(Context context, String appKey) {
	}
}
