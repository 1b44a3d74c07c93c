// Stand-in for the Google Mobile Ads SDK's AdRequest. There is no ad server here; a request
// carries no data.
package com.google.android.gms.ads;

/**
 * An ad request, made with {@link Builder}. It holds nothing, since no request is ever sent.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
