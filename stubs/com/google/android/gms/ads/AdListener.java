/*
 * Stand-in for the ad service's AdListener (com.google.android.gms.ads): the service is not served
 * in the version that the app needs, and this stand-in serves no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
