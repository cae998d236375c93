// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, audience-network-sdk): no ad ever fills.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
