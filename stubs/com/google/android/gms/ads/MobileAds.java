/*
 * Stand-in for the ad service's MobileAds (com.google.android.gms.ads): there is no service to
 * start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
