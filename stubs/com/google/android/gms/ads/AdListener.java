// Stand-in for the Google Mobile Ads listener: override the events of interest.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
