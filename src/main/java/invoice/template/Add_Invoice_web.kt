/*
 * Builds and submits a new invoice. On creation it loads business settings from the first
 * non-empty static copy among several screens, and from them sets the currency, due term, number
 * format, notes text, preset charge lists and logo. currency_spinners must run before
 * Default_taxes, because it sets `str` and `format`, which the later steps use. Line items come
 * back from Add_Items as JSON strings in `hashMap`, keyed by their row's view id. Invoice-level
 * tax, discount and shipping entries go in `hashMap_tax`, keyed from 101 upward. set_totalamount
 * totals the line items and their own charges, then hands off to Addview_new, which folds in the
 * invoice-level entries and rewrites the labels. Saving checks the form, works out the due date,
 * copies the maps and the label texts into `output_object`, and then sends it on a background
 * coroutine.
 */
package invoice.template

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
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
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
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
 * The activity is its own View.OnClickListener, so item rows, their remove buttons and the close
 * buttons on invoice-level entries all arrive at one onClick, which tells them apart by view id
 * and tag.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
class Add_Invoice_web : FragmentActivity(), View.OnClickListener
{
    //region decleration
    private val name = "Add Invoice Screen"
    // Today's date, taken in onCreate, seeds every DatePickerDialog. `month` stays zero-based as
    // Calendar gives it, and the listener adds one before display.
    private var calendar: Calendar? = null
    private var year = 0
    private var month = 0
    private var day = 0
    // Tells showDate which field a picked date belongs to: "date" for the invoice date, "duedate"
    // for a custom due date. While it is null, showDate writes neither field.
    var _date:String?=null
    // DecimalFormat pattern chosen from the "decimalplaces" setting, for example "2" gives "0.00",
    // so amounts print with exactly two decimals.
    var digit = ""
    // Currency symbol written into each invoice-level entry label between the "=" and the amount.
    var symbol = ""
    var Edit_client: EditText? = null
    var rel: RelativeLayout? = null
    // Compared against "blue", "orange", "green" and "teal" in backgroungcolor; any other value
    // leaves both backgrounds as the layout set them.
    var colorfeatures: String? = null
    var session: UserSessionManager? = null
    var key:String?=null
    var token: String? = null
    var message: String? = null
    // Package tier checked by the add-item button: "free"/"trial", "business" or "enterprise".
    var packagetype:String?=null
    // Expiry timestamp in sdf11's "MM/dd/yyyy hh:mm:ss a" form, compared with the current time for
    // the "business" tier.
    var expirydate: String? = null
    var vendorid: String? = null
    // Sent as "submit": "save", "save_send" or "save_mark_sent", as chosen in the save dialog.
    var submit: String? = null
    var stafid: String? = null
    var str2: String? = null
    // Due date in yyyy-MM-dd as computed by due_dates just before sending.
    var statement_due_date: String?=null
    var statement_status: String?=null
    // Lower-case currency code, matched by position against currency_list in currency_spinners and
    // updated whenever the spinner selection changes.
    var currency: String? = null
    // Id of the most recently added line-item row. addItem increments it before use, so the first
    // row gets 1, and the same number keys that row's JSON in `hashMap`.
    var tag = 0
    var det: String? = null
    var obj: JSONObject? = null
    // Due term in days as a string ("0", "7", "15", "30", "45", "60"), or "" when the user picked
    // a custom date. It is sent unchanged as "dueafter".
    var dueafter: String? = null
    // Filled only by setinvoice_date, and only put in the request when `cases` is "All".
    var propertyid: String? = null
    // When "1", rates typed into the new tax and discount dialogs get a "%" suffix and are treated
    // as percentages; otherwise they are flat amounts.
    var tdsformat: String? = null
    var backcolor: RelativeLayout? = null
    var Addbutton: ImageButton? = null
    var additem: LinearLayout? = null
    var currency_spinner:Spinner? = null
    var taxes:LinearLayout? = null
    var permission:String?=null
    var URL = globalclass.domainURL
    // Endpoint string built once from the global domain when the activity object is constructed.
    val EMPLOYEE_SERVICE_URI = "$URL/invoice/sendinvoice"
    var _requestCode = 1
    var a = 1
    // Request body assembled in add_Invoice just before doInBackground runs.
    var output_object: JSONObject? = null
    var date: EditText? = null
    var due_date: EditText? = null
    var discription: EditText? = null
    var total: TextView? = null
    var shipping_total:TextView? = null
    var discount_total:TextView? = null
    var tax_total:TextView? = null
    var sub_total:TextView? = null
    var format: DecimalFormat? = null
    // Next key and view id for an invoice-level entry. Starting at 101 keeps these keys apart from
    // line-item tags, and onClick relies on that by treating tags above 100 as invoice-level
    // entries.
    var tag_tax = 101
    var add_tax:LinearLayout? = null
    var invoice_logo: CircleImageView? = null
    // Client id sent as "connection_id". It comes from the "customerid" extra, from "clientId" in
    // the "All" case, or from the customer picker.
    var clintid: String? = ""

    // Line-item JSON (with line_item_type, quantity, unit price and its own pricing_items array)
    // keyed by the row's view id, which is also its remove button's tag.
    var hashMap = HashMap<Int, String>()
    // The line items' own tax, discount and shipping, as set_totalamount last summed them.
    var line_tax = 0.0
    var line_discount = 0.0
    var line_shipping = 0.0
    // Invoice-level entries as JSON with item_type, item_name and amount, where an amount
    // containing "%" is a percentage. The key doubles as the entry view's id and its close
    // button's tag.
    var hashMap_tax = HashMap<Int, String>()
    // Preset charges from the settings, keyed "a1", "a2"… for taxes, "b1"… for discounts and "c1"…
    // for shipping. Numbers follow the order in which presets appear, so a key's number equals the
    // preset's position in its spinner list, where position 0 is the "Choose" placeholder.
    var taxlist_hashmap= HashMap<String,String>()
    var discount_list : MutableList<String> = ArrayList()
    var shipping_list : MutableList<String> = ArrayList()
    var tax_list : MutableList<String> = ArrayList()
    // Becomes "yes" while any invoice-level entry exists and is passed to Add_Items with each new
    // or edited item.
    var Default_taxes="no"
    // JSON array text whose first object holds the business settings. If the All_Invoice_web copy
    // is empty, onCreate falls back to other screens' copies.
    var settings_Data =All_Invoice_web.settings_Data
    // First settings object, parsed in currency_spinners and read again by Default_taxes and
    // add_Invoice.
    var str: JSONObject? = null
    // Outcome string read by onPostExecute: "success", "limit exceeded" or "expired".
    var status: String? = null
    // Parses `expirydate` for the package check; the US locale keeps the AM/PM marker in English.
    var sdf11: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
    // Value of the "case" extra. "All" means the screen opened with one prefilled item, and the
    // property id and track flag are then sent.
    var cases: String? = ""
    var App_Name=globalclass.APP_NAME
    // Shown at the start of onCreate and hidden by onPostExecute or when starting the save
    // coroutine fails.
    var loading = LoadingDialog(this)
    var bitmap: Bitmap? = null
    //endregion

