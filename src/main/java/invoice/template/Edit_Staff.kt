/*
 * Shows one staff member's stored details in an editable form, styled by the app's saved colour
 * theme. onCreate inflates the layout, shows a loading dialog and launches a coroutine that
 * collects session details on the IO dispatcher. For each emission it stores key and token, closes
 * the dialog, and then on the main thread reads the "Staff" colour, fills the form from the "det"
 * intent extra through findid, and themes the layout through backgroungcolor. backgroungcolor
 * needs rel and backcolor, which onCreate looks up on the main thread before that main-thread
 * block can run. onDestroy cancels the coroutine.
 */
package invoice.template

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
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

class Edit_Staff : FragmentActivity() {
    var session: UserSessionManager? = null
    var vendorid: String? = null
    var stafid: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var staff: RelativeLayout? = null
    var det: String?=null
    var active: String? = null
    var colorfeatures: String? = null
    var obj: JSONObject? = null
    var first: EditText? = null
    var last: EditText? = null
    var email: EditText? = null
    var phone: EditText? = null
    var passwords: EditText? = null
    var serviceoffered: EditText? = null
    var permission: EditText? = null
    var featureoffered: EditText? = null
    var checkBox: CheckBox? = null
    var key : String? = null
    var token : String? = null
    /**
     * Built with this activity when the activity is constructed, so the dialog is tied to this
     * screen.
     */
    var loading : LoadingDialog = LoadingDialog(this)
    private val name = "Edit Staff Screen"
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit__staff)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // collect runs its block for every emission, so each change to the session data
                // repeats the parsing, form filling and theming.
                session!!.getuserDetails().collect { it ->
                    key = it[UserSessionManager.key.toString()].toString()
                    token = it[UserSessionManager.Token_ID.toString()].toString()
                    val jsonObject = it[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // If the colour JSON does not parse or has no "Staff" entry, the
                            // exception is only logged. colorfeatures keeps its earlier value,
                            // which is null on the first pass.
                            val colorskeys = JSONObject(jsonObject)
                            colorfeatures = colorskeys.getString("Staff")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        findid()
                        backgroungcolor()
                    }
                }
            }
        }
       rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)

    }

    override fun onDestroy() {
        // Cancelling stops the session collection, so it no longer touches this activity's views
        // after it is destroyed.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Each of the four names sets a matching pair of drawables; for example, "teal" gives
     * navigationteal on rel and backgroundteal on backcolor. A null or unknown colorfeatures fails
     * every equals check and leaves both backgrounds as the layout set them.
     */
    fun backgroungcolor() {
        if (colorfeatures.equals("blue")) {
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationblue, null)
        } else if (colorfeatures.equals("orange")) {
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationorange, null)
        } else if (colorfeatures.equals("green")) {
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationgreen, null)
        } else if (colorfeatures.equals("teal")) {
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationteal, null)
        }
        if (colorfeatures.equals("blue")) {
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundblue, null)
        } else if (colorfeatures.equals("orange")) {
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundorange, null)
        } else if (colorfeatures.equals("green")) {
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundgreen, null)
        } else if (colorfeatures.equals("teal")) {
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundteal, null)
        }
    }
    fun Back(v: View?) {
        finish()
    }
    fun findid() {
        first = findViewById(R.id.first)
        last = findViewById(R.id.last)
        email = findViewById(R.id.email)
        phone = findViewById(R.id.phone)
        passwords = findViewById(R.id.passwords)
        serviceoffered = findViewById(R.id.serviceoffered)
        permission = findViewById(R.id.permission)
        featureoffered = findViewById(R.id.featureoffered)
        checkBox = findViewById(R.id.check)

        val intent = intent
        det = intent.getStringExtra("det")
        try {
            // getString throws JSONException for any missing key. That ends the block at once, so
            // fields before the failing key stay filled and the rest stay as they were.
            obj = JSONObject(det)
            first!!.setText(obj!!.getString("firstname"))
            last!!.setText(obj!!.getString("lastname"))
            email!!.setText(obj!!.getString("emailid"))
            phone!!.setText(obj!!.getString("phoneno"))
            passwords!!.setText(obj!!.getString("password"))
            permission!!.setText(obj!!.getString("permission"))
            serviceoffered!!.setText(obj!!.getString("servicename"))
            // "YES" checks the box, while "NO" or an empty string clears it. Any other value
            // leaves the checkbox in its current state.
            val active = obj!!.getString("notification")
            if (active == "YES") {
                checkBox!!.isChecked = true
            }
            if (active == "NO" || active == "") {
                checkBox!!.isChecked = false
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    companion object {
        private val TAG = Edit_Staff::class.java.simpleName
    }
    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the screen name is logged each time the activity returns
        // to the foreground.
        Log.i(TAG, "Setting screen name: $name")

    }
}
