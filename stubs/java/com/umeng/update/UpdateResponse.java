// Stand-in for the update SDK's answer: the newer version.
package com.umeng.update;

public class UpdateResponse {
	/** The version name. */
	public final String version;
	public final int versionCode;

	public UpdateResponse(String version, int versionCode) {
		this.version = version;
		this.versionCode = versionCode;
	}
}
