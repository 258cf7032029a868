/*
 * Shows one project member's details in text fields and tints the screen to the user's saved color
 * theme. The fields are filled from a JSON string passed in the launching intent under "det".
 * Separately, a background coroutine reads the user's saved settings from UserSessionManager. It
 * stores the color setting's "Appointments" value in colorfeatures and then calls backgroundcolor
 * on the main thread. onCreate binds every view first, because both paths dereference the views
 * with !!.
 */
package invoice.template

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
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

class projectmembers_details : FragmentActivity() {
    companion object {
        private val TAG = "projectmembers_details"
    }
    var rel                : RelativeLayout? = null
    var backcolor          : RelativeLayout? = null
    /**
     * Theme name for this screen; backgroundcolor recognizes only "blue", "orange", "green" and
     * "teal" and leaves both backgrounds unchanged for anything else, including null.
     */
    var colorfeatures      : String? = null
    var session            : UserSessionManager? = null
    var first              : EditText? = null
    var last               : EditText? = null
    var email              : EditText? = null
    var password           : EditText? = null
    var phone              : EditText? = null
    var notification       : EditText? = null
    var serviceoffered     : EditText? = null
    var permissions        : EditText? = null
    var featuresoffered    : EditText? = null
    var det                : String? = null
    /**
     * Parsed form of det, set only when the "det" extra parses as JSON.
     */
    var obj                : JSONObject? = null
    var loading            = LoadingDialog(this@projectmembers_details)
    /**
     * Kept so onDestroy can cancel the settings collection when the activity is torn down.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.projectmembers_details)
        first           = findViewById<View>(R.id.first) as EditText
        last            = findViewById<View>(R.id.last) as EditText
        email           = findViewById<View>(R.id.email) as EditText
        password        = findViewById<View>(R.id.password) as EditText
        phone           = findViewById<View>(R.id.phone) as EditText
        notification    = findViewById<View>(R.id.notification) as EditText
        serviceoffered  = findViewById<View>(R.id.serviceoffered) as EditText
        permissions     = findViewById<View>(R.id.permissions) as EditText
        session         = UserSessionManager(applicationContext)
        rel             = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor       = findViewById<View>(R.id.backcolor) as RelativeLayout
        session         = UserSessionManager(applicationContext)
        loading.startLoading()
        // The collection runs on the IO dispatcher. View changes must return to Main, which is why
        // backgroundcolor is called inside withContext(Dispatchers.Main).
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect() {
                    val user: HashMap<String, String> = it
                    // A missing color key yields null, and toString turns it into the text "null".
                    // Parsing that text throws JSONException, so colorfeatures keeps its previous
                    // value.
                    val colorfea = user.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        // The stored color setting is JSON; this screen uses its "Appointments" entry
                        try {
                            val colorObj = JSONObject(colorfea)
                            colorfeatures = colorObj.getString("Appointments")
                        }catch (e: JSONException){
                            e.printStackTrace()
                        }
                        backgroundcolor()
                    }
                }
            }}
        det=intent.getStringExtra("det")
        try {
            // Each getString throws JSONException when its key is absent, so filling stops at the
            // first missing key. For example, without "phoneno", the phone, notification, service
            // and permission fields stay empty.
            obj=JSONObject(det)
            first!!.setText(obj!!.getString("firstname"))
            last!!.setText(obj!!.getString("lastname"))
            email!!.setText(obj!!.getString("emailid"))
            password!!.setText(obj!!.getString("password"))
            phone!!.setText(obj!!.getString("phoneno"))
            notification!!.setText(obj!!.getString("notification"))
            serviceoffered!!.setText(obj!!.getString("servicename"))
            permissions!!.setText(obj!!.getString("permission"))

        }catch (e: JSONException){
            e.printStackTrace()
        }


    }
    /**
     * Takes a View so it can serve as a click handler; it only finishes the activity.
     */
    fun Back(v: View?) {
        finish()
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume. name is a property initialized at construction, so it is already
        // set even though it is declared below.
        Log.i(TAG,"Setting screen name: $name")
    }
    private val name = "Project Members Screen"
    /**
     * Applies the theme in two independent passes: rel gets the navigation drawable and backcolor
     * gets the background drawable for the same color. For example, "teal" puts navigationteal on
     * rel and backgroundteal on backcolor.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundblue,
                null
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundorange,
                null
            )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundteal,
                null
            )
        }
    }

}
