/*
 * Lets the user choose where an appointment takes place and hands the choice back to the calling
 * activity as a result Intent carrying five string extras, name1 to name5. Picking my business or
 * phone returns at once, while picking client location first shows an address form that r1
 * submits. Meanwhile a coroutine collects the stored user details, keeps key and token, reads the
 * "Appointments" colour from the colour features JSON and then calls backgroundcolor() on the main
 * thread to theme rel and backcolor.
 */
package invoice.template

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import org.json.JSONException
import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Location_appon : FragmentActivity() {
    var linear: LinearLayout? = null
    var done: TextView? = null
    var phone: CheckBox? = null
    var clientlocation: CheckBox? = null
    var mybusiness: CheckBox? = null
    var r1: RelativeLayout? = null
    var addressline: EditText? = null
    var clientcity: EditText? = null
    var clientstate: EditText? = null
    var postalcode: EditText? = null
    var backcolor: RelativeLayout? = null
    private val name = "Location_Appointments Screen"
    var URL = globalclass.domainURL
    private val EMPLOYEE_SERVICE_URI = "$URL/staffsandservices/crmaddservices"
    /**
     * Started just before the user details coroutine launches, and stopped as soon as the details
     * flow emits.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    @SuppressLint("CutPasteId", "UseCompatLoadingForDrawables")
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.location_appon)
        mybusiness = findViewById<View>(R.id.mybusiness) as CheckBox
        phone = findViewById<View>(R.id.phone) as CheckBox
        clientlocation = findViewById<View>(R.id.clientlocation) as CheckBox
        linear = findViewById<View>(R.id.linear) as LinearLayout
        r1 = findViewById<View>(R.id.r1) as RelativeLayout
        done = findViewById<View>(R.id.done) as TextView
        addressline = findViewById<View>(R.id.addressline) as EditText
        clientcity = findViewById<View>(R.id.clientcity) as EditText
        clientstate = findViewById<View>(R.id.clientstate) as EditText
        postalcode = findViewById<View>(R.id.postalcode) as EditText
        // rel must be bound here, because backgroundcolor() dereferences it with !! once the
        // details arrive.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        session = UserSessionManager(applicationContext)
        var has: HashMap<String, String>? = null
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        job = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Runs for every emission of the details flow, so each change to the stored
                // details reloads key and token and reapplies the theme. A missing entry becomes
                // the text "null", since Kotlin turns a null String? into "null" when toString()
                // is called on it.
                session!!.getuserDetails().collect {
                    has = it
                    key = has?.get(UserSessionManager.key.toString()).toString()
                    token = has?.get(UserSessionManager.Token_ID.toString()).toString()
                    val colorfea = has?.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading.stopLoading()
                    // Parsing and theming switch to the main thread because backgroundcolor()
                    // changes views.
                    withContext(Dispatchers.Main) {
                        // If colorfea is not a JSON object, for example "null", or has no
                        // "Appointments" key, the exception is printed, colorfeatures keeps its
                        // earlier value and backgroundcolor() still runs.
                        try {

                            // Parse JSON string into JSONObject
                            val jsonObject = JSONObject(colorfea)

                            // Retrieve value by key
                            colorfeatures = jsonObject.getString("Appointments")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                    }

                }
            }
        }
        mybusiness!!.setOnClickListener {
            // Only a click that leaves the box checked does anything. Unticking it neither clears
            // anything nor returns.
            if (mybusiness!!.isChecked == true) {
                phone!!.setChecked(false);
                clientlocation!!.setChecked(false);
                val returnIntent: Intent = Intent()
                returnIntent.putExtra("name1", "MyBusiness")
                returnIntent.putExtra("name2", "NA")
                returnIntent.putExtra("name3", "NA")
                returnIntent.putExtra("name4", "NA")
                // The non-address choices send "NA" for the address parts and "0" for name5, which
                // on the client location path carries the postal code text.
                returnIntent.putExtra("name5", "0")
                setResult(RESULT_OK, returnIntent)
                finish()

            }
        }
        phone!!.setOnClickListener {
            if (phone!!.isChecked == true) {
                mybusiness!!.setChecked(false);
                clientlocation!!.setChecked(false);
                val returnIntent: Intent = Intent()
                returnIntent.putExtra("name1", "phone")
                returnIntent.putExtra("name2", "NA")
                returnIntent.putExtra("name3", "NA")
                returnIntent.putExtra("name4", "NA")
                returnIntent.putExtra("name5", "0")
                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }
        // Unlike the other two boxes, this one does not finish. It only clears them and reveals
        // the address form, and unticking it does not hide the form again.
        clientlocation!!.setOnClickListener {
            if (clientlocation!!.isChecked == true) {
                mybusiness!!.setChecked(false);
                phone!!.setChecked(false);
                linear!!.setVisibility(View.VISIBLE)
            }
        }
        // Returns whatever the four fields hold, including empty strings, and does not check
        // whether client location is ticked.
        r1!!.setOnClickListener {
            val returnIntent: Intent = Intent()
            returnIntent.putExtra("name1", "clientlocation")
            returnIntent.putExtra("name2", addressline!!.getText().toString())
            returnIntent.putExtra("name3", clientcity!!.getText().toString())
            returnIntent.putExtra("name4", clientstate!!.getText().toString())
            returnIntent.putExtra("name5", postalcode!!.getText().toString())
            setResult(RESULT_OK, returnIntent)
            finish()
        }
    }

    @SuppressLint("ResourceAsColor")
    internal fun backgroundcolor() {
        if (colorfeatures.equals("blue")) {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures.equals("orange")) {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures.equals("green")) {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures.equals("teal")) {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (colorfeatures.equals("blue")) {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures.equals("orange")) {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures.equals("green")) {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures.equals("teal")) {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }

    }

    protected override fun onResume() {
        super.onResume()
        // Logs the screen name each time the activity resumes, not just on creation.
        Log.i(TAG, "Setting screen name: $name")
    }

    /**
     * Holds the GlobalScope coroutine, which is not bound to this activity's lifecycle. It is
     * cancelled in onDestroy so the collection stops touching the views once the screen is gone.
     */
    private var job: Job? = null

    protected override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }

    /**
     * Written only inside the coroutine's main-thread block, and read by backgroundcolor() just
     * after it is set.
     */
    var colorfeatures: String? = null
    var rel: RelativeLayout? = null
    var session: UserSessionManager? = null
    var key: String? = null
    var token: String? = null

    companion object {
        private val TAG: String = "Location_appon"
    }
}
