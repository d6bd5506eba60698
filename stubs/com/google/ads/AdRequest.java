// Stand-in for the ad SDK, which can't be had here: only what the app calls. It delivers no ads.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}
}
