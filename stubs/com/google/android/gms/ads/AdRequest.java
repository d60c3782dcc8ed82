package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the ad service's request. With no ad service there is nobody to read its extras,
 * so it carries none.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
