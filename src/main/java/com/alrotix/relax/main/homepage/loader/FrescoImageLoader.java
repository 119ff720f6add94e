/*
 * Supplies banner images through Fresco. createImageView builds a SimpleDraweeView whose hierarchy
 * shows img_homepage_bg until the real image arrives, and displayImage hands that view the path as
 * a URI. The path must be a String, or the cast throws ClassCastException; a null path is skipped,
 * so the placeholder stays. Resources come from the application context rather than the context
 * argument.
 */
package com.alrotix.relax.main.homepage.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.global.RelaxApp;
import com.youth.banner.loader.ImageLoader;

public class FrescoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path != null) {
            imageView.setImageURI(Uri.parse((String) path));
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(RelaxApp.getContext().getResources())
                .setPlaceholderImage(ContextCompat.getDrawable(RelaxApp.getContext(), R.drawable.img_homepage_bg))
                .build();
        simpleDraweeView.setHierarchy(hierarchy);
        return simpleDraweeView;
    }
}
