// Stand-in for the com.shz.imagepicker library (gallery image picker), written for this app.
package com.shz.imagepicker.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.shz.imagepicker.imagepicker.model.GalleryPicker;
import com.shz.imagepicker.imagepicker.model.PickedImage;
import com.shz.imagepicker.imagepicker.model.PickedResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Opens the gallery through the activity's result registry, copies each image returned into
 * the app's cache directory and hands the files to the callback as a {@link PickedResult}.
 */
public final class ImagePicker {
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private final ImagePickerCallback callback;
    private final boolean useGallery;
    private final GalleryPicker galleryPicker;

    private ImagePicker(Builder builder) {
        this.callback = builder.callback;
        this.useGallery = builder.useGallery;
        this.galleryPicker = builder.galleryPicker;
    }

    /** Starts the pick; the callback is called once the picker activity returns. */
    public void launch(ComponentActivity activity) {
        if (!useGallery) {
            callback.onImagePickerResult(PickedResult.Empty);
            return;
        }
        AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register(
                "ImagePicker#" + REQUESTS.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    launcher.get().unregister();
                    callback.onImagePickerResult(toPickedResult(activity, result));
                }));
        try {
            launcher.get().launch(galleryIntent());
        } catch (RuntimeException e) {
            launcher.get().unregister();
            callback.onImagePickerResult(new PickedResult.Error(e));
        }
    }

    private Intent galleryIntent() {
        switch (galleryPicker) {
            case NATIVE:
            default:
                // The system gallery over the media store's images.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                return intent;
        }
    }

    private static PickedResult toPickedResult(Context context, ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return PickedResult.Empty;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return PickedResult.Empty;
        }
        try {
            List<PickedImage> images = new ArrayList<>();
            for (Uri uri : uris) {
                images.add(new PickedImage(copyToCache(context, uri)));
            }
            return images.size() == 1 ? new PickedResult.Single(images.get(0))
                    : new PickedResult.Multiple(images);
        } catch (IOException | RuntimeException e) {
            return new PickedResult.Error(e);
        }
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String extension = null;
        String type = resolver.getType(uri);
        if (type != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        }
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        if (extension == null || extension.isEmpty()) {
            extension = "jpg";
        }
        File dir = new File(context.getCacheDir(), "picked_images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, "image_" + System.currentTimeMillis() + "_"
                + REQUESTS.incrementAndGet() + "." + extension);
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    public static final class Builder {
        private final ImagePickerCallback callback;
        private boolean useGallery;
        private GalleryPicker galleryPicker = GalleryPicker.NATIVE;

        /**
         * authority names the app's FileProvider, which only a camera capture would need; this
         * app picks from the gallery alone, so it is not used here.
         */
        public Builder(String authority, ImagePickerCallback callback) {
            this.callback = callback;
        }

        public Builder useGallery(boolean useGallery) {
            this.useGallery = useGallery;
            return this;
        }

        public Builder galleryPicker(GalleryPicker galleryPicker) {
            this.galleryPicker = galleryPicker;
            return this;
        }

        public ImagePicker build() {
            return new ImagePicker(this);
        }
    }
}
