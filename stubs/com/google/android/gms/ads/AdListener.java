// Stand-in for Google Mobile Ads' AdListener, which no registry here serves; the ad stand-ins never call it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
