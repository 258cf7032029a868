/*
 * Lets the user pick one appointment status from a fixed list and hands the chosen label back to
 * the calling screen. While a loading dialog shows, a coroutine collects user details from
 * UserSessionManager, reads the "Appointments" colour from the stored colour-features JSON and
 * themes two layouts on the main thread. Tapping a row records its index in the shared companion
 * field sdf, returns the label under "status" with RESULT_OK and finishes. onDestroy cancels the
 * theme coroutine.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class Status_Appon : FragmentActivity() {
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var colorfeatures: String? = null
    var session: UserSessionManager? = null
    private val name = "Location_Appointments Screen"
    var listview: ListView? = null
    /**
     * Row order sets the index saved to sdf: 0 is "Scheduled" and 3 is "No Show".
     */
    var cunt =
        arrayOf("Scheduled", "Confirmed", "Completed", "No Show")
    var loading = LoadingDialog(this)
    /**
     * Kept so onDestroy can stop the collection that applies the theme.
     */
    private var themeJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.status__appon)
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        session = UserSessionManager(applicationContext)
        session = UserSessionManager(applicationContext)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Read the stored colour theme and apply it to this screen
        themeJob = GlobalScope.launch {
        withContext(Dispatchers.IO) {
        // Runs for every value the collection emits, so the theme is applied again each time the
        // stored details change.
        session!!.getuserDetails().collect { value ->
            val colorfea = value[UserSessionManager.KEY_colorfeatures.toString()].toString()
            loading.stopLoading()
            // backgroundcolor sets view backgrounds, so it runs on the main thread and not the IO
            // dispatcher.
            withContext(Dispatchers.Main) {
                try {
                    val jsonObject = JSONObject(colorfea)
                    colorfeatures = jsonObject.getString("Appointments")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                backgroundcolor()
            }
        }
        }
        }
        listview = findViewById<View>(R.id.listview) as ListView
        var adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            android.R.id.text1,
            cunt
        )
        listview!!.adapter = adapter
        listview!!.onItemClickListener = OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            var value = listview!!.getItemAtPosition(position) as String
            sdf = position
            val intent = Intent()
            intent.putExtra("status", value)
            // The caller reads the chosen label from the "status" extra of the result intent.
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Maps the theme name to a navigation drawable for rel and a background drawable for
     * backcolor, so "teal" gives navigationteal and backgroundteal. Any other name, or null,
     * leaves both views as they are. Both views must already be found in onCreate because they are
     * dereferenced with !!.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationteal,
                    null
                )
            )
        }
        // Checks the same four names again, this time for backcolor.
        if (colorfeatures == "blue") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy keeps later emissions from theming views of a finished
        // screen.
        themeJob?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Lives in the companion object, so every instance shares it and the last tapped index
         * stays after the screen closes.
         */
        var sdf = 0
        private val TAG = "Location_appon"
    }
}
