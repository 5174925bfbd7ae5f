// Stand-in for Umeng's share SDK (sharing and sign-in through apps and servers not here).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public UMImage(Context context, int resId) {
    }

    /** A thumbnail is not shown anywhere here. */
    public void setThumb(UMImage thumb) {
    }

    /** The image's file, or null for an image from the app's resources. */
    public File asFileImage() {
        return file;
    }
}
