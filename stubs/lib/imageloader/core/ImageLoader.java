// Stand-in for the image loader library (lib.imageloader.core): hands each request on to Glide 3.7.0.
package lib.imageloader.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageLoader {
    private final RequestManager glide;

    private ImageLoader(RequestManager glide) {
        this.glide = glide;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public ImageRequest load(String url) {
        return new ImageRequest(glide.load(url));
    }
}
