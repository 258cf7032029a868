/*
 * Dialog button listener with an empty handler, for buttons that need no action of their own.
 */
package invoice.template

import android.content.DialogInterface

class AlertboxClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, whichButton: Int) {
    }
}
