/*
 * Shows the invoice home screen. It loads the stored session values, colours the screen from a
 * saved theme setting and opens invoice lists filtered by status. onCreate starts a coroutine that
 * collects user details from UserSessionManager on the IO dispatcher and copies them into fields.
 * It then switches to the main thread to read the "Invoice" colour, call backgroungcolor, and
 * either fetch invoice settings through doInBackground or hide the settings controls for a
 * "Customer" login. The fetched settings reply is kept in the companion field settings_Data, so it
 * is shared by every instance of this screen.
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

import invoice.template.UserSessionManager.Companion.KEY_ID
import invoice.template.UserSessionManager.Companion.KEY_PER
import invoice.template.UserSessionManager.Companion.KEY_colorfeatures
import invoice.template.UserSessionManager.Companion.KEY_loginuser
import invoice.template.UserSessionManager.Companion.KEY_sno
import invoice.template.UserSessionManager.Companion.key as Key
import invoice.template.UserSessionManager.Companion.Token_ID

import org.json.JSONException
import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class All_Invoice_web : FragmentActivity() {
    private val name = "All_Invoice_web Screen"
    var det: String? = null
    var active: String? = null
    var session: UserSessionManager? = null
    var token: String? = null
    var key: String? = null
    var unpaid: Button? = null
    var overdue: Button? = null
    var paid: Button? = null
    var colorfeatures: String? = null
    var all_invoice: Button? = null
    /**
     * Base address for the settings request; EMPLOYEE_SERVICE_URI is built from it when the
     * instance is created.
     */
    var URL: String = globalclass.domainURL
    private val EMPLOYEE_SERVICE_URI = "$URL/invoice/getsetting"
    /**
     * Created with this activity at construction time. The same dialog is started in onCreate and
     * doInBackground and stopped after collection and in onPostExecute.
     */
    var loading = LoadingDialog(this)
    var str2: String? = null
    var vendorid: String? = null
    var loginuser: String? = null
    var permission: String? = null
    var stafid: String? = null
    var keys: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var archive: Button? = null
    var settingsbtn: ImageButton? = null
    var imageButtons: ImageButton? = null
    /**
     * Holds the session collection so that onDestroy can cancel it.
     */
    private var collectJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all__invoice_web)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The main-thread block inside this coroutine is dispatched back to the main looper. It
        // cannot run until onCreate returns, so the findViewById calls below have already filled
        // the view fields it uses.
        collectJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // This lambda runs once per map the flow emits. Each emission reapplies the theme
                // and, for non-customers, sends the settings request again.
                session!!.getuserDetails().collect { has ->
                    vendorid = has[KEY_ID.toString()].toString()
                    key = has[Key.toString()].toString()
                    token = has[Token_ID.toString()].toString()
                    stafid = has[KEY_sno.toString()].toString()
                    permission = has[KEY_PER.toString()].toString()
                    loginuser = has[KEY_loginuser.toString()].toString()
                    var colorfea = has[KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main){
                        // The stored color settings are JSON; this screen uses the "Invoice" entry
                        try {
                            // If the stored text is not JSON or has no "Invoice" key, the
                            // JSONException is caught. colorfeatures then keeps its earlier value,
                            // which is null on the first pass, and backgroungcolor changes
                            // nothing.
                            val json = JSONObject(colorfea)
                            colorfeatures = json.getString("Invoice")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroungcolor()
                        // Only a login value of exactly "Customer" skips the settings fetch. It
                        // hides the settings and image buttons instead.
                        if (loginuser != "Customer") {
                            doInBackground()
                        } else {
                            settingsbtn!!.visibility = View.GONE
                            imageButtons!!.visibility = View.GONE
                        }
                    }

                }
            }
        }
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)

        // This value comes from the launching intent and is passed unchanged as "key" to every
        // list screen opened below.
        keys = intent.getStringExtra("key")
        archive = findViewById(R.id.archive)
        all_invoice = findViewById(R.id.all_invoice)
        paid = findViewById(R.id.paid)
        unpaid = findViewById(R.id.unpaid)
        overdue = findViewById(R.id.overdue)
        settingsbtn = findViewById(R.id.settingsbtn)
        imageButtons = findViewById(R.id.imageButtons)
        // The five filter buttons all open List_Invoice_web and differ only in the "login_key"
        // extra: Archived, All, Paid, Unpaid or Overdue.
        archive!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@All_Invoice_web, List_Invoice_web::class.java)
            intent.putExtra("login_key", "Archived")
            intent.putExtra("key", keys)
            startActivity(intent)
        })
        all_invoice!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@All_Invoice_web, List_Invoice_web::class.java)
            intent.putExtra("login_key", "All")
            intent.putExtra("key", keys)
            startActivity(intent)
        })
        paid!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@All_Invoice_web, List_Invoice_web::class.java)
            intent.putExtra("login_key", "Paid")
            intent.putExtra("key", keys)
            startActivity(intent)
        })
        unpaid!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@All_Invoice_web, List_Invoice_web::class.java)
            intent.putExtra("login_key", "Unpaid")
            intent.putExtra("key", keys)
            startActivity(intent)
        })
        overdue!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@All_Invoice_web, List_Invoice_web::class.java)
            intent.putExtra("login_key", "Overdue")
            intent.putExtra("key", keys)
            startActivity(intent)
        })
    }
    /**
     * Opens the add-invoice screen with an empty "case" extra. The View argument is not used.
     */
    fun addbutton(view: View?) {
        val intent = Intent(this@All_Invoice_web, Add_Invoice_web::class.java)
        intent.putExtra("case", "")
        startActivity(intent)
    }

    fun setting(view: View?) {
        val intent = Intent(this@All_Invoice_web, Invoice_Settings::class.java)
        startActivity(intent)
    }

    /**
     * Starts MainActivity with "Goback" set to "true" and finishes this screen, so this screen is
     * removed rather than left beneath it.
     */
    fun Back(view: View?) {
        val intent = Intent(this@All_Invoice_web, MainActivity::class.java)
        intent.putExtra("Goback", "true")
        startActivity(intent)
        finish()
    }

    /**
     * Maps the four theme names blue, orange, green and teal to drawables in three groups: the
     * navigation bar (rel), the page background (backcolor) and the five filter buttons. Any other
     * value, including null, leaves the layout's own backgrounds. For example, "green" sets
     * navigationgreen, backgroundgreen and buttongreen.
     */
    fun backgroungcolor() {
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
        }
        else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        }
        else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        }
        else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
        if (colorfeatures == "blue") {
            archive!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            all_invoice!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            paid!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            unpaid!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            overdue!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
        } else if (colorfeatures == "orange") {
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
     * Sends {"venid": vendorid} to the getsetting endpoint with the session token and key. The
     * loader is shown on the main thread, httpclass is called on IO, and onPostExecute then hides
     * the loader on the main thread.
     */
    public fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val jsonObject = JSONObject()
                    jsonObject.put("venid", vendorid)
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }
                    val response = httpclass().httpclass(this@All_Invoice_web, jsonObject.toString(),token,
                        key,EMPLOYEE_SERVICE_URI)
                    println(response)
                    // A null reply leaves settings_Data unchanged, which is "" until a reply first
                    // arrives.
                    if (response != null) {
                        settings_Data = response
                    }
                    withContext(Dispatchers.Main){
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    fun onPostExecute() {
            loading.stopLoading()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Stops the session flow from writing fields and touching views after the activity is
        // gone.
        collectJob?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Companion field, so one value is shared by all instances. It holds the raw text of the
         * last non-null settings reply.
         */
        var settings_Data: String = ""
    }
}
