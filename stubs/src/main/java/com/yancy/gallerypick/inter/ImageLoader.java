// Stand-in for the GalleryPick library's ImageLoader: how the app loads an image into a view. The
// stand-in uses the system picker, which shows its own thumbnails, so it never calls it.
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;

import com.yancy.gallerypick.widget.GalleryImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, Context context, String path, GalleryImageView galleryImageView,
                      int width, int height);

    void clearMemoryCache();
}
