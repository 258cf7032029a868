/*
 * Shows a bills menu whose five filter buttons each open List_Bills with a different "login_key"
 * value, and forwards the "key" extra this screen received. On create it collects session details
 * on an IO coroutine and stores the vendor id, key, token, staff id, permission and login role in
 * fields. It then switches to Main, picks a theme colour from the "Bills" entry of the
 * colour-features JSON and applies it through backgroungcolor. For any role other than "Customer"
 * it calls doInBackground, which posts the vendor id to the getsetting endpoint and keeps the
 * reply in the companion settings_Data; for "Customer" it hides both image buttons instead.
 * onDestroy cancels the collection job.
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
import org.json.JSONException
import org.json.JSONObject

class All_Bills : FragmentActivity(){
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    /**
     * Built when the activity is constructed and shared by onCreate, doInBackground and
     * onPostExecute, so one dialog is shown and hidden across both coroutines.
     */
    var loading = LoadingDialog(this@All_Bills)
    var session: UserSessionManager? = null
    var token: String? = null
    var key: String? = null
    var archive: Button? = null
    var all_invoice: Button? = null
    var paid: Button? = null
    var unpaid: Button? = null
    var overdue: Button? = null
    var imageButtons: ImageButton? = null
    var settingsbtn: ImageButton? = null
    var keys:String? = null
    var active:String? = null
    var loginuser:String? = null
    var str2: String? = null
    var stafid: String? = null
    var permission: String? = null
    private val name = "All_Bills Screen"

    var colorfeatures: String? = null

    var det: String? = null
    var  URL = globalclass.domainURL
    /**
     * Fixed at construction from globalclass.domainURL, so every settings request for this
     * instance goes to the same endpoint.
     */
    internal val EMPLOYEE_SERVICE_URI = "$URL/invoice/getsetting"
    var vendorid: String? = null
    /**
     * Holds the session-collecting coroutine so that onDestroy can cancel it.
     */
    private var collectJob: Job? = null

    companion object {

        /**
         * Lives in the companion, so it is shared by all instances. It stays "" until a settings
         * request returns a non-null string, and then holds the latest such reply.
         */
        var settings_Data = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all__bills)

        session = UserSessionManager(applicationContext)
        // The dialog is shown before collection starts and is stopped inside the collect block
        // once the first session value arrives.
        loading.startLoading()

        collectJob = GlobalScope.launch {
            withContext(Dispatchers.IO){
                // The block runs once per value the flow emits, so the theme and the settings
                // request are repeated for each emission.
                session!!.getuserDetails().collect {
                    // Each value goes through toString(), so a missing entry becomes the text
                    // "null" rather than a Kotlin null.
                    vendorid = it.get(UserSessionManager.KEY_ID.toString()).toString()
                    key = it.get(UserSessionManager.key.toString()).toString()
                    token = it.get(UserSessionManager.Token_ID.toString()).toString()
                    stafid = it.get(UserSessionManager.KEY_sno.toString()).toString()
                    permission = it.get(UserSessionManager.KEY_PER.toString()).toString()
                    val colorfea = it.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loginuser = it.get(UserSessionManager.KEY_loginuser.toString()).toString()
                    loading.stopLoading()

                    withContext(Dispatchers.Main){
                        try {
                            // For example, {"Bills":"green"} gives "green" and {"Other":"x"} gives
                            // "blue". Unparseable text is caught below and leaves colorfeatures at
                            // its previous value, which is null the first time, so backgroungcolor
                            // then changes nothing.
                            val jsonObject = JSONObject(colorfea)
                            if (jsonObject.has("Bills")){
                                colorfeatures = jsonObject.getString("Bills")
                            }else{
                                colorfeatures = "blue"
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        backgroungcolor()

                        // The test is an exact string match, so any other role, including the text
                        // "null", gets the settings request.
                        if(loginuser != "Customer") {
                            doInBackground()
                        }else{
                            settingsbtn!!.visibility = View.GONE
                            imageButtons!!.visibility = View.GONE
                        }
                    }
                }
            }
        }
         rel = findViewById(R.id.rel) as RelativeLayout
         backcolor = findViewById(R.id.backcolor) as RelativeLayout
        // Read once here and passed unchanged to every List_Bills launch.
        keys = intent.getStringExtra("key")

        archive = findViewById(R.id.archive) as Button
        all_invoice = findViewById(R.id.all_invoice) as Button
        paid = findViewById(R.id.paid) as Button
        unpaid = findViewById(R.id.unpaid) as Button
        overdue = findViewById(R.id.overdue) as Button
        settingsbtn = findViewById(R.id.settingsbtn) as ImageButton
        imageButtons = findViewById(R.id.imageButtons) as ImageButton

        // The five listeners differ only in the "login_key" value they send: Archived, All, Paid,
        // Unpaid or Overdue.
        archive!!.setOnClickListener {
            val i = Intent(this@All_Bills, List_Bills::class.java)
            i.putExtra("login_key", "Archived")
            i.putExtra("key", keys)
            startActivity(i)

        }
        all_invoice!!.setOnClickListener {
            val i = Intent(this@All_Bills, List_Bills::class.java)
            i.putExtra("login_key", "All")
            i.putExtra("key", keys)
            startActivity(i)
        }
        paid!!.setOnClickListener {
            val i = Intent(this@All_Bills, List_Bills::class.java)
            i.putExtra("login_key", "Paid")
            i.putExtra("key", keys)
            startActivity(i)
        }
        unpaid!!.setOnClickListener {
            val i = Intent(this@All_Bills, List_Bills::class.java)
            i.putExtra("login_key", "Unpaid")
            i.putExtra("key", keys)
            startActivity(i)
        }
        overdue!!.setOnClickListener {
            val i = Intent(this@All_Bills, List_Bills::class.java)
            i.putExtra("login_key", "Overdue")
            i.putExtra("key", keys)
            startActivity(i)
        }
    }
    /**
     * The View parameter lets this be bound as a layout click handler. It opens Add_Bills with an
     * empty "case" extra.
     */
    fun addbutton(view: View?) {
        val i = Intent(this@All_Bills, Add_Bills::class.java)
        i.putExtra("case","")
        startActivity(i)
    }
    fun setting(view: View?) {
        startActivity(Intent(this@All_Bills, Invoice_Settings::class.java))
    }
    /**
     * Starts MainActivity with "Goback" set to "true" and finishes this activity so it drops off
     * the back stack.
     */
    fun Back(view: View?) {
        val i = Intent(this@All_Bills, MainActivity::class.java)
        i.putExtra("Goback", "true")
        startActivity(i)
        finish()
    }

    /**
     * Three separate chains map the same colour name to the drawables for the navigation bar, the
     * page background and the five buttons. A value outside blue, orange, green and teal, or null,
     * leaves every background as it was.
     */
    internal fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.navigationblue, null);
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null);
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null);
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null);
        }

        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.backgroundblue, null);
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null);
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null);
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null);
        }

        if (colorfeatures == "blue") {
            archive!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonblue, null);
            all_invoice!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonblue, null);
            paid!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonblue, null);
            unpaid!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonblue, null);
            overdue!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonblue, null);
        } else if (colorfeatures == "orange") {
            archive!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonorange, null);
            all_invoice!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonorange, null);
            paid!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonorange, null);
            unpaid!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonorange, null);
            overdue!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonorange, null);
        } else if (colorfeatures == "green") {
            archive!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttongreen, null);
            all_invoice!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttongreen, null);
            paid!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttongreen, null);
            unpaid!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttongreen, null);
            overdue!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttongreen, null);
        } else if (colorfeatures == "teal") {
            archive!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonteal, null);
            all_invoice!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonteal, null);
            paid!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonteal, null);
            unpaid!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonteal, null);
            overdue!!.background = ResourcesCompat.getDrawable(this.resources, R.drawable.buttonteal, null);
        }
    }



    /**
     * Builds the request body {"venid": vendorid} on IO and shows the loading dialog on Main
     * before the network call. After the call it returns to Main for onPostExecute.
     */
    fun doInBackground() {

        try {
            val jsonObject = JSONObject()

            GlobalScope.launch {
                withContext(Dispatchers.IO){
                    jsonObject.put("venid", vendorid)
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }
                    // The call is sent with the token and key read from the session.
                    val str = httpclass().httpclass(this@All_Bills, jsonObject.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(str)
                    // A null reply leaves the earlier settings_Data in place.
                    if (str != null) {
                        settings_Data = str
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

    /**
     * Runs on Main after the settings request and only hides the loading dialog.
     */
    fun onPostExecute() {

        loading.stopLoading()
    }

    override fun onDestroy() {
        // Cancelling stops the session collection, so its Main-thread block does not touch views
        // after the activity is destroyed.
        collectJob?.cancel()
        super.onDestroy()
    }
}
