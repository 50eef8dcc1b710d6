/* Stand-in for the AdMob SDK's ad request: it carries nothing, as there is no ad server here. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
