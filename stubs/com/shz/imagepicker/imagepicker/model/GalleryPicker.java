// Stand-in for the com.shz.imagepicker library (gallery image picker), written for this app.
package com.shz.imagepicker.imagepicker.model;

/** Which gallery the picker opens: NATIVE is the system's own image picker (ACTION_PICK). */
public enum GalleryPicker {
    NATIVE
}
