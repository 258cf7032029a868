/*
 * Shows and edits a user's date format, currency and theme colour preferences, and posts changes
 * to a preferences endpoint. onCreate starts a coroutine that collects the stored session details.
 * It fills the labels from either the global or the local values, depending on the "setting"
 * extra, then picks the customer or staff endpoint and applies the theme drawables. The three
 * click handlers open list dialogs only when setting is "Local". A pick stores its value in date,
 * currency or colors/colorfeat and calls doInBackground, which sends all of them in one request;
 * onPostExecute returns to MainActivity when the reply status is "success".
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Its state is kept in public mutable fields filled by the session coroutine in onCreate and by
 * the dialog handlers, then read together by doInBackground when building the request body.
 */
class Setting_customization : FragmentActivity() {
    lateinit var session: UserSessionManager
    var stafid: String? = null
    var vendorid: String? = null
    var clientid: String? = null
    /**
     * Holds values that the dialog handlers and doInBackground read from the session; a null key
     * in the session map becomes the text "null" through toString().
     */
    var filterjson: JSONArray? = null
    lateinit var rel: RelativeLayout
    var backgrountcolor: LinearLayout? = null
    var key: String? = null
    lateinit var backcolor: RelativeLayout
    var color: String? = null
    lateinit var home: LinearLayout
    lateinit var dateformat1: TextView
    lateinit var curreny1: TextView
    lateinit var dateformat: LinearLayout
    lateinit var curreny: LinearLayout
    /**
     * Set from the "setting" intent extra. "Global" shows the global values and blocks editing,
     * "Local" shows the local values and enables the dialogs, and any other value shows neither
     * set of values and blocks editing.
     */
    var setting: String? = null
    var _currency: String? = null
    var _date: String? = null
    var _localcurrency: String? = null
    var _localdate: String? = null
    var token: String? = null
    var URL = globalclass.domainURL
    /**
     * Chosen in onCreate once the session emits. doInBackground posts to this URI, so it is
     * expected to run only after that first emission.
     */
    var EMPLOYEE_SERVICE_URI: String? = null
    var METHODNAME: String? = null
    var loginuser: String? = null
    var str: JSONObject? = null
    /**
     * status, date, currency and colors start empty. A field the user did not change in this visit
     * is sent with that initial value alongside the changed one.
     */
    var status = ""
    var date = ""
    var currency = ""
    var colors = ""
    /**
     * Maps each module name to one lowercase colour. It stays null until a whole-app colour is
     * picked, and doInBackground sends it only when non-null.
     */
    var colorfeat: JSONObject? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    /**
     * Display labels for date formats, index-aligned with the patterns in str2. Both arrays have
     * 15 entries, and a click position is used to index both.
     */
    var str1 = arrayOf(
        "Year Month Date", "Year Month Date Time", "Year Month Date Time AM/PM",
        "Weekday Year Month Day", "Weekday Year Month Day Time", "Date Month Year",
        "Date Month Year Time", "Date Month Year Time AM/PM", "Weekday Date Month Year",
        "Weekday Date Month Year Time", "Month Date Year", "Month Date Year Time", "Month Date Year Time AM/PM",
        "Weekday Month Date Year", "Weekday Month Date Year Time"
    )
    /**
     * SimpleDateFormat-style patterns matching str1 by position; for example, position 5 pairs
     * "Date Month Year" with "dd-MM-yyyy".
     */
    var str2 = arrayOf(
        "yyyy-MM-dd", "yyyy-MM-dd HH:mm", "yyyy-MM-dd hh:mm a",
        "EEE yyyy-MM-dd", "EEE yyyy-MM-dd HH:mm", "dd-MM-yyyy",
        "dd-MM-yyyy HH:mm", "dd-MM-yyyy hh:mm a", "EEE dd-MM-yyyy",
        "EEE dd-MM-yyyy HH:mm", "MM-dd-yyyy", "MM-dd-yyyy HH:mm",
        "MM-dd-yyyy hh:mm a", "EEE MM-dd-yyyy", "EEE MM-dd-yyyy HH:mm"
    )
    /**
     * Each entry reads "country, currency name-code-symbol". The whole string, not just the code,
     * is stored in currency and shown on screen.
     */
    var str3 = arrayOf(
        "Albania, Leke-ALL-Lek", "America (USA), Dollars-USD-$",
        "Afghanistan, Afghanis-AFN-?", "Argentina, Pesos-ARS-$",
        "Aruba, Guilders (also called Florins)-AWG-\ufffd", "Australia, Dollars-AUD-$",
        "Azerbaijan, New Manats-AZN-???", "Bahamas, Dollars-BSD-$",
        "Barbados, Dollars-BBD-$", "Belarus, Rubles-BYR-p.",
        "Belgium, Euro-EUR-\ufffd", "Belize, Dollars-BZD-BZ$",
        "Bermuda, Dollars-BMD-$", "Bolivia, Bolivianos-BOB-\$b",
        "Bosnia, Convertible Marka-BAM-KM", "Botswana, Pulas-BWP-P",
        "Bulgaria, Leva-BGN-??", "Brazil, Reais-BRL-R$",
        "Britain (UK), Pounds-GBP-\ufffd", "Brunei Darussalam, Dollars-BND-$",
        "Cambodia, Riels-KHR-?", "Canada, Dollars-CAD-$",
        "Cayman Islands, Dollars-KYD-$", "Chile, Pesos-CLP-$",
        "China, Yuan Renminbi-CNY-?", "Colombia, Pesos-COP-$",
        "Costa Rica, Col\ufffdn-CRC-\ufffd", "Croatia, Kuna-HRK-kn",
        "Cuba, Pesos-CUP-?", "Cyprus, Euro-EUR-\ufffd",
        "Czech Republic, Koruny-CZK-Kc", "Denmark, Kroner-DKK-kr",
        "Dominican Republic, Pesos-DOP-RD$", "East Caribbean, Dollars-XCD-$",
        "Egypt, Pounds-EGP-\ufffd", "El Salvador, Colones-SVC-$",
        "England (UK), Pounds-GBP-\ufffd", "Estonia, Krooni-EEK-kr",
        "Falkland Islands, Pounds-FKP-\ufffd", "Fiji, Dollars-FJD-$",
        "France, Euro-EUR-\ufffd", "Ghana, Cedis-GHC-\ufffd",
        "Gibraltar, Pounds-GIP-\ufffd", "Greece, Euro-EUR-\ufffd",
        "Guatemala, Quetzales-GTQ-Q", "Guernsey, Pounds-GGP-\ufffd",
        "Guyana, Dollars-GYD-$", "Holland (Netherlands), Euro-EUR-\ufffd",
        "Honduras, Lempiras-HNL-L", "Hong Kong, Dollars-HKD-HK$",
        "Hungary, Forint-HUF-Ft", "Iceland, Kronur-ISK-kr",
        "India, Rupee-INR-?", "Indonesia, Rupiahs-IDR-Rp",
        "Iran, Rials-IRR-?", "Ireland, Euro-EUR-\ufffd",
        "Isle of Man, Pounds-IMP-\ufffd", "Israel, New Shekels-ILS-?",
        "Italy, Euro-EUR-\ufffd", "Jamaica, Dollars-JMD-J$",
        "Japan, Yen-JPY-\ufffd", "Jersey, Pounds-JEP-\ufffd",
        "Kazakhstan, Tenge-KZT-??", "Korea (North), Won-KPW-?",
        "Korea (South), Won-KRW-?", "Kyrgyzstan, Soms-KGS-??",
        "Laos, Kips-LAK-?", "Latvia, Lati-LVL-Ls",
        "Lebanon, Pounds-LBP-\ufffd", "Liberia, Dollars-LRD-$",
        "Liechtenstein, Switzerland Francs-CHF-HF", "Lithuania, Litai-LTL-Lt",
        "Luxembourg, Euro-EUR-\ufffd", "Macedonia, Denars-MKD-???",
        "Malaysia, Ringgits-MYR-RM", "Malta, Euro-EUR-\ufffd",
        "Mauritius, Rupees-MUR-?", "Mexico, Pesos-MXN-$",
        "Mongolia, Tugriks-MNT-?", "Mozambique, Meticais-MZN-MT",
        "Namibia, Dollars-NAD-$", "Nepal, Rupees-NPR-?",
        "Netherlands Antilles, Guilders-ANG-\ufffd", "Netherlands, Euro-EUR-\ufffd",
        "New Zealand, Dollars-NZD-$", "Nicaragua, Cordobas-NIO-C$",
        "Nigeria, Nairas-NGN-?", "North Korea, Won-KPW-?",
        "Norway, Krone-NOK-kr", "Oman, Rials-OMR-?",
        "Pakistan, Rupees-PKR-?", "Panama, Balboa-PAB-B/.",
        "Paraguay, Guarani-PYG-Gs", "Peru, Nuevos Soles-PEN-S/.",
        "Philippines, Pesos-PHP-Php", "Poland, Zlotych-PLN-zl",
        "Qatar, Rials-QAR-?", "Romania, New Lei-RON-lei",
        "Russia, Rubles-RUB-???", "Saint Helena, Pounds-SHP-\ufffd",
        "Saudi Arabia, Riyals-SAR-?", "Serbia, Dinars-RSD-???.",
        "Seychelles, Rupees-SCR-?", "Singapore, Dollars-SGD-$",
        "Slovenia, Euro-EUR-\ufffd", "Solomon Islands, Dollars-SBD-$",
        "Somalia, Shillings-SOS-S", "South Africa, Rand-ZAR-R",
        "South Korea, Won-KRW-?", "Spain, Euro-EUR-\ufffd",
        "Sri Lanka, Rupees-LKR-?", "Sweden, Kronor-SEK-kr",
        "Switzerland, Francs-CHF-CHF", "Suriname, Dollars-SRD-$",
        "Syria, Pounds-SYP-\ufffd", "Taiwan, New Dollars-TWD-NT$",
        "Thailand, Baht-THB-?", "Trinidad and Tobago, Dollars-TTD-TT$",
        "Turkey, Lira-TRY-YTL", "Turkey, Liras-TRL-\ufffd",
        "Tuvalu, Dollars-TVD-$", "Ukraine, Hryvnia-UAH-?",
        "United Arab Emirates (UAE), Dirham-AED-?.?", "United Kingdom, Pounds-GBP-\ufffd",
        "United States of America, Dollars-USD-$", "Uruguay, Pesos-UYU-\$U",
        "Uzbekistan, Sums-UZS-??", "Vatican City, Euro-EUR-\ufffd",
        "Venezuela, Bolivares Fuertes-VEF-Bs", "Vietnam, Dong-VND-?",
        "Yemen, Rials-YER-?", "Bahrain, Bahraini Dinar-BHD-BD", "Zimbabwe, Zimbabwe Dollars-ZWD-Z$"
    )
    /**
     * str4 chooses between one colour for the whole app and per-module colours. str5 lists the
     * colours offered for the whole app.
     */
    var str4 = arrayOf("For Whole App", "For Each Module")
    var str5 = arrayOf("Blue", "Orange", "Green", "Teal")
    var App_Name = globalclass.APP_NAME
    var loading = LoadingDialog(this@Setting_customization)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_customization)
        session = UserSessionManager(applicationContext)
        // The dialog is shown until the first session emission arrives, which also stops it.
        loading.startLoading()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // collect runs for every emission of the session flow, so each change in stored
                // details refills the fields and redraws the labels.
                session.getuserDetails().collect { has ->
                    stafid = has[UserSessionManager.KEY_stfssid.toString()].toString()
                    vendorid = has[UserSessionManager.KEY_ID.toString()].toString()
                    clientid = has[UserSessionManager.KEY_clientid.toString()].toString()
                    color = has[UserSessionManager.KEY_color.toString()].toString()
                    key = has[UserSessionManager.key.toString()].toString()
                    token = has[UserSessionManager.Token_ID.toString()].toString()
                    loginuser = has[UserSessionManager.KEY_loginuser.toString()].toString()
                    _currency = has[UserSessionManager.KEY_currency.toString()].toString()
                    _date = has[UserSessionManager.KEY_date.toString()].toString()
                    _localcurrency = has[UserSessionManager.KEY_localcurrency.toString()].toString()
                    _localdate = has[UserSessionManager.KEY_localdate.toString()].toString()
                    loading.stopLoading()
                    // This block touches the lateinit views and the setting field bound further
                    // down in onCreate. Dispatching to Main from the IO thread queues it behind
                    // the running onCreate, so those bindings are done before it executes.
                    withContext(Dispatchers.Main) {
                        // stored date is "pattern|label"; only the pattern is shown
                        if (setting == "Global") {
                            // For a stored value such as "dd-MM-yyyy|Date Month Year", element 0
                            // is "dd-MM-yyyy". A value without "|" is shown whole.
                            val dateformat = _date!!.split("\\|".toRegex()).toTypedArray()
                            curreny1.text = "Currency Type : $_currency"
                            dateformat1.text = "Date Format : " + dateformat[0]
                        } else if (setting == "Local") {
                            val dateformat = _localdate!!.split("\\|".toRegex()).toTypedArray()
                            curreny1.text = "Currency Type : $_localcurrency"
                            dateformat1.text = "Date Format : " + dateformat[0]
                        }
                        // Customers and staff use different endpoints and result names. The same
                        // test in doInBackground decides which identifiers go into the request.
                        if (loginuser == "Customer") {
                            EMPLOYEE_SERVICE_URI = "$URL/customer/customerpreferences"
                            METHODNAME = "customerpreferencesResult"
                        } else {
                            EMPLOYEE_SERVICE_URI = "$URL/service/preferences"
                            METHODNAME = "preferencesResult"
                        }
                        // Runs here rather than in onCreate because color is only known after the
                        // session emits.
                        backgroungcolor()
                    }
                }
            }
        }
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        // Read synchronously, so it is set before the session block above consults it.
        setting = intent.getStringExtra("setting")
        home = findViewById(R.id.home)
        dateformat = findViewById(R.id.dateformat)
        curreny = findViewById(R.id.curreny)
        backgrountcolor = findViewById(R.id.backgrountcolor)
        dateformat1 = findViewById(R.id.dateformat1)
        curreny1 = findViewById(R.id.curreny1)
        // Each of the three handlers repeats one pattern: in Local mode it inflates the shared
        // list layout into a dialog; otherwise it explains that global settings cannot be changed
        // here.
        dateformat.setOnClickListener {
            if (setting == "Local") {
                val context = this@Setting_customization
                val alertDialog: AlertDialog.Builder = AlertDialog.Builder(context)
                val v = layoutInflater.inflate(R.layout.listvi, null)
                val listView = v.findViewById<View>(R.id.listview) as ListView
                alertDialog.setView(v)
                alertDialog.setTitle("List")
                alertDialog.setNeutralButton("OK") { dialog, id -> dialog.cancel() }
                listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, str1)
                listView.choiceMode = ListView.CHOICE_MODE_SINGLE
                alertDialog.show()
                listView.onItemClickListener = object : OnItemClickListener {
                    override fun onItemClick(a: AdapterView<*>?, v: View, position: Int, id: Long) {
                        // Stores "pattern|label", the same shape onCreate splits. Picking position
                        // 0 gives "yyyy-MM-dd|Year Month Date", and only "yyyy-MM-dd" is
                        // displayed.
                        date = str2[position] + "|" + str1[position]
                        dateformat1.text = "Date Format : " + str2[position]
                        // Each pick sends the request at once, without waiting for the OK button.
                        // OK only closes the dialog.
                        doInBackground()
                    }
                }
            } else {
                alertbox(
                    "Message",
                    "You are using global settings and you don't have access to change any values in App. Admin user can change these settings in \n www.adminportal.example  "
                )
            }
        }
        curreny.setOnClickListener {
            if (setting == "Local") {
                val context = this@Setting_customization
                val alertDialog: AlertDialog.Builder = AlertDialog.Builder(context)
                val v = layoutInflater.inflate(R.layout.listvi, null)
                val listView = v.findViewById<View>(R.id.listview) as ListView
                alertDialog.setView(v)
                alertDialog.setTitle("List")
                alertDialog.setNeutralButton("OK") { dialog, id -> dialog.cancel() }
                listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, str3)
                listView.choiceMode = ListView.CHOICE_MODE_SINGLE
                alertDialog.show()
                listView.onItemClickListener = object : OnItemClickListener {
                    override fun onItemClick(a: AdapterView<*>?, v: View, position: Int, id: Long) {
                        // The item comes from the adapter, so it is the full str3 entry; the same
                        // string is displayed and sent.
                        val selection = listView.getItemAtPosition(position) as String
                        currency = selection
                        curreny1.text = "Currency Type : $selection"
                        doInBackground()
                    }
                }
            } else {
                alertbox(
                    "Message",
                    "You are using global settings and you don't have access to change any values in App. Admin user can change these settings in \n www.adminportal.example  "
                )
            }
        }
        backgrountcolor!!.setOnClickListener {
            if (setting == "Local") {
                val context = this@Setting_customization
                val alertDialog: AlertDialog.Builder = AlertDialog.Builder(context)
                val v = layoutInflater.inflate(R.layout.listvi, null)
                val listView = v.findViewById<View>(R.id.listview) as ListView
                alertDialog.setView(v)
                alertDialog.setTitle("Settings")
                alertDialog.setPositiveButton("OK") { dialog, id -> dialog.cancel() }
                alertDialog.setNegativeButton("Cancel") { dialog, id -> dialog.cancel() }
                listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, str4)
                listView.choiceMode = ListView.CHOICE_MODE_SINGLE
                val showDialog = alertDialog.show()
                val neutralButton = showDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                val parms = neutralButton.layoutParams as LinearLayout.LayoutParams
                // Picking an option opens a second dialog or starts another activity, and this
                // dialog stays open behind it.
                listView.onItemClickListener = OnItemClickListener { a, v, position, id ->
                    val selection = listView.getItemAtPosition(position) as String
                    if (selection == "For Whole App") {
                        wholeapp()
                    } else if (selection == "For Each Module") {
                        eachmodule()
                    }
                }
            } else {
                alertbox(
                    "Message",
                    "You are using global settings and you don't have access to change any values in App. Admin user can change these settings in \n www.adminportal.example  "
                )
            }
        }
        // Only "crm" shows the home view. The other listed app names hide it, and an unlisted name
        // leaves the visibility set by the layout.
        if (App_Name == "crm") {
            home.visibility = View.VISIBLE
        } else if (App_Name == "appointmentscheduler") {
            home.visibility = View.GONE
        } else if (App_Name == "invoicetemplate") {
            home.visibility = View.GONE
        } else if (App_Name == "projectmanagementsoftware") {
            home.visibility = View.GONE
        } else if (App_Name == "workscheduler") {
            home.visibility = View.GONE
        } else if (App_Name == "timemanagement") {
            home.visibility = View.GONE
        } else if (App_Name == "taskmanager") {
            home.visibility = View.GONE
        } else if (App_Name == "invoicetemplategenerator") {
            home.visibility = View.GONE
        }
    }
    /**
     * Maps the lowercase stored colour to a navigation drawable for rel and a background drawable
     * for backcolor. A colour outside the four known names leaves both views with their layout
     * backgrounds.
     */
    private fun backgroungcolor() {
        if (color == "blue") {
            rel.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (color == "orange") {
            rel.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (color == "green") {
            rel.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (color == "teal") {
            rel.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (color == "blue") {
            backcolor.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (color == "orange") {
            backcolor.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (color == "green") {
            backcolor.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (color == "teal") {
            backcolor.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    /**
     * Takes a View so that it matches the signature of a click handler declared in the layout; it
     * only closes this screen.
     */
    fun Back(v: View?) {
        finish()
    }

    /**
     * Per-module colours are edited in a separate activity, one for customers and one for staff.
     * Nothing is sent from this screen on this path.
     */
    private fun eachmodule() {
        if (loginuser == "Customer") {
            val intent = Intent(this@Setting_customization, Setting_colorcustomization1::class.java)
            startActivity(intent)
        } else {
            val intent = Intent(this@Setting_customization, Setting_colorcustomization::class.java)
            startActivity(intent)
        }
    }

    /**
     * Offers the colours in str5. A pick assigns the same colour to every module and then sends
     * the request.
     */
    private fun wholeapp() {
        val context = this@Setting_customization
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(context)
        val v = layoutInflater.inflate(R.layout.listvi, null)
        val listView = v.findViewById<View>(R.id.listview) as ListView
        alertDialog.setView(v)
        alertDialog.setTitle("Settings")
        alertDialog.setNeutralButton("OK") { dialog, id -> dialog.cancel() }
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, str5)
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        alertDialog.show()
        listView.onItemClickListener = OnItemClickListener { a, v, position, id ->
            val selection = listView.getItemAtPosition(position) as String
            // colors keeps the capitalised label, for example "Teal", while every module entry in
            // colorfeat gets the lowercase "teal". The lowercase form matches what backgroungcolor
            // compares against.
            colors = selection
            // A new object is created on every pick, so a second pick replaces the earlier map
            // instead of merging into it.
            colorfeat = JSONObject()
            try {
                // Customers get 12 module keys and staff get 20. The key sets differ: for example,
                // "Business" exists only for customers, and "Staff", "Projects" and
                // "WorkScheduler" exist only for staff.
                if (loginuser == "Customer") {
                    colorfeat!!.put("Business", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Inquiry", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Appointments", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Services", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Bookings", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Contracts", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Invoice", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Payments", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Export Data", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("RecentActivity", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("News Feed", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Message", selection.lowercase(Locale.getDefault()))
                } else {
                    colorfeat!!.put("Inquiry", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Appointments", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Staff", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Services", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Insights", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Customer", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Bookings", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Contracts", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Estimate", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Invoice", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Payments", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Bills", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Track", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Export Data", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("RecentActivity", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("News Feed", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Projects", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Task", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("Message", selection.lowercase(Locale.getDefault()))
                    colorfeat!!.put("WorkScheduler", selection.lowercase(Locale.getDefault()))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Sends date and currency as well, so any value picked earlier in this visit is sent
            // again together with the colour.
            doInBackground()
        }
    }

    /**
     * Builds the request from the current field values, posts it through httpclass with the
     * session token and key, reads "status" from the reply, and passes control to onPostExecute on
     * the main thread. Parse failures show "Update failed" instead.
     */
    fun doInBackground() {
        try {
            // The work runs on GlobalScope, so it is not cancelled when the activity finishes.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // The loading dialog must be shown from the main thread, so the IO block
                    // switches back briefly before building the request.
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val jsonObject = JSONObject()
                    // Customers are identified by clientid alone, and staff by staffid together
                    // with venid.
                    if (loginuser == "Customer") {
                        jsonObject.put("clientid", clientid)
                    } else {
                        jsonObject.put("staffid", stafid)
                        jsonObject.put("venid", vendorid)
                    }
                    jsonObject.put("date", date)
                    jsonObject.put("currency", currency)
                    jsonObject.put("color", colors)
                    if (colorfeat != null) {
                        // The colour map is sent as a JSON string nested inside the body, not as a
                        // nested object.
                        jsonObject.put("colorfeatures", colorfeat.toString())
                    }
                    val httpclass = httpclass()
                    val result = httpclass.httpclass(
                        this@Setting_customization,
                        jsonObject.toString(), token, key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(result)
                    try {
                        // nextValue is used to check the reply type first. If the reply is not a
                        // JSON object, status keeps its previous value and onPostExecute still
                        // runs.
                        val json = JSONTokener(result).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(result)
                            // getString throws when "status" is missing. That exception is caught
                            // below and reported as "Update failed".
                            status = str!!.getString("status").toString()
                        }
                        withContext(Dispatchers.Main) {
                            onPostExecute()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            loading.stopLoading()
                            Toast.makeText(applicationContext, "Update failed", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread. Only "success" shows a toast, opens MainActivity with Goback set to
     * "true" and finishes this screen; any other status just hides the loading dialog.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            Toast.makeText(applicationContext, "Update success", Toast.LENGTH_SHORT).show()
            val i = Intent(this@Setting_customization, MainActivity::class.java)
            i.putExtra("Goback", "true")
            startActivity(i)
            finish()
        }
    }

    /**
     * Shows a cancellable message dialog. Its OK listener is empty because a dialog button closes
     * the dialog on its own.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialogInterface, i -> }
            .show()
    }
}
