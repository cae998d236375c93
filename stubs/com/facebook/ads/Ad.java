// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, audience-network-sdk): no ad ever fills.
package com.facebook.ads;

public interface Ad {
}
