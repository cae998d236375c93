// Stand-in for the image loader library (lib.imageloader.core): one Glide 3.7.0 request.
package lib.imageloader.core;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;

public class ImageRequest {
    private final DrawableRequestBuilder<String> request;

    ImageRequest(DrawableRequestBuilder<String> request) {
        this.request = request;
    }

    public ImageRequest applyDefaultOptions() {
        return centerCrop();
    }

    public ImageRequest centerCrop() {
        request.centerCrop();
        return this;
    }

    public ImageRequest placeholder(int resId) {
        request.placeholder(resId);
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
