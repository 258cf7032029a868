// Stand-in for the com.shz.imagepicker library (gallery image picker), written for this app.
package com.shz.imagepicker.imagepicker.model;

import java.io.File;

/** One picked image, copied into the app's cache directory. */
public final class PickedImage {
    private final File file;

    public PickedImage(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
