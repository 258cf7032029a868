// Stand-in for the com.shz.imagepicker library (gallery image picker), written for this app.
package com.shz.imagepicker.imagepicker;

import com.shz.imagepicker.imagepicker.model.PickedResult;

/** Gets the outcome of an {@link ImagePicker#launch} call. */
public interface ImagePickerCallback {
    void onImagePickerResult(PickedResult result);
}
