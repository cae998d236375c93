/*
 * Holds one mutable, globally shared string setting, which starts empty.
 */
package com.fensatra.facebook;

public class FacebookAdConfig {
    public static String configUrl = "";
}
