/*
 * Builds a new bill on an Android screen: the user picks a client, bill date and due terms, adds
 * line items through the Add_Items screen, attaches bill-wide tax, discount and shipping entries,
 * and sends the result as JSON. Line items live as JSON text in hashMap, keyed by the id of their
 * row view, and bill-wide entries live in hashMap_tax, keyed from 101 upward. set_totalamount sums
 * the line items and then hands over to Addview_new, which adds the bill-wide entries and rebuilds
 * their rows. The total text views are both display and state, because Addview_new parses the
 * subtotal back from its text. currency_spinners must run before Default_taxes, since it fills str
 * and format, which Default_taxes and every total routine read.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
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

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import de.hdodenhof.circleimageview.CircleImageView

import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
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
 * Implements View.OnClickListener so that item rows, item delete buttons and bill-wide entry
 * delete buttons all go through one onClick, which tells them apart by view id and tag.
 */
class Add_Bills : FragmentActivity(), View.OnClickListener {
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    /**
     * Created in onCreate from the application context.
     */
    var session: UserSessionManager? = null
    var token: String? = null
    var vendorid: String? = null
    var stafid: String? = null
    var statement_status: String? = null
    var Addbutton: ImageButton? = null
    var additem: LinearLayout? = null
    /**
     * Holds the bill date as yyyy-MM-dd text, written by showDate or by setinvoice_date and parsed
     * by due_dates.
     */
    var date: EditText? = null
    /**
     * Holds either one of the fixed term labels or a custom yyyy-MM-dd date, and due_dates
     * branches on that exact text.
     */
    var due_date: EditText? = null
    var Edit_client: EditText? = null
    var discription: EditText? = null
    /**
     * The five total views hold text produced by format, and add_Invoice sends that text as it is.
     */
    var total: TextView? = null
    var shipping_total: TextView? = null
    var discount_total: TextView? = null
    var tax_total: TextView? = null
    var sub_total: TextView? = null
    var colorfeatures: String? = null
    /**
     * Built in currency_spinners from the decimal-places setting, then used by every routine that
     * shows or stores an amount.
     */
    var format: DecimalFormat? = null
    var invoice_logo: CircleImageView? = null
    var _requestCode = 1
    var add_tax: LinearLayout? = null
    var bitmap: Bitmap? = null
    var a = 1
    /**
     * Key of the most recent line item; addItem increments it before use, so the first row gets
     * key 1.
     */
    var tag = 0
    /**
     * Starts at 101 so that bill-wide entry keys are always above 100, which is the threshold
     * onClick uses to tell their delete buttons from line-item ones.
     */
    var tag_tax = 101
    var clintid: String? = ""
    /**
     * The first settings object, parsed in currency_spinners and read later for tds entries and
     * the flags add_Invoice sends.
     */
    var str: JSONObject? = null
    var currency: String? = null
    var str2: String? = null
    var obj: JSONObject? = null
    /**
     * Due-term day count sent with the bill: "0", "7", "15", "30", "45" or "60" for the fixed
     * choices, and cleared when a custom date is chosen.
     */
    var dueafter: String? = null
    /**
     * Compared by onPostExecute against "success", "limit exceeded" and "expired"; any other value
     * only stops the loading dialog.
     */
    var status = ""
    /**
     * Line-item JSON text keyed by the id of its row view in additem; add_Invoice sends every
     * value as one element of line_items.
     */
    var hashMap: HashMap<Int, String?> = HashMap()
    /** The line entries' own tax, discount and shipping, as set_totalamount last summed them. */
    var line_tax = 0.0
    var line_discount = 0.0
    var line_shipping = 0.0
    /**
     * Bill-wide tax, discount and shipping entries as JSON text with item_type, item_name and
     * amount, keyed by the id of their row in add_tax.
     */
    var hashMap_tax: HashMap<Int, String?> = HashMap()
    /**
     * Saved tds entries keyed by a type prefix plus a 1-based count: a for tax, b for discount, c
     * for shipping. Spinner position n therefore maps to key prefix+n.
     */
    var taxlist_hashmap: HashMap<String, String?> = HashMap()
    /**
     * Each of the three lists starts with a placeholder at index 0, which keeps its indices
     * aligned with the 1-based keys in taxlist_hashmap.
     */
    var discount_list: MutableList<String> = ArrayList()
    var shipping_list: MutableList<String> = ArrayList()
    var tax_list: MutableList<String> = ArrayList()
    /**
     * Placed before amounts in the labels of bill-wide entry rows.
     */
    var symbol = ""
    /**
     * Set to "yes" while bill-wide entries exist and "no" once none remain, and passed to
     * Add_Items in every item intent.
     */
    var Default_taxes = "no"
    var det: String? = null
    /**
     * Taken from All_Bills at construction; onCreate falls back to Time_track's copy when this one
     * is empty.
     */
    var settings_Data = All_Bills.settings_Data
    /**
     * US-locale pattern used only to parse expirydate for the package check in the add-item click
     * handler.
     */
    var sdf11: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
    var expirydate: String? = null
    var packagetype: String? = null
    var submit: String? = null
    var statement_due_date: String? = null
    var cases: String? = ""
    var propertyid: String? = null
    var taxes: LinearLayout? = null
    var currency_spinner: Spinner? = null
    var App_Name = globalclass.APP_NAME
    /**
     * Started in onCreate and stopped in onPostExecute, or in doInBackground when launching the
     * send fails.
     */
    var loading = LoadingDialog(this)
    var output_object: JSONObject? = null
    var message: String? = null
    var permission: String? = null
    var tdsformat: String? = null
    var key: String? = null
    private val name = "Add_Bills Screen"
    /**
     * DecimalFormat pattern chosen from the decimalplaces setting, for example "0.00" for two
     * places.
     */
    var digit = ""
    private var calendar: Calendar? = null
    /**
     * Kept so that onDestroy can cancel the session collection if the screen closes before it
     * finishes.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__bills)
        // Settings may be held by either All_Bills or Time_track, depending on which screen opened
        // this one.
        if (settings_Data == "") {
            settings_Data = Time_track.settings_Data!!
        }
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        val has = Ref.ObjectRef<HashMap<String, String>>()
        // Session collection runs on the IO dispatcher and fills the shared ref. The UI setup
        // below does not wait for it.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                Add_BillsCollectSession(this@Add_Bills).collectSession(has)
            }
        }
        // The views must be bound before currency_spinners runs, because it writes the
        // description, the due-date label and the logo.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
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
        invoice_logo = findViewById<View>(R.id.invoice_logo) as CircleImageView
        add_tax = findViewById<View>(R.id.add_tax) as LinearLayout
        taxes = findViewById<View>(R.id.taxes) as LinearLayout
        // Order matters: currency_spinners sets str, format and tdsformat, which Default_taxes and
        // the totals routines use right after.
        currency_spinners()
        Default_taxes()
        val i = intent
        cases = i.getStringExtra("case")
        // Only the "All" case arrives with a prefilled client, date and one line item in the
        // intent.
        if (cases == "All") {
            setinvoice_date(i)
        }
        calendar = Calendar.getInstance()
        // The year, month and day fields are the date both pickers open on. month stays 0-based,
        // as DatePickerDialog expects, and showDate is given month + 1.
        year = calendar!![Calendar.YEAR]
        month = calendar!![Calendar.MONTH]
        day = calendar!![Calendar.DAY_OF_MONTH]
        showDate(year, month + 1, day)
        // Gates adding items by package. free and trial allow up to 3 line items. business allows
        // up to 10 and only while now is before expirydate. enterprise has no count limit. Any
        // other package type does nothing.
        Addbutton!!.setOnClickListener {
            try {
                val date = Date()
                // Parsing happens before the package branch, so a ParseException skips every
                // branch and only prints the trace.
                val expiresDate = sdf11.parse(expirydate)
                if (packagetype == "free" || packagetype == "trial") {
                    if (hashMap.size < 3) {
                        Select_Item()
                    } else {
                        alertbox1("Message", "Your package limit has been exceeded. Please upgrade your package in www.vendorportal.example")
                    }
                } else if (packagetype == "business") {
                    // A negative compareTo means the current time is still before the expiry time.
                    if (date.compareTo(expiresDate) < 0) {
                        if (hashMap.size < 10) {
                            Select_Item()
                        } else {
                            alertbox1("Message", "Your package limit has been exceeded. Please upgrade your package in www.vendorportal.example")
                        }
                    } else {
                        alertbox1("Message", "Your package limit has been exceeded. Please upgrade your package in www.vendorportal.example")
                    }
                } else if (packagetype == "enterprise") {
                    Select_Item()
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        invoice_logo!!.setOnClickListener { }
        // Opens the customer list; resultLauncher3 fills the client name and clintid from the
        // returned JSON.
        Edit_client!!.setOnClickListener {
            val i = Intent(this@Add_Bills, Customer_list::class.java)
            resultLauncher3.launch(i)
        }
        // Offers the fixed due terms plus Custom in a single-choice list inside a dialog.
        due_date!!.setOnClickListener {
            val context: Context = this@Add_Bills
            val builder = AlertDialog.Builder(context)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.listvi, null)
            builder.setView(dialogView)
            val currency: MutableList<String?> = ArrayList()
            currency.add("Due on Receipt")
            currency.add("After 7 Days")
            currency.add("After 15 Days")
            currency.add("After 30 Days")
            currency.add("After 45 Days")
            currency.add("After 60 Days")
            currency.add("Custom")
            val lvItems: ListView = dialogView.findViewById(R.id.listview)
            val adapter: ArrayAdapter<String?> = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, currency)
            lvItems.setAdapter(adapter)
            lvItems.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
            val dlg = builder.show()
            // Each fixed position sets both the day count in dueafter and the label that due_dates
            // later matches word for word.
            lvItems.onItemClickListener = OnItemClickListener { parent, view, position, id ->
                dlg.dismiss()
                if (position == 0) {
                    dueafter = "0"
                    due_date!!.setText("Due on Receipt")
                } else if (position == 1) {
                    dueafter = "7"
                    due_date!!.setText("After 7 Days")
                } else if (position == 2) {
                    dueafter = "15"
                    due_date!!.setText("After 15 Days")
                } else if (position == 3) {
                    dueafter = "30"
                    due_date!!.setText("After 30 Days")
                } else if (position == 4) {
                    dueafter = "45"
                    due_date!!.setText("After 45 Days")
                } else if (position == 5) {
                    dueafter = "60"
                    due_date!!.setText("After 60 Days")
                } else if (position == 6) {
                    // Custom clears dueafter and leaves the actual date to the picker, which
                    // writes yyyy-MM-dd into due_date through showDate.
                    dueafter = ""
                    DatePickerDialog(this@Add_Bills, myDateListener, year, month, day).show()
                    // Setting _date after show() still takes effect, because the date listener
                    // only fires later, when the user confirms a date.
                    _date = "duedate"
                }
            }
        }
    }
    override fun onDestroy() {
        // Cancels the session coroutine so it stops working for a destroyed activity.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Prefills the screen from the launching intent: client, client id, property id, date and one
     * line item with its pricing JSON.
     */
    private fun setinvoice_date(main: Intent) {
        var s: String? = ""
        val name_description = main.getStringExtra("name_description")
        val calcu = main.getStringExtra("calcu")
        val amount = main.getStringExtra("amount")
        val pricing_items = main.getStringExtra("pricing_items")
        propertyid = main.getStringExtra("propertyid")
        val date = main.getStringExtra("date")
        val clientname = main.getStringExtra("clientname")
        clintid = main.getStringExtra("clientId")
        Edit_client!!.setText(clientname)
        this.date!!.setText(date)
        // addItem must run before the hashMap write, because it increments tag, and that new tag
        // is the key of the row it just added.
        addItem(name_description, calcu, amount)
        try {
            val obj = JSONObject(pricing_items)
            s = obj.toString()
            hashMap[tag] = s
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Recomputes the totals so the prefilled item is reflected at once.
        set_totalamount()
    }

    /**
     * Loads the saved tax, discount and shipping entries from the tds setting into the three
     * picker lists. Any entry flagged as a default is added to the bill immediately.
     */
    private fun Default_taxes() {
        tax_list.add("Choose Tax")
        discount_list.add("Choose Discount")
        shipping_list.add("Choose shipping")
        try {
            // tds holds a JSON array encoded as a string, so it is read with getString and then
            // parsed.
            val str2 = str!!.getString("tds")
            val myArray = JSONArray(str2)
            var count_a = 1
            var count_b = 1
            var count_c = 1
            // Each matching entry is appended to its list and stored under prefix+count. With two
            // taxes, for example, they become list positions 1 and 2 and keys a1 and a2.
            for (i in 0..myArray.length() - 1) {
                val single_tax: JSONObject
                val tax = myArray.get(i)
                single_tax = JSONObject(tax.toString())
                val get_tax_type = single_tax.getString("item_type")
                if (get_tax_type == "tax") {
                    val tax_name = single_tax.getString("item_name")
                    tax_list.add(tax_name)
                    val key = "a$count_a"
                    taxlist_hashmap[key] = single_tax.toString()
                    count_a++
                    if (single_tax.getString("defaults") == "1") {
                        val obj = JSONObject()
                        obj.put("item_type", single_tax.getString("item_type"))
                        obj.put("item_name", single_tax.getString("item_name"))
                        obj.put("amount", single_tax.getString("amount"))
                        val s = obj.toString()
                        hashMap_tax[tag_tax] = s
                        Addview_new()
                    }
                } else if (get_tax_type == "discount") {
                    val tax_name = single_tax.getString("item_name")
                    discount_list.add(tax_name)
                    val key = "b$count_b"
                    taxlist_hashmap[key] = single_tax.toString()
                    count_b++
                    if (single_tax.getString("defaults") == "1") {
                        val obj = JSONObject()
                        obj.put("item_type", single_tax.getString("item_type"))
                        obj.put("item_name", single_tax.getString("item_name"))
                        obj.put("amount", single_tax.getString("amount"))
                        val s = obj.toString()
                        hashMap_tax[tag_tax] = s
                        Addview_new()
                    }
                } else if (get_tax_type == "shipping") {
                    val tax_name = single_tax.getString("item_name")
                    shipping_list.add(tax_name)
                    val key = "c$count_c"
                    taxlist_hashmap[key] = single_tax.toString()
                    count_c++
                    if (single_tax.getString("defaults") == "1") {
                        val obj = JSONObject()
                        obj.put("item_type", single_tax.getString("item_type"))
                        obj.put("item_name", single_tax.getString("item_name"))
                        obj.put("amount", single_tax.getString("amount"))
                        val s = obj.toString()
                        hashMap_tax[tag_tax] = s
                        Addview_new()
                    }
                }
            }
            // Shows the bill-wide section and marks Default_taxes as yes when at least one default
            // was added.
            if (!hashMap_tax.isEmpty()) {
                taxes!!.visibility = View.VISIBLE
                Default_taxes = "yes"
            }
            set_totalamount()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates one bill-wide entry row, using the map key as both the row id and the delete
     * button's tag, so that onClick can find and remove both.
     */
    private fun Addview1(data: String?, key: Int) {
        val mInflater: LayoutInflater
        mInflater = this
                .getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        //specify the custom layout you want to add
        val addView = mInflater.inflate(R.layout.add_tax, null)
        addView.id = key
        val datas = addView.findViewById<View>(R.id.datas) as TextView
        val btn_del = addView.findViewById<View>(R.id.close) as ImageButton
        btn_del.tag = key
        btn_del.setOnClickListener(this)
        datas.text = data
        add_tax!!.addView(addView)
        // Raised once per rendered row, so after Addview_new has run, tag_tax is above every key
        // it rendered and new entries do not overwrite old ones.
        tag_tax++
    }

    /**
     * Rebuilds all bill-wide entry rows and recomputes the tax, discount, shipping and grand total
     * fields from the current subtotal text plus the line-level sums.
     */
    private fun Addview_new() {
        try {
            var discountper = 0.0
            var discount = 0.0
            // Rows are rebuilt from scratch on each call, so hashMap_tax is the only source of
            // truth for them.
            add_tax!!.removeAllViews()
            // The subtotal is parsed back from the view text, which works because format uses US
            // symbols with a dot as the decimal separator.
            val subtotal = sub_total!!.text.toString().toDouble()
            // First pass: percentage discounts and flat discounts are summed so that the tax base
            // can be reduced before any tax is computed.
            for (keyss in hashMap_tax.keys) {
                val sub_data = JSONObject(hashMap_tax[keyss])
                val single_tax_type = sub_data.getString("item_type")
                if (single_tax_type == "discount") {
                    val tax_amount = sub_data.getString("amount")
                    if (tax_amount.contains("%")) {
                        val datas = tax_amount.replace("%", "").toDouble()
                        discountper += datas
                    } else {
                        discount += tax_amount.toDouble()
                    }
                }
            }
            // Example: subtotal 200 with discounts "10%" and "5" gives 20 + 5 = 25 off, so
            // percentage taxes apply to 175.
            val extratotal = subtotal / 100 * discountper + discount
            val totalamount = subtotal - extratotal
            var totaltax = 0.0
            var totalshiping = 0.0
            var totaldiscount = 0.0
            // Second pass: computes each entry's amount, adds it to its total and renders its row.
            // A "%" suffix marks a percentage rather than a flat amount.
            for (keyss in hashMap_tax.keys) {
                val sub_data = JSONObject(hashMap_tax[keyss])
                val single_tax_type = sub_data.getString("item_type")
                if (single_tax_type == "tax") {
                    if (sub_data.getString("amount").contains("%")) {
                        val amount = sub_data.getString("amount")
                        val vatsss = amount.replace("%", "").toDouble()
                        // With a base of 175, an "8%" tax adds 14.
                        val vats = vatsss / 100 * totalamount
                        // ranges is only the rounded value used in the label, while the unrounded
                        // vats goes into totaltax.
                        val ranges = format!!.format(vats).toDouble()
                        totaltax += vats
                        val tax_name = sub_data.getString("item_name")
                        val data = tax_name + " (" + amount + ") = " + symbol + " " + format!!.format(ranges)
                        Addview1(data, keyss)
                    } else {
                        val tax_amount = sub_data.getString("amount")
                        val tax_name = sub_data.getString("item_name")
                        var rangess = format!!.format(tax_amount.toDouble())
                        val data = "$tax_name ($rangess) = $symbol " + format!!.format(tax_amount.toDouble())
                        totaltax = totaltax + tax_amount.toDouble()
                        Addview1(data, keyss)
                    }
                } else if (single_tax_type == "discount") {
                    if (sub_data.getString("amount").contains("%")) {
                        val amount = sub_data.getString("amount")
                        val discountssss = amount.replace("%", "").toDouble()
                        // A percentage discount applies to the undiscounted subtotal, so "10%" of
                        // 200 adds 20 to the discount total.
                        val discounts = subtotal * (discountssss / 100)
                        val ranges = format!!.format(discounts).toDouble()
                        totaldiscount += discounts
                        val tax_name = sub_data.getString("item_name")
                        var first = tax_name + " (" + amount + ") = " + symbol + " " + format!!.format(ranges)
                        Addview1(first, keyss)
                    } else {
                        val tax_amount = sub_data.getString("amount")
                        val tax_name = sub_data.getString("item_name")
                        var rangess = format!!.format(tax_amount.toDouble())
                        var first = tax_name + " (" + rangess + ") = " + symbol + " " + format!!.format(tax_amount.toDouble())
                        totaldiscount = totaldiscount + tax_amount.toDouble()
                        Addview1(first, keyss)
                    }
                } else if (single_tax_type == "shipping") {
                    // Shipping is always treated as a flat amount.
                    val tax_amount = sub_data.getString("amount")
                    val tax_name = sub_data.getString("item_name")
                    var rangess = format!!.format(tax_amount.toDouble())
                    var first = tax_name + " (" + rangess + ") = " + symbol + " " + format!!.format(tax_amount.toDouble())
                    totalshiping = totalshiping + tax_amount.toDouble()
                    Addview1(first, keyss)
                }
            }
            // These four fields are written from the document-level entries and the line entries'
            // own charges.
            totaltax += line_tax
            totalshiping += line_shipping
            totaldiscount += line_discount
            val grandtotal = subtotal + totaltax + totalshiping - totaldiscount
            shipping_total!!.text = format!!.format(totalshiping)
            discount_total!!.text = "-" + format!!.format(totaldiscount)
            tax_total!!.text = format!!.format(totaltax)
            total!!.text = format!!.format(grandtotal)
            // Once the last bill-wide entry is removed, the section is hidden and Default_taxes
            // goes back to "no".
            if (hashMap_tax.isEmpty()) {
                taxes!!.visibility = View.GONE
                Default_taxes = "no"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Dialog for adding a bill-wide tax, either from the saved list or as a new tax typed in.
     */
    fun tax(v: View?) {
        val context: Context = this@Add_Bills
        val builder = AlertDialog.Builder(context)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.choose_item, null)
        builder.setView(dialogView)
        val template_spiner = dialogView.findViewById<Spinner>(R.id.chooselist)
        val newtax = dialogView.findViewById<Button>(R.id.newtax)
        val dlg = builder.show()
        val dataAdapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, tax_list)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        template_spiner.adapter = dataAdapter
        template_spiner.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                // A Spinner reports its initial selection of position 0 when the adapter is
                // attached, so the placeholder position is ignored.
                if (position != 0) {
                    var single_tax: JSONObject
                    try {
                        // Spinner position n maps to key a+n because the placeholder takes index
                        // 0, for example position 2 gives a2.
                        val str2 = taxlist_hashmap["a$position"]
                        single_tax = JSONObject(str2)
                        val amount = single_tax.getString("amount")
                        val name = single_tax.getString("item_name")
                        dlg.dismiss()
                        val obj = JSONObject()
                        obj.put("item_type", "tax")
                        obj.put("item_name", name)
                        obj.put("amount", amount)
                        val s = obj.toString()
                        // Stored under the current tag_tax, and the Addview_new call that follows
                        // raises tag_tax past this key.
                        hashMap_tax[tag_tax] = s
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }
        // The new-tax button swaps the picker for a name, rate and default-checkbox form.
        newtax.setOnClickListener {
            dlg.dismiss()
            val builders = AlertDialog.Builder(this@Add_Bills)
            val inflaters = layoutInflater
            val dialogViews = inflaters.inflate(R.layout.choose_add_item, null)
            builders.setView(dialogViews)
            val name = dialogViews.findViewById<EditText>(R.id.name)
            val rate = dialogViews.findViewById<EditText>(R.id.rate)
            val add_item = dialogViews.findViewById<Button>(R.id.add)
            val cancel = dialogViews.findViewById<Button>(R.id.cancels)
            val checks = dialogViews.findViewById<CheckBox>(R.id.checkbox)
            val dlgs = builders.show()
            add_item.setOnClickListener(View.OnClickListener {
                if (name.text.toString() == "") {
                    alertbox("Message", "Enter Tax Name")
                    return@OnClickListener
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter Tax Rate")
                    return@OnClickListener
                } else {
                    // When tdsformat is "1", the typed rate is stored with a "%" suffix and
                    // becomes a percentage. Otherwise it is a flat amount.
                    val rates = if (tdsformat == "1") {
                        rate.text.toString() + "%"
                    } else {
                        rate.text.toString()
                    }
                    dlgs.dismiss()
                    // The defaults flag is saved in the entry's JSON but plays no part in any
                    // total here.
                    var default_check = "0"
                    if (checks.isChecked) {
                        default_check = "1"
                    }
                    val obj = JSONObject()
                    try {
                        obj.put("item_type", "tax")
                        obj.put("item_name", name.text.toString())
                        obj.put("amount", rates)
                        obj.put("defaults", default_check)
                        val s = obj.toString()
                        hashMap_tax[tag_tax] = s
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                    Addview_new()
                }
            })
            cancel.setOnClickListener { dlgs.dismiss() }
        }
    }

    /**
     * Same flow as tax, but with the discount list, b-prefixed keys and item_type discount.
     */
    fun discount(v: View?) {
        val context: Context = this@Add_Bills
        val builder = AlertDialog.Builder(context)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.choose_item, null)
        builder.setView(dialogView)
        val template_spiner = dialogView.findViewById<Spinner>(R.id.chooselist)
        val newtax = dialogView.findViewById<Button>(R.id.newtax)
        newtax.text = "New Discount"
        val dlg = builder.show()
        val dataAdapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, discount_list)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        template_spiner.adapter = dataAdapter
        template_spiner.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                if (position != 0) {
                    var sub_data: JSONObject
                    try {
                        // Spinner position n maps to key b+n, for example position 1 gives b1.
                        val str2 = taxlist_hashmap["b$position"]
                        sub_data = JSONObject(str2)
                        val amount = sub_data.getString("amount")
                        val name = sub_data.getString("item_name")
                        dlg.dismiss()
                        val sub_object = JSONObject()
                        sub_object.put("item_type", "discount")
                        sub_object.put("item_name", name)
                        sub_object.put("amount", amount)
                        val s = sub_object.toString()
                        hashMap_tax[tag_tax] = s
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }
        newtax.setOnClickListener {
            dlg.dismiss()
            val builders = AlertDialog.Builder(this@Add_Bills)
            val inflaters = layoutInflater
            val dialogViews = inflaters.inflate(R.layout.choose_add_item, null)
            builders.setView(dialogViews)
            val name = dialogViews.findViewById<EditText>(R.id.name)
            name.setHint("Discount Name")
            val rate = dialogViews.findViewById<EditText>(R.id.rate)
            val add_item = dialogViews.findViewById<Button>(R.id.add)
            val cancel = dialogViews.findViewById<Button>(R.id.cancels)
            val checks = dialogViews.findViewById<CheckBox>(R.id.checkbox)
            val dlgs = builders.show()
            add_item.setOnClickListener(View.OnClickListener {
                if (name.text.toString() == "") {
                    alertbox("Message", "Enter Discount Name")
                    return@OnClickListener
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter Discount Rate")
                    return@OnClickListener
                } else {
                    val rates = if (tdsformat == "1") {
                        rate.text.toString() + "%"
                    } else {
                        rate.text.toString()
                    }
                    dlgs.dismiss()
                    var default_check = "0"
                    if (checks.isChecked) {
                        default_check = "1"
                    }
                    val object1 = JSONObject()
                    try {
                        object1.put("item_type", "discount")
                        object1.put("item_name", name.text.toString())
                        object1.put("amount", rates)
                        object1.put("defaults", default_check)
                        val s = object1.toString()
                        hashMap_tax[tag_tax] = s
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                    Addview_new()
                }
            })
            cancel.setOnClickListener { dlgs.dismiss() }
        }
    }

    /**
     * Same flow as tax, but with the shipping list and c-prefixed keys. The amount is always
     * stored as a formatted flat value.
     */
    fun shipping(v: View?) {
        val builder = AlertDialog.Builder(this@Add_Bills)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.choose_item, null)
        builder.setView(dialogView)
        val template_spiner = dialogView.findViewById<Spinner>(R.id.chooselist)
        val newtax = dialogView.findViewById<Button>(R.id.newtax)
        newtax.text = "New Shipping"
        val dlg = builder.show()
        val dataAdapter = ArrayAdapter<String>(this@Add_Bills, android.R.layout.simple_spinner_item, shipping_list)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        template_spiner.adapter = dataAdapter
        template_spiner.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                if (position != 0) {
                    var sub_data: JSONObject
                    try {
                        val str2 = taxlist_hashmap["c$position"]
                        sub_data = JSONObject(str2)
                        val amount = sub_data.getString("amount")
                        val name = sub_data.getString("item_name")
                        dlg.dismiss()
                        val sub_object = JSONObject()
                        sub_object.put("item_type", "shipping")
                        sub_object.put("item_name", name)
                        // The amount is passed through format before storing, so "5" with two
                        // decimal places is stored as "5.00".
                        sub_object.put("amount", format!!.format(amount.toDouble()))
                        val s = sub_object.toString()
                        hashMap_tax[tag_tax] = s
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }
        newtax.setOnClickListener {
            dlg.dismiss()
            val builders = AlertDialog.Builder(this@Add_Bills)
            val inflaters = layoutInflater
            val dialogViews = inflaters.inflate(R.layout.choose_add_item, null)
            builders.setView(dialogViews)
            val name = dialogViews.findViewById<EditText>(R.id.name)
            name.setHint("Shipping Name")
            val rate = dialogViews.findViewById<EditText>(R.id.rate)
            val add_item = dialogViews.findViewById<Button>(R.id.add)
            val cancel = dialogViews.findViewById<Button>(R.id.cancels)
            val checks = dialogViews.findViewById<CheckBox>(R.id.checkbox)
            val dlgs = builders.show()
            add_item.setOnClickListener(View.OnClickListener {
                if (name.text.toString() == "") {
                    alertbox("Message", "Enter Shipping Name")
                    return@OnClickListener
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter Shipping Rate")
                    return@OnClickListener
                } else {
                    // A rate that cannot be parsed as a number throws NumberFormatException here,
                    // before the dialog is dismissed.
                    val ranges = rate.text.toString().toDouble()
                    dlgs.dismiss()
                    val s = name.text.toString() + " (" + format!!.format(ranges) + ") = " + symbol + " " + ranges
                    var default_check = "0"
                    if (checks.isChecked) {
                        default_check = "1"
                    }
                    println(s)
                    val object1 = JSONObject()
                    try {
                        object1.put("item_type", "shipping")
                        object1.put("item_name", name.text.toString())
                        object1.put("amount", format!!.format(ranges))
                        object1.put("defaults", default_check)
                        val s1 = object1.toString()
                        hashMap_tax[tag_tax] = s1
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                    Addview_new()
                }
            })
            cancel.setOnClickListener { dlgs.dismiss() }
        }
    }

    fun Back(v: View?) {
        this@Add_Bills.finish()
    }

    /**
     * Removes every line item and its row and zeroes the line-level sums and all total fields.
     * Bill-wide entries in hashMap_tax and their rows stay in place.
     */
    fun clearall_items(v: View?) {
        additem!!.removeAllViews()
        hashMap!!.clear()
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
     * Asks which kind of line item to add and opens Add_Items with that type and empty data.
     * resultLauncher1 receives the new item.
     */
    private fun Select_Item() {
        val context: Context = this@Add_Bills
        val builder = AlertDialog.Builder(context)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.listvi, null)
        builder.setView(dialogView)
        val currency: MutableList<String?> = ArrayList()
        currency.add("Item")
        currency.add("Expense")
        currency.add("Mileage")
        currency.add("Time")
        val lvItems: ListView = dialogView.findViewById(R.id.listview)
        val adapter: ArrayAdapter<String?> = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, currency)
        lvItems.setAdapter(adapter)
        lvItems.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
        val dlg = builder.show()
        lvItems.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            dlg.dismiss()
            if (position == 0) {
                val i = Intent(this@Add_Bills, Add_Items::class.java)
                i.putExtra("type", "item")
                i.putExtra("data", "")
                i.putExtra("Default_taxes", Default_taxes)
                resultLauncher1.launch(i)
            } else if (position == 1) {
                val i = Intent(this@Add_Bills, Add_Items::class.java)
                i.putExtra("type", "expense")
                i.putExtra("data", "")
                i.putExtra("Default_taxes", Default_taxes)
                resultLauncher1.launch(i)
            } else if (position == 2) {
                val i = Intent(this@Add_Bills, Add_Items::class.java)
                i.putExtra("type", "mileage")
                i.putExtra("data", "")
                i.putExtra("Default_taxes", Default_taxes)
                resultLauncher1.launch(i)
            } else if (position == 3) {
                val i = Intent(this@Add_Bills, Add_Items::class.java)
                // The Time choice is sent as type "task", which set_totalamount reads as
                // hours.minutes.
                i.putExtra("type", "task")
                i.putExtra("data", "")
                i.putExtra("Default_taxes", Default_taxes)
                resultLauncher1.launch(i)
            }
        }
    }

    /**
     * Sets the header and body backgrounds from colorfeatures. Any value other than blue, orange,
     * green or teal leaves both backgrounds unchanged.
     */
    fun backgroungcolor() {
        if (colorfeatures == "blue") rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null) else if (colorfeatures == "orange") rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null) else if (colorfeatures == "green") rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null) else if (colorfeatures == "teal") rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        if (colorfeatures == "blue") backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null) else if (colorfeatures == "orange") backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null) else if (colorfeatures == "green") backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null) else if (colorfeatures == "teal") backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
    }

    /**
     * Reads the first settings object and applies its currency, decimal places, tax format,
     * default notes, due terms and logo. It then fills the currency spinner.
     */
    private fun currency_spinners() {
        currency_spinner = findViewById<View>(R.id.currency_spinner) as Spinner
        try {
            // Only element 0 of the settings array is used.
            val myArray = JSONArray(settings_Data)
            str = JSONObject(myArray.getJSONObject(0).toString())
            // The currency code is lowercased so it can be found in the lowercase code array
            // below.
            currency = str!!.getString("currency").lowercase(Locale.getDefault())
            val billdue = str!!.getString("billdue")
            val decimalplaces = str!!.getString("decimalplaces")
            tdsformat = str!!.getString("tdsformat")
            discription!!.setText(str!!.getString("invoicedefaulttxt").toString())
            when (decimalplaces) {
                "0" -> digit = "0"
                "1" -> digit = "0.0"
                "2" -> digit = "0.00"
                "3" -> digit = "0.000"
                "4" -> digit = "0.0000"
            }
            // The billdue values mirror the fixed choices of the due-date dialog. Any other value
            // leaves dueafter and the label as they were.
            when (billdue) {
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
            format = DecimalFormat(digit, DecimalFormatSymbols(Locale.US))
            // A non-empty logo URL is loaded in the background, and otherwise the bundled logo is
            // shown.
            if (str!!.getString("businesslogo") != "") {
                val photourl = str!!.getString("businesslogo")
                doInBackground(photourl)
            } else {
                invoice_logo!!.setImageResource(R.drawable.logo)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Spinner Drop down elements
        val full = arrayOf("afn", "all", "dzd", "aoa", "ars", "amd", "awg", "aud", "azn", "bsd", "bhd", "bdt", "bbd", "byr", "bzd", "bmd", "btn", "bob", "bam", "bwp", "brl", "gbp", "bnd", "bgn", "bif", "khr", "cad", "cve", "kyd", "xaf", "xpf", "clp", "cny", "cop", "kmf", "cdf", "crc", "hrk", "cuc", "cup", "czk", "dkk", "djf", "dop", "xcd", "egp", "ern", "eek", "etb", "eur", "fkp", "fjd", "gmd", "gel", "ghs", "gip", "gtq", "gnf", "gyd", "htg", "hnl", "hkd", "huf", "isk", "inr", "idr", "irr", "iqd", "ils", "jmd", "jpy", "jod", "kzt", "kes", "kwd", "kgs", "lak", "lvl", "lbp", "lsl", "lrd", "lyd", "ltl", "mop", "mkd", "mga", "mwk", "myr", "mvr", "mro", "mur", "mxn", "mdl", "mnt", "mad", "mzn", "mmk", "nad", "npr", "ang", "twd", "nzd", "nio", "ngn", "kpw", "nok", "omr", "pkr", "pab", "pgk", "pyg", "pen", "php", "pln", "qar", "ron", "rub", "rwf", "shp", "svc", "wst", "sar", "std", "rsd", "scr", "sll", "sgd", "skk", "sbd", "sos", "zar", "krw", "lkr", "sdg", "srd", "szl", "sek", "chf", "syp", "tjs", "tzs", "thb", "top", "ttd", "tnd", "try", "tmm", "ugx", "uah", "aed", "usd", "uyu", "uzs", "vuv", "vef", "vnd", "xof", "yer", "zmk", "zwl")
        val fullss = listOf<String?>(*full)
        // Index of the configured currency, used as the spinner's starting selection.
        val position = fullss.indexOf(currency)
        val fulls = arrayOf("Afghan Afghani - AFN", "Albanian Lek - ALL", "Algerian Dinar - DZD", "Angolan Kwanza - AOA", "Argentine Peso - ARS", "Armenian Dram - AMD", "Aruban Florin - AWG", "Australian Dollar - AUD", "Azerbaijani Manat - AZN", "Bahamian Dollar - BSD", "Bahraini Dinar - BHD", "Bangladeshi Taka - BDT", "Barbadian Dollar - BBD", "Belarusian Ruble - BYR", "Belize Dollar - BZD", "Bermudian Dollar - BMD", "Bhutanese Ngultrum - BTN", "Bolivian Boliviano - BOB", "Bosnia and Herzegovina Convertible Mark - BAM", "Botswana Pula - BWP", "Brazilian Real - BRL", "British Pound - GBP", "Brunei Dollar - BND", "Bulgarian Lev - BGN", "Burundian Franc - BIF", "Cambodian Riel - KHR", "Canadian Dollar - CAD", "Cape Verdean Escudo - CVE", "Cayman Islands Dollar - KYD", "Central African Cfa Franc - XAF", "Cfp Franc - XPF", "Chilean Peso - CLP", "Chinese Renminbi Yuan - CNY", "Colombian Peso - COP", "Comorian Franc - KMF", "Congolese Franc - CDF", "Costa Rican Col\u00f3n - CRC", "Croatian Kuna - HRK", "Cuban Convertible Peso - CUC", "Cuban Peso - CUP", "Czech Koruna - CZK", "Danish Krone - DKK", "Djiboutian Franc - DJF", "Dominican Peso - DOP", "East Caribbean Dollar - XCD", "Egyptian Pound - EGP", "Eritrean Nakfa - ERN", "Estonian Kroon - EEK", "Ethiopian Birr - ETB", "Euro - EUR", "Falkland Pound - FKP", "Fijian Dollar - FJD", "Gambian Dalasi - GMD", "Georgian Lari - GEL", "Ghanaian Cedi - GHS", "Gibraltar Pound - GIP", "Guatemalan Quetzal - GTQ", "Guinean Franc - GNF", "Guyanese Dollar - GYD", "Haitian Gourde - HTG", "Honduran Lempira - HNL", "Hong Kong Dollar - HKD", "Hungarian Forint - HUF", "Icelandic Kr\u00f3na - ISK", "Indian Rupee - INR", "Indonesian Rupiah - IDR", "Iranian Rial - IRR", "Iraqi Dinar - IQD", "Israeli New Sheqel - ILS", "Jamaican Dollar - JMD", "Japanese Yen - JPY", "Jordanian Dinar - JOD", "Kazakhstani Tenge - KZT", "Kenyan Shilling - KES", "Kuwaiti Dinar - KWD", "Kyrgyzstani Som - KGS", "Lao Kip - LAK", "Latvian Lats - LVL", "Lebanese Pound - LBP", "Lesotho Loti - LSL", "Liberian Dollar - LRD", "Libyan Dinar - LYD", "Lithuanian Litas - LTL", "Macanese Pataca - MOP", "Macedonian Denar - MKD", "Malagasy Ariary - MGA", "Malawian Kwacha - MWK", "Malaysian Ringgit - MYR", "Maldivian Rufiyaa - MVR", "Mauritanian Ouguiya - MRO", "Mauritian Rupee - MUR", "Mexican Peso - MXN", "Moldovan Leu - MDL", "Mongolian T\u00f6gr\u00f6g - MNT", "Moroccan Dirham - MAD", "Mozambican Metical - MZN", "Myanmar Kyat - MMK", "Namibian Dollar - NAD", "Nepalese Rupee - NPR", "Netherlands Antillean Gulden - ANG", "New Taiwan Dollar - TWD", "New Zealand Dollar - NZD", "Nicaraguan C\u00f3rdoba - NIO", "Nigerian Naira - NGN", "North Korean Won - KPW", "Norwegian Krone - NOK", "Omani Rial - OMR", "Pakistani Rupee - PKR", "Panamanian Balboa - PAB", "Papua New Guinean Kina - PGK", "Paraguayan Guaran\u00ed - PYG", "Peruvian Nuevo Sol - PEN", "Philippine Peso - PHP", "Polish Z\u0142oty - PLN", "Qatari Riyal - QAR", "Romanian Leu - RON", "Russian Ruble - RUB", "Rwandan Franc - RWF", "Saint Helenian Pound - SHP", "Salvadoran Col\u00f3n - SVC", "Samoan Tala - WST", "Saudi Riyal - SAR", "S\u00e3o Tom\u00e9 and Pr\u00edncipe Dobra - STD", "Serbian Dinar - RSD", "Seychellois Rupee - SCR", "Sierra Leonean Leone - SLL", "Singapore Dollar - SGD", "Slovak Koruna - SKK", "Solomon Islands Dollar - SBD", "Somali Shilling - SOS", "South African Rand - ZAR", "South Korean Won - KRW", "Sri Lankan Rupee - LKR", "Sudanese Pound - SDG", "Surinamese Dollar - SRD", "Swazi Lilangeni - SZL", "Swedish Krona - SEK", "Swiss Franc - CHF", "Syrian Pound - SYP", "Tajikistani Somoni - TJS", "Tanzanian Shilling - TZS", "Thai Baht - THB", "Tongan Pa\u02bbanga - TOP", "Trinidad and Tobago Dollar - TTD", "Tunisian Dinar - TND", "Turkish Lira - TRY", "Turkmenistani Manat - TMM", "Ugandan Shilling - UGX", "Ukrainian Hryvnia - UAH", "United Arab Emirates Dirham - AED", "United States Dollar - USD", "Uruguayan Peso - UYU", "Uzbekistani Som - UZS", "Vanuatu Vatu - VUV", "Venezuelan Bol\u00edvar - VEF", "Vietnamese \u0110\u1ed3ng - VND", "West African CFA Franc - XOF", "Yemeni Rial - YER", "Zambian Kwacha - ZMK", "Zimbabwean Dollar - ZWL")
        val fulls_new: MutableList<String> = ArrayList(listOf(*fulls))
        // Creating adapter for spinner
        val dataAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fulls_new)
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // attaching data adapter to spinner
        currency_spinner!!.adapter = dataAdapter
        currency_spinner!!.setSelection(position)
        currency_spinner!!.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
                // Turns the chosen label position back into its lowercase code, which add_Invoice
                // sends as statement_currency.
                currency = full[position]
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }
    }

    /**
     * Opens the bill-date picker; the listener writes the chosen date into the date field through
     * showDate.
     */
    fun setDate(view: View?) {
        DatePickerDialog(this@Add_Bills, myDateListener, year, month, day).show()
        _date = "date"
    }

    /**
     * Writes a picked date as yyyy-MM-dd into whichever field _date names. Example: 3 and 9 become
     * "03" and "09".
     */
    private fun showDate(arg1: Int, arg2: Int, arg3: Int) {
        var month: String? = null
        var day: String? = null
        if (arg2 < 10) {
            month = "0$arg2"
        } else {
            month = arg2.toString()
        }
        if (arg3 < 10) {
            day = "0$arg3"
        } else {
            day = arg3.toString()
        }
        // The yyyy-MM-dd text matches the pattern due_dates parses.
        if (_date == "date") date!!.setText(StringBuilder().append(arg1).append("-").append(month).append("-").append(day))
        if (_date == "duedate") due_date!!.setText(StringBuilder().append(arg1).append("-").append(month).append("-").append(day))
    }

    /**
     * DatePickerDialog months are 0-based, so 1 is added before formatting.
     */
    private val myDateListener = OnDateSetListener { arg0, arg1, arg2, arg3 -> showDate(arg1, arg2 + 1, arg3) }

    /**
     * Names the field the next picked date goes to, either "date" or "duedate".
     */
    var _date: String? = null
    private var year = 0
    private var month = 0
    private var day = 0
    /**
     * Sends the bill as unsent with submit set to save.
     */
    fun save(view: View?) {
        submit = "save"
        statement_status = "unsent"
        add_Invoice()
    }

    /**
     * Checks that a client, a date and at least one item are present, builds the request JSON, and
     * starts the send in the background.
     */
    private fun add_Invoice() {
        val pricing_items = JSONArray()
        val pricing_tax = JSONArray()
        if (Edit_client!!.text.toString() == "") {
            alertbox("Message", "Enter Client Name")
            return
        } else if (date!!.text.toString() == "") {
            alertbox("Message", "Enter Date")
            return
        } else if (hashMap.isEmpty()) {
            alertbox("Message", "Add Items")
            return
        } else {
            try {
                // Computed first so that statement_due_date reflects the current date and due term
                // before it is put in the request.
                due_dates()
                // Each line item becomes one element of line_items, in the map's iteration order.
                for (keys in hashMap.keys) {
                    lateinit var obj1: JSONObject
                    obj1 = JSONObject(hashMap[keys])
                    pricing_items.put(obj1)
                }
                for (keys in hashMap_tax.keys) {
                    val tax_object = JSONObject(hashMap_tax[keys])
                    pricing_tax.put(tax_object)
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
                // These six flags are copied from the settings object str as strings.
                output_object!!.put("partialpayments", str!!.getString("partialpayments").toString())
                output_object!!.put("paymentreceipts", str!!.getString("paymentreceipts").toString())
                output_object!!.put("statusalerts", str!!.getString("statusalerts").toString())
                output_object!!.put("bcc", str!!.getString("bcc").toString())
                output_object!!.put("paymentreminder", str!!.getString("paymentreminder").toString())
                output_object!!.put("attachpdf", str!!.getString("attachpdf").toString())
                output_object!!.put("statement_send_type", "")
                output_object!!.put("statement_notes", discription!!.text.toString())
                // Totals are sent as the displayed text, so discount carries its leading "-" sign.
                output_object!!.put("subTotal", sub_total!!.text.toString())
                output_object!!.put("totaltax", tax_total!!.text.toString())
                output_object!!.put("discount", discount_total!!.text.toString())
                output_object!!.put("shipping", shipping_total!!.text.toString())
                output_object!!.put("Total", total!!.text.toString())
                output_object!!.put("action", "create")
                output_object!!.put("invid", "")
                output_object!!.put("submit", submit)
                output_object!!.put("statement_due_date", statement_due_date)
                // Line items go under line_items, and the bill-wide tax, discount and shipping
                // entries go under pricing_items.
                output_object!!.put("line_items", pricing_items)
                output_object!!.put("pricing_items", pricing_tax)
                output_object!!.put("dueafter", dueafter)
                // Bills opened in the "All" case also carry the property id and a track flag.
                if (cases == "All") {
                    output_object!!.put("propertyid", propertyid)
                    output_object!!.put("track", "yes")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The send runs only after all the checks above have passed.
            doInBackground()
        }
    }

    /**
     * Turns the bill date plus the due-date text into statement_due_date in yyyy-MM-dd.
     */
    private fun due_dates() {
        val date_str = date!!.text.toString() // Start date
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val c = Calendar.getInstance()
        try {
            c.time = sdf.parse(date_str)
            // Fixed terms add whole calendar days through Calendar.add, so for example 30 days
            // rolls into the next month or year as needed.
            if (due_date!!.text.toString() == "Due on Receipt") {
                statement_due_date = sdf.format(c.time)
            } else if (due_date!!.text.toString() == "After 7 Days") {
                c.add(Calendar.DATE, 7)
                statement_due_date = sdf.format(c.time)
            } else if (due_date!!.text.toString() == "After 15 Days") {
                c.add(Calendar.DATE, 15)
                statement_due_date = sdf.format(c.time)
            } else if (due_date!!.text.toString() == "After 30 Days") {
                c.add(Calendar.DATE, 30)
                statement_due_date = sdf.format(c.time)
            } else if (due_date!!.text.toString() == "After 45 Days") {
                c.add(Calendar.DATE, 45)
                statement_due_date = sdf.format(c.time)
            } else if (due_date!!.text.toString() == "After 60 Days") {
                c.add(Calendar.DATE, 60)
                statement_due_date = sdf.format(c.time)
            } else {
                // Anything other than a fixed label is parsed as a custom yyyy-MM-dd date.
                val due_days = due_date!!.text.toString() // End date
                val c2 = Calendar.getInstance()
                c2.time = sdf.parse(due_days)
                // A custom date later than the bill date is used as it is. A custom date on or
                // before the bill date becomes the bill date plus one day.
                statement_due_date = if (c.time.compareTo(c2.time) < 0) {
                    sdf.format(c2.time)
                } else {
                    c.add(Calendar.DATE, 1)
                    sdf.format(c.time)
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Appends one line-item row with its description, calculation and amount texts, keyed by the
     * incremented tag. Callers then store the item's JSON under that same tag.
     */
    private fun addItem(name_description: String?, calcu: String?, amounts: String?) {
        a++
        tag++
        val mInflater = this@Add_Bills
                .getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        //specify the custom layout you want to add
        val addView = mInflater.inflate(R.layout.layout2, null)
        // The row id and the delete button tag share the key, so onClick can reach both the row
        // and hashMap entry from either view.
        addView.id = tag
        addView.setOnClickListener(this)
        val tx1 = addView.findViewById<View>(R.id.tx1) as TextView
        val tx2 = addView.findViewById<View>(R.id.tx2) as TextView
        val tx3 = addView.findViewById<View>(R.id.tx3) as TextView
        val tag_btn = addView.findViewById<View>(R.id.mibtn) as ImageButton
        tag_btn.tag = tag
        tx1.text = name_description
        tx2.text = calcu
        tx3.text = amounts
        tag_btn.setOnClickListener(this)
        additem!!.addView(addView)
    }

    /**
     * Handles three kinds of click. A line-item row opens its editor, a line-item delete button
     * removes the item, and a bill-wide delete button (tag above 100) removes that entry.
     */
    override fun onClick(v: View) {
        val id_tag = v.id
        val tag = v.tag
        var tags = 0
        // Row views have no tag, so tags stays 0 and only the editor branch can apply.
        if (tag != null) {
            tags = tag as Int
        }
        // Delete buttons of line items carry the id R.id.mibtn and are excluded here, so only a
        // tap on the row itself opens the editor.
        if (id_tag != R.id.mibtn && tags <= 100) {
            val datas = hashMap[id_tag]
            try {
                // The stored line_item_type is sent back so Add_Items reopens with the same item
                // type. The row key is passed as Id.
                val line_item_type = JSONObject(hashMap[id_tag].toString()).getString("line_item_type")
                val j = Intent(this@Add_Bills, Add_Items::class.java)
                j.putExtra("type", line_item_type)
                j.putExtra("data", datas)
                j.putExtra("Id", id_tag)
                j.putExtra("Default_taxes", Default_taxes)
                resultLauncher2.launch(j)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (tag != null) {
            // Keys above 100 come from tag_tax, so they identify bill-wide entries. Removing one
            // triggers a full rebuild of the bill-wide rows and totals.
            if (tags > 100) {
                val tag = v.tag as Int
                val view = add_tax!!.findViewById<View>(tag)
                add_tax!!.removeView(view)
                hashMap_tax.remove(tag)
                Addview_new()
                Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG).show()
            } else {
                val tag = v.tag as Int
                val view = additem!!.findViewById<View>(tag)
                additem!!.removeView(view)
                // Removing a line item recomputes the line sums, and set_totalamount then
                // re-applies the bill-wide entries.
                hashMap.remove(tag)
                set_totalamount()
                Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Receives a newly built line item from Add_Items, adds its row and stores its pricing JSON
     * under the new tag.
     */
    var resultLauncher1 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            val name_description = intent!!.getStringExtra("name_description")
            val calcu = intent.getStringExtra("calcu")
            val amount = intent.getStringExtra("amount")
            val pricing_items = intent.getStringExtra("pricing_items")
            addItem(name_description, calcu, amount)
            try {
                val obj = JSONObject(pricing_items)
                val s = obj.toString()
                hashMap[tag] = s
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            set_totalamount()
        }
    }
    /**
     * Receives an edited line item and overwrites both its JSON and its row texts, using the Id
     * that onClick sent.
     */
    var resultLauncher2 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            val pricing_items = intent!!.getStringExtra("pricing_items")
            // Id defaults to 0 when missing. It is used both as the map key and as the row id
            // lookup.
            val Ids = intent.getIntExtra("Id", 0)
            try {
                val obj = JSONObject(pricing_items)
                val s = obj.toString()
                hashMap[Ids] = s
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val view1 = additem!!.findViewById<View>(Ids)
            val tx1 = view1.findViewById<View>(R.id.tx1) as TextView
            val tx2 = view1.findViewById<View>(R.id.tx2) as TextView
            val tx3 = view1.findViewById<View>(R.id.tx3) as TextView
            val name_description = intent.getStringExtra("name_description")
            val calcu = intent.getStringExtra("calcu")
            val amount = intent.getStringExtra("amount")
            tx1.text = name_description
            tx2.text = calcu
            tx3.text = amount
            set_totalamount()
        }
    }
    /**
     * Receives the chosen customer as JSON and takes the client id and the displayed name from it.
     */
    var resultLauncher3 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            det = intent!!.getStringExtra("selectcustomer")
            try {
                obj = JSONObject(det)
                clintid = obj!!.getString("clientid")
                val custfirstname = obj!!.getString("firstname")
                val custlastname = obj!!.getString("lastname")
                // First and last names are joined with two spaces.
                Edit_client!!.setText("$custfirstname  $custlastname")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sums every line item's amount, its own discounts, taxes and shipping into the total fields.
     * It then saves the line-level sums for Addview_new.
     */
    private fun set_totalamount() {
        var subtotal = 0.0
        var totaltax = 0.0
        var totalshiping = 0.0
        var totaldiscount = 0.0
        for (key in hashMap!!.keys) {
            var sub_data: JSONObject
            var amounts = 0.0
            var discountPercent = 0.0
            var discounts = 0.0
            try {
                val hashdata = hashMap[key]
                sub_data = JSONObject(hashdata)
                // Task quantities are read as hours.minutes, and every other type as a plain
                // decimal quantity.
                if (sub_data.getString("line_item_type") == "task") {
                    val unit = sub_data.getString("line_item_unit_price").toDouble()
                    val values = sub_data.getString("line_item_quantity").toString()
                    // hours before the dot, minutes after it
                    val splited = values.split(".").toTypedArray()
                    val quantity = splited[0].toInt()
                    val qty = splited[1].toInt() / 60.0
                    // Example: quantity "2.30" at a unit price of 40 gives 2 × 40 + (30 / 60) × 40
                    // = 100.
                    amounts = quantity * unit + qty * unit
                } else {
                    val quantity = sub_data.getString("line_item_quantity").toDouble()
                    val unit = sub_data.getString("line_item_unit_price").toDouble()
                    // Item, expense and mileage amounts are unit price times quantity, for example
                    // 3 × 12.5 = 37.5.
                    amounts = unit * quantity
                }
                subtotal += amounts
                // Each item carries its own pricing_items array of tax, discount and shipping
                // entries.
                val mainarray = sub_data.getJSONArray("pricing_items")
                for (i in 0 until mainarray.length()) {
                    val sub_array = mainarray[i]
                    val sub_object = JSONObject(sub_array.toString())
                    val tax_type1 = sub_object.getString("item_type")
                    if (tax_type1 == "discount") {
                        val tax_amount = sub_object.getString("amount")
                        if (tax_amount.contains("%")) {
                            val amount = sub_object.getString("amount")
                            val ranges = amount.replace("%", "").toDouble()
                            discountPercent += ranges
                        } else {
                            val discount1 = sub_object.getString("amount").toDouble()
                            discounts += discount1
                        }
                    }
                }
                // Example: an amount of 100 with "10%" and "5" discounts gives 15 off, so 85 is
                // the base for this item's percentage taxes.
                val extratotals = amounts / 100 * discountPercent + discounts
                val totalamounts = amounts - extratotals
                for (j in 0 until mainarray.length()) {
                    val sub_array = mainarray[j]
                    val sub_object = JSONObject(sub_array.toString())
                    val tax_type = sub_object.getString("item_type")
                    when (tax_type) {
                        "tax" -> if (sub_object.getString("amount").contains("%")) {
                            val amount = sub_object.getString("amount")
                            val vatss = amount.replace("%", "").toDouble()
                            // With a base of 85, an "8%" tax adds 6.8.
                            val vats = vatss / 100 * totalamounts
                            totaltax += vats
                        } else {
                            val tax = sub_object.getString("amount").toDouble()
                            totaltax += tax
                        }
                        "discount" -> if (sub_object.getString("amount").contains("%")) {
                            val amount = sub_object.getString("amount")
                            val dis = amount.replace("%", "").toDouble()
                            // A percentage discount applies to the item's full amount, so "10%" of
                            // 100 adds 10.
                            val discount1 = dis / 100 * amounts
                            totaldiscount += discount1
                        } else {
                            val discount1 = sub_object.getString("amount").toDouble()
                            totaldiscount += discount1
                        }
                        "shipping" -> {
                            val shipping = sub_object.getString("amount").toDouble()
                            totalshiping += shipping
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // With that single item, the fields become a tax of 6.80, a discount of -15.00 and a total
        // of 91.80 when format has two decimal places.
        shipping_total!!.text = format!!.format(totalshiping)
        discount_total!!.text = "-" + format!!.format(totaldiscount)
        tax_total!!.text = format!!.format(totaltax)
        sub_total!!.text = format!!.format(subtotal)
        total!!.text = format!!.format(subtotal + totaltax + totalshiping - totaldiscount)
        // These sums let Addview_new rebuild the totals later without walking the line items
        // again.
        line_tax = totaltax
        line_discount = totaldiscount
        line_shipping = totalshiping
        // When document-level entries exist, Addview_new adds their sums to these and rewrites the
        // tax, discount, shipping and total fields from the subtotal set above.
        if (!hashMap_tax.isEmpty()) {
            Addview_new()
        }
    }

    var URL = globalclass.domainURL
    /**
     * Endpoint for sending a bill, built by appending the send-bill path to the configured domain.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/bills/sendbill"
    /**
     * Add_BillsFetchStatus runs on the IO dispatcher; the loading dialog is stopped here only if launching
     * fails.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    Add_BillsFetchStatus(this@Add_Bills).fetchStatus()
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Stops the loading dialog and acts on status. On success it opens All_Bills with an empty key
     * and closes this screen. It shows the upgrade alert for a limit, or the message for an
     * expired package.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            Toast.makeText(applicationContext, "Bills Added Successfully", Toast.LENGTH_SHORT).show()
            val i = Intent(this, All_Bills::class.java)
            i.putExtra("key", "")
            startActivity(i)
            finish()
        } else if (status == "limit exceeded") {
            alertbox1("Message", "Your package limit has been exceeded. Please upgrade your package in www.vendorportal.example")
        } else if (status == "expired") {
            alertbox1("Message", message)
        }
    }

    /**
     * Plain alert with a single OK button that only closes it.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        DialogInterface.OnClickListener { dialog, which -> })
                .show()
    }

    // The OK button opens the upgrade page in a browser
    protected fun alertbox1(title: String?, mymessage: String?) {
        // Upgrade alert; the button labeled cancel only closes the dialog.
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton(android.R.string.cancel,
                        DialogInterface.OnClickListener { dialog, which -> })
                .setNeutralButton(android.R.string.ok,
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            val urls = "https://www.vendorportal.example"
                            val mm = Intent(Intent.ACTION_VIEW, Uri.parse(urls))
                            startActivity(mm)
                        })
                .show()
    }

    /**
     * Starts loading the logo bitmap from the given URL on GlobalScope's default dispatcher,
     * passing only the first parameter.
     */
    fun doInBackground(vararg params: String?) {
        try {
            GlobalScope.launch {
                Add_BillsLoadBitmap(this@Add_Bills).loadBitmap(arrayOf(params[0].toString()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a loaded logo bitmap, or a network-error toast when given null.
     */
    fun onPostExecute(image: Bitmap?) {
        if (image != null) {
            invoice_logo!!.setImageBitmap(image)
        } else {
            Toast.makeText(this@Add_Bills, " Network Error", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * PICK_IMAGE_REQUEST is private to this class.
     */
    companion object {
        private const val PICK_IMAGE_REQUEST = 1
    }
}
