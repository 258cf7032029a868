/*
 * An Android screen that groups estimates by status and applies the user's chosen colour theme.
 * onCreate starts a coroutine that collects the user's details from UserSessionManager on an IO
 * thread. For each emission, it hops to the main thread to read the "Estimate" colour, then themes
 * the header, the background and the five filter buttons. For users other than Customer,
 * doInBackground also fetches settings into the companion's settings_Data. The main-thread block
 * uses views that onCreate assigns after launching the coroutine; this works because the block is
 * posted to the main thread, which is still running onCreate.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import org.json.JSONException
import org.json.JSONObject

class All_Estimates : FragmentActivity() {
    var rel: RelativeLayout? = null
    var backcolor : RelativeLayout?=null
    private val name = "All_Invoice_web Screen"
    /**
     * Created when the activity is constructed. The session collector and doInBackground both
     * share it, and each pairs startLoading with stopLoading.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    /**
     * Set to the "Estimate" value from the colour JSON, or "blue" when that key is absent. It
     * stays null if parsing throws, and then backgroungcolor matches no branch and keeps the
     * layout's own drawables.
     */
    var colorfeatures : String?= null
    var det:String?=null
    var str2:String?=null
    var active:String?=null

    var URL = globalclass.domainURL
    /**
     * Built once, at construction, from globalclass.domainURL; doInBackground posts to it.
     */
    private val EMPLOYEE_SERVICE_URI = "$URL/invoice/getsetting"
    var key:String?=null
    var token:String?=null
    var vendorid:String?=null
    var stafid:String?=null
    var permission:String?=null
    var session: UserSessionManager? = null
    var loginuser:String?=null
    var archive: Button? = null
    var all_invoice: Button? = null
    var paid: Button? = null
    var unpaid: Button? = null
    var overdue: Button? = null
    var keys:String?=null
    var settingsbtn:ImageButton?=null
    var imageButtons:ImageButton?=null
    /**
     * Kept so onDestroy can cancel the session collection, because GlobalScope is not bound to the
     * activity's lifecycle.
     */
    private var userDetailsJob: Job? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all__estimates)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        userDetailsJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // collect runs the block once for every emission. Each one reassigns these fields
                // and reruns the main-thread block, so the theme is reapplied and the settings
                // fetch can start again.
                session!!.getuserDetails().collect { session ->
                    val userDetails = session
                    // Handle the Map<String, String>
                    vendorid = userDetails[UserSessionManager.KEY_ID.toString()].toString()
                    key = userDetails[UserSessionManager.key.toString()].toString()
                    token = userDetails[UserSessionManager.Token_ID.toString()].toString()
                    stafid = userDetails[UserSessionManager.KEY_sno.toString()].toString()
                    permission = userDetails[UserSessionManager.KEY_PER.toString()].toString()
                    val BID_ID = userDetails[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loginuser = userDetails[UserSessionManager.KEY_loginuser.toString()].toString()
                    // Dismisses the dialog from the IO thread before the theming and fetch work
                    // starts.
                    loading.stopLoading()
                   withContext(Dispatchers.Main) {
                            try {
                                // For example, {"Estimate":"green"} gives "green", while
                                // {"Invoice":"teal"} has no "Estimate" key and falls back to
                                // "blue". Text that is not JSON lands in the catch below.
                                val res1 = JSONObject(BID_ID)
                                colorfeatures = if (res1.has("Estimate")) {
                                    res1.getString("Estimate")
                                } else {
                                    "blue"
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // Customers get neither the settings nor the second image button, and
                            // no settings request is sent for them.
                            if (loginuser != "Customer") {
                                doInBackground()
                            } else {
                                settingsbtn!!.visibility = View.GONE
                                imageButtons!!.visibility = View.GONE
                            }
                            // Runs in both branches and also after a parse failure, using whatever
                            // colorfeatures holds at that point.
                            backgroungcolor()
                        }
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor= findViewById<View>(R.id.backcolor) as RelativeLayout
        val intent = intent
        // Forwarded unchanged to every List_Estimates launch below; it is null when the starting
        // intent has no "key" extra.
        keys = intent.getStringExtra("key")
        archive = findViewById<View>(R.id.archive) as Button
        all_invoice = findViewById<View>(R.id.all_invoice) as Button
        paid = findViewById<View>(R.id.paid) as Button
        unpaid = findViewById<View>(R.id.unpaid) as Button
        overdue = findViewById<View>(R.id.overdue) as Button
        settingsbtn = findViewById<View>(R.id.settingsbtn) as ImageButton
        imageButtons = findViewById<View>(R.id.imageButtons) as ImageButton
        // The five listeners differ only in the "login_key" status they pass: Archived, All, Paid,
        // Unpaid and Overdue.
        archive!!.setOnClickListener {
            val intent = Intent(this@All_Estimates, List_Estimates::class.java)
            intent.putExtra("login_key","Archived")
            intent.putExtra("key",keys)
            startActivity(intent)
        }
        all_invoice!!.setOnClickListener {
            val intent = Intent(this@All_Estimates, List_Estimates::class.java)
            intent.putExtra("login_key","All")
            intent.putExtra("key",keys)
            startActivity(intent)
        }
        paid!!.setOnClickListener {
            val intent = Intent(this@All_Estimates, List_Estimates::class.java)
            intent.putExtra("login_key","Paid")
            intent.putExtra("key",keys)
            startActivity(intent)
        }
        unpaid!!.setOnClickListener {
            val intent = Intent(this@All_Estimates, List_Estimates::class.java)
            intent.putExtra("login_key","Unpaid")
            intent.putExtra("key",keys)
            startActivity(intent)
        }
        overdue!!.setOnClickListener {
                val intent = Intent(this@All_Estimates, List_Estimates::class.java)
            intent.putExtra("login_key","Overdue")
            intent.putExtra("key",keys)
            startActivity(intent)
        }
    }

    /**
     * Opens Add_Estimates with an empty "case" extra.
     */
    fun addbutton(view: View?) {
        val bi = Intent(this@All_Estimates, Add_Estimates::class.java)
        bi.putExtra("case", "")
        startActivity(bi)
    }

    /**
     * Opens Invoice_Settings and names the section "Estimates".
     */
    fun setting(view: View?) {
        val bi = Intent(this@All_Estimates, Invoice_Settings::class.java)
        bi.putExtra("name", "Estimates")
        startActivity(bi)
    }

    /**
     * Starts MainActivity with "Goback" set to "true", then finishes so this screen leaves the
     * back stack.
     */
    fun Back(view: View?) {
        val bi = Intent(this@All_Estimates, MainActivity::class.java)
        bi.putExtra("Goback", "true")
        startActivity(bi)
        finish()
    }

    /**
     * Three chains map one colour name onto the header (rel), the background (backcolor) and all
     * five buttons. Only "blue", "orange", "green" and "teal" are matched; any other value, or
     * null, leaves every background as it was.
     */
    private fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if ( colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
        if (colorfeatures == "blue") {
            archive!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            all_invoice!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            paid!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            unpaid!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            overdue!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
        } else if ( colorfeatures == "orange") {
            archive!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            all_invoice!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            paid!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            unpaid!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            overdue!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
        } else if (colorfeatures == "green") {
            archive!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            all_invoice!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            paid!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            unpaid!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            overdue!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
        } else if (colorfeatures == "teal") {
            archive!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            all_invoice!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            paid!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            unpaid!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            overdue!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
        }
    }

    /**
     * Shows the dialog on the main thread, then posts {"venid": vendorid} from the IO thread using
     * the session token and key. It stores the reply in settings_Data, then hides the dialog and
     * calls onPostExecute back on the main thread. The outer try only covers starting the
     * coroutine; errors inside it reach the inner catch.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    try {

                    // Dialog calls stay on the main thread, so each one is wrapped in a switch to
                    // Dispatchers.Main.
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    val push = JSONObject()
                    push.put("venid", vendorid)
                    val service = httpclass()
                    // vendorid, token and key come from the session collector, so this call needs
                    // that collection to have run first.
                    val str1 = service.httpclass(this@All_Estimates, push.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(str1)
                    // A null response throws here; the catch below dismisses the dialog.
                    settings_Data = str1!!

                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                        onPostExecute()
                    }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            loading.stopLoading()
                        }
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

     /**
      * Called on the main thread only after settings_Data has been updated; its body is empty.
      */
     fun onPostExecute() {
    }

    override fun onDestroy() {
        // Cancelling the job stops further session emissions from reaching this activity's views
        // once it is destroyed.
        userDetailsJob?.cancel()
        super.onDestroy()
    }
    companion object {
        /**
         * One value shared by every instance for the whole process. It starts empty and is
         * overwritten by each successful settings fetch.
         */
        var settings_Data = ""
    }
}