    private var sessionJob: Job? = null
    // Order matters here: views must be looked up before currency_spinners writes to them, and
    // currency_spinners must run before Default_taxes and setinvoice_date, which need `str` and
    // `format`.
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_invoice_web)

        // Takes the first non-empty settings copy: All_Invoice_web, then Time_track, then
        // Edit_Appointments, then Timemanagement_timesheet. Each later check runs only while the
        // value is still empty.
        if(settings_Data=="")
        {
            settings_Data = Time_track.settings_Data
            if (settings_Data=="")
            {
                settings_Data=Edit_Appointments.settings_Data
            }
            if (settings_Data=="")
            {
                settings_Data=Timemanagement_timesheet.settings_Data
            }

        }

        session = UserSessionManager(applicationContext)
        // The loader is started here, and the coroutine hands `has` to onCreateCollect on the IO
        // dispatcher while the views below are set up on the main thread.
        loading.startLoading()
        val has = Ref.ObjectRef<HashMap<String, String>>()
        // The job is kept so onDestroy can cancel the session collection when the screen goes
        // away.
        sessionJob = GlobalScope.launch{

            withContext(Dispatchers.IO)
            {
                onCreateCollect(has)
            }
        }

        rel = findViewById(R.id.rel)
        backcolor=findViewById(R.id.backcolor)
        Addbutton = findViewById(R.id.Addbutton)
        additem = findViewById(R.id.additem)
        date = findViewById(R.id.date)
        due_date = findViewById(R.id.due_date)
        Edit_client = findViewById(R.id.Edit_client)
        discription = findViewById(R.id.discription)
        total = findViewById(R.id.total)
        shipping_total=findViewById(R.id.shipping_total)
        discount_total=findViewById(R.id.discount_total)
        tax_total=findViewById(R.id.tax_total)
        sub_total=findViewById(R.id.sub_total)
        invoice_logo=findViewById(R.id.invoice_logo)
        add_tax=findViewById(R.id.add_tax)
        taxes=findViewById(R.id.taxes)
        // Fills the notes, due term, number format and logo from the settings, and fills the
        // currency spinner.
        currency_spinners()
        // Loads the preset charge lists, and adds any marked as defaults as invoice-level entries.
        Default_taxes()

        val intent = intent

        // With "All", the intent carries a full item plus client, date and property, and
        // setinvoice_date adds it as the first row.
        cases=intent.getStringExtra("case")
        if(cases=="All")
        {
            setinvoice_date(intent)
        }

        // Extras sent by screens that open this one with a client and a date already chosen.
        val in1 = intent
        val firstname = in1.getStringExtra("firstname")
        val lastname = in1.getStringExtra("lastname")
        val date = in1.getStringExtra("date")
        val customerid = in1.getStringExtra("customerid")
        customerid?.let{
            clintid=customerid }

        // When firstname is present, lastname must be too, since the `!!` throws otherwise.
        firstname?.let { Edit_client!!.setText(it + " " + lastname!!) }
        date?.let {
            // A value with a space is taken as date plus time (an appointment's "dd-MM-yyyy
            // hh:mm:ss AM"), and its date part is reordered, so dd-MM-yyyy becomes yyyy-MM-dd.
            // Any other value is shown as given.
            val dateArray = date.split(" ".toRegex()).toTypedArray()
            if (dateArray.size >= 2) {
                val s = dateArray[0]
                val d = dateArray[1]

                // The date part must have three dash-separated pieces, or Fullddate[2] throws.
                val Fullddate = s.split("-".toRegex()).toTypedArray()
                val setdate = Fullddate[2] + "-" + Fullddate[1] + "-" + Fullddate[0]
                this.date!!.setText(setdate)
            }
            else
                this.date!!.setText(date)
        }

        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // Show current date
        showDate(year, month + 1, day)

        // Item limits by tier: free/trial allow up to 3 rows, business up to 10 while the current
        // time is before the expiry, and enterprise has no limit. Any other tier does nothing. The
        // expiry is parsed first for every tier, so a ParseException ends the click with nothing
        // shown.
        Addbutton!!.setOnClickListener {
            try {
                val currentDate = Date()
                val expiryDate = sdf11.parse(expirydate)
                if (packagetype == "free" || packagetype == "trial") {
                    // `hashMap.size` counts the rows currently on the invoice, so removing one
                    // frees a slot.
                    if (hashMap.size < 3) {
                        Select_Item()
                    }
                    else {
                        alertbox1("Message", "Your package limit has been exceeded. Please upgrade your package in www.upgrade-portal.example")
                    }
                }
                else if (packagetype == "business") {
                    if (currentDate < expiryDate) {
                        if (hashMap.size < 10) {
                            Select_Item()
                        } else {
                            alertbox1("Message", "Your package limit has been exceeded. Please upgrade your package in www.upgrade-portal.example")
                        }
                    } else {
                        alertbox1("Message", "Your package limit has been exceeded. Please upgrade your package in www.upgrade-portal.example")
                    }
                }
                else if (packagetype == "enterprise") {
                    Select_Item()
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        invoice_logo!!.setOnClickListener {

        }

        //region choose_client
        Edit_client!!.setOnClickListener {
            // The chosen customer comes back through resultLauncher3.
            val select = Intent(this@Add_Invoice_web, Customer_list::class.java)
            resultLauncher3.launch(select)
        }
        //endregion

        //region Dueafter
        due_date!!.setOnClickListener(object  : View.OnClickListener{
            // Each of the seven positions sets `dueafter` and the label that due_dates later
            // matches by exact text. The last position switches to a date picker instead.
            override fun onClick(v: View)
            {
                val builder6 = AlertDialog.Builder(this@Add_Invoice_web)
                val inflater6 = this@Add_Invoice_web.layoutInflater
                val dialogView6 = inflater6.inflate(R.layout.listvi, null)
                builder6.setView(dialogView6)
                val lv: ListView
                val values = listOf(
                        "Due on Receipt",
                        "After 7 Days",
                        "After 15 Days",
                        "After 30 Days",
                        "After 45 Days",
                        "After 60 Days",
                        "Custom"
                )
                lv = dialogView6.findViewById(R.id.listview)
                val arrayAdapter: ArrayAdapter<String> = ArrayAdapter(this@Add_Invoice_web, android.R.layout.simple_list_item_single_choice, values)
                lv.adapter = arrayAdapter
                lv.choiceMode = AbsListView.CHOICE_MODE_SINGLE
                val dialog = builder6.show()
                lv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    dialog.dismiss()
                    when (position) {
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

                        // `_date` is set after show() but before the user picks, so the listener
                        // sees "duedate" and writes the picked yyyy-MM-dd into due_date. due_dates
                        // treats any text that is not a preset label as such a date.
                        6 -> {
                            dueafter = ""
                            DatePickerDialog(this@Add_Invoice_web, myDateListener, year, month, day).show()
                            _date = "duedate"
                        }
                    }
                }
            }
        })
        //endregion
    }
    override fun onDestroy() {
        // Stops the settings-collection coroutine started in onCreate before the activity is torn
        // down.
        sessionJob?.cancel()
        super.onDestroy()
    }

    // Adds the item passed in the "All" case as the first row. The "amount" extra must be present
    // and numeric, and `format` must already exist, because it re-formats the amount to the
    // invoice's decimals.
    private fun setinvoice_date(main: Intent)
    {
        val extraText = main.getStringExtra("name_description")
        val calucalate = main.getStringExtra("calcu")
        val amount = main.getStringExtra("amount")
        val amt=amount!!.toDouble()
        val formattedString = format!!.format(amt)
        val itemmdetails = main.getStringExtra("pricing_items")
        val propertyids = main.getStringExtra("propertyid")
        val invoiceDate = main.getStringExtra("date")
        var clientname=main.getStringExtra("clientname")
        clintid = main.getStringExtra("clientId")
        Edit_client!!.setText(clientname)
        date!!.setText(invoiceDate)
        propertyid=propertyids
        // addItem increments `tag`, so the JSON below is stored under the new row's id.
        addItem(extraText, calucalate, formattedString)
        try {
            // If the pricing JSON does not parse, the row still shows but has no `hashMap` entry,
            // so it adds nothing to the totals.
            val `object` = JSONObject(itemmdetails)
            val priceingdetails = `object`.toString()
            hashMap[tag] = priceingdetails
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        set_totalamount()
    }

    //region Default_taxes
    private fun Default_taxes()
    {
        tax_list.add("Choose Tax")
        discount_list.add("Choose Discount")
        shipping_list.add("Choose shipping")
        try {
            // The "tds" setting is itself a JSON array encoded as a string, so it is read as a
            // string and parsed again.
            var tax=str!!.getString("tds")
            var jsonArray=JSONArray(tax)
            var count_tax=1
            var count_shipping=1
            var count_disocunt=1
            val size = jsonArray.length()
            for (i in 0 until size) {
                val taxdetais= jsonArray.get(i).toString()
                val `object` = JSONObject(taxdetais)

                // Entries whose item_type is not discount, tax or shipping are skipped entirely.
                when (`object`.getString("item_type")) {
                    "discount" -> {

                        val name = `object`.getString("item_name")
                        discount_list.add(name)
                        taxlist_hashmap["b$count_disocunt"]=`object`.toString()
                        count_disocunt++

                        val default=`object`.getString("defaults")
                        // A preset with defaults "1" is applied to every new invoice. Only type,
                        // name and amount are copied, and Addview_new redraws the entries, which
                        // moves `tag_tax` past the key just used.
                        if(default=="1")
                        {
                            val object1 = JSONObject()
                            object1.put("item_type",`object`.getString("item_type"))
                            object1.put("item_name", `object`.getString("item_name"))
                            object1.put("amount", `object`.getString("amount"))
                            // Keys stay unique because each redraw advances tag_tax once per
                            // entry. The first default goes in at 101 and the redraw leaves
                            // tag_tax at 102. A second default goes in at 102, and its redraw of
                            // two entries leaves tag_tax at 104.
                            hashMap_tax.put(tag_tax, object1.toString())
                            Addview_new()
                        }
                    }
                    "tax" -> {

                        val name = `object`.getString("item_name")
                        tax_list.add(name)
                        taxlist_hashmap["a$count_tax"]=`object`.toString()
                        count_tax++

                        val default=`object`.getString("defaults")
                        if(default=="1")
                        {
                            val object1 = JSONObject()
                            object1.put("item_type",`object`.getString("item_type"))
                            object1.put("item_name", `object`.getString("item_name"))
                            object1.put("amount", `object`.getString("amount"))
                            hashMap_tax.put(tag_tax, object1.toString())
                            Addview_new()
                        }
                    }
                    "shipping" -> {

                        val name = `object`.getString("item_name")
                        shipping_list.add(name)
                        taxlist_hashmap["c$count_shipping"]=`object`.toString()
                        count_shipping++

                        val default=`object`.getString("defaults")
                        if(default=="1")
                        {
                            val object1 = JSONObject()
                            object1.put("item_type",`object`.getString("item_type"))
                            object1.put("item_name", `object`.getString("item_name"))
                            object1.put("amount",`object`.getString("amount"))
                            hashMap_tax.put(tag_tax, object1.toString())
                            Addview_new()
                        }
                    }
                }
            }

            // Shows the invoice-level panel only when at least one default was added, and tells
            // Add_Items that defaults apply.
            if(hashMap_tax.isNotEmpty())
            {
                taxes!!.visibility = View.VISIBLE
                Default_taxes="yes"
            }
            // Recomputes all labels now that default entries may exist.
            set_totalamount()
        } catch (e: JSONException)
        {
            e.printStackTrace()
        }
    }

    // Adds one label-and-close-button row for an invoice-level entry. The row id and the button
    // tag are both the entry's key, which is how onClick finds the view and the map entry to
    // remove.
    private fun Addview1(value: String, tag1: Int) {
        val li = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = li.inflate(R.layout.add_tax, null)
        view.id = tag1
        val mData = view.findViewById<View>(R.id.datas) as TextView
        val button1 = view.findViewById<View>(R.id.close) as ImageButton
        button1.tag = tag1
        button1.setOnClickListener(this)
        mData.text = value
        add_tax!!.addView(view)
        // Incremented per drawn row, not per new entry, so after a redraw it is at least one past
        // the highest key.
        tag_tax++
    }

    // Redraws every invoice-level entry and rewrites shipping, discount, tax and grand total. It
    // starts from the subtotal text that set_totalamount last wrote, so it must run after that
    // label holds a number.
    private fun Addview_new() {
        try {
            add_tax!!.removeAllViews()
            // The subtotal label is parsed back to a number, which works because `format` writes
            // plain digits with a "." separator.
            var total = java.lang.Double.valueOf(sub_total!!.text.toString())
            var percentage_dis=0.0
            var amount_dis=0.0

            // First pass: adds up invoice-level discounts only, percentages and flat amounts
            // separately, so percentage taxes can be applied to the discounted amount.
            for (i in hashMap_tax.keys) {
                val `object` = JSONObject(hashMap_tax[i])

                val item_type=`object`.getString("item_type")
                if(item_type=="discount")
                {
                    val amount=`object`.getString("amount")
                    if(amount.contains("%"))
                    {
                        percentage_dis += amount.replace("%", "").toDouble()
                    }
                    else
                    {
                        amount_dis+=amount.toDouble()
                    }
                }
            }

            // Example: subtotal 200 with a 10% discount and a flat 5 gives 200 − (20 + 5) = 175.
            // An 8% tax is then taken on 175, giving 14, and the discounts total 25.
            val total1=total-((percentage_dis/100)*total+amount_dis)

            var val_tax = 0.0
            var val_shipping = 0.0
            var val_discount = 0.0
            for (i in hashMap_tax.keys) {
                val `object` = JSONObject(hashMap_tax[i])
                val item_type=`object`.getString("item_type")
                if(item_type=="tax")
                {
                    val value=`object`.getString("amount")
                    if (value.contains("%"))
                    {
                        val calp = `object`.getString("amount")
                        val calp1 = calp.replace("%", "").toDouble()
                        // Percentage taxes use the discounted base `total1`, not the raw subtotal.
                        val fin = calp1 / 100 * total1
                        // The label shows the rounded amount, but `val_tax` keeps the unrounded
                        // value, so the tax total can differ from the sum of the labels in the
                        // last digit.
                        val fin_tax = format!!.format(fin).toString()
                        val_tax += fin
                        val namevalue = `object`.getString("item_name")
                        val value1 = "$namevalue ($calp) = $symbol " + "" + format!!.format(fin_tax.toDouble())
                        this.Addview1(value1, i)
                    }
                    else
                    {
                        // A flat tax is added as entered, whatever the subtotal.
                        val calp= `object`.getString("amount")
                        val namevalue = `object`.getString("item_name")
                        val calp2 = format!!.format(calp.toDouble())
                        val value1 = "$namevalue ($calp2) = $symbol "+ "" + format!!.format(calp.toDouble())
                        val_tax +=calp.toDouble()
                        this.Addview1(value1, i)
                    }
                }
                else if(item_type == "discount")
                {
                    var calp2 = `object`.getString("amount")
                    if (calp2.contains("%"))
                    {
                        val calp= `object`.getString("amount")
                        calp2 = calp2.replace("%", "")
                        var calp1 = calp2.toDouble()
                        calp1 = calp1 / 100
                        // Percentage discounts are taken on the full subtotal `total`, matching
                        // how the first pass built `total1`.
                        val fin = total * calp1
                        val fin_tax = format!!.format(fin).toString()
                        val_discount += fin
                        val namevalue = `object`.getString("item_name")
                        val value1 = (namevalue + " (" + calp + ") = " + symbol + " " + format!!.format(fin_tax.toDouble()))
                        this.Addview1(value1, i)
                    }
                    else
                    {
                        val calp2 = `object`.getString("amount")
                        val namevalue = `object`.getString("item_name")
                        val calp= format!!.format(calp2.toDouble())
                        val value1 = "$namevalue ($calp) = $symbol "+ "" + format!!.format(calp2.toDouble())
                        val_discount +=calp2.toDouble()
                        this.Addview1(value1, i)
                    }
                }
                else if(item_type =="shipping")
                {
                    val calp= `object`.getString("amount")
                    val namevalue = `object`.getString("item_name")
                    val calp2 = format!!.format(calp.toDouble())
                    val value1 =  "$namevalue ($calp2) = $symbol "+ "" + format!!.format(calp.toDouble())
                    val_shipping +=calp.toDouble()
                    this.Addview1(value1, i)
                }
            }

            // Continuing the example with shipping of 12: 200 + 14 + 12 − 25 = 201. The line
            // items' own charges are added to the entries in hashMap_tax, and the results replace
            // the labels set_totalamount wrote.
            val_tax += line_tax
            // Shipping from the line items' own charges, as stored by set_totalamount, is added to
            // the invoice-level shipping.
            val_shipping += line_shipping
            val_discount += line_discount
            // Grand total from the raw subtotal: subtotal plus all tax and shipping, minus all
            // discounts.
            var finals = total + val_tax + val_shipping -val_discount
            val final1 = format!!.format(val_shipping)
            val final2 = format!!.format(val_discount)
            val final3 = format!!.format(val_tax)
            shipping_total!!.text=final1
            discount_total!!.text="-$final2"
            tax_total!!.text=final3
            this.total!!.text=format!!.format(finals)
            // Once the last entry is removed, the panel hides and new or edited items are told no
            // invoice-level charges apply.
            if(hashMap_tax.size==0)
            {
                taxes!!.visibility= View.GONE
                Default_taxes="no"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    //endregion
    //region tax
    fun tax(v: View?) {
        // Opens a chooser with the preset taxes and a button to define a new one. Either path
        // stores the tax as an invoice-level entry and redraws.
        val builder1 = AlertDialog.Builder(this@Add_Invoice_web)
        val inflater4 = layoutInflater
        val dialogView4 = inflater4.inflate(R.layout.choose_item, null)
        builder1.setView(dialogView4)
        val chooselist = dialogView4.findViewById<Spinner>(R.id.chooselist)
        val add = dialogView4.findViewById<Button>(R.id.newtax)
        val dlg = builder1.show()
        // Backed by `tax_list`, so position 0 is the "Choose Tax" placeholder.
        val aa = ArrayAdapter<String>(this@Add_Invoice_web, android.R.layout.simple_spinner_item, tax_list)
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        chooselist.adapter = aa
        // A Spinner reports its initial selection at position 0 as soon as it is laid out, and
        // that call is ignored here, so only a real choice adds a tax.
        chooselist.onItemSelectedListener = object : AdapterView.OnItemSelectedListener
        {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position != 0)
                {
                    try {

                        // Position n maps to key "a" plus n, because Default_taxes numbered the
                        // tax presets from 1 in list order.
                        val hash = JSONObject(taxlist_hashmap["a$position"])
                        val amountd=hash.getString("amount")
                        val namedated = hash.getString("item_name")
                        dlg.dismiss()
                        val jsonObject =JSONObject()
                        jsonObject.put("item_type","tax")
                        jsonObject.put("item_name",namedated)
                        jsonObject.put("amount",amountd)
                        // The preset's "defaults" flag is not copied, so choosing it here affects
                        // only this invoice.
                        hashMap_tax[tag_tax] = jsonObject.toString()
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Switches from the chooser to a form for a new tax name and rate. The chooser is
        // dismissed first so only one dialog is open.
        add.setOnClickListener {
            dlg.dismiss()
            val builder = AlertDialog.Builder(this@Add_Invoice_web)
            val inflater5 = layoutInflater
            val dialogView5 = inflater5.inflate(R.layout.choose_add_item, null)
            builder.setView(dialogView5)
            val name_tax = dialogView5.findViewById<EditText>(R.id.name)
            val rate_tax = dialogView5.findViewById<EditText>(R.id.rate)
            val add = dialogView5.findViewById<Button>(R.id.add)
            val cancle = dialogView5.findViewById<Button>(R.id.cancels)
            val checkbox = dialogView5.findViewById<CheckBox>(R.id.checkbox)
            val dlg = builder.show()
            add.setOnClickListener(View.OnClickListener {
                if (name_tax.text.toString() == "")
                {
                    alertbox("Message", "Enter Tax Name")
                }
                else if (rate_tax.text.toString() == "")
                {
                    alertbox("Message", "Enter Tax Rate")
                }
                else
                {
                    var tdscheck=""
                    val name = name_tax.text.toString()
                    // With tdsformat "1", a rate of 8 is stored as "8%" and later taken as 8
                    // percent of the discounted subtotal; otherwise it is a flat 8.
                    if(tdsformat=="1")
                    {
                        tdscheck=rate_tax.text.toString()+"%"
                    }
                    else{
                        tdscheck=  rate_tax.text.toString()
                    }
                    // The checkbox state is stored as "defaults" with the entry, so it is sent in
                    // pricing_items.
                    var defaults="1"
                    dlg.dismiss()
                    if(!checkbox.isChecked){
                        defaults="0"
                    }

                    val jsonObject =JSONObject()
                    try {
                        jsonObject.put("item_type","tax")
                        jsonObject.put("item_name",name)
                        jsonObject.put("amount",tdscheck)
                        jsonObject.put("defaults",defaults)
                        // The new tax is not added to `tax_list`, so it does not show up in later
                        // choosers on this screen.
                        hashMap_tax[tag_tax] = jsonObject.toString()

                    } catch (e: JSONException)
                    {
                        e.printStackTrace()
                    }
                    Addview_new()
                }
            })

            cancle.setOnClickListener { dlg.dismiss() }
        }
    }
    //endregion

    //region discount
    fun discount(v: View?) {
        // Same flow as tax, for discounts: presets come from `discount_list` and keys "b" plus the
        // position, and the button and hint are relabelled.
        val builder1 = AlertDialog.Builder(this@Add_Invoice_web)
        val inflater4 = layoutInflater
        val dialogView4 = inflater4.inflate(R.layout.choose_item, null)
        builder1.setView(dialogView4)
        val chooselist = dialogView4.findViewById<Spinner>(R.id.chooselist)
        val add = dialogView4.findViewById<Button>(R.id.newtax)
        add.text = "New Discount"
        val dlg = builder1.show()
        val aa = ArrayAdapter<String>(this@Add_Invoice_web, android.R.layout.simple_spinner_item, discount_list)
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        chooselist.adapter = aa
        chooselist.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position != 0) {
                    try {
                        // Position n maps to key "b" plus n, the n-th discount preset in settings
                        // order.
                        val hash = JSONObject(taxlist_hashmap["b$position"])

                        val amountd=hash.getString("amount")
                        val namedated = hash.getString("item_name")
                        dlg.dismiss()
                        val jsonObject =JSONObject()
                        jsonObject.put("item_type","discount")
                        jsonObject.put("item_name",namedated)
                        jsonObject.put("amount",amountd)
                        hashMap_tax[tag_tax] = jsonObject.toString()
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        add.setOnClickListener {
            dlg.dismiss()
            val builder = AlertDialog.Builder(this@Add_Invoice_web)
            val inflater5 = layoutInflater
            val dialogView5 = inflater5.inflate(R.layout.choose_add_item, null)
            builder.setView(dialogView5)
            val name_tax = dialogView5.findViewById<EditText>(R.id.name)
            name_tax.hint = "Discount Name"
            val rate_tax = dialogView5.findViewById<EditText>(R.id.rate)
            val add = dialogView5.findViewById<Button>(R.id.add)
            val cancle = dialogView5.findViewById<Button>(R.id.cancels)
            val checkbox = dialogView5.findViewById<CheckBox>(R.id.checkbox)
            val dlg = builder.show()
             add.setOnClickListener {
                if (name_tax.text.toString() == "") {
                    alertbox("Message", "Enter Discount Name")
                }
                else if (rate_tax.text.toString() == "") {
                    alertbox("Message", "Enter Discount Rate")
                }
                 else {
                     var tdscheck=""
                    val name = name_tax.text.toString()
                     // As for taxes, tdsformat "1" turns a typed 10 into "10%", a percentage of
                     // the subtotal, instead of a flat 10.
                     if(tdsformat=="1")
                     {
                         tdscheck=rate_tax.text.toString()+"%"
                     }
                     else{
                         tdscheck=  rate_tax.text.toString()
                     }
                     var defaults="1"
                     dlg.dismiss()
                     if(!checkbox.isChecked){
                         defaults="0"
                     }

                     val jsonObject =JSONObject()
                     try {
                         jsonObject.put("item_type","discount")
                         jsonObject.put("item_name",name)
                         jsonObject.put("amount",tdscheck)
                         jsonObject.put("defaults",defaults)
                         hashMap_tax[tag_tax] = jsonObject.toString()

                     } catch (e: JSONException) {
                         e.printStackTrace()
                     }
                     Addview_new()
                }
            }
            cancle.setOnClickListener { dlg.dismiss() }
        }
    }
    //endregion

    //region shipping
    fun shipping(v: View?) {
        // Same flow as tax, for shipping: presets come from `shipping_list` and keys "c" plus the
        // position. Shipping amounts are always flat.
        val builder1 = AlertDialog.Builder(this@Add_Invoice_web)
        val inflater4 = layoutInflater
        val dialogView4 = inflater4.inflate(R.layout.choose_item, null)
        builder1.setView(dialogView4)
        val chooselist = dialogView4.findViewById<Spinner>(R.id.chooselist)
        val add = dialogView4.findViewById<Button>(R.id.newtax)
        add.text = "New Shipping"
        val dlg = builder1.show()
        val aa = ArrayAdapter<String>(this@Add_Invoice_web, android.R.layout.simple_spinner_item, shipping_list)
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        chooselist.adapter = aa
        chooselist.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position != 0) {
                    try {
                        // Position n maps to key "c" plus n, the n-th shipping preset in settings
                        // order.
                        val hash = JSONObject(taxlist_hashmap["c$position"])

                        val amountd=hash.getString("amount")
                        val namedated = hash.getString("item_name")
                        dlg.dismiss()
                        val jsonObject =JSONObject()
                        jsonObject.put("item_type","shipping")
                        jsonObject.put("item_name",namedated)
                        // The preset amount is re-formatted to the invoice's decimals, so it must
                        // be numeric with no "%".
                        jsonObject.put("amount",format!!.format(amountd.toDouble()))
                        hashMap_tax[tag_tax] = jsonObject.toString()
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        add.setOnClickListener {
            dlg.dismiss()
            val builder = AlertDialog.Builder(this@Add_Invoice_web)
            val inflater5 = layoutInflater
            val dialogView5 = inflater5.inflate(R.layout.choose_add_item, null)
            builder.setView(dialogView5)
            val name_tax = dialogView5.findViewById<EditText>(R.id.name)
            name_tax.hint = "Shipping Name"
            val rate_tax = dialogView5.findViewById<EditText>(R.id.rate)
            val add = dialogView5.findViewById<Button>(R.id.add)
            val cancle = dialogView5.findViewById<Button>(R.id.cancels)
            val checkbox = dialogView5.findViewById<CheckBox>(R.id.checkbox)
            val dlg = builder.show()
            add.setOnClickListener(View.OnClickListener {
                if (name_tax.text.toString() == "") {
                    alertbox("Message", "Enter Shipping Name")
                }
                else if (rate_tax.text.toString() == "") {
                    alertbox("Message", "Enter Shipping Rate")
                } else {
                    // The typed rate must parse as a number, and no "%" is ever added for
                    // shipping.
                    val fintax1 = rate_tax.text.toString().toDouble()
                    val fintax2= format!!.format(fintax1)
                    dlg.dismiss()
                    // This label text is only printed to standard output; the visible row is built
                    // later by Addview_new.
                    val value1 = name_tax.text.toString() + " (" + fintax2 + ") = " + symbol +" " +fintax1
                    // Starts at "0" and becomes "1" only when checked, the same outcome as the tax
                    // and discount forms.
                    var defaults="0"
                    if(checkbox.isChecked){
                         defaults="1"
                    }
                    println(value1)
                    val jsonObject =JSONObject()
                    try {
                        jsonObject.put("item_type","shipping")
                        jsonObject.put("item_name",name_tax.text.toString())
                        jsonObject.put("amount",format!!.format(fintax1))
                        jsonObject.put("defaults",defaults)
                        hashMap_tax[tag_tax] = jsonObject.toString()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    Addview_new()
                }
            })
            cancle.setOnClickListener { dlg.dismiss() }
        }
    }

    //endregion

    //region back
    fun Back(v: View?) {
        // Closes the screen without saving anything.
        finish()
    }
    //endregion

    //region clear
    fun clearall_items(v: View?) {

        // Clears only the line items and their stored charges. Invoice-level entries stay in
        // `hashMap_tax` with their views, and `tag` is not reset, so new rows keep getting fresh
        // ids.
        additem!!.removeAllViews()
        hashMap.clear()
        line_tax = 0.0
        line_discount = 0.0
        line_shipping = 0.0

        // All five labels go back to zero in the invoice's decimal format, and the discount label
        // keeps its leading "-".
        shipping_total!!.text = format!!.format(0L)
        discount_total!!.text = "-"+format!!.format(0L)
        tax_total!!.text = format!!.format(0L)
        sub_total!!.text  = format!!.format(0L)
        total!!.text  = format!!.format(0L)

    }
    //endregion

    //region Select_Item
    //adding item ,mileage,expense,time list
    private fun Select_Item() {
        // Each choice opens Add_Items with an empty "data" extra and the current Default_taxes
        // flag. "Time" is sent as type "task", the type whose quantity set_totalamount reads as
        // hours.minutes. The result returns through resultLauncher1.
        val d = AlertDialog.Builder(this)
        val mInflater = layoutInflater
        val mView = mInflater.inflate(R.layout.listvi, null)
        d.setView(mView)
        val lv: ListView
        val values: MutableList<String> = ArrayList()
        values.add("Item")
        values.add("Expense")
        values.add("Mileage")
        values.add("Time")
        lv = mView.findViewById(R.id.listview)
        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, values)
        lv.adapter = arrayAdapter
        lv.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        val dialog = d.show()
        lv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            when (position) {
                0 -> {
                    dialog.dismiss()
                    val `in` = Intent(this@Add_Invoice_web, Add_Items::class.java)
                    `in`.putExtra("type", "item")
                    `in`.putExtra("data", "")
                    `in`.putExtra("Default_taxes",Default_taxes)
                    resultLauncher1.launch(`in`)
                }
                1 -> {
                    dialog.dismiss()
                    val `in` = Intent(this@Add_Invoice_web, Add_Items::class.java)
                    `in`.putExtra("type", "expense")
                    `in`.putExtra("data", "")
                    `in`.putExtra("Default_taxes",Default_taxes)
                    resultLauncher1.launch(`in`)
                }
                2 -> {
                    dialog.dismiss()
                    val `in` = Intent(this@Add_Invoice_web, Add_Items::class.java)
                    `in`.putExtra("type", "mileage")
                    `in`.putExtra("data", "")
                    `in`.putExtra("Default_taxes",Default_taxes)
                    resultLauncher1.launch(`in`)
                }
                3 -> {
                    dialog.dismiss()
                    val in1 = Intent(this@Add_Invoice_web, Add_Items::class.java)
                    in1.putExtra("type", "task")
                    in1.putExtra("data", "")
                    in1.putExtra("Default_taxes",Default_taxes)
                    resultLauncher1.launch(in1)
                }
            }
        }
    }

    //endregion


        //region backgroungcolor
    internal fun backgroungcolor() {
        // Two independent chains: the first sets the header `rel` and the second the body
        // `backcolor`, both from the same colour name.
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
    //endregion

    //region currency_spinners
    private fun currency_spinners() {


        // Reads the settings object and applies it to the form. A JSONException stops at the first
        // missing key, so later settings such as the number format and logo are not applied.
        currency_spinner=findViewById(R.id.currency_spinner)
        try {

            // Only the first element of the settings array is used.
            val jsonArray = JSONArray(settings_Data)

            val res = jsonArray.getJSONObject(0)
             str = JSONObject(res.toString())


            // Lower-cased so it matches the codes in currency_list below.
            currency = str!!.getString("currency").lowercase(Locale.getDefault())

            val index_due=str!!.getString("invoicedue")

            val decimal=str!!.getString("decimalplaces")

            tdsformat=str!!.getString("tdsformat")

            val default_disctiption=str!!.getString("invoicedefaulttxt")
            discription!!.setText(default_disctiption)


            // Values outside "0" to "4" leave `digit` as it was, "" unless set earlier.
            when(decimal) {
            "0"->   digit = "0"
            "1"->   digit = "0.0"
            "2"->   digit = "0.00"
            "3"->   digit = "0.000"

                "4"-> digit = "0.0000"
            }

            // The setting preselects the due term. Values not listed leave the field and
            // `dueafter` untouched.
            when(index_due) {
                "0"-> {dueafter = "0"
                       due_date!!.setText("Due on Receipt")}
                "7"->  {
                    dueafter = "7"
                    due_date!!.setText("After 7 Days")
                }
                "15"->  {
                    dueafter = "15"
                    due_date!!.setText("After 15 Days")
                }

                "30"->  {
                    dueafter = "30"
                    due_date!!.setText("After 30 Days")
                }

                "45"->  {
                    dueafter = "45"
                    due_date!!.setText("After 45 Days")
                }

             "60"->  {
                 dueafter = "60"
                 due_date!!.setText("After 60 Days")
                 }
            }

             format =  DecimalFormat(digit, DecimalFormatSymbols(Locale.US))



            // A non-empty logo setting is downloaded in the background; otherwise the bundled logo
            // is shown.
            if(str!!.getString("businesslogo")!="")
            {
                val logo=str!!.getString("businesslogo")
                doInBackground(logo)
            }
            else{
                invoice_logo!!.setImageResource(R.drawable.logo)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // currency_list and currency_list1 are parallel: the code at each index must belong to the
        // display name at the same index in the other array, since selection maps positions across
        // them.
        val currency_list: Array<String> = arrayOf("afn", "all", "dzd", "aoa", "ars", "amd", "awg", "aud", "azn", "bsd", "bhd", "bdt", "bbd", "byr", "bzd", "bmd", "btn", "bob", "bam", "bwp", "brl", "gbp", "bnd", "bgn", "bif", "khr", "cad", "cve", "kyd", "xaf", "xpf", "clp", "cny", "cop", "kmf", "cdf", "crc", "hrk", "cuc", "cup", "czk", "dkk", "djf", "dop", "xcd", "egp", "ern", "eek", "etb", "eur", "fkp", "fjd", "gmd", "gel", "ghs", "gip", "gtq", "gnf", "gyd", "htg", "hnl", "hkd", "huf", "isk", "inr", "idr", "irr", "iqd", "ils", "jmd", "jpy", "jod", "kzt", "kes", "kwd", "kgs", "lak", "lvl", "lbp", "lsl", "lrd", "lyd", "ltl", "mop", "mkd", "mga", "mwk", "myr", "mvr", "mro", "mur", "mxn", "mdl", "mnt", "mad", "mzn", "mmk", "nad", "npr", "ang", "twd", "nzd", "nio", "ngn", "kpw", "nok", "omr", "pkr", "pab", "pgk", "pyg", "pen", "php", "pln", "qar", "ron", "rub", "rwf", "shp", "svc", "wst", "sar", "std", "rsd", "scr", "sll", "sgd", "skk", "sbd", "sos", "zar", "krw", "lkr", "sdg", "srd", "szl", "sek", "chf", "syp", "tjs", "tzs", "thb", "top", "ttd", "tnd", "try", "tmm", "ugx", "uah", "aed", "usd", "uyu", "uzs", "vuv", "vef", "vnd", "xof", "yer", "zmk", "zwl")
        // Position of the settings currency, used for the initial spinner selection.
        val index = Arrays.asList(*currency_list).indexOf(currency)
        val currency_list1: Array<String> = arrayOf("Afghan Afghani - AFN", "Albanian Lek - ALL", "Algerian Dinar - DZD", "Angolan Kwanza - AOA", "Argentine Peso - ARS", "Armenian Dram - AMD", "Aruban Florin - AWG", "Australian Dollar - AUD", "Azerbaijani Manat - AZN", "Bahamian Dollar - BSD", "Bahraini Dinar - BHD", "Bangladeshi Taka - BDT", "Barbadian Dollar - BBD", "Belarusian Ruble - BYR", "Belize Dollar - BZD", "Bermudian Dollar - BMD", "Bhutanese Ngultrum - BTN", "Bolivian Boliviano - BOB", "Bosnia and Herzegovina Convertible Mark - BAM", "Botswana Pula - BWP", "Brazilian Real - BRL", "British Pound - GBP", "Brunei Dollar - BND", "Bulgarian Lev - BGN", "Burundian Franc - BIF", "Cambodian Riel - KHR", "Canadian Dollar - CAD", "Cape Verdean Escudo - CVE", "Cayman Islands Dollar - KYD", "Central African Cfa Franc - XAF", "Cfp Franc - XPF", "Chilean Peso - CLP", "Chinese Renminbi Yuan - CNY", "Colombian Peso - COP", "Comorian Franc - KMF", "Congolese Franc - CDF", "Costa Rican Colón - CRC", "Croatian Kuna - HRK", "Cuban Convertible Peso - CUC", "Cuban Peso - CUP", "Czech Koruna - CZK", "Danish Krone - DKK", "Djiboutian Franc - DJF", "Dominican Peso - DOP", "East Caribbean Dollar - XCD", "Egyptian Pound - EGP", "Eritrean Nakfa - ERN", "Estonian Kroon - EEK", "Ethiopian Birr - ETB", "Euro - EUR", "Falkland Pound - FKP", "Fijian Dollar - FJD", "Gambian Dalasi - GMD", "Georgian Lari - GEL", "Ghanaian Cedi - GHS", "Gibraltar Pound - GIP", "Guatemalan Quetzal - GTQ", "Guinean Franc - GNF", "Guyanese Dollar - GYD", "Haitian Gourde - HTG", "Honduran Lempira - HNL", "Hong Kong Dollar - HKD", "Hungarian Forint - HUF", "Icelandic Króna - ISK", "Indian Rupee - INR", "Indonesian Rupiah - IDR", "Iranian Rial - IRR", "Iraqi Dinar - IQD", "Israeli New Sheqel - ILS", "Jamaican Dollar - JMD", "Japanese Yen - JPY", "Jordanian Dinar - JOD", "Kazakhstani Tenge - KZT", "Kenyan Shilling - KES", "Kuwaiti Dinar - KWD", "Kyrgyzstani Som - KGS", "Lao Kip - LAK", "Latvian Lats - LVL", "Lebanese Pound - LBP", "Lesotho Loti - LSL", "Liberian Dollar - LRD", "Libyan Dinar - LYD", "Lithuanian Litas - LTL", "Macanese Pataca - MOP", "Macedonian Denar - MKD", "Malagasy Ariary - MGA", "Malawian Kwacha - MWK", "Malaysian Ringgit - MYR", "Maldivian Rufiyaa - MVR", "Mauritanian Ouguiya - MRO", "Mauritian Rupee - MUR", "Mexican Peso - MXN", "Moldovan Leu - MDL", "Mongolian Tögrög - MNT", "Moroccan Dirham - MAD", "Mozambican Metical - MZN", "Myanmar Kyat - MMK", "Namibian Dollar - NAD", "Nepalese Rupee - NPR", "Netherlands Antillean Gulden - ANG", "New Taiwan Dollar - TWD", "New Zealand Dollar - NZD", "Nicaraguan Córdoba - NIO", "Nigerian Naira - NGN", "North Korean Won - KPW", "Norwegian Krone - NOK", "Omani Rial - OMR", "Pakistani Rupee - PKR", "Panamanian Balboa - PAB", "Papua New Guinean Kina - PGK", "Paraguayan Guaraní - PYG", "Peruvian Nuevo Sol - PEN", "Philippine Peso - PHP", "Polish Złoty - PLN", "Qatari Riyal - QAR", "Romanian Leu - RON", "Russian Ruble - RUB", "Rwandan Franc - RWF", "Saint Helenian Pound - SHP", "Salvadoran Colón - SVC", "Samoan Tala - WST", "Saudi Riyal - SAR", "São Tomé and Príncipe Dobra - STD", "Serbian Dinar - RSD", "Seychellois Rupee - SCR", "Sierra Leonean Leone - SLL", "Singapore Dollar - SGD", "Slovak Koruna - SKK", "Solomon Islands Dollar - SBD", "Somali Shilling - SOS", "South African Rand - ZAR", "South Korean Won - KRW", "Sri Lankan Rupee - LKR", "Sudanese Pound - SDG", "Surinamese Dollar - SRD", "Swazi Lilangeni - SZL", "Swedish Krona - SEK", "Swiss Franc - CHF", "Syrian Pound - SYP", "Tajikistani Somoni - TJS", "Tanzanian Shilling - TZS", "Thai Baht - THB", "Tongan Pa\u02bbanga - TOP", "Trinidad and Tobago Dollar - TTD", "Tunisian Dinar - TND", "Turkish Lira - TRY", "Turkmenistani Manat - TMM", "Ugandan Shilling - UGX", "Ukrainian Hryvnia - UAH", "United Arab Emirates Dirham - AED", "United States Dollar - USD", "Uruguayan Peso - UYU", "Uzbekistani Som - UZS", "Vanuatu Vatu - VUV", "Venezuelan Bolívar - VEF", "Vietnamese Đồng - VND", "West African CFA Franc - XOF", "Yemeni Rial - YER", "Zambian Kwacha - ZMK", "Zimbabwean Dollar - ZWL")
        val timezonelist = currency_list1.toList()
        val aa = ArrayAdapter<String>(this@Add_Invoice_web, android.R.layout.simple_spinner_item, timezonelist)
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        currency_spinner!!.adapter = aa
        currency_spinner!!.setSelection(index)
        // Maps the chosen display position back to its code. The spinner's initial selection
        // callback re-assigns the same code that was preselected.
        currency_spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                currency = currency_list[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
    //endregion

    //region setdate
    fun setDate(view: View?) {
        // `_date` is set after show() returns but before the user picks, so the listener's
        // showDate writes into the invoice date field.
        DatePickerDialog(this, myDateListener, year, month, day).show()
        _date="date"
    }

    //region mydateListner
    private val myDateListener = DatePickerDialog.OnDateSetListener { datePicker, arg1, arg2, arg3 ->
        //arg1 = year
        //arg2 = month
        //arg3 = day
        showDate(arg1, arg2 + 1, arg3)
    }
    //endregion

    //region showDate
    private fun showDate(year: Int, month: Int, day: Int) {
        // Pads month and day to two digits, so month 3 and day 7 become "03" and "07", giving the
        // yyyy-MM-dd text that due_dates parses.
        var s = ""
        var s1 = ""
        if (month < 10) {
            s = "0$month"
        } else {
            s = month.toString()
        }
        if (day < 10) {
            s1 = "0$day"
        } else {
            s1 = day.toString()
        }
        // Writes only the field named by `_date`. The call in onCreate runs while `_date` is null,
        // so it fills neither field.
        if (_date==="date")
        date!!.setText(StringBuilder().append(year).append("-").append(s).append("-").append(s1))
        if (_date==="duedate")
        due_date!!.setText(StringBuilder().append(year).append("-").append(s).append("-").append(s1))
    }
    //endregion

    //endregion

        //region save

    fun save(v: View?) {
        // Lists three save modes. Each sets `submit` and `statement_status` and then runs
        // add_Invoice.
        val d = AlertDialog.Builder(this)
        val mInflater = layoutInflater
        val mView = mInflater.inflate(R.layout.listvi, null)
        d.setView(mView)
        val lv: ListView
        val values: MutableList<String> = ArrayList()
        values.add("Save")
        values.add("Save & Send")
        values.add("Send & Mark Send")
        lv = mView.findViewById(R.id.listview)
        val arrayAdapter =
                ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, values)
        lv.adapter = arrayAdapter
        lv.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        val dialog = d.show()
        lv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            dialog.dismiss()
            // "Save" and "Save & Send" both leave the invoice "unsent" and differ only in
            // `submit`; the third choice marks it "sent".
            when (position) {
                0 -> {
                    submit="save"
                    statement_status="unsent"
                    add_Invoice() }
                1 -> {
                    submit="save_send"
                    statement_status="unsent"
                    add_Invoice()
                }
                2 -> {
                    submit="save_mark_sent"
                    statement_status="sent"
                    add_Invoice()
                }

            }
        }
    }

    //region add_invoice
    private fun add_Invoice() {
        // Checks in order: client name, date, then at least one line item. The first failure shows
        // a message and nothing is sent.
        if (Edit_client!!.text.toString() == "") {
            alertbox("Message", "Enter Client Name")
        }
        else if (this.date!!.text.toString() == "")
        {
            alertbox("Message", "Enter Date")
        }
        else if (hashMap.isEmpty())
        {
            alertbox("Message", "Add Items")
        } else
        {
            try {
                // Fills `statement_due_date` from the date and due-term fields before the request
                // is built.
                due_dates()
                val jsonarray=JSONArray()
               // Items are sent in HashMap iteration order, which for these small Int keys usually
               // follows key order but is not a guarantee of insertion order.
               for (i in hashMap.keys)
               {
                   val jsonobject= JSONObject(hashMap[i])
                   jsonarray.put(jsonobject)
               }

                val jsonarray1=JSONArray()
                // Invoice-level entries go out as "pricing_items", each with item_type, item_name,
                // amount and, for ones typed in here, defaults.
                for (i in hashMap_tax.keys)
                {
                    val jsonobject= JSONObject(hashMap_tax[i])
                    jsonarray1.put(jsonobject)
                }

                output_object = JSONObject()

                output_object!!.put("statement_status",statement_status)
                output_object!!.put("venid", vendorid)

                output_object!!.put("appname", App_Name)
                output_object!!.put("staffid", stafid)

                output_object!!.put("connection_id", clintid)
                output_object!!.put("statement_type","")
                output_object!!.put("statement_currency",currency)
                output_object!!.put("statement_date",this.date!!.text.toString())

                // These flags are copied unchanged from the settings object. A missing key throws
                // JSONException, which skips the rest of the body.
                val partialpayments=str!!.getString("partialpayments")
                output_object!!.put("partialpayments", partialpayments.toString())

                val paymentreceipts=str!!.getString("paymentreceipts")
                output_object!!.put("paymentreceipts",paymentreceipts.toString())

                val statusalerts=str!!.getString("statusalerts")
                output_object!!.put("statusalerts",statusalerts.toString())

                val bcc=str!!.getString("bcc")
                output_object!!.put("bcc",bcc.toString())

                val paymentreminder=str!!.getString("paymentreminder")
                output_object!!.put("paymentreminder",paymentreminder.toString())

                val attachpdf=str!!.getString("attachpdf")
                output_object!!.put("attachpdf",attachpdf.toString())

                output_object!!.put("statement_send_type","")

                output_object!!.put("statement_notes",discription!!.text.toString())

                // The money fields are the label texts as displayed, so discount is sent with its
                // leading "-" and every amount uses the invoice's decimal count.
                output_object!!.put("subTotal",sub_total!!.text.toString())

                output_object!!.put("totaltax",tax_total!!.text.toString())

                output_object!!.put("discount",discount_total!!.text.toString())


                output_object!!.put("shipping",shipping_total!!.text.toString())

                output_object!!.put("Total",total!!.text.toString())

                // "create" with an empty invid marks this as a new invoice, not an edit.
                output_object!!.put("action","create")

                output_object!!.put("invid","")

                output_object!!.put("submit",submit)


                output_object!!.put("statement_due_date",statement_due_date)

                output_object!!.put("line_items",jsonarray)


                output_object!!.put("pricing_items",jsonarray1)

                //dueafter
                output_object!!.put("dueafter",dueafter)

                // The property id and the track flag are sent only for invoices started from the
                // prefilled "All" case.
                if(cases=="All")
                {
                    output_object!!.put("propertyid",propertyid)
                    output_object!!.put("track","yes")
                }



            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The request goes out after the body is built; the JSONException catch above does not
            // stop this call.
            doInBackground()
        }
    }
    //endregion
    //region due_dates
    private fun due_dates() {
        // Reads the invoice date as yyyy-MM-dd and adds the chosen term in calendar days. For
        // example, "After 30 Days" from the 20th of a 31-day month lands on the 19th of the next
        // month, because Calendar.add rolls over month ends.
        val invoice_date: String = date!!.text.toString()
        // This local yyyy-MM-dd parser hides the field `format` inside this method.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val c = Calendar.getInstance()
        try {
            c.time = format.parse(invoice_date)
            if (due_date!!.text.toString()=="Due on Receipt") {
                statement_due_date = format.format(c.time)
            } else if (due_date!!.text.toString()=="After 7 Days") {
                c.add(Calendar.DATE, 7)
                statement_due_date = format.format(c.time)
            }
                else if (due_date!!.text.toString()=="After 15 Days") {
                c.add(Calendar.DATE, 15)
                statement_due_date = format.format(c.time)
            }
                else if (due_date!!.text.toString()=="After 30 Days")
                {
                c.add(Calendar.DATE, 30)
                statement_due_date = format.format(c.time)
            }
                else if (due_date!!.text.toString()=="After 45 Days")
                {
                c.add(Calendar.DATE, 45)
                statement_due_date = format.format(c.time)
            }
                else if (due_date!!.text.toString()=="After 60 Days")
            {
                c.add(Calendar.DATE, 60)
                statement_due_date = format.format(c.time)
            }else
           {
                // A custom due date is used only if it is strictly after the invoice date. The
                // same day or an earlier day becomes the invoice date plus one day.
                val date2 = due_date!!.text.toString()
                val c1 = Calendar.getInstance()
                c1.time = format.parse(date2)
                if (c.time < c1.time) {
                    statement_due_date = format.format(c1.time)
                } else {
                    c.add(Calendar.DATE, 1)
                    statement_due_date = format.format(c.time)
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
    //endregion
    //region addItem
    private fun addItem(mData: String?, mData1: String?, mData2: String?) {
        // Appends one item row: name, calculation and amount. The row's id and its remove button's
        // tag are both the new `tag`, so a row click edits and a button click removes the same
        // `hashMap` entry.
        a++
        tag++
        var li = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var view = li.inflate(R.layout.layout2, null)
        view.id = tag
        view.setOnClickListener(this)
        val tx1 = view.findViewById<View>(R.id.tx1) as TextView
        val tx2 = view.findViewById<View>(R.id.tx2) as TextView
        val tx3 = view.findViewById<View>(R.id.tx3) as TextView
        val button = view.findViewById<View>(R.id.mibtn) as ImageButton
        button.tag = tag
        tx1.text = mData
        tx2.text = mData1
        tx3.text = mData2
        button.setOnClickListener(this)
        additem!!.addView(view)
    }
    //endregion
    //region onclick
    override  fun onClick(v: View) {
        // A row click has id equal to its tag and no view tag, so `tags` is 0 and the first branch
        // opens the editor. A remove button has the layout id R.id.mibtn and the row tag, so it
        // skips the editor and removes the row. A close button on an invoice-level entry has a tag
        // above 100, so it skips the editor and removes the entry. The split relies on line-item
        // tags staying at or below 100.
        val id = v.id
        val s = v.tag

        // View tags here are always Ints set by addItem or Addview1.
        var tags: Int =if (s!=null) (s)as Int else 0
        if(id!=R.id.mibtn)
            {
            if(tags<=100)
            {

                // Row ids equal their `hashMap` keys, so the id looks up the item's JSON for
                // editing.
                val itemdata=hashMap[id]

                try {
                    val item_type=JSONObject(itemdata.toString())
                    val linetype=item_type.getString("line_item_type")
                    val inten = Intent(this, Add_Items::class.java)
                    inten.putExtra("type",linetype)
                    inten.putExtra("data", itemdata)
                    // The row id goes out to Add_Items and comes back as "Id", so resultLauncher2
                    // knows which row and entry to replace.
                    inten.putExtra("Id", id)
                    inten.putExtra("Default_taxes",Default_taxes)
                    resultLauncher2.launch(inten)
                }
                catch (e: JSONException)
                {
                    e.printStackTrace()
                }
            }
        }
        if (s != null)
        {
            if (tags > 100)
            {
                tags=v.tag as Int
                // The close button's tag is also the entry view's id, so the view and its map
                // entry are removed together before totals are recomputed.
                val _view = add_tax!!.findViewById<View>(tags)
                add_tax!!.removeView(_view)
                hashMap_tax.remove(tags)
                Addview_new()
                Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG).show()
            } else{
                tags=v.tag as Int
                // Removing an item recomputes from the remaining `hashMap`; set_totalamount then
                // redraws invoice-level entries if any exist.
                val _view = additem!!.findViewById<View>(tags)
                additem!!.removeView(_view)
                hashMap.remove(tags)
                set_totalamount()
                Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG).show()
            }
        }
    }
    //endregion


    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // There are no request codes
            val main = result.data!!
            // A new item from Add_Items: addItem creates the row and bumps `tag` first, then its
            // pricing JSON is stored under that same tag.
            val extraText = main.getStringExtra("name_description")
            val calucalate = main.getStringExtra("calcu")
            val amount = main.getStringExtra("amount")
            val itemmdetails = main.getStringExtra("pricing_items")
            addItem(extraText, calucalate, amount)
            try {
                val `object` = JSONObject(itemmdetails)
                val priceingdetails = `object`.toString()
                // If the JSON is invalid, the row stays visible but nothing is stored, so the item
                // counts for neither totals nor the request.
                hashMap[tag] = priceingdetails
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            set_totalamount()
        }
    }

    var resultLauncher2: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // There are no request codes
            val main = result.data!!
            // An edited item: its JSON replaces the entry at "Id", and the existing row's three
            // texts are overwritten. The "Id" extra defaults to 0 when absent.
            val itemmdetails = main.getStringExtra("pricing_items")
            val id1 = main.getIntExtra("Id", 0)
            try {
                val `object` = JSONObject(itemmdetails)
                val priceingdetails = `object`.toString()
                hashMap[id1] = priceingdetails
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The row is found by the id sent with the edit request, so it must still be on
            // screen.
            val layout = additem!!.findViewById<View>(id1)
            val textitem = layout.findViewById<View>(R.id.tx1) as TextView
            val itemdetailqty = layout.findViewById<View>(R.id.tx2) as TextView
            val itemqdetailrate = layout.findViewById<View>(R.id.tx3) as TextView
            val mData = main.getStringExtra("name_description")
            val mData1 = main.getStringExtra("calcu")
            val mData2 = main.getStringExtra("amount")
            textitem.text = mData
            itemdetailqty.text = mData1
            itemqdetailrate.text = mData2
            set_totalamount()
        }
    }

    // Recomputes everything from the line items: subtotal, and tax, discount and shipping from
    // each item's own pricing_items. It writes all five labels and keeps the three sums in
    // line_tax, line_discount and line_shipping for Addview_new.
    private fun set_totalamount() {

        var total = 0.0
        var tax = 0.0
        var shipping = 0.0
        var discount = 0.0

        for (i in hashMap.keys) {
            try {
                val tempdetails = hashMap[i]
                val `object` = JSONObject(tempdetails)
                var Item_price = 0.0
                // A task quantity of "2.30" at a unit price of 40 is read as 2 hours and 30
                // minutes: 2 × 40 + 0.5 × 40 = 100. The part after the dot is minutes, so "2.5"
                // means 5 minutes, not half an hour.
                if (`object`.getString("line_item_type") == "task") {
                    val unit_price = `object`.getString("line_item_unit_price").toString().toDouble()
                    val calculation = `object`.getString("line_item_quantity").toString()
                    // quantity of a task is stored as hours.minutes
                    val calcu = calculation.split("\\.".toRegex()).toTypedArray()
                    val hours = calcu[0].toInt()
                    val mins = calcu[1].toInt()
                    val minstohours = mins / 60.0
                    Item_price = hours * unit_price + minstohours * unit_price
                } else {
                    val item_qty = `object`.getString("line_item_quantity").toDouble()
                    val item_price = `object`.getString("line_item_unit_price").toDouble()
                    Item_price = item_qty * item_price
                }
                // The item price is added before its pricing_items are read, so an item whose
                // charges fail to parse still counts toward the subtotal.
                total += Item_price

                val pricingdetails=`object`.getJSONArray("pricing_items")

                // First pass over the item's charges: collects its discounts so percentage taxes
                // can be taken on the discounted price.
                var percentage_dis=0.0
                var amount_dis=0.0

                for (i in 0 until pricingdetails.length()) {
                    val basa1 = pricingdetails[i].toString()
                    val `object` = JSONObject(basa1)
                    val item_type = `object`.getString("item_type")

                    when (item_type) {
                        "discount" -> {
                            val amount = `object`.getString("amount")
                            if(amount.contains("%"))
                            {
                                percentage_dis += amount.replace("%", "").toDouble()
                            }
                            else
                            {
                                amount_dis+=amount.toDouble()
                            }
                        }
                    }
                }

                // Example: item price 100 with a 10% discount and a flat 5 gives 100 − (10 + 5) =
                // 85. An 8% tax on it is then 6.8, and the item adds 15 to discounts.
                val temptotal=Item_price-((percentage_dis/100)*Item_price+amount_dis)

                for (i in 0 until pricingdetails.length()) {
                    val basa1 = pricingdetails[i].toString()
                    val `object` = JSONObject(basa1)
                    val item_type = `object`.getString("item_type")

                    when (item_type) {
                        "discount" -> {
                            val amount = `object`.getString("amount")
                            var temp_discount=0.0
                            if(amount.contains("%"))
                            {
                                // Percentage discounts use the undiscounted item price, in step
                                // with how `temptotal` was derived.
                                temp_discount=amount.replace("%", "").toDouble() / 100 * Item_price

                            }
                            else
                            {
                                temp_discount=amount.toDouble()
                            }
                            discount +=temp_discount
                        }
                        "tax" -> {
                            val amount = `object`.getString("amount")
                            var temp_tax=0.0
                            if(amount.contains("%"))
                            {
                                temp_tax=amount.replace("%", "").toDouble() / 100 * temptotal

                            }
                            else
                            {
                                temp_tax=amount.toDouble()
                            }
                            tax +=temp_tax
                        }
                        "shipping" -> shipping += `object`.getString("amount").toDouble()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }


        // Provisional total written only when no invoice-level entries exist. Otherwise
        // Addview_new overwrites it straight after.
        var final_total = total+tax +shipping -discount
        // Kept in fields so Addview_new can add the line items' own charges to the invoice-level
        // ones on any later redraw, such as adding or removing a tax.
        line_tax = tax
        line_discount = discount
        line_shipping = shipping
        val final1 = format!!.format(shipping)
        val final2 = format!!.format(discount)
        val final3 = format!!.format(tax)
        val final4 = format!!.format(final_total)
        shipping_total!!.text=final1
        discount_total!!.text= "-$final2"
        tax_total!!.text=final3
        sub_total!!.text= format!!.format(total)
        this.total!!.text=final4
        // When invoice-level entries exist, Addview_new adds their sums to these and writes the
        // shipping, discount, tax and total labels again from the subtotal just written.
        if(!hashMap_tax.isEmpty())
        {
            Addview_new()
        }
    }
    //region api calling
    fun doInBackground() {
        // The try covers only starting the coroutine. The fetch and onPostExecute run later inside
        // it, outside this catch.
        try {
            // The request runs on the IO dispatcher and the result handling on the main thread, in
            // that order, so onPostExecute reads `status` only after the fetch returns.
            GlobalScope.launch{

            withContext(Dispatchers.IO)
                    {
                        doInBackgroundFetch()
                    }

                    withContext(Dispatchers.Main)
                    {
                      onPostExecute()
                    }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    // A "success" status opens the invoice list and closes this screen. "limit exceeded" offers
    // the upgrade dialog and "expired" shows the stored `message`. Any other status only hides the
    // loader.
    fun onPostExecute() {

        loading.stopLoading()
        if(status=="success")
        {
            Toast.makeText(applicationContext,"Invoice created Successfully",Toast.LENGTH_SHORT).show()
            val `in` = Intent(this, All_Invoice_web::class.java)
            // The list screen is opened with an empty "key" extra.
            `in`.putExtra("key","")
            startActivity(`in`)
            finish()
        }
        else if(status=="limit exceeded")
        {
            alertbox1("Message","Your package limit has been exceeded. Please upgrade your package in www.upgrade-portal.example")
        }
        else if(status=="expired")
        {
            alertbox1("Message",message)
        }
    }

//endregion
        //region allertbox
    protected fun alertbox(
            title: String,
            mymessage: String?
    ) {

        // Plain message box whose only button closes it, used for validation messages.
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok) { dialog, whichButton -> }
                .show()

    }
    //endregion
        //region allertbox1
    protected fun alertbox1(title: String, mymessage: String?) {
        // Two-button message box: Cancel only closes it, and OK opens the upgrade page in a
        // browser through an ACTION_VIEW intent.
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton(
                        android.R.string.cancel
                ) { dialoginterface, i -> }
                .setNeutralButton(
                        android.R.string.ok
                ) { dialoginterface, i ->
                    val uri = Uri.parse("https://www.upgrade-portal.example")
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
                .show()
    }
    //endregion

    var resultLauncher3: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // There are no request codes
            val data = result.data!!
            // The picker returns the customer as a JSON string holding clientid, firstname and
            // lastname. The client id is kept for the request, and the name fills the client field
            // with two spaces between the parts.
            det = data.getStringExtra("selectcustomer")
            try {
                obj = JSONObject(det)
                clintid = obj!!.getString("clientid")
                val member4= obj!!.getString("firstname")
                val member5= obj!!.getString("lastname")
                Edit_client!!.setText(member4+"  "+member5)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    //region weblogo


    fun doInBackground(vararg url: String) {
        // Only the first argument is used, and at least one is needed. The download is launched on
        // GlobalScope and is not tied to the activity's lifetime.
        try {
            GlobalScope.launch{
                // doInBackgroundIo downloads on IO and hands the bitmap back on the main thread.
                doInBackgroundIo(arrayOf<String?>(url[0]))

            }
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
    }



    // Called with the downloaded logo. A null image means the download failed, so the current logo
    // stays and a network-error toast appears.
    fun onPostExecute(image :Bitmap?)
    {
        if (image != null) {
            invoice_logo!!.setImageBitmap(image)

        } else {
            Toast.makeText(this@Add_Invoice_web, " Network Error", Toast.LENGTH_SHORT).show()
        }
    }



    //endregion

    companion object
    {
    private val PICK_IMAGE_REQUEST = 1
    }
}
