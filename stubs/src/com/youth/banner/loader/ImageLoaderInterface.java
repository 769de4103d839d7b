// Replacement for youth banner 1.4: makes the view of one banner image and loads the image into it (the library isn't served by Maven Central).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
