/*
 * Runs a screen that edits or duplicates an invoice passed in as a JSON string, where the user can
 * change the client, dates, currency, line items and invoice-level tax, discount and shipping rows
 * before the invoice is submitted as a JSON object. Line items are stored as JSON strings in
 * hashMap, keyed by the id of their row view, and invoice-level rows in hashMap_tax, keyed from
 * 101 upward, so onClick can tell the two apart by tag. set_totalamount sums the line items and
 * their own pricing rows into the summary fields, and Addview_new then redraws the invoice-level
 * rows and adds their sums on top, reading the subtotal back from its text field. Both depend on
 * format and str, which currency_spinners builds, so that method has to run before any total is
 * computed. Item editing and client choice go through activity-result launchers, and the send and
 * the logo load run in coroutines.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Edit_Invoice_web : FragmentActivity(), View.OnClickListener {

    private val name = "Add Invoice Screen"
    /**
     * The two service addresses below are built once from URL when the activity is constructed, so
     * assigning URL later does not change them.
     */
    var URL =  globalclass.domainURL
    val EMPLOYEE_SERVICE_URI = "$URL/invoice/sendinvoice"
    private val EMPLOYEE_SERVICE_URI1 = "$URL/invoice/getsetting"

    /**
     * DecimalFormat pattern chosen in currency_spinners from the invoice's decimal places, for
     * example "0.00" for 2. It stays empty if that value is outside 0 to 4.
     */
    var digit = ""
    var _requestCode = 1
    var itemCount = 1
    /**
     * Id of the newest line item row. addItem raises it before inflating, so the first row gets 1,
     * and the same number keys that item in hashMap and tags its delete button. onClick treats
     * tags up to 100 as line items.
     */
    var tag = 0
    /**
     * Next key for an invoice-level pricing row. It starts at 101, above the line item range, and
     * Addview1 raises it once per row drawn, so each redraw moves it on by the number of rows: the
     * first row gets 101, one drawn row lifts it to 102 for the second, and redrawing two rows
     * leaves 104 for the third.
     */
    var tag_tax = 101
    /**
     * Client id sent as connection_id. It is seeded from the invoice's connection_id and replaced
     * when a customer is picked.
     */
    var clintid = ""
    /**
     * Invoice-level tax, discount and shipping rows as JSON strings holding item_type, item_name
     * and amount, keyed by the id of their drawn row. add_Invoice sends them as pricing_items.
     */
    var hashMap_tax = HashMap<Int, String>()
    /**
     * Saved pricing rows from the invoice, keyed by a type letter and a one-based counter: a for
     * tax, b for discount and c for shipping. The counter equals the row's spinner position
     * because each choice list starts with one placeholder.
     */
    var taxlist_hashmap = HashMap<String,String>()
    /**
     * Spinner choices for the pick dialogs. Index 0 holds a placeholder that the selection
     * handlers ignore.
     */
    var discount_list: MutableList<String> = ArrayList()
    var shipping_list: MutableList<String> = ArrayList()
    var tax_list: MutableList<String> = ArrayList()
    var symbol = ""
    /**
     * Passed to Add_Items as the Default_taxes extra. It becomes "yes" once invoice-level rows
     * exist and goes back to "no" when Addview_new finds none.
     */
    var Default_taxes="no"
    /**
     * Line items as JSON strings keyed by the id of their row in additem. Its size drives the
     * package limits in the add button handler, and an empty map blocks saving.
     */
    var hashMap = HashMap<Int, String>()
    /** The line items' own tax, discount and shipping, as `set_totalamount` last summed them. */
    var line_tax = 0.00
    var line_discount = 0.00
    var line_shipping = 0.00
    /**
     * Pattern used to read expirydate in the add button handler.
     */
    var sdf11: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
    var Addbutton: ImageButton? = null
    var additem: LinearLayout? = null
    var add_tax: LinearLayout? = null
    var date: EditText? = null
    var due_date: EditText? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var Edit_client: EditText? = null
    var discription: EditText? = null
    var total: TextView? = null
    var shipping_total: TextView? = null
    var discount_total: TextView? = null
    var tax_total: TextView? = null
    var sub_total: TextView? = null
    var save: TextView? = null
    var invoice_logo: CircleImageView? = null
   var  loading = LoadingDialog(this@Edit_Invoice_web)
    var taxes: LinearLayout? = null
    /**
     * Raw invoice JSON from the launching intent. currency_spinners parses it into str.
     */
    var data: String? = null
    var bitmap: Bitmap? = null

    // Date and Time
    private var calendar: Calendar? = null
    private var day = 0
    private var year = 0
    private var month = 0
    /**
     * Picker months start at 0, so one is added before showDate builds the text. Which field
     * receives the date depends on _date, which is set when the picker is opened.
     */
    private val myDateListener =
        DatePickerDialog.OnDateSetListener { _, pickedYear, pickedMonth, pickedDay -> showDate(pickedYear, pickedMonth + 1, pickedDay) }
    /**
     * Receives a new line item from Add_Items. addItem runs first because it raises tag, and the
     * item's JSON is then stored under that new tag, so the map key equals the row's view id. A
     * JSONException leaves the row drawn but with no map entry.
     */
    var resultLauncher1 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data: Intent? = result.data
            val name = data!!.getStringExtra("name_description")
            val calcu = data.getStringExtra("calcu")
            val amount = data.getStringExtra("amount")
            val strings = data.getStringExtra("pricing_items")
            addItem(name, calcu, amount)
            try {
                val `object` = JSONObject(strings)
                hashMap.put(tag, `object`.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            set_totalamount()
        }
    }
    /**
     * Receives an edited line item. The Id extra is the row id that onClick sent, so the JSON
     * replaces the old entry under the same key, and that row's three texts are updated before the
     * totals are recomputed.
     */
    var resultLauncher2 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data: Intent? = result.data
            val strings = data!!.getStringExtra("pricing_items")
            val id = data.getIntExtra("Id", 0)
            try {
                val `object` = JSONObject(strings)
                hashMap.put(id, `object`.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val ll = additem!!
            val view = ll.findViewById<View>(id)
            val tx1 = view.findViewById<TextView>(R.id.tx1)
            val tx2 = view.findViewById<TextView>(R.id.tx2)
            val tx3 = view.findViewById<TextView>(R.id.tx3)
            tx1.setText(data.getStringExtra("name_description"))
            tx2.setText(data.getStringExtra("calcu"))
            tx3.setText(data.getStringExtra("amount"))
            set_totalamount()
        }
    }
    /**
     * Receives the chosen customer as a JSON string with clientid, firstname and lastname. The
     * name is shown with two spaces between the parts, the same layout currency_spinners uses when
     * it loads the invoice.
     */
    var resultLauncher3 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data: Intent? = result.data
            // det keeps the raw customer JSON and obj keeps its parsed form.
            det = data!!.getStringExtra("selectcustomer")
            try {
                obj = JSONObject(det)
                clintid = obj!!.getString("clientid")
                Edit_client!!.setText(
                    "${obj!!.getString("firstname")}  ${
                        obj!!.getString(
                            "lastname"
                        )
                    }"
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
    var currency_spinner: Spinner? = null
    var obj: JSONObject? = null
    var det: String? = null
    /**
     * Lower-case currency code sent as statement_currency. It is set from the invoice first and
     * afterwards from the spinner position.
     */
    var currency: String? = null
    /**
     * When it is "1", rates typed into the new tax or discount dialog are stored with a trailing
     * %, so they are later treated as percentages.
     */
    var tdsformat: String? = null
    /**
     * When it equals "Customer", saving, adding items, picking a client and changing either date
     * are blocked.
     */
    var loginuser: String? = null
    /**
     * Checked by onPostExecute. Only "success" leads on to the invoice list.
     */
    var status: String? = null
    /**
     * Set to "date" or "duedate" just before a date picker is shown. showDate writes only to the
     * field it names.
     */
    var _date: String? = null
    /**
     * free or trial allows up to 3 line items, business up to 10 before expirydate, and enterprise
     * any number. Any other value lets no item be added.
     */
    var packagetype: String? = null
    var vendorid: String? = null
    var permission: String? = null
    var function: String? = null
    var expirydate: String? = null
    var stafid: String? = null
    /**
     * Picks the drawables in backgroungcolor. Only blue, orange, green and teal are recognised.
     */
    var colorfeatures: String? = null
    var token: String? = null
    /**
     * Day count sent as dueafter: "0", "7", "15", "30", "45" or "60", or empty for a custom due
     * date.
     */
    var dueafter: String? = null
    var key: String? = null
    var str2: String? = null
    /**
     * Parsed invoice. Default_taxes, set_Items and add_Invoice read it later, so currency_spinners
     * must have run first.
     */
    var str: JSONObject? = null
    var output_object: JSONObject? = null
    var statement_status: String? = null
    var submit: String? = null
    /**
     * Computed by due_dates from the invoice date and the due field text, in yyyy-MM-dd form.
     */
    var statement_due_date: String? = null
    /**
     * Built in currency_spinners with US symbols, so amounts always use a dot as the decimal
     * separator and Addview_new can parse them back. Every total method dereferences it with !!.
     */
    var format: DecimalFormat? = null
    var session: UserSessionManager?=null
    private var sessionJob: Job? = null
    /**
     * The login coroutine runs in GlobalScope, which is not tied to this activity, so it is
     * cancelled here to keep it from outliving the screen.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    public override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__invoice_web)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The login data is loaded by `observeUserDetails` on the IO dispatcher.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                observeUserDetails()
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        val intent = intent
        // data holds the invoice JSON. function tells add_Invoice whether to create a copy
        // ("duplicateinvoice") or to edit in place.
        data = intent.getStringExtra("data")
        function = intent.getStringExtra("function")
        Addbutton = findViewById<View>(R.id.Addbutton) as ImageButton
        additem = findViewById<View>(R.id.additem) as LinearLayout
        date = findViewById<View>(R.id.date) as EditText
        due_date = findViewById<View>(R.id.due_date) as EditText
        Edit_client = findViewById<View>(R.id.Edit_client) as EditText
        discription = findViewById<View>(R.id.discription) as EditText
        total=findViewById<View>(R.id.total) as TextView
        shipping_total=findViewById<View>(R.id.shipping_total) as TextView
        discount_total=findViewById<View>(R.id.discount_total) as TextView
        tax_total=findViewById<View>(R.id.tax_total) as TextView
        sub_total=findViewById<View>(R.id.sub_total) as TextView
        save=findViewById<View>(R.id.save) as TextView
        invoice_logo=findViewById<View>(R.id.invoice_logo) as CircleImageView
        add_tax=findViewById<View>(R.id.add_tax) as LinearLayout
        taxes=findViewById<View>(R.id.taxes) as LinearLayout
        if(loginuser=="Customer"){
            save!!.visibility = View.GONE
        }

        // Date
        calendar = Calendar.getInstance()
        year = calendar!![Calendar.YEAR]
        month = calendar!![Calendar.MONTH]
        day = calendar!![Calendar.DAY_OF_MONTH]
        val i = day
        // showDate writes only when _date is "date" or "duedate", and _date has not been set yet
        // at this point.
        showDate(year, month + 1, i)
        // expirydate is parsed before the package type is checked. An unparsable value therefore
        // ends the handler through the catch for every package, including free and enterprise.
        Addbutton!!.setOnClickListener {
            if (loginuser != "Customer") {
                try {
                    val currentdate = Date()
                    val expdate: Date = sdf11.parse(expirydate)
                    if (packagetype == "free" || packagetype == "trial") {
                        if (hashMap.size < 3) {
                            Select_Item()
                        } else {
                            alertbox1(
                                "Message",
                                "Your package limit has been exceeded. Please upgrade your package in www.invoicing.example"
                            )
                        }
                    } else if (packagetype == "business") {
                        // Business accounts may add items only while the current time is before
                        // expirydate, and then at most 10.
                        if (currentdate.compareTo(expdate) < 0) {
                            if (hashMap.size < 10) {
                                Select_Item()
                            } else {
                                alertbox1(
                                    "Message",
                                    "Your package limit has been exceeded. Please upgrade your package in www.invoicing.example"
                                )
                            }
                        } else {
                            alertbox1(
                                "Message",
                                "Your package limit has been exceeded. Please upgrade your package in www.invoicing.example"
                            )
                        }
                    } else if (packagetype == "enterprise") {
                        Select_Item()
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }
        invoice_logo!!.setOnClickListener {
        }
        // The picked customer comes back through resultLauncher3.
        Edit_client!!.setOnClickListener {
            if (loginuser != "Customer") {
                val intent1 = Intent(this@Edit_Invoice_web, Customer_list::class.java)
                resultLauncher3.launch(intent1)
            }
        }
        // Offers fixed terms. Each position sets dueafter and a label that due_dates later maps to
        // a day offset, while Custom clears dueafter and opens the date picker.
        due_date!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (loginuser != "Customer") {
                    // custom dialog
                    val builder =
                        AlertDialog.Builder(this@Edit_Invoice_web)
                    val inflater = layoutInflater
                    val dialoglayout =
                        inflater.inflate(R.layout.listvi, null)
                    builder.setView(dialoglayout)
                    // The click handler below relies on the order of these labels, and due_dates
                    // looks for the same texts.
                    val due_arr: MutableList<String> = ArrayList()
                    due_arr.add("Due on Receipt")
                    due_arr.add("After 7 Days")
                    due_arr.add("After 15 Days")
                    due_arr.add("After 30 Days")
                    due_arr.add("After 45 Days")
                    due_arr.add("After 60 Days")
                    due_arr.add("Custom")
                    val due_list = dialoglayout.findViewById<View>(R.id.listview) as ListView
                    val adapter = ArrayAdapter(
                        this@Edit_Invoice_web,
                        android.R.layout.simple_list_item_single_choice, due_arr
                    )
                    due_list.adapter = adapter
                    due_list.choiceMode = ListView.CHOICE_MODE_SINGLE
                    val dialog = builder.show()
                    due_list.onItemClickListener =
                        AdapterView.OnItemClickListener { parent, view, position, id ->
                            when (position) {
                                1 -> {
                                    dialog.dismiss()
                                    dueafter = "7"
                                    due_date!!.setText("After 7 Days")
                                }
                                2 -> {
                                    dialog.dismiss()
                                    dueafter = "15"
                                    due_date!!.setText("After 15 Days")
                                }
                                3 -> {
                                    dialog.dismiss()
                                    dueafter = "30"
                                    due_date!!.setText("After 30 Days")
                                }
                                4 -> {
                                    dialog.dismiss()
                                    dueafter = "45"
                                    due_date!!.setText("After 45 Days")
                                }
                                5 -> {
                                    dialog.dismiss()
                                    dueafter = "60"
                                    due_date!!.setText("After 60 Days")
                                }
                                // _date is set after show() returns, which is still before the
                                // user can pick, so the picked date goes to the due field.
                                6 -> {
                                    dialog.dismiss()
                                    dueafter = ""
                                    DatePickerDialog(
                                        this@Edit_Invoice_web, myDateListener, year, month,
                                        day
                                    ).show()
                                    _date = "duedate"
                                }
                                0 -> {
                                    dialog.dismiss()
                                    dueafter = "0"
                                    due_date!!.setText("Due on Receipt")
                                }
                            }
                        }
                }
            }
        })
    }

    /**
     * Loads the invoice's saved pricing rows. Each row is added to the spinner list for its type,
     * to taxlist_hashmap under its letter and counter, and to hashMap_tax under tag_tax;
     * Addview_new then redraws, which moves tag_tax past the keys in use before the next row is
     * stored. The method ends with set_totalamount, so format and str must already be set.
     */
    fun Default_taxes() {
        tax_list.add("Choose Tax")
        discount_list.add("Choose Discount")
        shipping_list.add("Choose shipping")
        try {
            // The value is read as a string and then parsed into an array.
            val jsonArray = JSONArray(str!!.getString("pricing_items"))
            // i, j and k count tax, shipping and discount rows from 1, matching the spinner
            // positions that follow each list's placeholder.
            var i=1
            var j=1
            var k=1
            for (p in 0 until jsonArray.length()) {
                val dataobj = JSONObject(jsonArray.get(p).toString())
                when ((dataobj.getString("item_type"))) {
                    "tax" -> {
                        tax_list.add(dataobj.getString("item_name"))
                        taxlist_hashmap.put("a${i++}",dataobj.toString())
                        // Only type, name and amount are copied into hashMap_tax, so any other
                        // fields of the saved row stay only in taxlist_hashmap.
                        val hashobj = JSONObject()
                        hashobj.put("item_type",dataobj.getString("item_type"))
                        hashobj.put("item_name",dataobj.getString("item_name"))
                        hashobj.put("amount",dataobj.getString("amount"))
                        hashMap_tax.put(tag_tax,hashobj.toString())
                        Addview_new()
                    }
                    "shipping" -> {
                        shipping_list.add(dataobj.getString("item_name"))
                        taxlist_hashmap.put("c${j++}",dataobj.toString())
                        val hashobj = JSONObject()
                        hashobj.put("item_type",dataobj.getString("item_type"))
                        hashobj.put("item_name",dataobj.getString("item_name"))
                        hashobj.put("amount",dataobj.getString("amount"))
                        hashMap_tax.put(tag_tax,hashobj.toString())
                        Addview_new()
                    }
                    "discount" -> {
                        discount_list.add(dataobj.getString("item_name"))
                        taxlist_hashmap.put("b${k++}",dataobj.toString())
                        val hashobj = JSONObject()
                        hashobj.put("item_type",dataobj.getString("item_type"))
                        hashobj.put("item_name",dataobj.getString("item_name"))
                        hashobj.put("amount",dataobj.getString("amount"))
                        hashMap_tax.put(tag_tax,hashobj.toString())
                        Addview_new()
                    }
                }
            }
            // When rows exist, the pricing area is shown and later items open with Default_taxes
            // set to "yes".
            if(!hashMap_tax.isNullOrEmpty()){
                taxes!!.visibility = View.VISIBLE
                Default_taxes = "yes"
            }
            set_totalamount()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * Draws one pricing row label into add_tax. The row's view id and its close button's tag are
     * both the row's key in hashMap_tax, which onClick uses to remove the row and its entry. This
     * is the only place tag_tax advances.
     */
    private fun Addview1(taxes: String?, intValue: Int) {
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val myLayout = inflater.inflate(R.layout.add_tax, null)
        myLayout.id = intValue
        val datas = myLayout.findViewById<View>(R.id.datas) as TextView
        val close = myLayout.findViewById<View>(R.id.close) as ImageButton
        close.tag = intValue
        close.setOnClickListener(this)
        datas.text = taxes
        add_tax!!.addView(myLayout)
        tag_tax++
    }
    /**
     * Rebuilds every invoice-level row from hashMap_tax and rewrites the shipping, discount, tax
     * and total fields. Percentage discounts are taken from the subtotal and fixed ones are
     * subtracted, and percentage taxes are applied to what is left: with a subtotal of 200, a 10%
     * discount and a fixed 5, taxes work on 175, so an 8% tax adds 14.
     */
    private fun Addview_new() {
        try {
            // Each call redraws the full set of rows, so the old views are removed first to avoid
            // drawing them twice.
            add_tax!!.removeAllViews()
            var percentage_total=0.00
            // This reads back the subtotal that `set_totalamount` wrote. It needs `format` to have
            // been built, since the text is parsed back with it.
            val sub_total_value=format!!.parse(sub_total!!.text.toString())!!.toDouble()
            var after_deduction_percentage=0.00
            var after_deduction_fixed=0.00
            // The first pass only gathers discounts, because every percentage tax needs the
            // discounted base before any row is drawn. The loop variable tag shadows the field of
            // the same name.
            for (tag in hashMap_tax.keys) {
                val object1 = JSONObject(hashMap_tax[tag])
                if(object1.getString("item_type") == "discount"){
                    if (object1.getString("amount").contains("%")){
                        percentage_total+=object1.getString("amount").replace("%","").toDouble()
                    } else {
                        after_deduction_fixed+=object1.getString("amount").toDouble()
                    }
                }
            }
            after_deduction_percentage=sub_total_value-((percentage_total/100)*sub_total_value)
            val amountafterdiscount=after_deduction_percentage-after_deduction_fixed
            // Here yusuf sums taxes, i sums shipping and j sums discounts. In set_totalamount, i
            // holds discounts and j holds taxes instead.
            var yusuf=0.00
            var i=0.00
            var j=0.00
            var amount="0.00"
            for (tag in hashMap_tax.keys) {
                val object1 = JSONObject(hashMap_tax[tag])
                if(object1.getString("item_type") == "tax"){
                    if (object1.getString("amount").contains("%")){
                        amount=object1.getString("amount")
                        val percen=amount.replace("%","").toDouble()
                        val calcuamount=(percen/100)*amountafterdiscount
                        // The amount is formatted and then parsed back for the label, so the label
                        // shows the rounded value while yusuf keeps the unrounded one until the
                        // total is formatted.
                        val amount_value=format!!.format(calcuamount).toString()
                        yusuf+=calcuamount
                        val name="${object1.getString("item_name")} ${"(${amount})"} = $symbol ${format!!.format(amount_value.toDouble())}"
                        Addview1(name,tag)
                    } else {
                        amount=object1.getString("amount")
                        val name=object1.getString("item_name")
                        val amount_value=format!!.format(amount.toDouble())
                        val name1="${name} ${"(${amount_value})"} = $symbol ${format!!.format(amount.toDouble())}"
                        yusuf+=amount.toDouble()
                        Addview1(name1,tag)
                    }
                } else if(object1.getString("item_type") == "discount"){
                    // Percentage discounts here use the subtotal before any fixed discount, the
                    // same base as in the first pass.
                    if (object1.getString("amount").contains("%")){
                        amount=object1.getString("amount")
                        val percen=amount.replace("%","").toDouble()
                        val calcuamount=sub_total_value*(percen/100)
                        val amount_value=format!!.format(calcuamount).toString()
                        j+=calcuamount
                        val name="${object1.getString("item_name")} ${"(${amount})"} = $symbol ${format!!.format(amount_value.toDouble())}"
                        Addview1(name,tag)
                    } else {
                        amount=object1.getString("amount")
                        val name=object1.getString("item_name")
                        val amount_value=format!!.format(amount.toDouble())
                        val name1="${name} ${"(${amount_value})"} = $symbol ${format!!.format(amount.toDouble())}"
                        j+=amount.toDouble()
                        Addview1(name1,tag)
                    }
                } else if(object1.getString("item_type") == "shipping"){
                    // Shipping amounts are always treated as fixed numbers.
                    amount=object1.getString("amount")
                    val name=object1.getString("item_name")
                    val amount_value=format!!.format(amount.toDouble())
                    val name1="${name} ${"(${amount_value})"} = $symbol ${format!!.format(amount.toDouble())}"
                    i += amount.toDouble()
                    Addview1(name1,tag)
                }
            }
            // The line items' own charges are added to the invoice-level ones. For example, a
            // subtotal of 200, tax 14, shipping 0 and discounts 25 gives 189.
            yusuf += line_tax
            i += line_shipping
            j += line_discount
            val gtotat = sub_total_value + yusuf + i - j
            shipping_total!!.setText("${format!!.format(i)}")
            discount_total!!.setText("-${format!!.format(j)}")
            tax_total!!.setText("${format!!.format(yusuf)}")
            total!!.setText("${format!!.format(gtotat)}")
            // Once the last row has been removed, the pricing area is hidden and new items open
            // with Default_taxes set to "no".
            if(hashMap_tax.isNullOrEmpty()){
                taxes!!.visibility = View.GONE
                Default_taxes = "no"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * Shows a spinner of the invoice's saved taxes plus a button for a new one. Choosing a saved
     * tax copies its name and amount into hashMap_tax under tag_tax and redraws. The new-tax path
     * does the same with typed values and an extra defaults flag.
     */
    fun tax(v: View?) {
        val builder =
            AlertDialog.Builder(this@Edit_Invoice_web)
        val inflater = layoutInflater
        val li =
            inflater.inflate(R.layout.choose_item, null)
        builder.setView(li)
        val chooselist = li.findViewById<View>(R.id.chooselist) as Spinner
        val newtax = li.findViewById<View>(R.id.newtax) as Button
        val dlg = builder.show()
        val dataAdapter =
            ArrayAdapter(
                this@Edit_Invoice_web,
                android.R.layout.simple_spinner_item,
                tax_list
            )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        chooselist.adapter = dataAdapter
        chooselist.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long)
            {
                // Position 0 is the placeholder. The spinner reports it when first shown, and this
                // check keeps that report from adding a row and closing the dialog.
                if (position != 0) {
                    try {
                        // Position n maps to key "a" followed by n because Default_taxes numbered
                        // tax rows from 1 after the placeholder.
                        val dataobj = JSONObject(taxlist_hashmap.get("a$position"))
                        val amount = dataobj.getString("amount")
                        val name=dataobj.getString("item_name")
                        dlg.dismiss()
                        val jsondata1 = JSONObject()
                        jsondata1.put("item_type", "tax")
                        jsondata1.put("item_name", name)
                        jsondata1.put("amount",amount)
                        hashMap_tax.put(tag_tax,jsondata1.toString())
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        newtax.setOnClickListener{
            // The pick dialog is closed before the entry dialog opens, so only one dialog is on
            // screen.
            dlg.dismiss()
            val builder =
                AlertDialog.Builder(this@Edit_Invoice_web)
            val inflater = this@Edit_Invoice_web.layoutInflater
            val li = inflater.inflate(R.layout.choose_add_item, null)
            builder.setView(li)
            val name = li.findViewById<View>(R.id.name) as EditText
            val rate = li.findViewById<View>(R.id.rate) as EditText
            val add = li.findViewById<View>(R.id.add) as Button
            val cancel = li.findViewById<View>(R.id.cancels) as Button
            val curr = li.findViewById<View>(R.id.checkbox) as CheckBox
            val dialog = builder.show()

            add.setOnClickListener {
                if (name.text.toString() == "") {
                    alertbox("Message", "Enter Tax Name")
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter Tax Rate")
                } else {
                    // With tdsformat "1", a rate of 5 is stored as "5%" and taken as a percentage.
                    // Otherwise it is a fixed amount.
                    val all_amount = if (tdsformat == "1") {
                        "${rate.text.toString()}%"
                    } else {
                        rate.text.toString()
                    }
                    dialog.dismiss()
                    // defaults records the checkbox as "1" or "0". Rows picked from the spinner do
                    // not carry this field.
                    val checked = if (curr.isChecked) {
                        "1"
                    } else {
                        "0"
                    }
                    val jsondata1 = JSONObject()
                    try {
                        jsondata1.put("item_type", "tax")
                        jsondata1.put("item_name", name.text.toString())
                        jsondata1.put("amount", "${all_amount}")
                        jsondata1.put("defaults", checked)
                        hashMap_tax.put(tag_tax, jsondata1.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    Addview_new()
                }
            }
            cancel.setOnClickListener {
                dialog.dismiss()
            }
        }
    }
    /**
     * Follows the same flow as tax, using the b keys and discount_list. In Addview_new a stored
     * percentage discount is taken from the subtotal and a fixed one is subtracted.
     */
    fun discount(v: View?) {
        val builder =
            AlertDialog.Builder(this@Edit_Invoice_web)
        val inflater = layoutInflater
        val li =
            inflater.inflate(R.layout.choose_item, null)
        builder.setView(li)
        val chooselist = li.findViewById<View>(R.id.chooselist) as Spinner
        val newtax = li.findViewById<View>(R.id.newtax) as Button
        newtax.text="New Discount"
        val dlg = builder.show()
        val dataAdapter =
            ArrayAdapter(
                this@Edit_Invoice_web,
                android.R.layout.simple_spinner_item,
                discount_list
            )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        chooselist.adapter = dataAdapter
        chooselist.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long)
            {
                if (position != 0) {
                    try {
                        // "b" plus the spinner position finds the discount row that Default_taxes
                        // stored under the same counter.
                        val dataobj = JSONObject(taxlist_hashmap.get("b$position"))
                        val amount = dataobj.getString("amount")
                        val name=dataobj.getString("item_name")
                        dlg.dismiss()
                        val jsondata1 = JSONObject()
                        jsondata1.put("item_type", "discount")
                        jsondata1.put("item_name", name)
                        jsondata1.put("amount",amount)
                        hashMap_tax.put(tag_tax,jsondata1.toString())
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        newtax.setOnClickListener{
            dlg.dismiss()
            val builder =
                AlertDialog.Builder(this@Edit_Invoice_web)
            val inflater = this@Edit_Invoice_web.layoutInflater
            val li = inflater.inflate(R.layout.choose_add_item, null)
            builder.setView(li)
            val name = li.findViewById<View>(R.id.name) as EditText
            name.setHint("Discount Name")
            val rate = li.findViewById<View>(R.id.rate) as EditText
            val add = li.findViewById<View>(R.id.add) as Button
            val cancel = li.findViewById<View>(R.id.cancels) as Button
            val curr = li.findViewById<View>(R.id.checkbox) as CheckBox
            val dialog = builder.show()

            add.setOnClickListener {
                if (name.text.toString() == "") {
                    alertbox("Message", "Enter Discount Name")
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter Discount Rate")
                } else {
                    // Percent mode follows tdsformat here too: with "1", a rate of 10 is stored as
                    // "10%".
                    val all_amount = if (tdsformat == "1") {
                        "${rate.text.toString()}%"
                    } else {
                        rate.text.toString()
                    }
                    dialog.dismiss()
                    val checked = if (curr.isChecked) {
                        "1"
                    } else {
                        "0"
                    }
                    val jsondata1 = JSONObject()
                    try {
                        jsondata1.put("item_type", "discount")
                        jsondata1.put("item_name", name.text.toString())
                        jsondata1.put("amount", all_amount)
                        jsondata1.put("defaults", checked)
                        hashMap_tax.put(tag_tax, jsondata1.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    Addview_new()
                }
            }
            cancel.setOnClickListener {
                dialog.dismiss()
            }
        }
    }
    /**
     * Follows the same flow as tax and discount, using the c keys. Shipping has no percent form
     * and is stored already run through format.
     */
    fun shipping(v: View?){
        val builder =
            AlertDialog.Builder(this@Edit_Invoice_web)
        val inflater = layoutInflater
        val li = inflater.inflate(R.layout.choose_item, null)
        builder.setView(li)
        val chooselist = li.findViewById<View>(R.id.chooselist) as Spinner
        val newtax = li.findViewById<View>(R.id.newtax) as Button
        newtax.text="New Shipping"
        val dlg = builder.show()
        val dataAdapter =
            ArrayAdapter(
                this@Edit_Invoice_web,
                android.R.layout.simple_spinner_item,
                shipping_list
            )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        chooselist.adapter = dataAdapter
        chooselist.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long)
            {
                if (position != 0) {
                    try {
                        val dataobj = JSONObject(taxlist_hashmap.get("c$position"))
                        val amount = dataobj.getString("amount")
                        val name=dataobj.getString("item_name")
                        dlg.dismiss()
                        val jsondata1 = JSONObject()
                        jsondata1.put("item_type", "shipping")
                        jsondata1.put("item_name", name)
                        // The saved amount is run through format, so with two decimal places 7.5
                        // is stored as "7.50".
                        jsondata1.put("amount",format!!.format((amount.toDouble())))
                        hashMap_tax.put(tag_tax,jsondata1.toString())
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        newtax.setOnClickListener{
            dlg.dismiss()
            val builder =
                AlertDialog.Builder(this@Edit_Invoice_web)
            val inflater = this@Edit_Invoice_web.layoutInflater
            val li = inflater.inflate(R.layout.choose_add_item, null)
            builder.setView(li)
            val name = li.findViewById<View>(R.id.name) as EditText
            name.setHint("Shipping Name")
            val rate = li.findViewById<View>(R.id.rate) as EditText
            val add = li.findViewById<View>(R.id.add) as Button
            val cancel = li.findViewById<View>(R.id.cancels) as Button
            val curr = li.findViewById<View>(R.id.checkbox) as CheckBox
            val dialog = builder.show()

            add.setOnClickListener {
                if (name.text.toString() == "") {
                    alertbox("Message", "Enter Shipping Name")
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter Shipping Rate")
                } else {
                    // The rate is converted to a number here and stored through format, so with
                    // two decimals 12 is saved as "12.00".
                    val amount=rate.text.toString().toDouble()
                    val amount_value=format!!.format(amount).toString()
                    dialog.dismiss()
                    val sum_amount="${name.text.toString()} ${"(${amount_value})"} = $symbol ${amount}"
                    val checked = if (curr.isChecked) {
                        "1"
                    } else {
                        "0"
                    }
                    println(sum_amount)
                    val jsondata1 = JSONObject()
                    try {
                        jsondata1.put("item_type", "shipping")
                        jsondata1.put("item_name", name.text.toString())
                        jsondata1.put("amount", "${format!!.format(amount)}")
                        jsondata1.put("defaults", checked)
                        hashMap_tax.put(tag_tax, jsondata1.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    Addview_new()
                }
            }
            cancel.setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    fun Back(v: View?) {
        finish()
    }

    /**
     * Applies the header and page backgrounds for colorfeatures. Any other value, including null,
     * leaves both backgrounds as the layout set them.
     */
    fun backgroungcolor() {
        if (colorfeatures == "blue") rel!!.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.navigationblue,
            null
        ) else if (colorfeatures == "orange") rel!!.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.navigationorange,
            null
        ) else if (colorfeatures == "green") rel!!.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.navigationgreen,
            null
        ) else if (colorfeatures == "teal") rel!!.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.navigationteal,
            null
        )

        if (colorfeatures == "blue") backcolor!!.background =
            ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null) else if (colorfeatures == "orange") backcolor!!.background =
            ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundorange, null
            ) else if (colorfeatures == "green") backcolor!!.background =
            ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundgreen, null
            ) else if (colorfeatures == "teal") backcolor!!.background =
            ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundteal, null
            )
    }

    /**
     * Draws each saved line item, stores its raw JSON in hashMap under the tag addItem just
     * assigned, and then recomputes the totals. The row text depends on line_item_type: expenses
     * show no calculation and their unit price, while tasks and other types show quantity and
     * price with the product as the amount.
     */
    fun set_Items() {
        try {
            val jsonArray =
                JSONArray(str!!.getString("line_items").toString())
            for (i in 0 until jsonArray.length()) {
                val dataobj = jsonArray[i] as JSONObject
                val name = dataobj.getString("line_item_description")
                var calcu: String?
                val amount: String?
                if (dataobj.getString("line_item_type") == "expense") {
                    calcu = ""
                    amount = dataobj.getString("line_item_unit_price").toString()
                } else if (dataobj.getString("line_item_type") == "task") {
                    // A task quantity without a dot, such as 3, is shown as "3.00". One with a dot
                    // is shown as quantity * price. In both cases the row amount here is the plain
                    // product of quantity and price.
                    val num = dataobj.getString("line_item_quantity").toString().split("\\.".toRegex())
                        .toTypedArray().size
                    if (num < 2) {
                        calcu = dataobj.getString("line_item_quantity") + ".00"
                        val a = dataobj.getString("line_item_quantity").toString().toDouble()
                        val b = dataobj.getString("line_item_unit_price").toString().toDouble()
                        // `set_totalamount` recalculates the totals from the stored JSON.
                        val c = a * b
                        amount = c.toString()
                    } else {
                        calcu = dataobj.getString("line_item_quantity")
                        calcu += " * " + dataobj.getString("line_item_unit_price")
                        val a = dataobj.getString("line_item_quantity").toString().toDouble()
                        val b = dataobj.getString("line_item_unit_price").toString().toDouble()
                        val c = a * b
                        amount = c.toString()
                    }
                } else {
                    calcu = dataobj.getString("line_item_quantity") + " * " + dataobj.getString(
                        "line_item_unit_price"
                    )
                    val a = dataobj.getString("line_item_quantity").toString().toDouble()
                    val b = dataobj.getString("line_item_unit_price").toString()
                        .toDouble()
                    val c = a * b
                    amount = c.toString()
                }
                // addItem raises tag before hashMap.put reads it, so the item's key matches its
                // row id. Reversing the two calls would store the item under the previous row's
                // key.
                addItem(name, calcu, format!!.format((amount.toDouble())))
                hashMap.put(tag, dataobj.toString())
            }
            set_totalamount()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Empties the line items and zeroes the summary fields and the line_* sums. Invoice-level rows
     * in hashMap_tax and add_tax are kept, so they come back into the next total.
     */
    fun clearall_items(v: View?) {
        additem!!.removeAllViews()
        hashMap.clear()
        line_tax = 0.00
        line_discount = 0.00
        line_shipping = 0.00
        shipping_total!!.setText("${format!!.format(0)}")
        discount_total!!.setText("-${format!!.format(0)}")
        tax_total!!.setText("${format!!.format(0)}")
        sub_total!!.setText("${format!!.format(0)}")
        total!!.setText("${format!!.format(0)}")
    }

    /**
     * Asks for the kind of line item and opens Add_Items with type item, expense, mileage or task,
     * an empty data extra for a new entry, and Default_taxes. The result comes back through
     * resultLauncher1.
     */
    private fun Select_Item() {
        // custom dialog
        val builder = AlertDialog.Builder(this@Edit_Invoice_web)
        val inflater = layoutInflater
        val dialoglayout = inflater.inflate(R.layout.listvi, null)
        builder.setView(dialoglayout)
        val item_arr: MutableList<String> = ArrayList()
        item_arr.add("Item")
        item_arr.add("Expense")
        item_arr.add("Mileage")
        item_arr.add("Time")
        val listView = dialoglayout.findViewById<View>(R.id.listview) as ListView
        val adapter = ArrayAdapter(
            this@Edit_Invoice_web,
            android.R.layout.simple_list_item_single_choice,
            item_arr
        )
        listView.adapter = adapter
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        val dialog = builder.show()
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            when (position) {
                0 -> {
                    dialog.dismiss()
                    val i = Intent(this@Edit_Invoice_web, Add_Items::class.java)
                    i.putExtra("type", "item")
                    i.putExtra("data", "")
                    i.putExtra("Default_taxes", Default_taxes)
                    resultLauncher1.launch(i)
                }
                1 -> {
                    dialog.dismiss()
                    val itemt = Intent(this@Edit_Invoice_web, Add_Items::class.java)
                    itemt.putExtra("type", "expense")
                    itemt.putExtra("data", "")
                    itemt.putExtra("Default_taxes", Default_taxes)
                    resultLauncher1.launch(itemt)
                }
                2 -> {
                    dialog.dismiss()
                    val sub = Intent(this@Edit_Invoice_web, Add_Items::class.java)
                    sub.putExtra("type", "mileage")
                    sub.putExtra("data", "")
                    sub.putExtra("Default_taxes", Default_taxes)
                    resultLauncher1.launch(sub)
                }
                3 -> {
                    dialog.dismiss()
                    val box = Intent(this@Edit_Invoice_web, Add_Items::class.java)
                    box.putExtra("type", "task")
                    box.putExtra("data", "")
                    box.putExtra("Default_taxes", Default_taxes)
                    resultLauncher1.launch(box)
                }
            }
        }
    }

    /**
     * Parses the invoice JSON and fills the client, notes, due terms, dates and logo, builds
     * format from decimalplaces, and then sets up the currency spinner. It must run before any
     * total method, because they all use format and str.
     */
    fun currency_spinners() {
        currency_spinner = findViewById<View>(R.id.currency_spinner) as Spinner
        val sdf = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
        val sdfs = SimpleDateFormat("yyyy-MM-dd")
        try {
            str = JSONObject(data)
            // Codes are lower-cased so they compare with the code array below.
            currency = str!!.getString("statement_currency").lowercase(Locale.getDefault())
            val dueafters = str!!.getString("dueafter")
            val decimalplaces=str!!.getString("decimalplaces")
            clintid=str!!.getString("connection_id")
            Edit_client!!.setText(str!!.getString("firstname")+"  "+str!!.getString("lastname"))
            discription!!.setText(str!!.getString("statement_notes").toString())
            // decimalplaces 2 gives the pattern "0.00", so 12.5 is shown as 12.50. A value outside
            // 0 to 4 leaves digit unchanged.
            when (decimalplaces) {
                "0" -> digit = "0"
                "1" -> digit = "0.0"
                "2" -> digit = "0.00"
                "3" -> digit = "0.000"
                "4" -> digit = "0.0000"
            }
            // dueafter keeps the matching day count, but the due field text is replaced further
            // down by the stored due date, so due_dates reads that text as a custom date.
            when (dueafters) {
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
            // Every key read above must be present for execution to reach this line, and all total
            // methods need the format built here.
            format = DecimalFormat(digit, DecimalFormatSymbols(Locale.US))
            // An empty businesslogo shows the bundled logo. Otherwise the stored address is handed
            // to LoadImage.
            if (str!!.getString("businesslogo") != "") {
                LoadImage(str!!.getString("businesslogo"))
            } else {
                invoice_logo!!.setImageResource(R.drawable.logo)
            }
            // Stored dates use the MM/dd/yyyy hh:mm:ss a pattern and are shown as yyyy-MM-dd, the
            // form that due_dates parses.
            val invoice_date = sdfs.format(sdf.parse(str!!.getString("statement_date").toString()))
            val due_dates = sdfs.format(sdf.parse(str!!.getString("statement_due_date").toString()))
            date!!.setText(invoice_date)
            due_date!!.setText(due_dates)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Currency codes in the same order as the labels in societies. Index i of one array must
        // match index i of the other, because the spinner position is used to read back the code.
        val code = arrayOf(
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
            "bmd",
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
            "xpf",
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
            "egp",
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
            "hnl",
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
            "kgs",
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
            "mur",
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
            "nok",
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
            "wst",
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
            "szl",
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
            "usd",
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
        val currency_arr = ArrayList(listOf(*code))
        // indexOf gives -1 when the invoice's currency is not in the array.
        val getindx = currency_arr.indexOf(currency)
        val societies: Array<String?> = arrayOf(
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
        val Society_list = ArrayList(listOf(*societies))
        val dataAdapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, Society_list)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        currency_spinner!!.adapter = dataAdapter
        currency_spinner!!.setSelection(getindx)
        // currency changes only through this listener, which reads the code at the same position
        // as the chosen label.
        currency_spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                currency = code[position]
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Opens the picker on the date captured in onCreate, for the invoice date field. The listener
     * passes the choice to showDate.
     */
    fun setDate(view: View?) {
        if (loginuser != "Customer") {
            DatePickerDialog(this, myDateListener, year, month, day).show()
            _date = "date"
        }
    }

    /**
     * Formats the picked date as yyyy-MM-dd with zero padding, so month 3 and day 5 become 03 and
     * 05. It expects a month from 1 to 12.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        val month1 = if (month < 10) "0$month" else month.toString()
        val day1 = if (day < 10) "0$day" else day.toString()
        if (_date == "date") {
            date!!.setText("$year-$month1-$day1")
        }
        if (_date == "duedate") {
            due_date!!.setText("$year-$month1-$day1")
        }
    }

    /**
     * Customers cannot save. Everyone else goes through add_Invoice, which validates before
     * sending.
     */
    fun save(view: View?) {
        if (loginuser != "Customer") {
            add_Invoice()
        }
    }

    /**
     * Checks the client name, the date and that at least one line item exists, showing a message
     * for the first one missing. It then computes the due date, collects hashMap and hashMap_tax
     * into arrays, and builds output_object from the screen, the loaded invoice and the summary
     * field texts before starting doInBackground.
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
                due_dates()
                val arr = JSONArray()
                // HashMap iteration order is used, so items are not necessarily sent in the order
                // they were added.
                for (tag in hashMap.keys) {
                    val object1 = JSONObject(hashMap[tag])
                    arr.put(object1)
                }
                val arr_tax = JSONArray()
                for (tag in hashMap_tax.keys) {
                    val object1 = JSONObject(hashMap_tax[tag])
                    arr_tax.put(object1)
                }
                output_object = JSONObject()
                output_object!!.put("statement_status", "")
                output_object!!.put("venid", vendorid)
                output_object!!.put("staffid", stafid)
                output_object!!.put("connection_id", clintid)
                output_object!!.put("statement_type", "")
                output_object!!.put("statement_currency", currency)
                output_object!!.put("statement_date", date!!.text.toString())
                // These notification and payment settings are copied unchanged from the loaded
                // invoice.
                output_object!!.put(
                    "partialpayments",
                    str!!.getString("partialpayments").toString()
                )
                output_object!!.put(
                    "paymentreceipts",
                    str!!.getString("paymentreceipts").toString()
                )
                output_object!!.put("statusalerts", str!!.getString("statusalerts").toString())
                output_object!!.put("bcc", str!!.getString("bcc").toString())
                output_object!!.put(
                    "paymentreminder",
                    str!!.getString("paymentreminder").toString()
                )
                output_object!!.put("attachpdf", str!!.getString("attachpdf").toString())
                output_object!!.put("statement_send_type", "")
                output_object!!.put("statement_notes", discription!!.text.toString())
                // The totals sent are the formatted texts of the summary fields, so they carry the
                // chosen decimal places, and the discount has a leading minus sign.
                output_object!!.put("subTotal", sub_total!!.text.toString())
                output_object!!.put("totaltax", tax_total!!.text.toString())
                output_object!!.put("discount", discount_total!!.text.toString())
                output_object!!.put("shipping", shipping_total!!.text.toString())
                output_object!!.put("Total", total!!.text.toString())
                output_object!!.put("submit","")
                output_object!!.put("statement_due_date", statement_due_date)
                output_object!!.put("line_items", arr)
                output_object!!.put("pricing_items", arr_tax)
                output_object!!.put("dueafter", dueafter)
                // A duplicate is sent with action create and no invid. Otherwise the loaded
                // invoice's encryptid is sent as invid with action edit.
                if (function == "duplicateinvoice") {
                    output_object!!.put("action", "create")
                } else {
                    output_object!!.put("action", "edit")
                    output_object!!.put("invid", str!!.getString("encryptid").toString())
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            doInBackground()
        }
    }

    /**
     * Turns the invoice date and the due field into statement_due_date. A term label adds its day
     * count to the invoice date, Due on Receipt keeps the invoice date itself, and any other text
     * is read as a yyyy-MM-dd date.
     */
    private fun due_dates() {
        val datess = date!!.text.toString()
        val sdfss = SimpleDateFormat("yyyy-MM-dd")
        val cal = Calendar.getInstance()
        try {
            cal.time = sdfss.parse(datess)
            when (due_date!!.text.toString()) {
                "Due on Receipt" -> statement_due_date = sdfss.format(cal.time)
                "After 7 Days" -> {
                    cal.add(Calendar.DATE, 7)
                    statement_due_date = sdfss.format(cal.time)
                }
                "After 15 Days" -> {
                    cal.add(Calendar.DATE, 15)
                    statement_due_date = sdfss.format(cal.time)
                }
                "After 30 Days" -> {
                    cal.add(Calendar.DATE, 30)
                    statement_due_date = sdfss.format(cal.time)
                }
                "After 45 Days" -> {
                    cal.add(Calendar.DATE, 45)
                    statement_due_date = sdfss.format(cal.time)
                }
                "After 60 Days" -> {
                    cal.add(Calendar.DATE, 60)
                    statement_due_date = sdfss.format(cal.time)
                }
                else -> {
                    val datefir = due_date!!.text.toString()
                    val calendar = Calendar.getInstance()
                    calendar.time = sdfss.parse(datefir)
                    // A custom due date is kept only when it falls after the invoice date. An
                    // equal or earlier one becomes the day after the invoice date.
                    if (cal.time.compareTo(calendar.time)<0){
                        statement_due_date = sdfss.format(calendar.time)
                    }else{
                        cal.add(Calendar.DATE, 1)
                        statement_due_date = sdfss.format(cal.time)
                    }
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Draws one line item row in additem. It raises tag first and gives that value to both the
     * row's id and its delete button's tag, so onClick can find the row and its hashMap entry from
     * either view. The row itself has no tag, so clicking it opens the editor instead of removing
     * it.
     */
    private fun addItem(itemNmae: String?, itemDetails: String?, price: String?) {
        itemCount++
        tag++
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val myLayout = inflater.inflate(R.layout.layout2, null)
        myLayout.id = tag
        myLayout.setOnClickListener(this)
        val tx1 = myLayout.findViewById<View>(R.id.tx1) as TextView
        val tx2 = myLayout.findViewById<View>(R.id.tx2) as TextView
        val tx3 = myLayout.findViewById<View>(R.id.tx3) as TextView
        val imageButton = myLayout.findViewById<View>(R.id.mibtn) as ImageButton
        imageButton.tag = tag
        tx1.text = itemNmae
        tx2.text = itemDetails
        tx3.text = price
        imageButton.setOnClickListener(this)
        additem!!.addView(myLayout)
    }

    /**
     * Handles three kinds of click. A line item row, which has no tag, opens Add_Items to edit it;
     * a line item delete button (R.id.mibtn, tag up to 100) removes the row and its map entry; a
     * pricing row close button (tag above 100) removes that row and redraws. This split holds only
     * while line item tags stay at 100 or below.
     */
    override fun onClick(v: View) {
        val id = v.id
        val tag = v.tag
        // A missing tag counts as 0, which falls in the line item range.
        val curvalue = if (tag != null) tag as Int else 0
        if (id != R.id.mibtn) {
            // Only clicks on views other than the delete button reach here. A pricing close button
            // has a tag above 100 and is skipped.
            if (curvalue <= 100) {
                val strings = hashMap[id]
                try {
                    val status = JSONObject(hashMap[id].toString())
                    val type = status.getString("line_item_type")
                    val i = Intent(this@Edit_Invoice_web, Add_Items::class.java)
                    i.putExtra("type", type)
                    i.putExtra("data", strings)
                    i.putExtra("Id", id)
                    i.putExtra("Default_taxes", Default_taxes)
                    resultLauncher2.launch(i)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        if (tag != null) {
            if (curvalue > 100) {
                val tag_id = v.tag as Int
                val view = add_tax!!.findViewById<View>(tag_id)
                add_tax!!.removeView(view)
                hashMap_tax.remove(tag_id)
                Addview_new()
                Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG).show()
            } else {
                val tag_id = v.tag as Int
                val view = additem!!.findViewById<View>(tag_id)
                additem!!.removeView(view)
                hashMap.remove(tag_id)
                set_totalamount()
                Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Recomputes the line item totals from the JSON in hashMap. Each item's amount adds to yusuf,
     * the subtotal, and its own pricing_items add to j for tax, i for discount and k for shipping.
     * The results go to the summary fields and to the line_* fields.
     */
    private fun set_totalamount() {
        var yusuf=0.00
        var i=0.00
        var j=0.00
        var k=0.00
        for (tag in hashMap.keys) {
            try {
                val object1 = JSONObject(hashMap[tag]);
                var sub_amount = 0.00;
                // A task quantity is hours, with optional minutes after the dot: "2.30" at a price
                // of 40 gives 2*40 + 30/60*40 = 100. The part after the dot is read as a whole
                // number, so "2.3" means 3 minutes.
                if (object1.getString("line_item_type") == "task") {
                    val amount = object1.getString("line_item_unit_price").toString().toDouble()
                    val num = object1.getString("line_item_quantity").toString().split("\\.".toRegex())
                        .toTypedArray()
                    if (num.size < 2) {
                        sub_amount = num[0].toInt().toDouble() * amount
                    } else {
                        val calcu = num[1].toInt()
                        sub_amount = ((calcu / 60.0) * amount) + (amount * num[0].toInt())
                    }
                } else {
                    val quantity =object1.getString("line_item_quantity").toDouble()
                    val unit =object1.getString("line_item_unit_price").toDouble()
                    sub_amount = quantity * unit
                }
                // The item amount is added before pricing_items is read, so an item without that
                // array still counts in the subtotal while its charges are skipped.
                yusuf += sub_amount
                val jsonArray = object1.getJSONArray("pricing_items")
                var percentage_total=0.00
                var after_deduction_fixed=0.00
                var amountafterdiscount=0.00
                for(u in 0 until(jsonArray.length())) {
                    val dataobj = JSONObject(jsonArray.get(u).toString())
                    if (dataobj.getString("item_type") == "discount") {
                        if (dataobj.getString("amount").contains("%")){
                            percentage_total+=dataobj.getString("amount").replace("%","").toDouble()
                        } else {
                            after_deduction_fixed+=dataobj.getString("amount").toDouble()
                        }
                    }
                }
                // Percentage discounts apply to the item amount and fixed ones are subtracted
                // afterwards, giving the base hh for percentage taxes: 100 with 10% off and a
                // fixed 5 gives 85, so a 6% tax adds 5.1.
                amountafterdiscount=sub_amount-((percentage_total/100)*sub_amount)
                val hh = amountafterdiscount-after_deduction_fixed
                for (r in 0 until jsonArray.length()) {
                    val object1 = JSONObject(jsonArray.get(r).toString())
                        when ((object1.getString("item_type"))) {
                            "tax" -> {
                                var amount="0.00"
                                if(object1.getString("amount").contains("%")){
                                    amount=object1.getString("amount")
                                    val aa=(((amount.replace("%","").toDouble())/100)*hh)
                                    j+=aa
                                } else{
                                    amount=object1.getString("amount")
                                    j+=amount.toDouble()
                                }
                            }
                            "discount" -> {
                                var amount="0.00"
                                if(object1.getString("amount").contains("%")){
                                    amount=object1.getString("amount")
                                    // Percentage discounts are taken from the item amount, not
                                    // from the reduced base, so 10% of 100 adds 10 to i.
                                    i+=(((amount.replace("%","").toDouble())/100)*sub_amount)
                                } else{
                                    amount=object1.getString("amount")
                                    i+=amount.toDouble()
                                }
                            }
                            "shipping" ->{
                                var amount="0.00"
                                amount=object1.getString("amount")
                                k+=amount.toDouble()
                            }
                        }
                    }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // With the numbers above, a subtotal of 100 plus tax 5.1 and shipping 0, minus discounts
        // of 15, gives 90.1.
        val gtotat =yusuf+j+k-i
        line_tax = j
        line_discount = i
        line_shipping = k
        shipping_total!!.setText("${format!!.format(k)}")
        discount_total!!.setText("-${format!!.format(i)}")
        tax_total!!.setText("${format!!.format(j)}")
        sub_total!!.setText("${format!!.format(yusuf)}")
        total!!.setText("${format!!.format(gtotat)}")
        // When invoice-level pricing rows exist, `Addview_new` adds their sums to these and writes
        // the shipping, discount, tax and total fields again. It keeps the subtotal written above.
        if(!hashMap_tax.isNullOrEmpty()){
            Addview_new()
        }
    }

    /**
     * Runs doInBackgroundWork in a GlobalScope coroutine on the IO dispatcher, so add_Invoice
     * returns at once. The catch covers only starting the coroutine, not errors inside it.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    doInBackgroundWork()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On status "success" it shows a toast, opens All_Invoice_web with an empty key extra and
     * closes this screen. Any other status does nothing here. It shows a Toast and starts an
     * activity, so it has to run on the main thread.
     */
    fun onPostExecute() {
        if (status == "success") {
            Toast.makeText(applicationContext, "Update Invoice Success", Toast.LENGTH_SHORT).show()
            val i = Intent(this@Edit_Invoice_web, All_Invoice_web::class.java)
            i.putExtra("key", "")
            startActivity(i)
            finish()
        }
    }

    /**
     * Shows a cancelable message with a single OK button that only closes it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, whichButton ->
                })
            .show()
    }

    /**
     * Shows a message whose Cancel button only closes it and whose OK button opens the package web
     * page through an ACTION_VIEW intent.
     */
    protected fun alertbox1(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(android.R.string.cancel,
                DialogInterface.OnClickListener { dialog, whichButton ->
                })
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, whichButton ->
                    startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://www.invoicing.example")
                        )
                    )
                })
            .show()
    }

    /**
     * Only the first address is used. loadImage is started in a GlobalScope coroutine with no
     * dispatcher given, so it runs on Dispatchers.Default rather than the main thread.
     */
    fun LoadImage(vararg urls: String?) {
        try {
            GlobalScope.launch {
                loadImage(arrayOf(urls[0].toString()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the fetched logo, or a network error toast when result is null. It sets a view, so it
     * must be called on the main thread.
     */
    fun onPostExecute(result: Bitmap?) {
        if (result != null) {
            invoice_logo!!.setImageBitmap(result)
        } else {
            Toast.makeText(this, " Network Error", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val PICK_IMAGE_REQUEST = 1
    }
}
