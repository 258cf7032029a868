/*
 * Edits a saved bill from the JSON string in the data extra, or makes a new bill from it when the
 * function extra is duplicateinvoice. currency_spinners parses that string into str and builds the
 * DecimalFormat. set_Items then turns the bill's line_items into rows held in hashMap, and
 * Default_taxes turns its pricing_items into invoice-level rows held in hashMap_tax; both need str
 * and format set first. Line-item changes rerun set_totalamount, which hands on to Addview_new,
 * while invoice-level changes call Addview_new alone, reading the subtotal back from the screen.
 * save checks the form, builds one JSON request and passes it to a background coroutine.
 */
package invoice.template

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the click listener for its own dynamic views. Line-item rows, their remove buttons and
 * the close buttons of invoice-level rows all route to onClick, which tells them apart by view id
 * and tag.
 */
class Edit_Bills : FragmentActivity(), View.OnClickListener {

    /**
     * Last view id handed out to a line-item row. addItem increments it before use, so ids run 1,
     * 2, 3. Each id is also that row's key in hashMap and its remove button's tag.
     */
    var tag: Int = 0

    /**
     * Read from globalclass.domainURL when the activity object is constructed. The two endpoints
     * below are built from it at that same moment, so a later change to URL does not alter them.
     */
    var URL = globalclass.domainURL

    internal val EMPLOYEE_SERVICE_URI = URL + "/bills/sendbill"
    private val EMPLOYEE_SERVICE_URI1 = URL + "/invoice/getsetting"

    /**
     * Line items keyed by the view id of their row, each value being the item's full JSON as a
     * string. set_totalamount sums these, and add_Invoice sends them as line_items in the map's
     * iteration order.
     */
    var hashMap: HashMap<Int, String> = HashMap<Int, String>()
    /** The line items' own tax, discount and shipping, as set_totalamount last summed them. */
    var line_tax = 0.0
    var line_discount = 0.0
    var line_shipping = 0.0

    var loading = LoadingDialog(this@Edit_Bills)

    var str2: String? = null
    var _requestCode = PICK_IMAGE_REQUEST
    /**
     * packagetype and expirydate drive the line-item limit checked when Addbutton is pressed;
     * expirydate has to fit the sdf11 pattern.
     */
    var packagetype: String? = null
    var expirydate: String? = null
    var clintid = ""
    /**
     * Set by due_dates from the form just before add_Invoice puts it in the request.
     */
    var statement_due_date: String? = null
    var vendorid: String? = null
    var stafid: String? = null
    var token: String? = null

    var currency: String? = null
    /**
     * DecimalFormat pattern chosen in currency_spinners from the bill's decimalplaces, for example
     * "2" gives "0.00". It stays empty for any value outside 0 to 4.
     */
    var digit = ""
    /**
     * data is the bill JSON from the launching intent and function is its mode. duplicateinvoice
     * makes add_Invoice send action create; any other value sends action edit.
     */
    var data: String? = null
    var function: String? = null
    var det: String? = null
    /**
     * Payment term in days as a string, from "0" to "60", or empty once a custom due date is
     * picked. add_Invoice sends it as dueafter.
     */
    var dueafter: String? = null

    /**
     * Account type. The value Customer hides save and makes the add, client, due date and date
     * handlers ignore taps.
     */
    var loginuser: String? = null
    var permission: String? = null
    var session: UserSessionManager? = null
    /**
     * Theme name read by backgroungcolor: blue, orange, green or teal.
     */
    var colorfeatures: String? = null
    var key: String? = null


    internal var bitmap: Bitmap? = null
    private val name = "Edit_Bills Screen"
    var status: String? = null

    /**
     * Customer JSON from the last pick in Customer_list, read for clientid, firstname and
     * lastname.
     */
    var obj: JSONObject? = null

    var Edit_client: EditText? = null
    var save: TextView? = null
    var total: TextView? = null
    var shipping_total: TextView? = null
    var sub_total: TextView? = null
    var tax_total: TextView? = null
    var discount_total: TextView? = null
    var date: EditText? = null
    var due_date: EditText? = null
    var discription: EditText? = null
    var invoice_logo: CircleImageView? = null
    var additem: LinearLayout? = null
    var taxes: LinearLayout? = null
    var add_tax: LinearLayout? = null
    /**
     * Request body built by add_Invoice and replaced on each save.
     */
    var output_object: JSONObject? = null
    /**
     * The parsed bill from data, set in currency_spinners. set_Items, Default_taxes and
     * add_Invoice read from it through !! and throw while it is still null.
     */
    var str: JSONObject? = null
    /**
     * Tells showDate which field a date picker result goes to: "date" for the bill date, "duedate"
     * for a custom due date.
     */
    var _date: String? = null
    /**
     * Today's year, zero-based month and day, taken once in onCreate. Both date pickers open at
     * these values.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0

    private var calendar: Calendar? = null

    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var Addbutton: ImageButton? = null
    var statement_status: String? = null
    var submit: String? = null
    var a = 1
    /**
     * Next key for hashMap_tax and next view id for invoice-level rows. Starting at 101 keeps
     * these above the line-item ids, the split that onClick relies on. Addview1 adds one for each
     * row it draws. Every insert is followed by a redraw that also draws the new row, so each new
     * key ends up above all keys in use.
     */
    var tag_tax = 101

    /**
     * Invoice-level tax, discount and shipping rows, keyed by their row id. Each value is a JSON
     * string with item_type, item_name and amount; a percentage amount ends in %.
     */
    var hashMap_tax: HashMap<Int, String> = HashMap<Int, String>()
    /**
     * Picker choices taken from the loaded bill's pricing_items. Keys are a, b or c for tax,
     * discount or shipping, followed by the entry's place in the matching spinner list, such as a1
     * for the first tax.
     */
    var taxlist_hashmap: HashMap<String, String> = HashMap<String, String>()
    /**
     * Spinner entries for the three pickers. Index 0 holds the Choose placeholder added by
     * Default_taxes, so entry n lines up with key n in taxlist_hashmap.
     */
    var discount_list: MutableList<String> = ArrayList()
    var shipping_list: MutableList<String> = ArrayList()
    var tax_list: MutableList<String> = ArrayList()
    var currency_spinner: Spinner? = null
    /**
     * Currency sign placed before amounts in the invoice-level row labels.
     */
    var symbol = ""
    /**
     * Set to "yes" once loaded pricing items exist and back to "no" when the last invoice-level
     * row is removed. It is passed to Add_Items as an extra.
     */
    var Default_taxes = "no"
    /**
     * 12-hour pattern with an AM/PM marker and US locale, used to parse expirydate.
     */
    var sdf11: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
    var format: DecimalFormat? = null
    /**
     * "1" makes the rate typed for a new tax or discount a percentage by appending %. Any other
     * value keeps it a fixed amount.
     */
    var tdsformat: String? = null

