// Stand-in for the ad SDK, which can't be had here: only what the app calls. It delivers no ads.
package com.google.ads;

public interface Ad {
}
