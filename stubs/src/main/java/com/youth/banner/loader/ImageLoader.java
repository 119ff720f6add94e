// Stand-in for the banner library: makes the view for each page of a Banner and shows an image in it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /**
     * Abstract here, unlike the library, whose ImageLoader by default returns a plain ImageView.
     */
    public abstract ImageView createImageView(Context context);
}
