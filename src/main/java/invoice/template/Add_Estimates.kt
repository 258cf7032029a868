/*
 * Builds a new estimate on one screen, then hands it to FetchEstimateStatus on a background
 * coroutine. onCreate parses the settings JSON for currency, decimal places, default due period
 * and default taxes, then wires the views. Line items come back from Add_Items through
 * activity-result launchers. They are kept as JSON strings in hashMap, keyed by the id of the row
 * view drawn for each. Document-level tax, discount and shipping entries live in hashMap_tax under
 * keys above 100. set_totalamount sums the line items and, when document-level entries exist,
 * passes to Addview_new, which adds their amounts and rewrites the totals; save and add_Invoice
 * then assemble output_object from both maps and the displayed totals.
 */
package invoice.template

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements View.OnClickListener so that one onClick serves three kinds of views: a line-item
 * row, that row's remove button, and the close button of a tax, discount or shipping row. The
 * integer tags stored on those views tell them apart.
 */
class Add_Estimates : FragmentActivity(), View.OnClickListener {

    private val name = "Add Invoice Screen"
    /**
     * DecimalFormat pattern picked in currency_spinners from the decimalplaces setting. For
     * example, "2" gives "0.00".
     */
    var digit = ""
    var session: UserSessionManager? = null

    var URL = globalclass.domainURL
    var key: String? = null
    var token: String? = null
    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var str2: String? = null
    val EMPLOYEE_SERVICE_URI = "$URL/estimate/sendestimate"
    var _requestCode = 1
    var additem: LinearLayout? = null
    var Addbutton: ImageButton? = null
    var currency_spinner: Spinner? = null
    /**
     * Days the estimate stays open, held as a string: "0" for Till Acceptance, "7" to "60" for the
     * fixed periods, and empty for a custom date. It is sent unchanged as dueafter.
     */
    var dueafter: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var colorfeatures: String? = null
    var statement_due_date: String? = null
    var submit: String? = null
    var currency: String? = null
    var statement_status: String? = null
    var format: DecimalFormat? = null
    var date: EditText? = null
    var due_date: EditText? = null
    var Edit_client: EditText? = null
    var discription: EditText? = null
    var total: TextView? = null
    var shipping_total: TextView? = null
    var discount_total: TextView? = null
    var tax_total: TextView? = null
    var sub_total: TextView? = null
    /**
     * Selects the field the next date pick writes: "date" for the estimate date, "duedate" for the
     * custom due date. showDate checks it, and it stays null until a picker is opened.
     */
    var _date: String? = null
    var invoice_logo: CircleImageView? = null
    var a = 1
    /**
     * Id of the most recently added line-item row. addItem increments it before use, so rows get
     * ids 1, 2, 3 and so on, and the same number is the row's key in hashMap and the tag of its
     * remove button.
     */
    var tag = 0
    var bitmap: Bitmap? = null
    private lateinit var calendar: Calendar
    private var year = 0
    private var month = 0
    private var day = 0
    /**
     * Client id sent as connection_id. It is set from the launching intent or from the customer
     * picked in resultLauncher3.
     */
    var clintid: String? = ""
    var det: String? = null
    var obj: JSONObject? = null
    /**
     * Line items keyed by row id. Each value is a JSON object string with line_item_type,
     * line_item_quantity, line_item_unit_price and a pricing_items array of per-item tax, discount
     * and shipping. Its size is what the add button checks against the package limits.
     */
    var hashMap = HashMap<Int, String>()
    /** The line items' own tax, discount and shipping, as set_totalamount last summed them. */
    var line_tax = 0.0
    var line_discount = 0.0
    var line_shipping = 0.0
    /**
     * Document-level entries keyed by the tag_tax value current when each was stored. Each value
     * is a JSON string with item_type (tax, discount or shipping), item_name and amount; a
     * trailing % in amount marks a percentage.
     */
    var hashMap_tax = HashMap<Int, String>()
    /**
     * Settings entries indexed by spinner position. Key "a" plus n holds the n-th tax, "b" plus n
     * the n-th discount and "c" plus n the n-th shipping. These match position n in tax_list,
     * discount_list and shipping_list, because position 0 of each list is a placeholder.
     */
    var taxlist_hashmap = HashMap<String, String>()
    var output_object: JSONObject? = null
    /**
     * Spinner labels for the tax, discount and shipping dialogs. Default_taxes fills them, each
     * starting with its "Choose" placeholder.
     */
    var discount_list: MutableList<String> = ArrayList()
    var shipping_list: MutableList<String> = ArrayList()
    var tax_list: MutableList<String> = ArrayList()
    /**
     * Written in front of amounts in the labels of document-level rows.
     */
    var symbol = ""
    /**
     * Compared in the add-button handler against free, trial, business and enterprise. Any other
     * value makes the button do nothing.
     */
    var packagetype: String? = null
    /**
     * Next key for hashMap_tax. It starts at 101 so that onClick can tell these rows (tags above
     * 100) from line-item rows. Addview1 increments it once per drawn row, so each redraw advances
     * it by the number of entries. With one entry stored at 101, the redraw moves it to 102; a
     * second entry is stored at 102, and the next redraw moves it to 104.
     */
    var tag_tax = 101
    var propertyid: String? = null
    /**
     * First settings object, set in currency_spinners. Default_taxes reads its tds list and
     * add_Invoice reads its notification flags.
     */
    var str: JSONObject? = null
    /**
     * "yes" while hashMap_tax has entries, "no" otherwise. Passed to Add_Items with every item
     * request.
     */
    var Default_taxes = "no"
    var settings_Data = All_Estimates.settings_Data
    var add_tax: LinearLayout? = null
    var taxes: LinearLayout? = null
    var tdsformat: String? = null
    /**
     * Used only to parse expirydate in the add-button check, so expirydate must be in this
     * month/day/year 12-hour form.
     */
    var sdf11: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
    var expirydate: String? = null
    var message: String? = null
    var status: String? = null
    var cases: String? = ""
    var App_Name = globalclass.APP_NAME
    /**
     * Built when the activity object is constructed and started in onCreate. It is stopped in
     * onPostExecute() or when starting the fetch coroutine throws.
     */
    var loading = LoadingDialog(this@Add_Estimates)

