// Stand-in for the com.flask.colorpicker library (colour picker dialog), written for this app.
package com.flask.colorpicker;

/** Told each time a colour swatch is tapped in a {@link ColorPickerView}. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
