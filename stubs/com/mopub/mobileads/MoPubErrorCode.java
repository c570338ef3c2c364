// Stand-in for the MoPub SDK, an ad service that can't be had here.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
