package com.lanlevan.downloader.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * A loader that loads in the background when forced, and when started before it has delivered
 * anything or after its content changed. A later start delivers nothing again.
 */
public abstract class BaseLoader<D> extends AsyncTaskLoader<D> {

    private boolean delivered;

    public BaseLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        delivered = true;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (takeContentChanged() || !delivered) {
            forceLoad();
        }
    }
}
