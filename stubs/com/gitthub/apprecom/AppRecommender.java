// Stand-in for the app-recommendation library (com.gitthub.apprecom): it has no recommendations, so show does nothing.
package com.gitthub.apprecom;

import android.app.Activity;

public class AppRecommender {
    private static final AppRecommender INSTANCE = new AppRecommender();

    public static AppRecommender getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
    }
}
