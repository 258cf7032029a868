// Stand-in for the com.flask.colorpicker library (colour picker dialog), written for this app.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** The positive button's listener: gets the colour selected and all the colours offered. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
