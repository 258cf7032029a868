/*
 * Dialog click handler that closes the dialog and opens either the appointment screen or the event
 * screen from Dailyapp, based on the label last stored in the shared reference.
 */
package invoice.template

import android.content.DialogInterface
import android.content.Intent
import kotlin.jvm.internal.Ref

class AppointmentChoiceDialogListener(private val curr: Ref.ObjectRef<String>,
                                      private val dailyapp: Dailyapp) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        // The choice comes from the shared reference, not from which, and any other label only
        // closes the dialog.
        if(curr.element.equals("Add Appointment")){
            val intent = Intent(dailyapp, Add_Appointments::class.java)
            dailyapp.startActivity(intent)
        }else if(curr.element.equals("Add Event")){
            val mIntent = Intent(dailyapp, Add_Eventsappon::class.java)
            dailyapp.startActivity(mIntent)
        }
    }
}