    /**
     * The only coroutine job kept by this class; onDestroy cancels it. The fetch and image
     * coroutines are not tracked.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__estimates)
        // Falls back to Time_track's settings string when the one copied from All_Estimates is
        // empty. currency_spinners parses whichever string is left here.
        if (settings_Data == "") {
            settings_Data = Time_track.settings_Data
        }
        session = UserSessionManager(applicationContext)
        // Loading is shown from the start of onCreate; onPostExecute() is the shown place that
        // hides it again.
        loading.startLoading()
        // Holder object handed to CollectUserDetails. onCreate itself never reads it.
        val has = Ref.ObjectRef<HashMap<String, String>>()

        // CollectUserDetails runs off the main thread while the rest of onCreate sets up the views.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                CollectUserDetails(this@Add_Estimates, has).run()
            }
        }
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        Addbutton = findViewById(R.id.Addbutton)
        additem = findViewById(R.id.additem)
        date = findViewById(R.id.date)
        due_date = findViewById(R.id.due_date)
        Edit_client = findViewById(R.id.Edit_client)
        discription = findViewById(R.id.discription)
        total = findViewById(R.id.total)
        shipping_total = findViewById(R.id.shipping_total)
        discount_total = findViewById(R.id.discount_total)
        tax_total = findViewById(R.id.tax_total)
        sub_total = findViewById(R.id.sub_total)
        invoice_logo = findViewById(R.id.invoice_logo)
        add_tax = findViewById(R.id.add_tax)
        taxes = findViewById(R.id.taxes)
        // currency_spinners must run before Default_taxes because it sets str, tdsformat and
        // format. Default_taxes and the Addview_new redraw it may trigger depend on all three.
        currency_spinners()
        Default_taxes()
        val intent = intent
        // The "case" extra decides whether the form is pre-filled from the intent. With "All",
        // add_Invoice also sends propertyid and track.
        cases = intent.getStringExtra("case")
        if (cases == "All") {
            setinvoice_date(intent)
        }

        // year, month and day keep Calendar's zero-based month, which DatePickerDialog expects.
        // showDate is given month plus one.
        calendar = Calendar.getInstance()
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH]
        day = calendar[Calendar.DAY_OF_MONTH]
        // _date is still null here, so showDate fills neither field. The date field keeps whatever
        // setinvoice_date or the layout put there.
        showDate(year, month + 1, day)
        Addbutton!!.setOnClickListener {
            try {
                val cal = Date()
                // expirydate is parsed before the package is checked. A ParseException therefore
                // ends the click without opening the item picker, whatever the package.
                val expiry = sdf11.parse(expirydate)
                // Free and trial packages allow at most three line items. With three rows in
                // hashMap the size check fails and the limit dialog appears instead.
                if (packagetype == "free" || packagetype == "trial") {
                    if (hashMap.size < 3) {
                        Select_Item()
                    } else {
                        alertbox1(
                            "Message",
                            "Your package limit has been exceeded. Please upgrade your package in www.billing-portal.example"
                        )
                    }
                } else if (packagetype == "business") {
                    // Business allows up to ten items, and only while the current time is before
                    // the parsed expiry. After expiry the limit dialog is shown whatever the item
                    // count.
                    if (cal < expiry) {
                        if (hashMap.size < 10) {
                            Select_Item()
                        } else {
                            alertbox1(
                                "Message",
                                "Your package limit has been exceeded. Please upgrade your package in www.billing-portal.example"
                            )
                        }
                    } else {
                        alertbox1(
                            "Message",
                            "Your package limit has been exceeded. Please upgrade your package in www.billing-portal.example"
                        )
                    }
                } else if (packagetype == "enterprise") {
                    // Enterprise has no item limit and no expiry check.
                    Select_Item()
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        invoice_logo!!.setOnClickListener {  }
        // Opens the customer list; the chosen customer arrives in resultLauncher3.
        Edit_client!!.setOnClickListener {
            val i = Intent(this@Add_Estimates, Customer_list::class.java)
            resultLauncher3.launch(i)
        }
        // Offers fixed validity periods or a custom date. The chosen label becomes due_date's
        // text, which due_dates later reads.
        due_date!!.setOnClickListener {

            val alert = AlertDialog.Builder(this@Add_Estimates)
            val inflater = layoutInflater
            val dialogLayout = inflater.inflate(R.layout.listvi, null)
            alert.setView(dialogLayout)

            // The order of these labels must match the positions handled in the when below. The
            // label text must also equal the strings due_dates compares against.
            val search_li = ArrayList<String>()
            search_li.add("Till Acceptance")
            search_li.add("For 7 Days")
            search_li.add("For 15 Days")
            search_li.add("For 30 Days")
            search_li.add("For 45 Days")
            search_li.add("For 60 Days")
            search_li.add("Custom")
            val simplelistviw = dialogLayout.findViewById<ListView>(R.id.listview)
            simplelistviw.adapter = ArrayAdapter(this@Add_Estimates,android.R.layout.simple_list_item_single_choice, search_li);
            simplelistviw.choiceMode = ListView.CHOICE_MODE_SINGLE
            val alertDialog = alert.show()
            simplelistviw.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    alertDialog.dismiss()
                    // Positions 0 to 5 set both the day count and the label together, so dueafter
                    // and the displayed period always agree after a pick.
                    when (position) {
                        0 -> {
                            dueafter = "0"
                            due_date!!.setText("Till Acceptance")
                        }
                        1 -> {
                            dueafter = "7"
                            due_date!!.setText("For 7 Days")
                        }
                        2 -> {
                            dueafter = "15"
                            due_date!!.setText("For 15 Days")
                        }
                        3 -> {
                            dueafter = "30"
                            due_date!!.setText("For 30 Days")
                        }
                        4 -> {
                            dueafter = "45"
                            due_date!!.setText("For 45 Days")
                        }
                        5 -> {
                            dueafter = "60"
                            due_date!!.setText("For 60 Days")
                        }
                        6 -> {
                            // Custom clears dueafter and opens the picker. Setting _date after
                            // show() is enough, because the listener only fires once the user
                            // confirms. showDate then writes the chosen date into due_date as
                            // yyyy-MM-dd.
                            dueafter = ""
                            DatePickerDialog(this, myDateListener, year, month, day).show()
                            _date = "duedate"
                        }
                    }
                }
        }
    }
    override fun onDestroy() {
        // Stops CollectUserDetails if it is still running when the screen goes away.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Pre-fills the form from the launching intent: client name and id, date, property id and one
     * line item. Like resultLauncher1, it calls addItem before storing the item, so tag already
     * holds the new row's id when pricing_items is put into hashMap.
     */
    private fun setinvoice_date(main: Intent) {
        val name_description = main.getStringExtra("name_description")
        val calcu = main.getStringExtra("calcu")
        val amount = main.getStringExtra("amount")
        val pricing_items = main.getStringExtra("pricing_items")
        propertyid = main.getStringExtra("propertyid")
        val list_date = main.getStringExtra("date")
        val clientname = main.getStringExtra("clientname")
        clintid = main.getStringExtra("clientId")
        Edit_client!!.setText(clientname)
        date!!.setText(list_date)
        addItem(name_description, calcu, amount)
        try {
            // If pricing_items is not valid JSON, the row is still drawn but gets no hashMap
            // entry, so set_totalamount and add_Invoice leave it out.
            val output_object = JSONObject(pricing_items)
            hashMap[tag] = output_object.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        set_totalamount()
    }

    /**
     * Fills the three spinner lists from the settings' tds entries, each after its placeholder,
     * and records every entry in taxlist_hashmap under its letter and position. Entries whose
     * defaults is "1" go straight into hashMap_tax and are drawn at once. Because each Addview_new
     * advances tag_tax, the next default gets a fresh key. A JSONException on any entry stops the
     * loop, and the later entries are skipped.
     */
    private fun Default_taxes() {
        tax_list.add("Choose Tax")
        discount_list.add("Choose Discount")
        shipping_list.add("Choose shipping")
        try {
            // tds holds the array as a string, so it is parsed a second time here.
            val json_string_data = str!!.getString("tds")
            val taxdata_array = JSONArray(json_string_data)
            val data_length = taxdata_array.length()
            // The three counters start at 1 because position 0 of each spinner list is the
            // placeholder. A counter value therefore equals the entry's spinner position.
            var a_oblisit = 1
            var b_oblisit = 1
            var c_oblisit = 1
            for (i in 0 until data_length) {
                val obj_data = taxdata_array[i].toString()
                val tax_data = JSONObject(obj_data)
                when (tax_data.getString("item_type")) {
                    "tax" -> {
                        tax_list.add(tax_data.getString("item_name"))
                        taxlist_hashmap["a$a_oblisit"] = tax_data.toString()
                        a_oblisit++
                        if (tax_data.getString("defaults") == "1") {
                            val json_str = JSONObject()
                            json_str.put("item_type", tax_data.getString("item_type"))
                            json_str.put("item_name", tax_data.getString("item_name"))
                            json_str.put("amount", tax_data.getString("amount"))
                            hashMap_tax[tag_tax] = json_str.toString()
                            Addview_new()
                        }
                    }
                    "discount" -> {
                        discount_list.add(tax_data.getString("item_name"))
                        taxlist_hashmap["b$b_oblisit"] = tax_data.toString()
                        b_oblisit++
                        if (tax_data.getString("defaults") == "1") {
                            val json_str = JSONObject()
                            json_str.put("item_type", tax_data.getString("item_type"))
                            json_str.put("item_name", tax_data.getString("item_name"))
                            json_str.put("amount", tax_data.getString("amount"))
                            hashMap_tax[tag_tax] = json_str.toString()
                            Addview_new()
                        }
                    }
                    "shipping" -> {
                        shipping_list.add(tax_data.getString("item_name"))
                        taxlist_hashmap["c$c_oblisit"] = tax_data.toString()
                        c_oblisit++
                        if (tax_data.getString("defaults") == "1") {
                            val json_str = JSONObject()
                            json_str.put("item_type", tax_data.getString("item_type"))
                            json_str.put("item_name", tax_data.getString("item_name"))
                            json_str.put("amount", tax_data.getString("amount"))
                            hashMap_tax[tag_tax] = json_str.toString()
                            Addview_new()
                        }
                    }
                }
            }
            // The panel and the "yes" flag only change when at least one default entry was loaded.
            if (!hashMap_tax.isEmpty()) {
                taxes!!.visibility = View.VISIBLE
                Default_taxes = "yes"
            }
            // hashMap is normally still empty here, so this writes zero line totals. It then
            // redraws the default entries against a zero subtotal.
            set_totalamount()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Result of adding a new item in Add_Items. Anything other than RESULT_OK leaves the form
     * unchanged.
     */
    var resultLauncher1 = registerForActivityResult(
        StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent: Intent = result.data!!

            val name_description = intent.getStringExtra("name_description")
            val calcu = intent.getStringExtra("calcu")
            val amount = intent.getStringExtra("amount")
            val pricing_items = intent.getStringExtra("pricing_items")
            // addItem must come first: it increments tag, and the next step stores the item under
            // that same number so the row id and the map key agree.
            addItem(name_description, calcu, amount)
            try {
                val output_object = JSONObject(pricing_items)
                hashMap[tag] = output_object.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            set_totalamount()
        }
    }
    /**
     * Result of editing an existing row. Id is the row's view id that onClick sent, so the row's
     * entry and its three texts are replaced in place; no row is added and tag does not change.
     */
    var resultLauncher2 =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent: Intent = result.data!!
                val pricing_items = intent.getStringExtra("pricing_items")
                val tempid = intent.getIntExtra("Id", 0)
                try {
                    val output_object = JSONObject(pricing_items)
                    hashMap[tempid] = output_object.toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // additem is searched for the row with that id, the same id addItem gave the view.
                val vi = additem!!.findViewById<View>(tempid)
                val tx1 = vi.findViewById<TextView>(R.id.tx1)
                val tx2 = vi.findViewById<TextView>(R.id.tx2)
                val tx3 = vi.findViewById<TextView>(R.id.tx3)
                tx1.text = intent.getStringExtra("name_description")
                tx2.text = intent.getStringExtra("calcu")
                tx3.text = intent.getStringExtra("amount")
                set_totalamount()
            }
        }

    /**
     * Draws one document-level row. Both the row's id and its close button's tag are the
     * hashMap_tax key, which onClick uses to find the row and remove it with its entry. Each call
     * also advances tag_tax.
     */
    private fun Addview1(data: String, tag: Int) {
        @SuppressLint("InflateParams") val view =
            (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.add_tax, null)
        view.id = tag
        val textView = view.findViewById<TextView>(R.id.datas)
        val close = view.findViewById<ImageButton>(R.id.close)
        close.tag = tag
        close.setOnClickListener(this)
        textView.text = data
        add_tax!!.addView(view)
        tag_tax++
    }

    /**
     * Redraws every document-level row and recomputes totals from the subtotal shown in sub_total,
     * so set_totalamount must have written it first. Percent and flat discounts are summed first
     * to get the discounted base that percent taxes apply to. Percent discounts themselves apply
     * to the undiscounted subtotal. Example: subtotal 200, a 10% discount, a 5 flat discount, an
     * 8% tax and 10 shipping give base 200 − (20 + 5) = 175, tax 14, discount 25 and total 200 +
     * 14 + 10 − 25 = 199, before the line sums are added.
     */
    private fun Addview_new() {
        try {
            // All rows are removed first so the redraw does not duplicate them.
            add_tax!!.removeAllViews()
            val sub_tota = sub_total!!.text.toString().toDouble()
            var percentage_value = 0.0
            var flat_value = 0.0
            for (key in hashMap_tax.keys) {
                // Create JSON Object
                val json = JSONObject(hashMap_tax[key])
                if (json.getString("item_type") == "discount") {
                    if (json.getString("amount").contains("%")) {
                        val final_float = json.getString("amount").replace("%", "").toDouble()
                        percentage_value += final_float
                    } else {
                        flat_value += json.getString("amount").toDouble()
                    }
                }
            }
            // Discounted base for percentage taxes. With subtotal 200, a 10% discount and a flat
            // 5, this is 175.
            val data = sub_tota - (percentage_value / 100 * sub_tota + flat_value)
            var tax_value = 0.0
            var shipping_value = 0.0
            var discount_value = 0.0
            for (key in hashMap_tax.keys) {    // Create JSON Object
                val json_data = JSONObject(hashMap_tax[key])
                if (json_data.getString("item_type") == "tax") {
                    if (json_data.getString("amount").contains("%")) {
                        val final_float = json_data.getString("amount").replace("%", "").toDouble()
                        val tax_amount = final_float / 100 * data
                        // The label shows the formatted and therefore rounded tax, while tax_value
                        // keeps adding the unrounded amount.
                        val result = format!!.format(tax_amount).toString()
                        tax_value += tax_amount
                        Addview1(
                            "" + json_data.getString("item_name") + " (" + json_data.getString("amount") + ") = " + symbol + " " + format!!.format(
                                result.toDouble()
                            ), key
                        )
                    } else {
                        // A flat tax is added as written, independent of the subtotal.
                        tax_value += json_data.getString("amount").toDouble()
                        val final_float = json_data.getString("amount").toDouble()
                        val fin = json_data.getString("item_name") + " (" + format!!.format(
                            json_data.getString("amount").toDouble()
                        ) + ") = " + symbol + " " + format!!.format(
                            final_float
                        )
                        Addview1(fin, key)
                    }
                } else if (json_data.getString("item_type") == "discount") {
                    if (json_data.getString("amount").contains("%")) {
                        val final_float = json_data.getString("amount").replace("%", "").toDouble()
                        // Percentage discounts are taken from the full subtotal, not the
                        // discounted base.
                        val discount_cost = final_float / 100 * sub_tota
                        val result = format!!.format(discount_cost).toString()
                        discount_value += discount_cost
                        Addview1(
                            "" + json_data.getString("item_name") + " (" + json_data.getString("amount") + ") = " + symbol + " " + format!!.format(
                                result.toDouble()
                            ), key
                        )
                    } else {
                        discount_value += json_data.getString("amount").toDouble()
                        val final_float = json_data.getString("amount").toDouble()
                        val fin = json_data.getString("item_name") + " (" + format!!.format(
                            json_data.getString("amount").toDouble()
                        ) + ") = " + symbol + " " + format!!.format(
                            final_float
                        )
                        Addview1(
                            fin, key
                        )
                    }
                } else if (json_data.getString("item_type") == "shipping") {
                    // Shipping is always read as a flat amount.
                    val final_float = json_data.getString("amount").toDouble()
                    val fin = json_data.getString("item_name") + " (" + format!!.format(
                        json_data.getString("amount").toDouble()
                    ) + ") = " + symbol + " " + format!!.format(final_float)
                    shipping_value += json_data.getString("amount").toDouble()
                    Addview1(fin, key)
                }
            }
            // The per-item tax, discount and shipping sums that set_totalamount kept are added to
            // those of hashMap_tax.
            tax_value += line_tax
            shipping_value += line_shipping
            discount_value += line_discount
            // Total equals subtotal plus all taxes and shipping minus all discounts, counting both
            // document-level and per-item amounts.
            val final_total = sub_tota + tax_value + shipping_value - discount_value
            shipping_total!!.text = format!!.format(shipping_value)
            discount_total!!.text = "-" + format!!.format(discount_value)
            tax_total!!.text = format!!.format(tax_value)
            total!!.text = format!!.format(final_total)
            // When the last entry has been removed, the panel hides and Default_taxes returns to
            // "no".
            if (hashMap_tax.isEmpty()) {
                taxes!!.visibility = View.GONE
                Default_taxes = "no"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Called from the layout. It offers the taxes from settings in a spinner, plus a button to
     * define a new one. Selecting position n reads taxlist_hashmap["a" + n]. Position 0 is the
     * placeholder and is ignored, so merely showing the spinner adds nothing.
     */
    fun tax(v: View?) {
        val alert = AlertDialog.Builder(this@Add_Estimates)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.choose_item, null)
        alert.setView(dialogLayout)
        val chooselist = dialogLayout.findViewById<Spinner>(R.id.chooselist)
        val newtax = dialogLayout.findViewById<Button>(R.id.newtax)
        val alertDialog = alert.show()
        val adapter = ArrayAdapter(this@Add_Estimates, android.R.layout.simple_spinner_item, tax_list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        chooselist.adapter = adapter
        chooselist.onItemSelectedListener = object : OnItemSelectedListener {
            // Here id_ is the selected position, which is what the taxlist_hashmap key needs.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, id_: Int, position: Long) {
                if (id_ != 0) {
                    try {
                        val tax_data = JSONObject(taxlist_hashmap["a$id_"])
                        val tax_amount = tax_data.getString("amount")
                        val item_name = tax_data.getString("item_name")
                        alertDialog.dismiss()
                        val json_str = JSONObject()
                        json_str.put("item_type", "tax")
                        json_str.put("item_name", item_name)
                        json_str.put("amount", tax_amount)
                        // Stored under the current tag_tax. The redraw that follows advances
                        // tag_tax, so a second pick does not overwrite this entry.
                        hashMap_tax[tag_tax] = json_str.toString()
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Replaces the chooser with a form for a tax that is not in settings. Empty name or rate
        // is rejected with a message and the form stays open.
        newtax.setOnClickListener {
            alertDialog.dismiss()
            val alert = AlertDialog.Builder(this@Add_Estimates)
            val inflater = layoutInflater
            val dialogLayout = inflater.inflate(R.layout.choose_add_item, null)
            alert.setView(dialogLayout)
            val name = dialogLayout.findViewById<EditText>(R.id.name)
            val rate = dialogLayout.findViewById<EditText>(R.id.rate)
            val add = dialogLayout.findViewById<Button>(R.id.add)
            val cancels = dialogLayout.findViewById<Button>(R.id.cancels)
            val checkbox = dialogLayout.findViewById<CheckBox>(R.id.checkbox)
            val alertDialogs = alert.show()
            add.setOnClickListener {
                if (name.text.toString() == "") {
                    alertbox("Message", "Enter Tax Name")
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter Tax Rate")
                } else {
                    var new_value = "1"
                    val afterComma = rate.text.toString()
                    // With tdsformat "1" the rate is stored as a percentage, so 5 becomes "5%".
                    // Otherwise it is a flat amount.
                    val amount = if (tdsformat == "1") {
                        "$afterComma%"
                    } else {
                        afterComma
                    }
                    alertDialogs.dismiss()
                    // The checkbox becomes the entry's defaults flag. In this class only the
                    // defaults of settings entries are read back.
                    new_value = if (checkbox.isChecked) {
                        "1"
                    } else {
                        "0"
                    }
                    val json_str = JSONObject()
                    try {
                        json_str.put("item_type", "tax")
                        json_str.put("item_name", name.text.toString())
                        json_str.put("amount", amount)
                        json_str.put("defaults", new_value)
                        hashMap_tax[tag_tax] = json_str.toString()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    Addview_new()
                }
            }
            cancels.setOnClickListener { alertDialogs.dismiss() }
        }
    }

    /**
     * Same flow as tax, but for discounts, using the "b" keys of taxlist_hashmap and
     * discount_list.
     */
    fun discount(v: View?) {
        val alert = AlertDialog.Builder(this@Add_Estimates)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.choose_item, null)
        alert.setView(dialogLayout)
        val chooselist = dialogLayout.findViewById<Spinner>(R.id.chooselist)
        val newtax = dialogLayout.findViewById<Button>(R.id.newtax)
        newtax.text = "New Discount"
        val alertDialog = alert.show()
        val adapter = ArrayAdapter(this@Add_Estimates, android.R.layout.simple_spinner_item, discount_list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        chooselist.adapter = adapter
        chooselist.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, id_: Int, l: Long) {
                if (id_ != 0) {
                    try {
                        // Position n maps to the n-th discount from settings, which Default_taxes
                        // stored under "b" plus n.
                        val tax_data = JSONObject(taxlist_hashmap["b$id_"])
                        val tax_amount = tax_data.getString("amount")
                        val item_name = tax_data.getString("item_name")
                        alertDialog.dismiss()
                        val json_str = JSONObject()
                        json_str.put("item_type", "discount")
                        json_str.put("item_name", item_name)
                        json_str.put("amount", tax_amount)
                        hashMap_tax[tag_tax] = json_str.toString()
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        newtax.setOnClickListener {
            alertDialog.dismiss()
            val alert = AlertDialog.Builder(this@Add_Estimates)
            val inflater = layoutInflater
            val dialogLayout = inflater.inflate(R.layout.choose_add_item, null)
            alert.setView(dialogLayout)
            val name = dialogLayout.findViewById<EditText>(R.id.name)
            name.hint = "Discount Name"
            val rate = dialogLayout.findViewById<EditText>(R.id.rate)
            val add = dialogLayout.findViewById<Button>(R.id.add)
            val cancels = dialogLayout.findViewById<Button>(R.id.cancels)
            val checkbox = dialogLayout.findViewById<CheckBox>(R.id.checkbox)
            val alertDialogs = alert.show()
            add.setOnClickListener {
                if (name.text.toString() == "") {
                    alertbox("Message", "Enter Discount Name")
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter Discount Rate")
                } else {
                    var new_value = "1"
                    // As for taxes, tdsformat "1" turns the rate into a percentage discount.
                    // Otherwise it is subtracted as a flat amount.
                    val amount = if (tdsformat == "1") {
                        "${rate.text.toString()}%"
                    } else {
                        rate.text.toString()
                    }
                    alertDialogs.dismiss()
                    new_value = if (checkbox.isChecked) {

                        "1"
                    } else {

                        "0"
                    }
                    val json_str = JSONObject()
                    try {
                        json_str.put("item_type", "discount")
                        json_str.put("item_name", name.text.toString())
                        json_str.put("amount", amount)
                        json_str.put("defaults", new_value)
                        hashMap_tax[tag_tax] = json_str.toString()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    Addview_new()
                }
            }
            cancels.setOnClickListener { alertDialogs.dismiss() }
        }
    }

    /**
     * Same flow as tax and discount, for shipping entries, using the "c" keys and shipping_list.
     */
    fun shipping(v: View?) {
        val alert = AlertDialog.Builder(this@Add_Estimates)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.choose_item, null)
        alert.setView(dialogLayout)
        val chooselist = dialogLayout.findViewById<Spinner>(R.id.chooselist)
        val newtax = dialogLayout.findViewById<Button>(R.id.newtax)
        newtax.text = "New Shipping"
        val alertDialog = alert.show()
        val adapter = ArrayAdapter(this@Add_Estimates, android.R.layout.simple_spinner_item, shipping_list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        chooselist.adapter = adapter
        chooselist.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, id_: Int, l: Long) {
                if (id_ != 0) {
                    try {
                        val tax_data = JSONObject(taxlist_hashmap["c$id_"])
                        val tax_amount = tax_data.getString("amount")
                        val item_name = tax_data.getString("item_name")
                        alertDialog.dismiss()
                        val json_str = JSONObject()
                        json_str.put("item_type", "shipping")
                        json_str.put("item_name", item_name)
                        // Shipping amounts from settings are re-formatted to the configured
                        // decimals before storing, so with two places 5 becomes "5.00".
                        json_str.put("amount", format!!.format(tax_amount.toDouble()))
                        hashMap_tax[tag_tax] = json_str.toString()
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        newtax.setOnClickListener {
            alertDialog.dismiss()
            val alert = AlertDialog.Builder(this@Add_Estimates)
            val inflater = layoutInflater
            val dialogLayout = inflater.inflate(R.layout.choose_add_item, null)
            alert.setView(dialogLayout)
            val name = dialogLayout.findViewById<EditText>(R.id.name)
            name.hint = "Shipping Name"
            val rate = dialogLayout.findViewById<EditText>(R.id.rate)
            val add = dialogLayout.findViewById<Button>(R.id.add)
            val cancels = dialogLayout.findViewById<Button>(R.id.cancels)
            val checkbox = dialogLayout.findViewById<CheckBox>(R.id.checkbox)
            val alertDialogs = alert.show()
            add.setOnClickListener {
                if (name.text.toString() == "") {
                    alertbox("Message", "Enter Shipping Name")
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter Shipping Rate")
                } else {
                    var new_value = "1"
                    // The rate is parsed as a number, so shipping is always flat and tdsformat
                    // plays no part. Input that is not numeric throws here.
                    val shipping_value = rate.text.toString().toDouble()
                    val res = format!!.format(shipping_value).toString()
                    alertDialogs.dismiss()
                    val room_name = (name.text.toString() + " (" + res + ") = "
                            + symbol + " " + shipping_value)
                    new_value = if (checkbox.isChecked) {
                        "1"
                    } else {

                        "0"
                    }
                    println(room_name)
                    val json_str = JSONObject()
                    try {
                        json_str.put("item_type", "shipping")
                        json_str.put("item_name", name.text.toString())
                        json_str.put("amount", format!!.format(shipping_value))
                        json_str.put("defaults", new_value)
                        hashMap_tax[tag_tax] = json_str.toString()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    Addview_new()
                }
            }
            cancels.setOnClickListener { alertDialogs.dismiss() }
        }
    }

    fun Back(v: View?) {
        // Closes the screen without saving.
        finish()
    }

    /**
     * Removes every line item and its per-item sums and writes zeros to all totals. Document-level
     * entries in hashMap_tax and their rows stay. Their amounts show again at the next
     * Addview_new.
     */
    fun clearall_items(v: View?) {
        additem!!.removeAllViews()
        hashMap.clear()
        line_tax = 0.0
        line_discount = 0.0
        line_shipping = 0.0
        shipping_total!!.text = format!!.format(0)
        discount_total!!.text = "-" + format!!.format(0)
        tax_total!!.text = format!!.format(0)
        sub_total!!.text = format!!.format(0)
        total!!.text = format!!.format(0)
    }

    /**
     * Result of the customer list. selectcustomer is a JSON object string; clientid is kept, and
     * first and last name fill the client field.
     */
    var resultLauncher3 =
        registerForActivityResult(StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent: Intent = result.data!!
                det = intent.getStringExtra("selectcustomer")
                try {
                    obj = JSONObject(det)
                    clintid = obj!!.getString("clientid")
                    Edit_client!!.setText(obj!!.getString("firstname") + "  " + obj!!.getString("lastname"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

    /**
     * Lets the user pick the kind of line item to create in Add_Items. Every choice goes through
     * resultLauncher1 with empty data and the current Default_taxes flag.
     */
    private fun Select_Item() {
        val alert = AlertDialog.Builder(this@Add_Estimates)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.listvi, null)
        alert.setView(dialogLayout)
        val search_li = ArrayList<String>()
        search_li.add("Item")
        search_li.add("Expense")
        search_li.add("Mileage")
        search_li.add("Time")
        val simplelistviw = dialogLayout.findViewById<ListView>(R.id.listview)
        simplelistviw.adapter =
            ArrayAdapter(this@Add_Estimates, android.R.layout.simple_list_item_single_choice, search_li)
        simplelistviw.choiceMode = ListView.CHOICE_MODE_SINGLE
        val alertDialog = alert.show()
        simplelistviw.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                when (position) {
                    0 -> {
                        alertDialog.dismiss()
                        val i = Intent(this@Add_Estimates, Add_Items::class.java)
                        i.putExtra("type", "item")
                        i.putExtra("data", "")
                        i.putExtra("Default_taxes", Default_taxes)
                        resultLauncher1.launch(i)
                    }
                    1 -> {
                        alertDialog.dismiss()
                        val i = Intent(this@Add_Estimates, Add_Items::class.java)
                        i.putExtra("type", "expense")
                        i.putExtra("data", "")
                        i.putExtra("Default_taxes", Default_taxes)
                        resultLauncher1.launch(i)
                    }
                    2 -> {
                        alertDialog.dismiss()
                        val i = Intent(this@Add_Estimates, Add_Items::class.java)
                        i.putExtra("type", "mileage")
                        i.putExtra("data", "")
                        i.putExtra("Default_taxes", Default_taxes)
                        resultLauncher1.launch(i)
                    }
                    3 -> {
                        alertDialog.dismiss()
                        val i = Intent(this@Add_Estimates, Add_Items::class.java)
                        // The Time choice sends type "task", the line_item_type that
                        // set_totalamount reads as hours and minutes.
                        i.putExtra("type", "task")
                        i.putExtra("data", "")
                        i.putExtra("Default_taxes", Default_taxes)
                        resultLauncher1.launch(i)
                    }
                }
            }
    }

    /**
     * Sets the header and background drawables for blue, orange, green or teal. Any other
     * colorfeatures value leaves both backgrounds unchanged.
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
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    /**
     * Reads the first settings object into str and sets currency, tdsformat, default notes,
     * decimal pattern, default due period and logo. It then fills the currency spinner. A
     * JSONException stops the settings part early, but the spinner is still set up.
     */
    private fun currency_spinners() {
        currency_spinner = findViewById(R.id.currency_spinner)
        try {
            val json = JSONArray(settings_Data)
            str = JSONObject(json.getJSONObject(0).toString())
            // Lowercased to match the codes in data1.
            currency = str!!.getString("currency").lowercase(Locale.getDefault())
            val estimatedue = str!!.getString("estimatedue")
            val strdecimallimit = str!!.getString("decimalplaces")
            tdsformat = str!!.getString("tdsformat")
            discription!!.setText(str!!.getString("invoicedefaulttxt").toString())
            // decimalplaces becomes a pattern with that many zeros after the point. For example,
            // "3" gives "0.000", and 2.5 is then shown as "2.500".
            when (strdecimallimit) {
                "0" -> digit = "0"
                "1" -> digit = "0.0"
                "2" -> digit = "0.00"
                "3" -> digit = "0.000"
                "4" -> digit = "0.0000"
            }

            // The default validity period from settings is applied the same way as a manual pick
            // in the due-date dialog.
            when (estimatedue) {
                "0" -> {
                    dueafter = "0"
                    due_date!!.setText("Till Acceptance")
                }
                "7" -> {
                    dueafter = "7"
                    due_date!!.setText("For 7 Days")
                }
                "15" -> {
                    dueafter = "15"
                    due_date!!.setText("For 15 Days")
                }
                "30" -> {
                    dueafter = "30"
                    due_date!!.setText("For 30 Days")
                }
                "45" -> {
                    dueafter = "45"
                    due_date!!.setText("For 45 Days")
                }
                "60" -> {
                    dueafter = "60"
                    due_date!!.setText("For 60 Days")
                }
            }
            // The pattern is combined with US symbols, so amounts use '.' whatever the device
            // locale is.
            format = DecimalFormat(digit, DecimalFormatSymbols(Locale.US))
            // A non-empty businesslogo value is passed to DownloadBitmapTask; an empty one shows
            // the bundled logo.
            if (str!!.getString("businesslogo") != "") {
                val result = str!!.getString("businesslogo")
                doInBackground(result!!)
            } else {
                invoice_logo!!.setImageResource(R.drawable.logo)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }


        // Currency codes in the same order as the labels in data2. A spinner position indexes both
        // arrays.
        val data1 = arrayOf<String>(
            "afn", "all", "dzd", "aoa", "ars", "amd", "awg", "aud", "azn", "bsd", "bhd", "bdt", "bbd",
            "byr", "bzd", "bmd", "btn", "bob", "bam", "bwp", "brl", "gbp", "bnd", "bgn", "bif", "khr",
            "cad", "cve", "kyd", "xaf", "xpf", "clp", "cny", "cop", "kmf", "cdf", "crc", "hrk", "cuc",
            "cup", "czk", "dkk", "djf", "dop", "xcd", "egp", "ern", "eek", "etb", "eur", "fkp", "fjd",
            "gmd", "gel", "ghs", "gip", "gtq", "gnf", "gyd", "htg", "hnl", "hkd", "huf", "isk", "inr",
            "idr", "irr", "iqd", "ils", "jmd", "jpy", "jod", "kzt", "kes", "kwd", "kgs", "lak", "lvl",
            "lbp", "lsl", "lrd", "lyd", "ltl", "mop", "mkd", "mga", "mwk", "myr", "mvr", "mro", "mur",
            "mxn", "mdl", "mnt", "mad", "mzn", "mmk", "nad", "npr", "ang", "twd", "nzd", "nio", "ngn",
            "kpw", "nok", "omr", "pkr", "pab", "pgk", "pyg", "pen", "php", "pln", "qar", "ron", "rub",
            "rwf", "shp", "svc", "wst", "sar", "std", "rsd", "scr", "sll", "sgd", "skk", "sbd", "sos",
            "zar", "krw", "lkr", "sdg", "srd", "szl", "sek", "chf", "syp", "tjs", "tzs", "thb", "top",
            "ttd", "tnd", "try", "tmm", "ugx", "uah", "aed", "usd", "uyu", "uzs", "vuv", "vef", "vnd",
            "xof", "yer", "zmk", "zwl"
        )
        // Position of the settings currency among the codes, used as the spinner's initial
        // selection.
        var index: Int = ArrayList(data1.toList()).indexOf(currency)


        // Display labels, one per code in data1 and in the same order. Inserting or moving an
        // entry in one array requires the same change in the other.
        val data2 = arrayOf<String>(
            "Afghan Afghani - AFN",  //afn
            "Albanian Lek - ALL",  //all
            "Algerian Dinar - DZD",  //dzd
            "Angolan Kwanza - AOA",  //aoa
            "Argentine Peso - ARS",  //ARS
            "Armenian Dram - AMD",  //"amd"
            "Aruban Florin - AWG",  //awg
            "Australian Dollar - AUD",  //aud
            "Azerbaijani Manat - AZN",  //azn
            "Bahamian Dollar - BSD",  //bsd
            "Bahraini Dinar - BHD",  //bhd
            "Bangladeshi Taka - BDT",  //bdt
            "Barbadian Dollar - BBD",  //bbd
            "Belarusian Ruble - BYR",  //byr
            "Belize Dollar - BZD",  //bzd
            "Bermudian Dollar - BMD",  //bmd
            "Bhutanese Ngultrum - BTN",  //btn
            "Bolivian Boliviano - BOB",  //bob
            "Bosnia and Herzegovina Convertible Mark - BAM",  //bam
            "Botswana Pula - BWP",  //bwp
            "Brazilian Real - BRL",  //brl
            "British Pound - GBP",  //gbp
            "Brunei Dollar - BND",  //bnd
            "Bulgarian Lev - BGN",  //BGN
            "Burundian Franc - BIF",  //bif
            "Cambodian Riel - KHR",  //khr
            "Canadian Dollar - CAD",  //cad
            "Cape Verdean Escudo - CVE",  //cve
            "Cayman Islands Dollar - KYD",  //kyd
            "Central African Cfa Franc - XAF",  //xaf
            "Cfp Franc - XPF",  //xpf
            "Chilean Peso - CLP",  //clp
            "Chinese Renminbi Yuan - CNY",  //cny
            "Colombian Peso - COP",  //cop
            "Comorian Franc - KMF",  //kmf
            "Congolese Franc - CDF",  //cdf
            "Costa Rican Colón - CRC",  //crc
            "Croatian Kuna - HRK",  //hrk
            "Cuban Convertible Peso - CUC",  //cuc
            "Cuban Peso - CUP",  //cup
            "Czech Koruna - CZK",  //czk
            "Danish Krone - DKK",  //dkk
            "Djiboutian Franc - DJF",  //djf
            "Dominican Peso - DOP",  //dop
            "East Caribbean Dollar - XCD",  //xcd
            "Egyptian Pound - EGP",  //egp
            "Eritrean Nakfa - ERN",  //ern
            "Estonian Kroon - EEK",  //eek
            "Ethiopian Birr - ETB",  //etb
            "Euro - EUR",  //eur
            "Falkland Pound - FKP",  //fkp
            "Fijian Dollar - FJD",  //fjd
            "Gambian Dalasi - GMD",  //gmd
            "Georgian Lari - GEL",  //gel
            "Ghanaian Cedi - GHS",  //ghs
            "Gibraltar Pound - GIP",  //gip
            "Guatemalan Quetzal - GTQ",  //gtq
            "Guinean Franc - GNF",  //gnf
            "Guyanese Dollar - GYD",  //gyd
            "Haitian Gourde - HTG",  //htg
            "Honduran Lempira - HNL",  //hnl
            "Hong Kong Dollar - HKD",  //hkd
            "Hungarian Forint - HUF",  //huf
            "Icelandic Króna - ISK",  //isk
            "Indian Rupee - INR",  //inr
            "Indonesian Rupiah - IDR",  //idr
            "Iranian Rial - IRR",  //irr
            "Iraqi Dinar - IQD",  //iqd
            "Israeli New Sheqel - ILS",  //ils
            "Jamaican Dollar - JMD",  //jmd
            "Japanese Yen - JPY",  //jpy
            "Jordanian Dinar - JOD",  //jod
            "Kazakhstani Tenge - KZT",  //kzt
            "Kenyan Shilling - KES",  //kes
            "Kuwaiti Dinar - KWD",  //kwd
            "Kyrgyzstani Som - KGS",  //kgs
            "Lao Kip - LAK",  //lak
            "Latvian Lats - LVL",  //lvl
            "Lebanese Pound - LBP",  //lbp
            "Lesotho Loti - LSL",  //lsl
            "Liberian Dollar - LRD",  //lrd
            "Libyan Dinar - LYD",  //lyd
            "Lithuanian Litas - LTL",  //ltl
            "Macanese Pataca - MOP",  //mop
            "Macedonian Denar - MKD",  //mkd
            "Malagasy Ariary - MGA",  //mga
            "Malawian Kwacha - MWK",  //mwk
            "Malaysian Ringgit - MYR",  //myr
            "Maldivian Rufiyaa - MVR",  //mvr
            "Mauritanian Ouguiya - MRO",  //mro
            "Mauritian Rupee - MUR",  //mur
            "Mexican Peso - MXN",  //mxn
            "Moldovan Leu - MDL",  //mdl
            "Mongolian Tögrög - MNT",  //mnt
            "Moroccan Dirham - MAD",  //mad
            "Mozambican Metical - MZN",  //mzn
            "Myanmar Kyat - MMK",  //mmk
            "Namibian Dollar - NAD",  //nad
            "Nepalese Rupee - NPR",  //npr
            "Netherlands Antillean Gulden - ANG",  //ang
            "New Taiwan Dollar - TWD",  //twd
            "New Zealand Dollar - NZD",  //nzd
            "Nicaraguan Córdoba - NIO",  //nio
            "Nigerian Naira - NGN",  //ngn
            "North Korean Won - KPW",  //kpw
            "Norwegian Krone - NOK",  //nok
            "Omani Rial - OMR",  //omr
            "Pakistani Rupee - PKR",  //pkr
            "Panamanian Balboa - PAB",  //pab
            "Papua New Guinean Kina - PGK",  //pgk
            "Paraguayan Guaraní - PYG",  //pyg
            "Peruvian Nuevo Sol - PEN",  //pen
            "Philippine Peso - PHP",  //php
            "Polish Złoty - PLN",  //pln
            "Qatari Riyal - QAR",  //qar
            "Romanian Leu - RON",  //ron
            "Russian Ruble - RUB",  //rub
            "Rwandan Franc - RWF",  //rwf
            "Saint Helenian Pound - SHP",  //shp
            "Salvadoran Colón - SVC",  //svc
            "Samoan Tala - WST",  //wst
            "Saudi Riyal - SAR",  //sar
            "São Tomé and Príncipe Dobra - STD",  //std
            "Serbian Dinar - RSD",  //rsd
            "Seychellois Rupee - SCR",  //scr
            "Sierra Leonean Leone - SLL",  //sll
            "Singapore Dollar - SGD",  //sgd
            "Slovak Koruna - SKK",  //skk
            "Solomon Islands Dollar - SBD",  //sbd
            "Somali Shilling - SOS",  //sos
            "South African Rand - ZAR",  //zar
            "South Korean Won - KRW",  //krw
            "Sri Lankan Rupee - LKR",  //lkr
            "Sudanese Pound - SDG",  //sdg
            "Surinamese Dollar - SRD",  //srd
            "Swazi Lilangeni - SZL",  //szl
            "Swedish Krona - SEK",  //sek
            "Swiss Franc - CHF",  //chf
            "Syrian Pound - SYP",  //syp
            "Tajikistani Somoni - TJS",  //tjs
            "Tanzanian Shilling - TZS",  //tzs
            "Thai Baht - THB",  //thb
            "Tongan Paʻanga - TOP",  //top
            "Trinidad and Tobago Dollar - TTD",  //ttd
            "Tunisian Dinar - TND",  //tnd
            "Turkish Lira - TRY",  //try
            "Turkmenistani Manat - TMM",  //tmm
            "Ugandan Shilling - UGX",  //ugx
            "Ukrainian Hryvnia - UAH",  //uah
            "United Arab Emirates Dirham - AED",  //aed
            "United States Dollar - USD",  //usd
            "Uruguayan Peso - UYU",  //uyu
            "Uzbekistani Som - UZS",  //uzs
            "Vanuatu Vatu - VUV",  //vuv
            "Venezuelan Bolívar - VEF",  //vef
            "Vietnamese Đồng - VND",  //vnd
            "West African CFA Franc - XOF",  //xof
            "Yemeni Rial - YER",  //yer
            "Zambian Kwacha - ZMK",  //zmk
            "Zimbabwean Dollar - ZWL" //zwl
        )

        var data = ArrayList(data2.toList())
        var adapter: ArrayAdapter<*> = ArrayAdapter(
            this@Add_Estimates,
            android.R.layout.simple_spinner_item,
            data
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The adapter shows data2's labels while the listener below maps the selected position
        // back to data1's code.
        currency_spinner!!.adapter = adapter
        currency_spinner!!.setSelection(index)
        currency_spinner!!.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, id: Int, l: Long) {
                // Here id is the selected position, so currency becomes the lowercase code at that
                // index. This is the value sent as statement_currency.
                currency = data1[id]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Called from the layout for the estimate date. It opens the picker at the date captured in
     * onCreate and marks the estimate date as the target.
     */
    fun setDate(view: View?) {
        DatePickerDialog(this, myDateListener, year, month, day).show()
        _date = "date"
    }

    /**
     * DatePickerDialog reports a zero-based month, hence the plus one. Index 2 becomes month 3.
     */
    private val myDateListener = OnDateSetListener { arg0, arg1, arg2, arg3 ->
        showDate(arg1, arg2 + 1, arg3)
    }

    /**
     * Writes the picked date as yyyy-MM-dd, zero-padding month and day. For example, month 3 and
     * day 5 become "-03-05", the form due_dates parses.
     */
    private fun showDate(year: Int, month: Int, day: Int) {

        val day2 = if (day < 10) {
            "0$day"
        } else {
            day.toString()
        }
        val month2 = if (month < 10) {
            "0$month"
        } else {
            month.toString()
        }
        // _date is only ever assigned these string literals, so the identity comparison matches
        // them.
        if (_date === "date") {
            date!!.setText(
                StringBuilder().append(year).append("-")
                    .append(month2).append("-").append(day2)
            )
        }
        if (_date === "duedate") {
            due_date!!.setText(
                StringBuilder().append(year).append("-")
                    .append(month2).append("-").append(day2)
            )
        }
    }

    /**
     * Called from the layout. It picks the submit mode and status, then runs add_Invoice.
     */
    fun save(view: View?) {
        val alert = AlertDialog.Builder(this@Add_Estimates)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.listvi, null)
        alert.setView(dialogLayout)
        val search_li = ArrayList<String>()
        search_li.add("Save")
        search_li.add("Save & Send")
        search_li.add("Send & Mark Send")
        val simplelistviw = dialogLayout.findViewById<ListView>(R.id.listview)
        simplelistviw.adapter =
            ArrayAdapter(this@Add_Estimates, android.R.layout.simple_list_item_single_choice, search_li)
        simplelistviw.choiceMode = ListView.CHOICE_MODE_SINGLE
        val alertDialog = alert.show()
        simplelistviw.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            alertDialog.dismiss()
            // Save and Save & Send both keep the status "unsent". The third choice marks the
            // estimate "sent" with submit "save_mark_sent".
            when (position) {
                0 -> {
                    submit = "save"
                    statement_status = "unsent"
                    add_Invoice()
                }
                1 -> {
                    submit = "save_send"
                    statement_status = "unsent"
                    add_Invoice()
                }
                2 -> {
                    submit = "save_mark_sent"
                    statement_status = "sent"
                    add_Invoice()
                }
            }
        }
    }

    /**
     * Checks client, date and at least one line item, in that order, showing a message for the
     * first one missing. Then it computes the due date and builds output_object. doInBackground is
     * reached even if building stopped at a JSONException, in which case output_object is only
     * partly filled.
     */
    private fun add_Invoice() {
        if (Edit_client!!.text.toString() == "") {
            alertbox("Message", "Enter Client Name")
        } else if (date!!.text.toString() == "") {
            alertbox("Message", "Enter Date")
        } else if (hashMap.isEmpty()) {
            alertbox("Message", "Add Items")
        } else {
            try {
                // Must run before statement_due_date is put into output_object.
                due_dates()
                val pricing_item = JSONArray()
                // Line items from hashMap go out as line_items. The document-level entries from
                // hashMap_tax go out as pricing_items.
                for (key in hashMap.keys) {
                    // Create JSON Object
                    val json = JSONObject(hashMap[key])
                    pricing_item.put(json)
                }
                val pricing_item_tax = JSONArray()
                for (key in hashMap_tax.keys) {
                    // Create JSON Object
                    val json = JSONObject(hashMap_tax[key])
                    pricing_item_tax.put(json)
                }

                output_object = JSONObject()
                output_object!!.put("statement_status", statement_status)
                output_object!!.put("venid", vendorid)
                output_object!!.put("appname", App_Name)
                output_object!!.put("staffid", stafid)
                output_object!!.put("connection_id", clintid)
                output_object!!.put("statement_type", "")
                output_object!!.put("statement_currency", currency)
                output_object!!.put("statement_date", date!!.text.toString())

                // Notification and attachment flags are copied unchanged from the settings object.
                output_object!!.put("partialpayments", str!!.getString("partialpayments").toString())
                output_object!!.put("paymentreceipts", str!!.getString("paymentreceipts").toString())
                output_object!!.put("statusalerts", str!!.getString("statusalerts").toString())
                output_object!!.put("bcc", str!!.getString("bcc").toString())
                output_object!!.put("paymentreminder", str!!.getString("paymentreminder").toString())
                output_object!!.put("attachpdf", str!!.getString("attachpdf").toString())
                output_object!!.put("estimatestatusalerts", str!!.getString("estimatestatusalerts").toString())
                output_object!!.put("estimatebcc", str!!.getString("estimatebcc").toString())
                output_object!!.put("estimateattachpdf", str!!.getString("estimateattachpdf").toString())

                output_object!!.put("statement_send_type", "")
                output_object!!.put("statement_notes", discription!!.text.toString())
                // Totals are sent as the displayed formatted text. The discount keeps its leading
                // minus, for example "-25.00" with two decimals.
                output_object!!.put("subTotal", sub_total!!.text.toString())
                output_object!!.put("totaltax", tax_total!!.text.toString())
                output_object!!.put("discount", discount_total!!.text.toString())
                output_object!!.put("shipping", shipping_total!!.text.toString())
                output_object!!.put("Total", total!!.text.toString())
                output_object!!.put("action", "create")
                output_object!!.put("invid", "")
                output_object!!.put("submit", submit)
                output_object!!.put("statement_due_date", statement_due_date)
                output_object!!.put("line_items",pricing_item)
                output_object!!.put("pricing_items",pricing_item_tax)
                output_object!!.put("dueafter", dueafter)
                // Only pre-filled estimates carry the property id and the track flag.
                if (cases == "All") {
                    output_object!!.put("propertyid", propertyid)
                    output_object!!.put("track", "yes")
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            doInBackground()
        }
    }

    /**
     * Derives statement_due_date from the estimate date, which must be yyyy-MM-dd, and the
     * due-date label. Fixed periods add days to the estimate date. Till Acceptance adds two years.
     */
    private fun due_dates() {
        val bankdate = date!!.text.toString()
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val cal = Calendar.getInstance()
        try {
            cal.time = formatter.parse(bankdate)
            when (due_date!!.text.toString()) {
                "Till Acceptance" -> {
                    cal.add(Calendar.YEAR, 2)
                    statement_due_date = formatter.format(cal.time)
                }
                "For 7 Days" -> {
                    cal.add(Calendar.DATE, 7)
                    statement_due_date = formatter.format(cal.time)
                }
                "For 15 Days" -> {
                    cal.add(Calendar.DATE, 15)
                    statement_due_date = formatter.format(cal.time)
                }
                "For 30 Days" -> {
                    cal.add(Calendar.DATE, 30)
                    statement_due_date = formatter.format(cal.time)
                }
                "For 45 Days" -> {
                    cal.add(Calendar.DATE, 45)
                    statement_due_date = formatter.format(cal.time)
                }
                "For 60 Days" -> {
                    cal.add(Calendar.DATE, 60)
                    statement_due_date = formatter.format(cal.time)
                }
                else -> {
                    // Any other label is taken as a custom yyyy-MM-dd date from the picker.
                    val dated = due_date!!.text.toString()
                    val cal1 = Calendar.getInstance()
                    cal1.time = formatter.parse(dated)
                    // A custom date after the estimate date is used as is. Otherwise the due date
                    // becomes the day after the estimate date. For example, an estimate on the
                    // 10th with a custom date on the 8th gives the 11th.
                    if (cal.time < cal1.time) {
                        statement_due_date = formatter.format(cal1.time)
                    } else {
                        cal.add(Calendar.DATE, 1)
                        statement_due_date = formatter.format(cal.time)
                    }
                }
            }
        } catch (e: ParseException) {
            // After a ParseException statement_due_date keeps its previous value, which is null
            // before the first successful call.
            e.printStackTrace()
        }
    }

    /**
     * Inflates one line-item row and appends it to additem. The new tag becomes both the row's id
     * and its remove button's tag. The row opens the item editor; the button removes the item.
     */
    private fun addItem(name_description: String?, calcu: String?, amount: String?) {
        a++
        tag++

        @SuppressLint("InflateParams") val view =
            (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout2, null)
        view.id = tag
        view.setOnClickListener(this)
        val tx1 = view.findViewById<TextView>(R.id.tx1)
        val tx2 = view.findViewById<TextView>(R.id.tx2)
        val tx3 = view.findViewById<TextView>(R.id.tx3)
        val mibtn = view.findViewById<ImageButton>(R.id.mibtn)
        mibtn.tag = tag
        tx1.text = name_description
        tx2.text = calcu
        tx3.text = amount
        mibtn.setOnClickListener(this)
        additem!!.addView(view)
    }

    /**
     * For a row, the view id is the item key and the tag is null, so build stays 0 and the item
     * opens in Add_Items through resultLauncher2. For a row's remove button, the id is R.id.mibtn
     * and the tag is at most 100, so the line item is removed. For a close button of a
     * document-level row, the tag is above 100, so that entry is removed from hashMap_tax.
     */
    override fun onClick(v: View) {
        val id = v.id
        var build = 0
        if (v.tag != null) {
            build = v.tag as Int
        }
        // The remove button is excluded here, so pressing it never opens the editor.
        if (id != R.id.mibtn) {
            // Close buttons of document-level rows carry tags above 100, so they skip the editor
            // too.
            if (build <= 100) {
                val data = hashMap[id]
                try {
                    val dataes = JSONObject(hashMap[id].toString())
                    val pricing_items = dataes.getString("line_item_type")
                    val i = Intent(this@Add_Estimates, Add_Items::class.java)
                    i.putExtra("type", pricing_items)
                    i.putExtra("data", data)
                    i.putExtra("Id", id)
                    i.putExtra("Default_taxes", Default_taxes)
                    resultLauncher2.launch(i)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        if (v.tag != null) {
            // Document-level entry: drop the row and its entry, then redraw the rest and the
            // totals.
            if (build > 100) {
                val viewTag = v.tag as Int
                val vi = add_tax!!.findViewById<View>(viewTag)
                add_tax!!.removeView(vi)
                hashMap_tax.remove(viewTag)
                Addview_new()
                Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG).show()
            } else {
                // Line item: drop the row and its entry, then recompute every total from what is
                // left.
                val viewTag = v.tag as Int
                val vi = additem!!.findViewById<View>(viewTag)
                additem!!.removeView(vi)
                hashMap.remove(viewTag)
                set_totalamount()
                Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Recomputes subtotal, tax, discount and shipping from every line item and its own
     * pricing_items, and writes them to the totals. A discount entry lowers an item's base for
     * percentage taxes, as in Addview_new. An item that throws a JSONException stops at that
     * point, and the rest of its amounts are not added.
     */
    private fun set_totalamount() {
        var sub_total_ = 0.0
        var tax_value = 0.0
        var shipping_value = 0.0
        var discount_value = 0.0
        var value = 0.0
        for (key in hashMap.keys) {
            try {
                val json = JSONObject(hashMap[key])
                // For time entries the quantity is read as hours before the dot and minutes after
                // it. With "2.30" at a price of 40, the value is 2 × 40 + 30 / 60 × 40 = 100.
                if (json.getString("line_item_type") == "task") {
                    val price = json.getString("line_item_unit_price").toDouble()
                    val timetrack = json.getString("line_item_quantity")
                    // Quantity of a time entry is written as hours.minutes
                    val separated = timetrack.split("\\.".toRegex()).toTypedArray()
                    var Hourstrack = 0
                    Hourstrack = Integer.valueOf(separated[0])
                    var a = 0.0
                    a = Hourstrack * price
                    var unitpr = 0
                    unitpr = Integer.valueOf(separated[1])
                    val converthour = unitpr.toDouble() / 60.0
                    value = a + converthour * price
                } else {
                    // Every other item type is quantity times unit price, for example 3 × 12.5 =
                    // 37.5.
                    val count = json.getString("line_item_quantity").toDouble()
                    val price = json.getString("line_item_unit_price").toDouble()
                    value = count * price
                }
                sub_total_ += value
                val JSONOBJECT = json.getJSONArray("pricing_items")
                val Length = JSONOBJECT.length()
                var percentage_value = 0.0
                var flat_value = 0.0
                for (i in 0 until Length) {
                    val obj_data = JSONOBJECT[i].toString()
                    val tax_data = JSONObject(obj_data)
                    if (tax_data.getString("item_type") == "discount") {
                        if (tax_data.getString("amount").contains("%")) {
                            val final_float =
                                tax_data.getString("amount").replace("%", "").toDouble()
                            percentage_value += final_float
                        } else {
                            flat_value += tax_data.getString("amount").toDouble()
                        }
                    }
                }
                // Item base for percentage taxes. With value 100, a 10% discount and a flat 5, it
                // is 85, so an 8% tax adds 6.8.
                val data = value - (percentage_value / 100 * value + flat_value)
                for (i in 0 until JSONOBJECT.length()) {
                    val obj_data = JSONOBJECT[i].toString()
                    val tax_data = JSONObject(obj_data)
                    if (tax_data.getString("item_type") == "tax") {
                        if (tax_data.getString("amount").contains("%")) {
                            val final_float =
                                tax_data.getString("amount").replace("%", "").toDouble()
                            val tax_amount = final_float / 100 * data
                            tax_value += tax_amount
                        } else {
                            tax_value += tax_data.getString("amount").toDouble()
                        }
                    } else if (tax_data.getString("item_type") == "shipping") {
                        shipping_value += tax_data.getString("amount").toDouble()
                    } else if (tax_data.getString("item_type") == "discount") {
                        if (tax_data.getString("amount").contains("%")) {
                            val final_float =
                                tax_data.getString("amount").replace("%", "").toDouble()
                            // Percentage discounts use the item's undiscounted value.
                            val discount_amount = final_float / 100 * value
                            discount_value += discount_amount
                        } else {
                            discount_value += tax_data.getString("amount").toDouble()
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Total for the line items alone. Addview_new replaces it when document-level entries
        // exist.
        val final_total = sub_total_ + tax_value + shipping_value - discount_value
        shipping_total!!.text = format!!.format(shipping_value)
        discount_total!!.text = "-" + format!!.format(discount_value)
        tax_total!!.text = format!!.format(tax_value)
        sub_total!!.text = format!!.format(sub_total_)
        total!!.text = format!!.format(final_total)
        // Kept so that Addview_new can add these per-item sums to the document-level amounts
        // without walking hashMap again.
        line_tax = tax_value
        line_discount = discount_value
        line_shipping = shipping_value
        // When document-level entries exist, Addview_new redraws them and adds their sums to
        // these, using the subtotal written above.
        if (!hashMap_tax.isEmpty()) {
            Addview_new()
        }
    }


    /**
     * Runs FetchEstimateStatus on the IO dispatcher with this activity. add_Invoice calls it after
     * assembling output_object.
     */
    fun doInBackground() {
        try {
            // The catch only covers starting the coroutine; exceptions thrown inside
            // FetchEstimateStatus are not caught here.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    FetchEstimateStatus(this@Add_Estimates).run()
                }
            }
        }catch (e: Exception){
            loading.stopLoading()
            e.printStackTrace()
        }
    }



    /**
     * Hides the loading dialog and acts on status. On "success" it opens All_Estimates with an
     * empty key and closes this screen. "limit exceeded" shows the upgrade dialog, and "expired"
     * shows message. Any other status only hides the loading dialog.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            Toast.makeText(applicationContext, "Add Estimates Success", Toast.LENGTH_SHORT).show()
            val i = Intent(this@Add_Estimates, All_Estimates::class.java)
            i.putExtra("key", "")
            startActivity(i)
            finish()
        } else if (status == "limit exceeded") {
            alertbox1(
                "Message",
                "Your package limit has been exceeded. Please upgrade your package in www.billing-portal.example"
            )
        } else if (status == "expired") {
            alertbox1("Message", message)
        }
    }

    /**
     * Shows a simple message with a single OK button that only closes the dialog.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, whichButton -> })
            .show()
    }

    /**
     * Shows a message where Cancel only closes and OK opens the package portal page through
     * ACTION_VIEW.
     */
    protected fun alertbox1(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true).setPositiveButton(
                android.R.string.cancel,
                DialogInterface.OnClickListener { _, _ -> })
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { _, _ ->
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse("https://www.billing-portal.example")
                        )
                    )
                })
            .show()
    }

    /**
     * Passes the given strings to DownloadBitmapTask in a GlobalScope coroutine on the default
     * dispatcher. The catch only covers starting the coroutine.
     */
    fun doInBackground(vararg args: String) {
        try {
            GlobalScope.launch {
                DownloadBitmapTask(arrayOf<String?>(*args), this@Add_Estimates).run()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }



    /**
     * Shows the given logo bitmap. A null bitmap leaves the current logo and shows a network error
     * toast.
     */
    fun onPostExecute(image: Bitmap?) {
        if (image != null) {
            invoice_logo!!.setImageBitmap(image)
        } else {
            Toast.makeText(this@Add_Estimates, " Network Error", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val PICK_IMAGE_REQUEST = 1
    }
}
