/*
 * List click handler that writes the tapped item's text into a shared reference, which the dialog
 * listener reads when its button is pressed.
 */
package invoice.template

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import kotlin.jvm.internal.Ref

class AppointmentItemClickListener(private val curr: Ref.ObjectRef<String>,
                                   private val lv: ListView) : AdapterView.OnItemClickListener{
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The adapter must hold strings, or this cast throws.
        curr.element = lv.getItemAtPosition(position) as String
    }
}
