// Stand-in for the Google Mobile Ads SDK, which is not served here. The letter names are the ones
// the app's code calls: a() closed, c() left the application, d() loaded, e() opened.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
