/*
 * Passes the event name straight to AdManager.trackEvent.
 */
package com.seldelio;

public class AdLibs {
    public static void prepare(String event) {
        AdManager.trackEvent(event);
    }
}
