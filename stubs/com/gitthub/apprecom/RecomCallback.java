// Stand-in for the app-recommendation library (com.gitthub.apprecom): the config URL the app sets.
package com.gitthub.apprecom;

public class RecomCallback {
    public static String configUrl;
}
