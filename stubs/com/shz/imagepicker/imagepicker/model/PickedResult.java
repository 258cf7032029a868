// Stand-in for the com.shz.imagepicker library (gallery image picker), written for this app.
package com.shz.imagepicker.imagepicker.model;

import java.util.List;

/** What a pick gave: nothing (Empty), a failure (Error), one image (Single) or several (Multiple). */
public abstract class PickedResult {
    private PickedResult() {
    }

    /** The picker was cancelled or returned no image. */
    public static final PickedResult Empty = new PickedResult() {
        @Override
        public String toString() {
            return "Empty";
        }
    };

    public static final class Error extends PickedResult {
        private final Throwable throwable;

        public Error(Throwable throwable) {
            this.throwable = throwable;
        }

        public Throwable getThrowable() {
            return throwable;
        }
    }

    public static final class Single extends PickedResult {
        private final PickedImage image;

        public Single(PickedImage image) {
            this.image = image;
        }

        public PickedImage getImage() {
            return image;
        }
    }

    public static final class Multiple extends PickedResult {
        private final List<PickedImage> images;

        public Multiple(List<PickedImage> images) {
            this.images = images;
        }

        public List<PickedImage> getImages() {
            return images;
        }
    }
}