    /**
     * Handle on the session load launched in onCreate, kept so onDestroy can cancel it.
     */
    private var sessionJob: Job? = null
    /**
     * Only sessionJob is cancelled. The image and save coroutines are not stored, so they are not
     * stopped here.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Binds the views and wires the add, client and due-date handlers. It does not fill the form
     * from data; currency_spinners does that. The session load runs on the IO dispatcher while the
     * rest of this method continues on the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__bills)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Holder passed to loadUserDetails along with the activity.
        val info = Ref.ObjectRef<HashMap<String, String>>()
        // launch returns at once, so the rest of onCreate runs without waiting for loadUserDetails.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                loadUserDetails(this@Edit_Bills,info)
            }
        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout


        val intent = intent
        data = intent.getStringExtra("data")
        function = intent.getStringExtra("function")

        Addbutton = findViewById<View>(R.id.Addbutton) as ImageButton

        additem = findViewById<View>(R.id.additem) as LinearLayout
        date = findViewById<View>(R.id.date) as EditText
        due_date = findViewById<View>(R.id.due_date) as EditText
        Edit_client = findViewById<View>(R.id.Edit_client) as EditText
        discription = findViewById<View>(R.id.discription) as EditText
        total = findViewById<View>(R.id.total) as TextView
        shipping_total = findViewById<View>(R.id.shipping_total) as TextView
        discount_total = findViewById<View>(R.id.discount_total) as TextView
        tax_total = findViewById<View>(R.id.tax_total) as TextView
        sub_total = findViewById<View>(R.id.sub_total) as TextView
        save = findViewById<View>(R.id.save) as TextView

        invoice_logo = findViewById<View>(R.id.invoice_logo) as CircleImageView

        add_tax = findViewById<View>(R.id.add_tax) as LinearLayout

        taxes = findViewById<View>(R.id.taxes) as LinearLayout


        // Takes effect only if loginuser is already set at this point; backgroungcolor makes the
        // same check.
        if (loginuser == "Customer") {
            save!!.visibility = View.GONE
        }

        // Captured once, because myDateListener never updates year, month or day. The pickers
        // therefore reopen at today, not at the last chosen day.
        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)// current year
        month = calendar!!.get(Calendar.MONTH)// current month
        day = calendar!!.get(Calendar.DAY_OF_MONTH)// current day
        showDate(year, month + 1, day)

        // Enforces package limits before opening the item type list. Free or trial allows up to 3
        // line items; business allows up to 10, and only before expirydate; enterprise has no cap.
        // Any other package type does nothing.
        Addbutton!!.setOnClickListener {
            if (loginuser != "Customer") {


                try {
                    val c = Date()
                    // Parsed before the package branch. An expirydate that does not fit sdf11 ends
                    // in the catch below and no list opens, even for free, trial or enterprise.
                    val d1 = sdf11.parse(expirydate)
                    if (packagetype == "free" || packagetype == "trial") {
                        // With 3 items already in hashMap the size test fails, so a fourth item is
                        // refused with the upgrade prompt.
                        if (hashMap.size < 3) {
                            Select_Item()
                        } else {
                            alertbox1(
                                "Message",
                                "Your package limit has been exceeded. Please upgrade your package in www.billing-portal.example"
                            )
                        }
                    } else if (packagetype == "business") {
                        // Date.compareTo is negative only while now is before the expiry. At or
                        // past expiry, the upgrade prompt shows whatever the item count.
                        if (c.compareTo(d1) < 0) {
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
                        Select_Item()
                    }
                } catch (e1: ParseException) {
                    e1.printStackTrace()
                }

            }
        }


        invoice_logo!!.setOnClickListener { }

        // Opens Customer_list. The picked customer arrives in resultLauncher3, which sets clintid
        // and the name shown.
        Edit_client!!.setOnClickListener {
            if (loginuser != "Customer") {
                val i = Intent(this@Edit_Bills, Customer_list::class.java)
                resultLauncher3.launch(i)
            }
        }



        // Offers fixed terms or a custom date. due_dates later matches the chosen label text
        // exactly to compute statement_due_date, so these labels must stay identical to the ones
        // it compares against.
        due_date!!.setOnClickListener {
            if (loginuser != "Customer") {
                val builder =
                    AlertDialog.Builder(this@Edit_Bills)
                val inflater: LayoutInflater = getLayoutInflater()
                @SuppressLint("InflateParams")
                val convertView = inflater.inflate(R.layout.listvi, null)
                builder.setView(convertView)
                val mydata: MutableList<String> = ArrayList()
                mydata.add("Due on Receipt")
                mydata.add("After 7 Days")
                mydata.add("After 15 Days")
                mydata.add("After 30 Days")
                mydata.add("After 45 Days")
                mydata.add("After 60 Days")
                mydata.add("Custom")
                val listView =
                    convertView.findViewById<View>(R.id.listview) as ListView
                listView.adapter =
                    ArrayAdapter(
                        this@Edit_Bills,
                        android.R.layout.simple_list_item_single_choice,
                        mydata
                    )
                listView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
                val dialog = builder.show()

                // Position i picks both dueafter and the label, so the list order above must match
                // this when.
                listView.onItemClickListener =
                    OnItemClickListener { parent, view, i, id ->
                        dialog.dismiss()
                        when (i) {
                            0 -> {
                                dueafter = "0"
                                due_date!!.setText("Due on Receipt")
                            }
                            1 -> {
                                dueafter = "7"
                                due_date!!.setText("After 7 Days")
                            }
                            2 -> {
                                dueafter = "15"
                                due_date!!.setText("After 15 Days")
                            }
                            3 -> {
                                dueafter = "30"
                                due_date!!.setText("After 30 Days")
                            }
                            4 -> {
                                dueafter = "45"
                                due_date!!.setText("After 45 Days")
                            }
                            5 -> {
                                dueafter = "60"
                                due_date!!.setText("After 60 Days")
                            }
                            // Custom clears dueafter and opens the picker at today. showDate
                            // writes the picked day into due_date as yyyy-MM-dd, and due_dates
                            // treats that text as a custom date.
                            6 -> {
                                dueafter = ""
                                DatePickerDialog(
                                    this@Edit_Bills, myDateListener, year,
                                    month, day
                                ).show()
                                // Set after show but before the user can pick, so myDateListener
                                // sees duedate when it fires.
                                _date = "duedate"
                            }
                        }
                    }
            }
        }

    }

    /**
     * Closes the screen without saving. The View parameter gives it the shape an onClick handler
     * needs.
     */
    fun Back(v: View) {
        finish()
    }

    /**
     * Sets the header (rel) and page (backcolor) drawables from colorfeatures.
     */
    fun backgroungcolor() {
        // Runs on each session emission, once loginuser is set: customer logins get no save.
        if (loginuser == "Customer") {
            save!!.visibility = View.GONE
        }
        // Any colorfeatures value other than the four names, null included, leaves both
        // backgrounds as the layout set them.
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
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }



