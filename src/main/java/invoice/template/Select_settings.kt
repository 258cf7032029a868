/*
 * Shows a settings menu that opens either a customization screen or an appointment settings
 * screen, forwarding the "setting" extra it was started with. onCreate binds the views first, then
 * starts a coroutine that collects user details from UserSessionManager on the IO dispatcher. For
 * each emitted map it stores the colour and calls backgroungcolor on the main thread to restyle
 * the header, background and both buttons. The appointment button's visibility depends on the
 * global app name, checked once in onCreate.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Select_settings : FragmentActivity() {
    var customization: Button? = null
    var appointment: Button? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var color: String? = null
    var session: UserSessionManager? = null
    /**
     * Read once when the activity object is constructed; onCreate compares it against a fixed set
     * of app identifiers.
     */
    var App_Name: String = globalclass.APP_NAME
    var loading: LoadingDialog = LoadingDialog(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_settings)
        customization = findViewById<View>(R.id.customization) as Button
        appointment = findViewById<View>(R.id.appointment) as Button
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        session = UserSessionManager(applicationContext)
        // Captured by the collector below and overwritten with each emitted map.
        var has: HashMap<String, String>? = null
        // Read the stored theme colour off the main thread, then apply it on the main thread
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // The collect call keeps running until the flow completes or lifecycleScope is
                // cancelled when the activity is destroyed, so every later emission restyles the
                // screen again.
                session!!.getuserDetails().collect(object : FlowCollector<HashMap<String, String>> {
                    override suspend fun emit(value: HashMap<String, String>) {
                        has = value
                        // A missing key gives null, and calling toString on null yields the text
                        // "null", which matches no branch in backgroungcolor, so the layout's own
                        // backgrounds stay.
                        color = has!![UserSessionManager.KEY_color.toString()].toString()
                        // Views may only be changed on the main thread, so the restyle switches
                        // back from the IO dispatcher.
                        withContext(Dispatchers.Main) { backgroungcolor() }
                    }
                })
            }
        }
        // Read once and captured by both click listeners, so both target screens receive the same
        // value, or null if the extra was absent.
        val stringExtra = intent.getStringExtra("setting")
        customization!!.setOnClickListener {
            val intent = Intent(
                this@Select_settings,
                Setting_customization::class.java
            )
            intent.putExtra("setting", stringExtra)
            startActivity(intent)
        }
        appointment!!.setOnClickListener {
            val intent = Intent(
                this@Select_settings,
                Appointment_settings::class.java
            )
            intent.putExtra("setting", stringExtra)
            startActivity(intent)
        }
        // App names not listed here, and "invoicetemplate", keep whatever visibility the layout
        // declares for the appointment button.
        if (App_Name == "crm") {
            appointment!!.visibility = View.VISIBLE
        } else if (App_Name == "appointmentscheduler") {
            appointment!!.visibility = View.VISIBLE
        } else if (App_Name == "invoicetemplate") {
            // keeps the visibility from the layout
        } else if (App_Name == "projectmanagementsoftware") {
            appointment!!.visibility = View.GONE
        } else if (App_Name == "workscheduler") {
            appointment!!.visibility = View.VISIBLE
        } else if (App_Name == "timemanagement") {
            appointment!!.visibility = View.GONE
        } else if (App_Name == "taskmanager") {
            appointment!!.visibility = View.GONE
        } else if (App_Name == "invoicetemplategenerator") {
            appointment!!.visibility = View.GONE
        }
    }

    /**
     * Maps the stored colour name to matching drawables for the header, the background panel and
     * both buttons; for example "teal" gives navigationteal, backgroundteal and buttonteal. Any
     * other value leaves all four backgrounds unchanged. It dereferences the views with !!, so it
     * must run only after onCreate has bound them.
     */
    fun backgroungcolor() {
        if (color == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (color == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (color == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (color == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (color == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (color == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (color == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (color == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
        if (color == "blue") {
            customization!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            appointment!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
        } else if (color == "orange") {
            customization!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            appointment!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
        } else if (color == "green") {
            customization!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            appointment!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
        } else if (color == "teal") {
            customization!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            appointment!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
        }
    }

    /**
     * Closes this screen and returns to the previous one; the View argument is ignored.
     */
    fun Back(v: View?) {
        finish()
    }
}
