// Stand-in for the Mintergal ad SDK (com.mintergalsdk): no ad ever fills.
package com.mintergalsdk;

public class MintergalSdk {
    public static void init() {
    }
}