    /**
     * Reads the loaded bill's pricing_items twice over: each entry becomes a choice in its type's
     * picker and, at the same time, an active invoice-level row in hashMap_tax drawn at once.
     * Needs str and format from currency_spinners, and needs sub_total to hold a number because
     * Addview_new parses it. Entries of any other item_type are skipped. Each call appends to the
     * lists rather than resetting them.
     */
    fun Default_taxes() {
        // Placeholders at index 0; every picker skips position 0.
        tax_list.add("Choose Tax")
        discount_list.add("Choose Discount")
        shipping_list.add("Choose shipping")

        try {
            val testvalues = str!!.getString("pricing_items")
            val js = JSONArray(testvalues)

            val len = js.length()
            // Per-type counters starting at 1 to match list positions after the placeholder. This
            // local a hides the field of the same name.
            var a = 1
            var b = 1
            var c = 1
            for (i in 0 until len) {
                val `object` = js.get(i).toString()
                val o = JSONObject(`object`)
                val pricing_items = o.getString("item_type")
                when (pricing_items) {
                    "tax" -> {
                        tax_list.add(o.getString("item_name"))
                        // Kept whole so the picker can later read item_name and amount from it.
                        taxlist_hashmap["a$a"] = o.toString()
                        a++
                        val json = JSONObject()
                        json.put("item_type", o.getString("item_type"))
                        json.put("item_name", o.getString("item_name"))
                        json.put("amount", o.getString("amount"))
                        hashMap_tax.put(tag_tax, json.toString())
                        // Redrawn after each insert, so tag_tax moves past the key just used
                        // before the next entry takes one.
                        Addview_new()
                    }
                    "discount" -> {
                        discount_list.add(o.getString("item_name"))
                        taxlist_hashmap["b$b"] = o.toString()
                        b++
                        val json = JSONObject()
                        json.put("item_type", o.getString("item_type"))
                        json.put("item_name", o.getString("item_name"))
                        json.put("amount", o.getString("amount"))
                        hashMap_tax.put(tag_tax, json.toString())
                        Addview_new()
                    }
                    "shipping" -> {
                        shipping_list.add(o.getString("item_name"))
                        taxlist_hashmap["c$c"] = o.toString()
                        c++
                        val json = JSONObject()
                        json.put("item_type", o.getString("item_type"))
                        json.put("item_name", o.getString("item_name"))
                        json.put("amount", o.getString("amount"))
                        hashMap_tax.put(tag_tax, json.toString())
                        Addview_new()
                    }
                }
            }

            // Marks that invoice-level rows exist; Add_Items receives this flag as Default_taxes.
            if (!hashMap_tax.isEmpty()) {
                taxes!!.visibility = View.VISIBLE
                Default_taxes = "yes"
            }
            // Recomputes the line totals. Because hashMap_tax is non-empty by now, this also
            // redraws the rows once more with current line sums.
            set_totalamount()

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Draws one invoice-level row showing data. The row and its close button both get key, so
     * onClick can find the row and its hashMap_tax entry from the button's tag. Each call advances
     * tag_tax, which keeps new keys ahead of drawn ones.
     */
    private fun Addview1(data: String, key: Int) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val addView = inflater.inflate(R.layout.add_tax, null)
        addView.id = key
        val datas = addView.findViewById<View>(R.id.datas) as TextView
        val mibtn = addView.findViewById<View>(R.id.close) as ImageButton
        mibtn.tag = key
        mibtn.setOnClickListener(this) //Click Listener
        datas.text = data
        add_tax!!.addView(addView)
        tag_tax += 1
    }

    /**
     * Redraws every invoice-level row and writes the tax, discount, shipping and grand totals. It
     * reads the subtotal back from the sub_total text instead of summing line items, so
     * set_totalamount must have written that text first. It then adds the line_tax, line_discount
     * and line_shipping that set_totalamount left. Only a JSONException is caught here.
     */
    private fun Addview_new() {

        try {
            // Rows are rebuilt from scratch in hashMap_tax's iteration order, which a HashMap does
            // not tie to insertion order.
            add_tax!!.removeAllViews()
            // sub_total must hold text that format can parse, such as the zero that clearall_items
            // writes.
            var sub_total_new = format!!.parse(sub_total!!.text.toString())!!.toDouble()

            var Percentage_Discount = 0.0
            var fixed_Discount = 0.0

            // First pass: percentage and fixed discounts are summed on their own, because the tax
            // base below depends on all of them.
            for (key in hashMap_tax.keys) {

                val json = JSONObject(hashMap_tax[key])

                val pricing_items = json.getString("item_type")

                if (pricing_items == "discount") {
                    val amount_dis = json.getString("amount")
                    if (amount_dis.contains("%")) {
                        val per = amount_dis.replace("%", "").toDouble()

                        Percentage_Discount += per
                    } else {
                        val per = amount_dis.toDouble()

                        fixed_Discount += per
                    }

                }


            }

            // Example: a subtotal of 200 with a 10% discount, a 5 fixed discount and an 8% tax
            // gives percentage_Discount 20, hun 175 and tax 14.
            var percentage_Discount = Percentage_Discount / 100.0 * sub_total_new

            var hun = sub_total_new - (percentage_Discount + fixed_Discount)
            var total_tax = 0.0
            var total_shipping_amount = 0.0
            var total_discount_amount = 0.0
            // Second pass: builds each row's label and sums the three kinds of charge.
            for (key in hashMap_tax.keys) {

                val json = JSONObject(hashMap_tax[key])

                val pricing_items = json.getString("item_type")

                // Percentage taxes apply to hun, the subtotal after all invoice-level discounts.
                // Fixed taxes are added as they stand.
                if (pricing_items == "tax") {
                    val amount = json.getString("amount")
                    if (amount.contains("%")) {
                        val amount_finel = json.getString("amount")
                        val total_amount =
                            amount_finel.replace("%", "").toDouble() / 100.0 * hun
                        // The label shows the amount rounded by format, while total_tax keeps the
                        // unrounded value. The rows therefore need not add up exactly to
                        // tax_total.
                        val amount_totals = format!!.format(total_amount).toString()
                        total_tax += total_amount
                        val name = json.getString("item_name")
                        val dat = "$name ($amount) = $symbol " + format!!.format(
                            amount_totals.toDouble()
                        )
                        Addview1(dat, key)


                    } else {
                        val total_amount = json.getString("amount")
                        val con = format!!.format(total_amount.toDouble())
                        val name = json.getString("item_name")
                        val dat = (name + " (" + con + ") = " + symbol + " "
                                + format!!.format(total_amount.toDouble()))
                        total_tax += total_amount.toDouble()
                        Addview1(dat, key)
                    }
                } else if (pricing_items == "discount") {
                    val amount_dis = json.getString("amount")
                    if (amount_dis.contains("%")) {
                        // Percentage discounts apply to the full subtotal, not to hun; in the
                        // example above, 10% of 200 gives 20.
                        val finel_discount_Amount =
                            (json.getString("amount").replace("%", "").toDouble()
                                    / 100.0)
                        val finel_discount_Amount1 =
                            finel_discount_Amount * sub_total_new
                        val total_amt = (format!!.format(finel_discount_Amount1)
                            .toString())
                        total_discount_amount += finel_discount_Amount1
                        val name = json.getString("item_name")
                        val data = (name + " (" + amount_dis + ")"
                                + " = " + symbol + " "
                                + format!!.format(total_amt.toDouble()))
                        Addview1(data, key)
                    } else {
                        total_discount_amount += amount_dis.toDouble()
                        val name = json.getString("item_name")
                        val con = format!!.format(amount_dis.toDouble())
                        val data = (name + " (" + con + ")"
                                + " = " + symbol + " "
                                + format!!.format(amount_dis.toDouble()))
                        Addview1(data, key)
                    }


                } else if (pricing_items == "shipping") {
                    // Shipping is read as a plain number. Both shipping entry paths store only
                    // formatted numbers, never percentages.
                    val shipping_amount = json.getString("amount")

                    val name = json.getString("item_name")
                    val con = format!!.format(shipping_amount.toDouble())
                    val dat = "$name ($con" + ") = " + symbol + " " + format!!.format(
                        shipping_amount.toDouble()
                    )
                    total_shipping_amount += shipping_amount.toDouble()
                    Addview1(dat, key)


                }


            }
            // The line items' own charges are added to those of the invoice-level rows.
            total_tax += line_tax
            total_shipping_amount += line_shipping
            total_discount_amount += line_discount
            // Continuing the example with no line-level charges: 200 + 14 - (20 + 5) gives 189.
            val finel_total =
                sub_total_new + total_tax + total_shipping_amount - total_discount_amount

            // The discount is shown with a leading minus, and add_Invoice sends all these texts as
            // they are.
            shipping_total!!.text = format!!.format(total_shipping_amount)
            discount_total!!.text = "-" + format!!.format(total_discount_amount)
            tax_total!!.text = format!!.format(total_tax)
            total!!.text = format!!.format(finel_total)



            // With no rows left, the section hides and Default_taxes returns to no.
            if (hashMap_tax.isEmpty()) {
                taxes!!.visibility = View.GONE
                Default_taxes = "no"
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Opens the tax picker: a spinner over tax_list plus a button for entering a new tax. Either
     * path adds one row to hashMap_tax under tag_tax and redraws with Addview_new, which leaves
     * the line items alone.
     */
    fun tax(v: View?) {
        val builder = AlertDialog.Builder(this@Edit_Bills)
        val inflater = getLayoutInflater()
        @SuppressLint("InflateParams") val convertView =
            inflater.inflate(R.layout.choose_item, null)
        builder.setView(convertView)
        val list = convertView.findViewById<View>(R.id.chooselist) as Spinner
        val add_new = convertView.findViewById<View>(R.id.newtax) as Button
        val dlg = builder.show()

        val ba1 = ArrayAdapter(this@Edit_Bills, android.R.layout.simple_spinner_item, tax_list)
        ba1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        list.adapter = ba1

        // A Spinner reports its first selection, position 0, once laid out. The position check
        // skips that call and the placeholder.
        list.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                if (position != 0) {
                    try {
                        // Position n maps to the key a followed by n, because Default_taxes fills
                        // tax_list and the a counter together.
                        val o1 = JSONObject(taxlist_hashmap["a$position"])
                        val amount = o1.getString("amount")
                        val tax_name = o1.getString("item_name")
                        dlg.dismiss()
                        // A fresh object keeps only type, name and amount, as Default_taxes does.
                        val json = JSONObject()
                        json.put("item_type", "tax")
                        json.put("item_name", tax_name)
                        json.put("amount", amount)
                        hashMap_tax.put(tag_tax, json.toString())
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }



        // Replaces the picker with a form for a one-off tax. The new tax becomes a row only; it is
        // not added to tax_list or taxlist_hashmap, so it does not appear in the picker later.
        add_new.setOnClickListener {
            dlg.dismiss()

            val builder = AlertDialog.Builder(this@Edit_Bills)
            val inflater = getLayoutInflater()
            @SuppressLint("InflateParams") val convertView =
                inflater.inflate(R.layout.choose_add_item, null)
            builder.setView(convertView)
            val text = convertView.findViewById<View>(R.id.name) as EditText
            val rate = convertView.findViewById<View>(R.id.rate) as EditText
            val add = convertView.findViewById<View>(R.id.add) as Button
            val cancel = convertView.findViewById<View>(R.id.cancels) as Button
            val checkBox = convertView.findViewById<View>(R.id.checkbox) as CheckBox
            val dialog = builder.show()
            add.setOnClickListener {
                // An empty name or rate shows a message and keeps the form open.
                if (text.text.toString() == "") {
                    alertbox("Message", "Enter Tax Name")
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter Tax Rate")
                } else {
                    var rates = ""
                    // With tdsformat 1, a rate of 5 is stored as 5% and applied to the discounted
                    // subtotal. Otherwise it is a fixed 5.
                    rates = if (tdsformat == "1") {
                        rate.text.toString() + "%"
                    } else {
                        rate.text.toString()
                    }
                    dialog.dismiss()
                    var defaults = ""
                    // defaults is stored with the row and sent on save; the totals here never read
                    // it.
                    defaults = if (checkBox.isChecked) {
                        "1"
                    } else {
                        "0"
                    }
                    val `object` = JSONObject()

                    try {
                        `object`.put("item_type", "tax")
                        `object`.put("item_name", text.text.toString())
                        `object`.put("amount", rates)
                        `object`.put("defaults", defaults)
                        hashMap_tax.put(tag_tax, `object`.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    Addview_new()
                }

            }

            cancel.setOnClickListener { dialog.dismiss() }
        }


    }


    /**
     * Same flow as tax, over discount_list and the b keys. Addview_new takes a percentage discount
     * from the full subtotal.
     */
    fun discount(v: View?) {
        val builder = AlertDialog.Builder(this@Edit_Bills)
        val inflater = getLayoutInflater()
        @SuppressLint("InflateParams") val convertView =
            inflater.inflate(R.layout.choose_item, null)
        builder.setView(convertView)
        val list = convertView.findViewById<View>(R.id.chooselist) as Spinner
        val add_new = convertView.findViewById<View>(R.id.newtax) as Button
        add_new.text = "New Discount"
        val dlg = builder.show()

        val ba1 = ArrayAdapter(this@Edit_Bills, android.R.layout.simple_spinner_item, discount_list)
        ba1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        list.adapter = ba1

        list.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                if (position != 0) {
                    try {
                        // Position n of discount_list maps to the key b followed by n.
                        val o1 = JSONObject(taxlist_hashmap["b$position"])
                        val amount = o1.getString("amount")
                        val tax_name = o1.getString("item_name")
                        dlg.dismiss()
                        val json = JSONObject()
                        json.put("item_type", "discount")
                        json.put("item_name", tax_name)
                        json.put("amount", amount)
                        hashMap_tax.put(tag_tax, json.toString())
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        add_new.setOnClickListener {
            dlg.dismiss()

            val builder = AlertDialog.Builder(this@Edit_Bills)
            val inflater = getLayoutInflater()
            @SuppressLint("InflateParams") val convertView =
                inflater.inflate(R.layout.choose_add_item, null)
            builder.setView(convertView)
            val text = convertView.findViewById<View>(R.id.name) as EditText
            text.hint = "Discount Name"
            val rate = convertView.findViewById<View>(R.id.rate) as EditText

            val add = convertView.findViewById<View>(R.id.add) as Button
            val cancel = convertView.findViewById<View>(R.id.cancels) as Button
            val checkBox = convertView.findViewById<View>(R.id.checkbox) as CheckBox
            val dialog = builder.show()
            add.setOnClickListener {
                if (text.text.toString() == "") {
                    alertbox("Message", "Enter Discount Name")
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter Discount Rate")
                } else {
                    var rates = ""
                    // tdsformat decides percentage or fixed amount exactly as for a new tax.
                    rates = if (tdsformat == "1") {
                        rate.text.toString() + "%"

                    } else {
                        rate.text.toString()
                    }
                    dialog.dismiss()
                    var defaults = ""
                    defaults = if (checkBox.isChecked) {
                        "1"
                    } else {
                        "0"
                    }
                    val `object` = JSONObject()

                    try {
                        `object`.put("item_type", "discount")
                        `object`.put("item_name", text.text.toString())
                        `object`.put("amount", rates)
                        `object`.put("defaults", defaults)
                        hashMap_tax.put(tag_tax, `object`.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    Addview_new()
                }

            }

            cancel.setOnClickListener { dialog.dismiss() }
        }
    }


    /**
     * Same flow as tax, over shipping_list and the c keys. Shipping is always stored as a number
     * formatted with format, never as a percentage.
     */
    fun shipping(v: View?) {
        val builder = AlertDialog.Builder(this@Edit_Bills)
        val inflater = getLayoutInflater()
        @SuppressLint("InflateParams") val convertView =
            inflater.inflate(R.layout.choose_item, null)
        builder.setView(convertView)
        val list = convertView.findViewById<View>(R.id.chooselist) as Spinner
        val add_new = convertView.findViewById<View>(R.id.newtax) as Button
        add_new.text = "New Shipping"
        val dlg = builder.show()

        val ba1 = ArrayAdapter(this@Edit_Bills, android.R.layout.simple_spinner_item, shipping_list)
        ba1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        list.adapter = ba1


        list.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                if (position != 0) {
                    try {
                        val o1 = JSONObject(taxlist_hashmap["c$position"])
                        val amount = o1.getString("amount")
                        val tax_name = o1.getString("item_name")
                        dlg.dismiss()
                        val json = JSONObject()
                        json.put("item_type", "shipping")
                        json.put("item_name", tax_name)
                        // The amount is reformatted, so with two decimal places a stored 5 becomes
                        // 5.00.
                        json.put("amount", format!!.format(amount.toDouble()))
                        hashMap_tax.put(tag_tax, json.toString())
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        add_new.setOnClickListener {
            dlg.dismiss()
            val builder = AlertDialog.Builder(this@Edit_Bills)
            val inflater = getLayoutInflater()
            @SuppressLint("InflateParams") val convertView =
                inflater.inflate(R.layout.choose_add_item, null)
            builder.setView(convertView)
            val text = convertView.findViewById<View>(R.id.name) as EditText
            text.hint = "Shipping Name"
            val rate = convertView.findViewById<View>(R.id.rate) as EditText

            val add = convertView.findViewById<View>(R.id.add) as Button
            val cancel = convertView.findViewById<View>(R.id.cancels) as Button
            val checkBox = convertView.findViewById<View>(R.id.checkbox) as CheckBox
            val dialog = builder.show()
            add.setOnClickListener {
                if (text.text.toString() == "") {
                    alertbox("Message", "Enter Shipping Name")
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter Shipping Rate")
                } else {
                    // Unlike tax and discount, no % is ever added here; the rate is parsed and
                    // reformatted before it is stored.
                    val ratebalance = rate.text.toString().toDouble()
                    val shipping_format = format!!.format(ratebalance)
                    dialog.dismiss()

                    // dat is only printed to standard output; the row label itself comes from
                    // Addview_new.
                    val dat =
                        text.text.toString() + " (" + shipping_format + ") = " + symbol + " " + ratebalance
                    var defaults = ""
                    defaults = if (checkBox.isChecked) {
                        "1"
                    } else {
                        "0"
                    }
                    println(dat)
                    val json = JSONObject()
                    try {
                        json.put("item_type", "shipping")
                        json.put("item_name", text.text.toString())
                        json.put("amount", format!!.format(ratebalance))
                        json.put("defaults", defaults)
                        hashMap_tax.put(tag_tax, json.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    Addview_new()
                }

            }


            cancel.setOnClickListener { dialog.dismiss() }
        }
    }


    /**
     * Draws one row per line item of the loaded bill, stores each item's JSON under its row id,
     * then totals. Needs str and format from currency_spinners. A JSONException stops the loop and
     * leaves the rows already drawn.
     */
    fun set_Items() {

        try {

            val testvalues = str!!.getString("line_items").toString()
            val js = JSONArray(testvalues)
            val len = js.length()
            for (i in 0 until len) {
                val o = js.get(i) as JSONObject
                val item = o.getString("line_item_description")
                val pricing_items = o.getString("line_item_type")
                val que: String
                val integratedItems: String
                // An expense shows no quantity line and uses its unit price as the amount. Other
                // types show quantity * price, for example 3 * 20 with amount 60.00 at two
                // decimals.
                if (pricing_items == "expense") {
                    que = ""
                    integratedItems = o.getString("line_item_unit_price").toString()
                } else {
                    que =
                        o.getString("line_item_quantity") + " * " + o.getString("line_item_unit_price")
                    val quality = o.getString("line_item_quantity").toString().toDouble()
                    val price = o.getString("line_item_unit_price").toString().toDouble()
                    integratedItems = (quality * price).toString()
                }
                // addItem advances tag first, so hashMap[tag] keys the item under the id of the
                // row just drawn.
                addItem(item, que, format!!.format(integratedItems.toDouble()))
                hashMap[tag] = o.toString()


            }
            // Runs once after all rows are drawn, not once per item.
            set_totalamount()


        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Drops every line item and zeroes the line-level sums and the shown totals. Invoice-level
     * rows in hashMap_tax and on screen stay. Their amounts are recomputed the next time
     * set_totalamount runs, with percentage ones then based on the new subtotal.
     */
    fun clearall_items(v: View) {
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
     * Lets the user pick the kind of line item, then opens Add_Items empty for that kind. The
     * result comes back through resultLauncher1.
     */
    private fun Select_Item() {
        val builder =
            AlertDialog.Builder(this@Edit_Bills)
        val inflater: LayoutInflater = getLayoutInflater()
        @SuppressLint("InflateParams") val convertView =
            inflater.inflate(R.layout.listvi, null)
        builder.setView(convertView)
        val mydata: MutableList<String> = ArrayList()
        mydata.add("Item")
        mydata.add("Expense")
        mydata.add("Mileage")
        mydata.add("Time")
        val listView = convertView.findViewById<View>(R.id.listview) as ListView
        listView.adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, mydata)
        listView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        val dialog = builder.show()

        // Each position sends a type string. Time sends task, the type set_totalamount reads as
        // hours and minutes.
        listView.onItemClickListener = OnItemClickListener { parent, view, i, id ->
            when (i) {
                0 -> {
                    dialog.dismiss()
                    val intent = Intent(this@Edit_Bills, Add_Items::class.java)
                    intent.putExtra("type", "item")
                    intent.putExtra("data", "")
                    intent.putExtra("Default_taxes", Default_taxes)
                    resultLauncher1.launch(intent)


                }
                1 -> {
                    dialog.dismiss()
                    val intent = Intent(this@Edit_Bills, Add_Items::class.java)
                    intent.putExtra("type", "expense")
                    intent.putExtra("data", "")
                    intent.putExtra("Default_taxes", Default_taxes)
                    resultLauncher1.launch(intent)
                }
                2 -> {
                    dialog.dismiss()
                    val intent = Intent(this@Edit_Bills, Add_Items::class.java)
                    intent.putExtra("type", "mileage")
                    intent.putExtra("data", "")
                    intent.putExtra("Default_taxes", Default_taxes)
                    resultLauncher1.launch(intent)
                }
                3 -> {
                    dialog.dismiss()
                    val intent = Intent(this@Edit_Bills, Add_Items::class.java)
                    intent.putExtra("type", "task")
                    intent.putExtra("data", "")
                    intent.putExtra("Default_taxes", Default_taxes)
                    resultLauncher1.launch(intent)
                }
            }
        }
    }

    /**
     * Fills the form from the data extra. It parses data into str; sets currency, the client, the
     * notes, the payment term, the DecimalFormat, the logo and both dates; then fills the currency
     * spinner. It must run before set_Items, Default_taxes and add_Invoice, which need str or
     * format. A JSONException or ParseException stops the try where it happens, so fields after
     * that point keep their old values.
     */
    fun currency_spinners() {
        currency_spinner = findViewById<View>(R.id.currency_spinner) as Spinner
        // Local copy of the field's pattern. The bill's dates arrive in this form and are shown as
        // yyyy-MM-dd.
        val sdf11: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
        val sdf1: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        try {

            str = JSONObject(data)
            // Lowercased so it can be found in the lowercase code array below.
            currency = str!!.getString("statement_currency").lowercase(Locale.ROOT)
            val dueafterss = str!!.getString("dueafter")
            val decimals = str!!.getString("decimalplaces")
            clintid = str!!.getString("connection_id")
            Edit_client!!.setText(str!!.getString("firstname") + "  " + str!!.getString("lastname"))
            discription!!.setText(str!!.getString("statement_notes").toString())
            // decimalplaces picks the pattern; for example, 3 gives 0.000, so 2.5 shows as 2.500.
            when (decimals) {
                "0" -> digit = "0"
                "1" -> digit = "0.0"
                "2" -> digit = "0.00"
                "3" -> digit = "0.000"
                "4" -> digit = "0.0000"
            }
            // Maps the saved term to dueafter and its label. An unlisted value leaves both as they
            // were.
            when (dueafterss) {
                "0" -> {
                    dueafter = "0"
                    due_date!!.setText("Due on Receipt")
                }
                "7" -> {
                    dueafter = "7"
                    due_date!!.setText("After 7 Days")
                }
                "15" -> {
                    dueafter = "15"
                    due_date!!.setText("After 15 Days")
                }
                "30" -> {
                    dueafter = "30"
                    due_date!!.setText("After 30 Days")
                }
                "45" -> {
                    dueafter = "45"
                    due_date!!.setText("After 45 Days")
                }
                "60" -> {
                    dueafter = "60"
                    due_date!!.setText("After 60 Days")
                }
            }
            // Built only after every getString above has found its key. All later formatting and
            // parsing of amounts depends on it.
            format = DecimalFormat(digit, DecimalFormatSymbols(Locale.US))
            // An empty businesslogo shows the bundled logo instead of loading one.
            if (str!!.getString("businesslogo") != "") {
                LoadImage(str!!.getString("businesslogo"))
            } else {
                invoice_logo!!.setImageResource(R.drawable.logo)
            }
            // Both dates go from the 12-hour US form to yyyy-MM-dd, the form that due_dates
            // parses.
            val date1 = sdf1.format(sdf11.parse(str!!.getString("statement_date").toString()))
            val due_date1 = sdf1.format(sdf11.parse(str!!.getString("statement_due_date").toString()))
            date!!.setText(date1)
            // This replaces the term label set above, except for Due on Receipt. On save the due
            // date then takes the custom date branch of due_dates, unless a term is picked again.
            if (dueafterss != "0") {
                due_date!!.setText(due_date1)
            }

        } catch (e1: JSONException) {
            e1.printStackTrace()
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }
        // Lowercase currency codes. Entry i must stay in step with entry i of choose, because the
        // spinner shows choose and the listener maps the chosen position back to this array. The
        // trailing numbers mark zero-based indexes. Inside this method, this array hides the
        // symbol field.
        val symbol = arrayOf(
            "afn",
            "all",
            "dzd",
            "aoa",
            "ars",
            "amd",
            "awg",
            "aud",
            "azn",
            "bsd",
            "bhd",
            "bdt",
            "bbd",
            "byr",
            "bzd",
            "bmd",//15
            "btn",
            "bob",
            "bam",
            "bwp",
            "brl",
            "gbp",
            "bnd",
            "bgn",
            "bif",
            "khr",
            "cad",
            "cve",
            "kyd",
            "xaf",
            "xpf",//30
            "clp",
            "cny",
            "cop",
            "kmf",
            "cdf",
            "crc",
            "hrk",
            "cuc",
            "cup",
            "czk",
            "dkk",
            "djf",
            "dop",
            "xcd",
            "egp",//45
            "ern",
            "eek",
            "etb",
            "eur",
            "fkp",
            "fjd",
            "gmd",
            "gel",
            "ghs",
            "gip",
            "gtq",
            "gnf",
            "gyd",
            "htg",
            "hnl",//60
            "hkd",
            "huf",
            "isk",
            "inr",
            "idr",
            "irr",
            "iqd",
            "ils",
            "jmd",
            "jpy",
            "jod",
            "kzt",
            "kes",
            "kwd",
            "kgs",//75
            "lak",
            "lvl",
            "lbp",
            "lsl",
            "lrd",
            "lyd",
            "ltl",
            "mop",
            "mkd",
            "mga",
            "mwk",
            "myr",
            "mvr",
            "mro",
            "mur",//90
            "mxn",
            "mdl",
            "mnt",
            "mad",
            "mzn",
            "mmk",
            "nad",
            "npr",
            "ang",
            "twd",
            "nzd",
            "nio",
            "ngn",
            "kpw",
            "nok",//105
            "omr",
            "pkr",
            "pab",
            "pgk",
            "pyg",
            "pen",
            "php",
            "pln",
            "qar",
            "ron",
            "rub",
            "rwf",
            "shp",
            "svc",
            "wst",//120
            "sar",
            "std",
            "rsd",
            "scr",
            "sll",
            "sgd",
            "skk",
            "sbd",
            "sos",
            "zar",
            "krw",
            "lkr",
            "sdg",
            "srd",
            "szl",//135
            "sek",
            "chf",
            "syp",
            "tjs",
            "tzs",
            "thb",
            "top",
            "ttd",
            "tnd",
            "try",
            "tmm",
            "ugx",
            "uah",
            "aed",
            "usd",//150
            "uyu",
            "uzs",
            "vuv",
            "vef",
            "vnd",
            "xof",
            "yer",
            "zmk",
            "zwl"
        )
        // -1 when the bill's code is not in the list, null included.
        val position = listOf(*symbol).indexOf(currency)

        // Display names for the spinner, in the same order as the codes above.
        val choose = arrayOf(
            "Afghan Afghani - AFN",
            "Albanian Lek - ALL",
            "Algerian Dinar - DZD",
            "Angolan Kwanza - AOA",
            "Argentine Peso - ARS",
            "Armenian Dram - AMD",
            "Aruban Florin - AWG",
            "Australian Dollar - AUD",
            "Azerbaijani Manat - AZN",
            "Bahamian Dollar - BSD",
            "Bahraini Dinar - BHD",
            "Bangladeshi Taka - BDT",
            "Barbadian Dollar - BBD",
            "Belarusian Ruble - BYR",
            "Belize Dollar - BZD",
            "Bermudian Dollar - BMD",
            "Bhutanese Ngultrum - BTN",
            "Bolivian Boliviano - BOB",
            "Bosnia and Herzegovina Convertible Mark - BAM",
            "Botswana Pula - BWP",
            "Brazilian Real - BRL",
            "British Pound - GBP",
            "Brunei Dollar - BND",
            "Bulgarian Lev - BGN",
            "Burundian Franc - BIF",
            "Cambodian Riel - KHR",
            "Canadian Dollar - CAD",
            "Cape Verdean Escudo - CVE",
            "Cayman Islands Dollar - KYD",
            "Central African Cfa Franc - XAF",
            "Cfp Franc - XPF",
            "Chilean Peso - CLP",
            "Chinese Renminbi Yuan - CNY",
            "Colombian Peso - COP",
            "Comorian Franc - KMF",
            "Congolese Franc - CDF",
            "Costa Rican Colón - CRC",
            "Croatian Kuna - HRK",
            "Cuban Convertible Peso - CUC",
            "Cuban Peso - CUP",
            "Czech Koruna - CZK",
            "Danish Krone - DKK",
            "Djiboutian Franc - DJF",
            "Dominican Peso - DOP",
            "East Caribbean Dollar - XCD",
            "Egyptian Pound - EGP",
            "Eritrean Nakfa - ERN",
            "Estonian Kroon - EEK",
            "Ethiopian Birr - ETB",
            "Euro - EUR",
            "Falkland Pound - FKP",
            "Fijian Dollar - FJD",
            "Gambian Dalasi - GMD",
            "Georgian Lari - GEL",
            "Ghanaian Cedi - GHS",
            "Gibraltar Pound - GIP",
            "Guatemalan Quetzal - GTQ",
            "Guinean Franc - GNF",
            "Guyanese Dollar - GYD",
            "Haitian Gourde - HTG",
            "Honduran Lempira - HNL",
            "Hong Kong Dollar - HKD",
            "Hungarian Forint - HUF",
            "Icelandic Króna - ISK",
            "Indian Rupee - INR",
            "Indonesian Rupiah - IDR",
            "Iranian Rial - IRR",
            "Iraqi Dinar - IQD",
            "Israeli New Sheqel - ILS",
            "Jamaican Dollar - JMD",
            "Japanese Yen - JPY",
            "Jordanian Dinar - JOD",
            "Kazakhstani Tenge - KZT",
            "Kenyan Shilling - KES",
            "Kuwaiti Dinar - KWD",
            "Kyrgyzstani Som - KGS",
            "Lao Kip - LAK",
            "Latvian Lats - LVL",
            "Lebanese Pound - LBP",
            "Lesotho Loti - LSL",
            "Liberian Dollar - LRD",
            "Libyan Dinar - LYD",
            "Lithuanian Litas - LTL",
            "Macanese Pataca - MOP",
            "Macedonian Denar - MKD",
            "Malagasy Ariary - MGA",
            "Malawian Kwacha - MWK",
            "Malaysian Ringgit - MYR",
            "Maldivian Rufiyaa - MVR",
            "Mauritanian Ouguiya - MRO",
            "Mauritian Rupee - MUR",
            "Mexican Peso - MXN",
            "Moldovan Leu - MDL",
            "Mongolian Tögrög - MNT",
            "Moroccan Dirham - MAD",
            "Mozambican Metical - MZN",
            "Myanmar Kyat - MMK",
            "Namibian Dollar - NAD",
            "Nepalese Rupee - NPR",
            "Netherlands Antillean Gulden - ANG",
            "New Taiwan Dollar - TWD",
            "New Zealand Dollar - NZD",
            "Nicaraguan Córdoba - NIO",
            "Nigerian Naira - NGN",
            "North Korean Won - KPW",
            "Norwegian Krone - NOK",
            "Omani Rial - OMR",
            "Pakistani Rupee - PKR",
            "Panamanian Balboa - PAB",
            "Papua New Guinean Kina - PGK",
            "Paraguayan Guaraní - PYG",
            "Peruvian Nuevo Sol - PEN",
            "Philippine Peso - PHP",
            "Polish Złoty - PLN",
            "Qatari Riyal - QAR",
            "Romanian Leu - RON",
            "Russian Ruble - RUB",
            "Rwandan Franc - RWF",
            "Saint Helenian Pound - SHP",
            "Salvadoran Colón - SVC",
            "Samoan Tala - WST",
            "Saudi Riyal - SAR",
            "São Tomé and Príncipe Dobra - STD",
            "Serbian Dinar - RSD",
            "Seychellois Rupee - SCR",
            "Sierra Leonean Leone - SLL",
            "Singapore Dollar - SGD",
            "Slovak Koruna - SKK",
            "Solomon Islands Dollar - SBD",
            "Somali Shilling - SOS",
            "South African Rand - ZAR",
            "South Korean Won - KRW",
            "Sri Lankan Rupee - LKR",
            "Sudanese Pound - SDG",
            "Surinamese Dollar - SRD",
            "Swazi Lilangeni - SZL",
            "Swedish Krona - SEK",
            "Swiss Franc - CHF",
            "Syrian Pound - SYP",
            "Tajikistani Somoni - TJS",
            "Tanzanian Shilling - TZS",
            "Thai Baht - THB",
            "Tongan Paʻanga - TOP",
            "Trinidad and Tobago Dollar - TTD",
            "Tunisian Dinar - TND",
            "Turkish Lira - TRY",
            "Turkmenistani Manat - TMM",
            "Ugandan Shilling - UGX",
            "Ukrainian Hryvnia - UAH",
            "United Arab Emirates Dirham - AED",
            "United States Dollar - USD",
            "Uruguayan Peso - UYU",
            "Uzbekistani Som - UZS",
            "Vanuatu Vatu - VUV",
            "Venezuelan Bolívar - VEF",
            "Vietnamese Đồng - VND",
            "West African CFA Franc - XOF",
            "Yemeni Rial - YER",
            "Zambian Kwacha - ZMK",
            "Zimbabwean Dollar - ZWL"
        )

        // Copied into a mutable list for the adapter.
        val list: MutableList<String> = ArrayList(listOf(*choose))

        val ba1 = ArrayAdapter(this, android.R.layout.simple_spinner_item, list)
        ba1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        currency_spinner!!.adapter = ba1
        // Only a found code moves the spinner; with -1 the spinner keeps its first entry.
        if (position >= 0) {
            currency_spinner!!.setSelection(position)
        }
        // Writes back the code for the chosen position. Once laid out, the Spinner also reports
        // its current selection here, so currency is rewritten from the array on first show; the
        // value is unchanged when the code was found.
        currency_spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                currency = symbol[position]

            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }


    /**
     * Opens the bill date picker at today. showDate writes the pick into date because _date is set
     * to date before the user can choose.
     */
    fun setDate(view: View?) {
        if (loginuser != "Customer") {
            val dialog = DatePickerDialog(this, myDateListener, year, month, day)
            dialog.show()
            _date = "date"
        }

    }

    /**
     * DatePickerDialog gives a zero-based month, hence the +1 before display.
     */
    private val myDateListener = OnDateSetListener { arg0, arg1, arg2, arg3 ->
        // arg1 = year
        // arg2 = month
        // arg3 = day
        showDate(arg1, arg2 + 1, arg3)
    }

    /**
     * Writes the picked day as yyyy-MM-dd into whichever field _date names. With any other _date
     * value, nothing is written.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        // Pads to two digits, so month 3 and day 7 become 03 and 07.
        val monthText = if (month < 10) "0$month" else month.toString()
        val dayText = if (day < 10) "0$day" else day.toString()
        // === compares references. It matches because _date is only ever assigned the literals
        // "date" and "duedate", and equal string literals share one interned instance.
        if (_date === "date") {
            date!!.setText(
                StringBuilder().append(year).append("-").append(monthText).append("-")
                    .append(dayText)
            )
        }
        if (_date === "duedate") {
            due_date!!.setText(
                StringBuilder().append(year).append("-").append(monthText).append("-")
                    .append(dayText)
            )
        }

    }

    /**
     * Save handler; the View parameter fits an onClick handler.
     */
    fun save(view: View?) {
        add_Invoice()
    }

    /**
     * Checks the client name, the date and that at least one line item exists, in that order,
     * showing a message for the first that is missing. It then works out the due date, gathers
     * both maps and the displayed totals into output_object, and starts the upload. Totals are
     * sent as the formatted texts on screen, not recomputed.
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
                // Runs first so that statement_due_date below reflects the current date and due
                // date fields.
                due_dates()
                val jsonArray = JSONArray()
                // Each map value is parsed back into an object, so the arrays carry JSON objects
                // rather than strings.
                for (key in hashMap.keys) {
                    val json: JSONObject
                    json = JSONObject(hashMap[key])
                    jsonArray.put(json)
                }

                val taxes_jsonArray = JSONArray()
                for (key in hashMap_tax.keys) {
                    val json: JSONObject
                    json = JSONObject(hashMap_tax[key])
                    taxes_jsonArray.put(json)
                }
                output_object = JSONObject()
                output_object!!.put("statement_status", "")
                output_object!!.put("venid", vendorid)
                output_object!!.put("staffid", stafid)
                output_object!!.put("connection_id", clintid)
                output_object!!.put("statement_type", "")
                output_object!!.put("statement_currency", currency)
                output_object!!.put("statement_date", date!!.text.toString())
                // These notification settings are copied unchanged from the loaded bill. A missing
                // key raises JSONException and ends the build at that point.
                output_object!!.put("partialpayments", str!!.getString("partialpayments").toString())
                output_object!!.put("paymentreceipts", str!!.getString("paymentreceipts").toString())
                output_object!!.put("statusalerts", str!!.getString("statusalerts").toString())
                output_object!!.put("bcc", str!!.getString("bcc").toString())
                output_object!!.put("paymentreminder", str!!.getString("paymentreminder").toString())
                output_object!!.put("attachpdf", str!!.getString("attachpdf").toString())

                output_object!!.put("statement_send_type", "")
                output_object!!.put("statement_notes", discription!!.text.toString())
                output_object!!.put("subTotal", sub_total!!.text.toString())
                output_object!!.put("totaltax", tax_total!!.text.toString())
                // Carries the leading minus shown on screen.
                output_object!!.put("discount", discount_total!!.text.toString())
                output_object!!.put("shipping", shipping_total!!.text.toString())
                output_object!!.put("Total", total!!.text.toString())
                output_object!!.put("submit", "")
                output_object!!.put("statement_due_date", statement_due_date)
                output_object!!.put("line_items", jsonArray)
                output_object!!.put("pricing_items", taxes_jsonArray)
                output_object!!.put("dueafter", dueafter)
                // duplicateinvoice creates a new bill. Every other function edits the loaded bill,
                // sending its encryptid as invid.
                if (function == "duplicateinvoice") {
                    output_object!!.put("action", "create")
                } else {
                    output_object!!.put("action", "edit")
                    output_object!!.put("invid", str!!.getString("encryptid").toString())
                }


            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Starts the send on a background coroutine.
            doInBackground()
        }

    }

    /**
     * Turns the due date field into statement_due_date as yyyy-MM-dd, counting from the bill date.
     * A term label adds its days; any other text is read as a custom date. A ParseException, for
     * example from an empty field, leaves statement_due_date as it was.
     */
    private fun due_dates() {
        val dfs = SimpleDateFormat("yyyy-MM-dd")

        val calendar = Calendar.getInstance()
        try {
            // The bill date field must be yyyy-MM-dd, as currency_spinners and showDate write it.
            calendar.time = dfs.parse(date!!.text.toString())
            when {
                // Due on Receipt uses the bill date itself.
                due_date!!.text.toString() == "Due on Receipt" -> statement_due_date = dfs.format(
                        calendar.time
                )
                due_date!!.text.toString() == "After 7 Days" -> {
                    // Calendar.add rolls over months and years, so 7 days after the 28th lands in
                    // the next month.
                    calendar.add(Calendar.DATE, 7)
                    statement_due_date = dfs.format(calendar.time)
                }
                due_date!!.text.toString() == "After 15 Days" -> {
                    calendar.add(Calendar.DATE, 15)
                    statement_due_date = dfs.format(calendar.time)
                }
                due_date!!.text.toString() == "After 30 Days" -> {
                    calendar.add(Calendar.DATE, 30)
                    statement_due_date = dfs.format(calendar.time)
                }
                due_date!!.text.toString() == "After 45 Days" -> {
                    calendar.add(Calendar.DATE, 45)
                    statement_due_date = dfs.format(calendar.time)
                }
                due_date!!.text.toString() == "After 60 Days" -> {
                    calendar.add(Calendar.DATE, 60)
                    statement_due_date = dfs.format(calendar.time)
                }
                else -> {
                    // A custom date is used only if it falls after the bill date. The same day or
                    // an earlier one becomes the day after the bill date.
                    val due_dates = due_date!!.text.toString()

                    val mCalendar = Calendar.getInstance()
                    mCalendar.time = dfs.parse(due_dates)
                    if (calendar.time.compareTo(mCalendar.time) < 0) {
                        statement_due_date = dfs.format(mCalendar.time)
                    } else {
                        calendar.add(Calendar.DATE, 1)
                        statement_due_date = dfs.format(calendar.time)
                    }
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    }

    /**
     * Draws one line-item row, giving it the next tag as its view id and its remove button the
     * same tag, and makes the activity the click listener of both. Callers store the item in
     * hashMap[tag] right after, since tag now holds the new row's id.
     */
    private fun addItem(name: String?, calcu: String?, amount: String?) {
        a++
        tag++
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val addView = inflater.inflate(R.layout.layout2, null)
        addView.id = tag
        // addItem sets no tag on the row itself, which is how onClick tells a row tap (open for
        // editing) from a remove tap.
        addView.setOnClickListener(this)
        val tx = addView.findViewById<View>(R.id.tx1) as TextView
        val tx1 = addView.findViewById<View>(R.id.tx2) as TextView
        val tx2 = addView.findViewById<View>(R.id.tx3) as TextView
        val mibtn = addView.findViewById<View>(R.id.mibtn) as ImageButton
        mibtn.tag = tag
        tx.text = name
        tx1.text = calcu
        tx2.text = amount
        mibtn.setOnClickListener(this) //Click Listener
        additem!!.addView(addView)
    }

    /**
     * Dispatches three kinds of click. A line-item row opens Add_Items to edit it. A line-item
     * remove button deletes that item and retotals. An invoice-level close button deletes that row
     * and redraws.
     */
    override fun onClick(v: View) {
        val id = v.id
        val v1 = v.tag
        // A row view has no tag, so value becomes 0.
        val value = (v1 ?: 0) as Int
        try {
            // Only a row tap gets here. The row's id is its tag number, while the line-item remove
            // button keeps the layout id R.id.mibtn and a close button's tag is above 100. The Id
            // extra lets resultLauncher2 find the row again.
            if (id != R.id.mibtn && value <= 100) {
                val obj = hashMap[id]
                val js = JSONObject(hashMap[id].toString())
                val pricing_items = js.getString("line_item_type")
                val intent = Intent(this@Edit_Bills, Add_Items::class.java)
                intent.putExtra("type", pricing_items)
                intent.putExtra("data", obj)
                intent.putExtra("Id", id)
                intent.putExtra("Default_taxes", Default_taxes)
                resultLauncher2.launch(intent)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (v1 != null)
        {
            // tags above 100 belong to the tax, discount and shipping rows
            if (value > 100) {
                // The close button's tag is both its row's view id and its hashMap_tax key, so one
                // value removes both. Addview_new then redraws the rest.
                val removeView = v.tag as Int

                val myHashMap_tax_remove =
                    add_tax!!.findViewById<View>(removeView)
                add_tax!!.removeView(myHashMap_tax_remove)
                hashMap_tax.remove(removeView)
                Addview_new()

                Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG).show()
            } else {

                // The remove button's tag is both the row id and the hashMap key; set_totalamount
                // then recomputes from what is left.
                val removeView = v.tag as Int

                val myLayoutToRemove = additem!!.findViewById<View>(removeView)
                additem!!.removeView(myLayoutToRemove)
                hashMap.remove(removeView)
                set_totalamount()
                Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * Recomputes the line-item totals from hashMap: each item's amount plus its own taxes,
     * discounts and shipping. It writes the five total fields and keeps the three line-level sums
     * for Addview_new. When invoice-level rows exist, Addview_new then overwrites the totals with
     * those rows added.
     */
    private fun set_totalamount() {
        var tot = 0.0

        var total_tax = 0.0
        var total_shipping_amount = 0.0
        var total_discount_amount = 0.0
        var percentage_Discount: Double

        // Each item's pricing_items are handled like the invoice-level rows: discounts come off
        // the item's own amount, and percentage taxes apply to that amount after its discounts.
        for (key in hashMap.keys) {
            try {
                val json = JSONObject(hashMap[key])
                val pricing_items1 = json.getString("line_item_type")
                var subtotal = 0.0
                if (pricing_items1 == "task") {
                    val quality = json.getString("line_item_unit_price").toString().toDouble()
                    // quantity is hours and minutes written as "h.mm"
                    val s: Array<String> =
                        json.getString("line_item_quantity").toString().split("\\.".toRegex())
                            .toTypedArray()
                    // Example: quantity 2.30 at rate 40 gives 2 * 40 + 30 / 60 * 40 = 100. A
                    // quantity of 2.5 reads as 5 minutes, not half an hour.
                    val price1 = s[0].toInt()
                    val price2 = s[1].toInt()
                    val price_sp = price2 / 60.0
                    subtotal = price1 * quality + price_sp * quality
                } else {
                    val quality = json.getString("line_item_quantity").toDouble()
                    val price = json.getString("line_item_unit_price").toDouble()
                    subtotal = price * quality
                }
                // Added before the item's pricing_items are read, so an item whose pricing array
                // is missing still counts toward the subtotal and only its charges are skipped.
                tot += subtotal
                val arr: JSONArray = json.getJSONArray("pricing_items")
                var Percentage_Discount = 0.0
                var fixed_Discount = 0.0
                for (i in 0 until arr.length()) {
                    val json1 = JSONObject(arr.get(i).toString())

                    val pricing_items = json1.getString("item_type")

                    if (pricing_items == "discount") {
                        val amount_dis = json1.getString("amount")
                        if (amount_dis.contains("%")) {
                            val per = amount_dis.replace("%", "").toDouble()

                            Percentage_Discount += per
                        } else {
                            val per = amount_dis.toDouble()

                            fixed_Discount += per
                        }

                    }
                }
                // Dividing by the Int 100 still gives a Double, because Percentage_Discount is a
                // Double.
                percentage_Discount = Percentage_Discount / 100 * subtotal
                // Example: an item of 100 with a 10% discount and a 5 fixed discount has hun 85.
                // An 8% tax then adds 6.8, and the item contributes 100 + 6.8 - 15 to the total.
                val hun = subtotal - (percentage_Discount + fixed_Discount)
                for (i in 0 until arr.length()) {
                    val json1 = JSONObject(arr.get(i).toString())

                    val pricing_items = json1.getString("item_type")

                    when (pricing_items) {
                        "discount" -> {

                            val amount_dis = json1.getString("amount")
                            if (amount_dis.contains("%")) {
                                val per = json1.getString("amount").replace("%", "").toDouble() / 100
                                total_discount_amount += per * subtotal
                            } else {
                                val per = json1.getString("amount").toDouble()
                                total_discount_amount += per
                            }

                        }
                        "tax" -> {
                            val amount = json1.getString("amount")
                            if (amount.contains("%")) {
                                val per = json1.getString("amount").replace("%", "").toDouble() / 100
                                val v = per * hun
                                total_tax += v
                            } else {
                                val v = json1.getString("amount").toDouble()
                                total_tax += v
                            }

                        }
                        "shipping" -> {
                            val shipping_amount = json1.getString("amount")
                            total_shipping_amount += shipping_amount.toDouble()

                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }


        }

        // Line-level total only; Addview_new replaces it below when invoice-level rows exist.
        val finel_total = tot + total_tax + total_shipping_amount - total_discount_amount

        shipping_total!!.text = format!!.format(total_shipping_amount)
        discount_total!!.text = "-" + format!!.format(total_discount_amount)
        tax_total!!.text = format!!.format(total_tax)
        sub_total!!.text = format!!.format(tot)
        total!!.text = format!!.format(finel_total)
        // Kept for Addview_new, which adds them to the invoice-level sums.
        line_tax = total_tax
        line_discount = total_discount_amount
        line_shipping = total_shipping_amount
        // Addview_new writes the shipping, discount, tax and total fields again, adding the
        // invoice-level rows to these sums on sub_total. That is why sub_total must be written
        // first.
        if (!hashMap_tax.isEmpty()) {
            Addview_new()
        }
    }


    /**
     * Receives a new line item from Add_Items: three display texts for the row, plus the item's
     * full JSON in pricing_items. It is registered as a property initializer, so it exists before
     * the activity is started, as registerForActivityResult requires.
     */
    var resultLauncher1 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data!!
            val name_description = intent.getStringExtra("name_description")
            val calcu = intent.getStringExtra("calcu")
            val amount = intent.getStringExtra("amount")
            val pricing_items = intent.getStringExtra("pricing_items")
            // addItem must come first so that tag holds the new row's id for the hashMap key
            // below.
            addItem(name_description, calcu, amount)
            try {
                val `object` = JSONObject(pricing_items)
                hashMap[tag] = `object`.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            set_totalamount()
        }
    }






    /**
     * Starts loading the bill's logo on a coroutine and returns at once. The job is not kept, so
     * onDestroy does not cancel it.
     */
    fun LoadImage(vararg args: String) {
        try {
            GlobalScope.launch {
                loadImageIo(arrayOf(*args),this@Edit_Bills)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows a loaded logo, or a network error toast when the bitmap is null. It touches views, so
     * it has to run on the main thread.
     */
    fun onPostExecute(image: Bitmap?) {
        if (image != null) {
            invoice_logo!!.setImageBitmap(image)
        } else {
            Toast.makeText(this@Edit_Bills, " Network Error", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Receives an edited line item. It replaces the item's JSON in hashMap under the Id it was
     * sent with, rewrites that row's three texts and retotals.
     */
    var resultLauncher2 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data!!
            val pricing_items = intent.getStringExtra("pricing_items")
            val key = intent.getIntExtra("Id", 0)
            try {
                val `object` = JSONObject(pricing_items)
                hashMap[key] = `object`.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The Id is the row's view id, so it finds the row inside additem.
            val view = additem!!.findViewById<View>(key)

            val tx = view.findViewById<View>(R.id.tx1) as TextView
            val tx1 = view.findViewById<View>(R.id.tx2) as TextView
            val tx2 = view.findViewById<View>(R.id.tx3) as TextView


            tx.text = intent.getStringExtra("name_description")
            tx1.text = intent.getStringExtra("calcu")
            tx2.text = intent.getStringExtra("amount")
            set_totalamount()
        }
    }


    /**
     * Starts the save request with doInBackgroundSuspend on the IO dispatcher and returns at once,
     * before any result.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    doInBackgroundSuspend(this@Edit_Bills)
                }
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * On status success, shows a toast, opens All_Bills with an empty key extra and closes this
     * screen. Any other status leaves the screen as it is.
     */
    fun onPostExecute() {
        if (status == "success") {
            Toast.makeText(applicationContext, "Update Bills Success", Toast.LENGTH_SHORT).show()
            val intent = Intent(this@Edit_Bills, All_Bills::class.java)
            intent.putExtra("key", "")
            startActivity(intent)
            finish()
        }
    }

    //select customer only
    var resultLauncher3:ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The picked customer comes back as a JSON string. Its clientid replaces clintid, the
            // id sent as connection_id, and the shown name is rebuilt with two spaces, as in
            // currency_spinners.
            val name_description = result.data!!.getStringExtra("selectcustomer")
            det = name_description
            try {
                obj = JSONObject(det)

                clintid = obj!!.getString("clientid")
                val firstname = obj!!.getString("firstname")
                Edit_client!!.setText(firstname + "  " + obj!!.getString("lastname"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }






    /**
     * Plain message dialog whose OK button only closes it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialogInterface, i -> }
            .show()
    }


    /**
     * Upgrade prompt. Its cancel button only closes the dialog, while OK opens the upgrade web
     * page through an ACTION_VIEW intent.
     */
    protected fun alertbox1(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(android.R.string.cancel) { dialogInterface, i -> }
            .setNeutralButton(android.R.string.ok) { dialog, dialogInterface ->
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://www.billing-portal.example")
                    )
                )
            }
            .show()
    }


    /**
     * PICK_IMAGE_REQUEST seeds _requestCode.
     */
    companion object {
        private const val PICK_IMAGE_REQUEST = 1
    }
}
