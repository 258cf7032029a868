/*
 * Lets the user enter or edit one invoice line of type item, expense, mileage or task, and returns
 * it to the calling screen as an activity result. onCreate reads the settings JSON to build the
 * number format and the lists of saved taxes, discounts and shipping charges. When the "data"
 * extra holds an existing line, onCreate refills the fields and its adjustments. The tax, discount
 * and shipping dialogs each store a small JSON object in hashMap under the current tag and call
 * Addview_new, which redraws every adjustment row from hashMap. save validates the fields, packs
 * them with hashMap's entries into one line_item JSON, computes the amount for the line type and
 * finishes with RESULT_OK.
 */
package invoice.template

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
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

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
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
 * Keeps all screen state in mutable fields. The view fields are nullable and only filled in
 * onCreate, so any method that dereferences them with !! must run after the findViewById calls.
 * Implements View.OnClickListener for the close buttons of adjustment rows.
 */
class Add_Items : FragmentActivity(), View.OnClickListener {
    var rel: RelativeLayout? = null
    var cust: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    /**
     * Currency text placed before every amount in the adjustment rows.
     */
    var symbol = ""
    /**
     * DecimalFormat pattern chosen from the settings' decimalplaces; for example "2" gives "0.00".
     */
    var digit = ""
    var save: TextView? = null
    /**
     * Next key for hashMap and view id for adjustment rows. Addview1 increments it once per row
     * drawn, and Addview_new redraws every row, so it grows by the entry count on each redraw and
     * only moves upward: adding two adjustments gives keys 0 and 1 and leaves tag at 3.
     */
    var tag: Int = 0
    var add_tax: LinearLayout? = null
    var itemnametext: TextView? = null
    var quantitytext: TextView? = null
    var unitcosttext: TextView? = null
    var permission: String? = null
    var token: String? = null
    var vendorid: String? = null
    var session: UserSessionManager? = null
    /**
     * Incoming line JSON from the "data" extra; any value other than an empty string makes
     * onCreate switch to edit mode and call update().
     */
    var data: String? = null
    /**
     * Line type from the "type" extra. "item", "expense", "mileage" and "task" pick the labels in
     * onCreate. In save, expense and task have their own amount rules, and any other type gets
     * quantity × cost.
     */
    var type: String? = null
    var amount: String? = null
    var amountstart: String? = null
    var item_name: EditText? = null
    var ed_quantity: EditText? = null
    var ed_cost: EditText? = null
    var quantitylayout: LinearLayout? = null
    var unitcostlayout: LinearLayout? = null
    var taxes: LinearLayout? = null
    var Default_taxes: String? = null
    var mileageunit = ""
    /**
     * Filled from hashMap by save just before it is written into line_item as pricing_items.
     */
    var jsonArray = JSONArray()
    /**
     * Saved items read by onPostExecute by list position, so its order must match the strings
     * shown in the picker.
     */
    var Result_jsonArray = JSONArray()
    /**
     * The line JSON that save builds; the whole object is returned under the "pricing_items"
     * extra.
     */
    var line_item = JSONObject()
    /**
     * Value of the "Id" extra, read only in edit mode and echoed back unchanged in the result; it
     * stays 0 for a new line.
     */
    var Id: Int = 0
    /**
     * Adjustments attached to this line, keyed by tag. Each value is a JSON string with item_type
     * ("tax", "discount" or "shipping"), item_name and amount, plus defaults for ones created on
     * this screen. An amount ending in "%" is a percentage; any other amount is a flat sum.
     */
    var hashMap = HashMap<Int, String>()
    /**
     * Saved adjustments from settings, keyed "a1", "a2"… for taxes, "b…" for discounts and "c…"
     * for shipping.
     */
    var taxlist_hashmap = HashMap<String, String>()
    /**
     * Spinner entries. Index 0 of each list is a "Choose …" placeholder that the selection
     * listeners ignore.
     */
    var tax_list: MutableList<String> = ArrayList()
    var discount_list: MutableList<String> = ArrayList()
    var shipping_list: MutableList<String> = ArrayList()
    var URL = globalclass.domainURL
    val EMPLOYEE_SERVICE_URI = URL + "/invoice/getsavedlist"
    /**
     * Settings JSON taken from another screen's companion field; onCreate falls back to two more
     * such fields when it is empty.
     */
    var settings_Data = All_Estimates.settings_Data
    var tdsformat: String? = null
    var loading = LoadingDialog(this@Add_Items)
    var str2: String? = null
    var key: String? = null
    var colorfeatures: String? = null
    private var calendar: Calendar? = null
    /**
     * Built in settings_Data() with US symbols. It stays null when the settings JSON cannot be
     * read up to the decimalplaces step.
     */
    var format: DecimalFormat? = null
    var stafid: String? = null
    private val name = "Add Invoice Screen"
    /**
     * Set to "time" once the task time picker has been opened; until then updateTime leaves the
     * quantity field alone.
     */
    var time = ""
    /**
     * Current date and time captured in onCreate. hour and minute also seed the time picker and
     * follow the last pick.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    private var hour = 0
    private var minute = 0

    /**
     * Background job started in onCreate, kept so that onDestroy can cancel it.
     */
    private var sessionJob: Job? = null
    /**
     * Order matters here. settings_Data() must run before update(), because Addview_new needs
     * format. It must also run before the type labels are set, because the mileage label uses
     * mileageunit. The session load runs on Dispatchers.IO through GlobalScope while the views are
     * wired on the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__items)
        // An empty value falls back to All_Invoice_web's settings, then to All_Bills'.
        if (settings_Data == "") {
            settings_Data = All_Invoice_web.settings_Data
        }
        if (settings_Data == "") {
            settings_Data = All_Bills.settings_Data
        }
        session = UserSessionManager(applicationContext)

        loading.startLoading()
        var ob1 = Ref.ObjectRef<HashMap<String, String>>()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                loadSession(ob1)
            }
        }


        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        cust = findViewById<View>(R.id.cust) as RelativeLayout

        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        hour = calendar!!.get(Calendar.HOUR_OF_DAY)
        minute = calendar!!.get(Calendar.MINUTE)
        // Runs before ed_quantity is looked up. That is only fine because time is still empty, so
        // updateTime does not touch the field.
        updateTime(hour, minute)

        add_tax = findViewById<View>(R.id.add_tax) as LinearLayout
        itemnametext = findViewById<View>(R.id.itemnametext) as TextView
        quantitytext = findViewById<View>(R.id.quantitytext) as TextView
        unitcosttext = findViewById<View>(R.id.unitcosttext) as TextView
        save = findViewById<View>(R.id.save) as TextView
        item_name = findViewById<View>(R.id.item_name) as EditText
        ed_quantity = findViewById<View>(R.id.ed_quantity) as EditText
        ed_cost = findViewById<View>(R.id.ed_cost) as EditText
        quantitylayout = findViewById<View>(R.id.quantitylayout) as LinearLayout
        unitcostlayout = findViewById<View>(R.id.unitcostlayout) as LinearLayout
        taxes = findViewById<View>(R.id.taxes) as LinearLayout

        val intent = intent
        type = intent.getStringExtra("type")
        data = intent.getStringExtra("data")
        Default_taxes = intent.getStringExtra("Default_taxes")
        // When the caller passes "yes", the whole taxes section is hidden.
        if (Default_taxes == "yes") {
            taxes!!.visibility = View.GONE
        }

        settings_Data()

        // Edit mode: the button reads Update, and update() refills the fields and adjustments from
        // the passed JSON.
        if (data != "") {
            Id = intent.getIntExtra("Id", 0)
            save!!.text = "Update  "
            update()
        }

        if (type == "item") {
            itemnametext!!.text = "Item Name/Description"
            quantitytext!!.text = "Quantity"
            unitcosttext!!.text = "Unit Cost"
        } else if (type == "expense") {
            quantitylayout!!.visibility = View.GONE
            itemnametext!!.text = "Expense Name/Description"
            ed_quantity!!.setText("1")
            quantitytext!!.text = "Quantity"
            unitcosttext!!.text = "Amount"

        } else if (type == "mileage") {
            itemnametext!!.text = "Trip Name/Description"
            // The quantity label shows the distance unit read from settings, which is why
            // settings_Data() ran first.
            quantitytext!!.text = mileageunit
            unitcosttext!!.text = "Unit Cost"

        } else if (type == "task") {
            itemnametext!!.text = "Task Name/Description"
            quantitytext!!.text = "Quantity"
            unitcosttext!!.text = "Unit Cost"
            ed_quantity!!.hint = "hh.mm"
            ed_quantity!!.isFocusable = false
            ed_quantity!!.setOnClickListener {
                val t = TimePickerDialog(
                    this@Add_Items, timePickerListener,
                    hour, minute, true
                )
                t.show()
                // Set after show(). The listener only fires when the user confirms, so updateTime
                // sees the flag by then.
                time = "time"
            }
        }

    }
    override fun onDestroy() {
        // Cancels the session job started in onCreate before the activity is torn down.
        sessionJob?.cancel()
        super.onDestroy()
    }


    /**
     * Maps colorfeatures to matching drawables for rel and backcolor. Only "blue", "orange",
     * "green" and "teal" are recognised; any other value, including null, leaves both backgrounds
     * as they are.
     */
    internal fun backgroungcolor() {

        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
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
     * Parses the first object of the settings array. decimalplaces picks the number pattern,
     * mileageunit and tdsformat are kept, and the nested "tds" array is split by item_type into
     * the three spinner lists and taxlist_hashmap. Each call adds another placeholder to every
     * list. A JSONException stops parsing and keeps whatever was read so far.
     */
    private fun settings_Data() {

        tax_list.add("Choose Tax")
        discount_list.add("Choose Discount")
        shipping_list.add("Choose shipping")

        try {
            val jsonArray = JSONArray(settings_Data)
            val jsonObject = JSONObject(jsonArray.getJSONObject(0).toString())

            var decimal = jsonObject.getString("decimalplaces")
            mileageunit = jsonObject.getString("mileageunit")
            tdsformat = jsonObject.getString("tdsformat")

            if (decimal != null) {
                // Values outside "0" to "4" leave digit unchanged.
                when (decimal) {
                    "0" -> {
                        digit = "0"
                    }
                    "1" -> {
                        digit = "0.0"
                    }
                    "2" -> {
                        digit = "0.00"
                    }
                    "3" -> {
                        digit = "0.000"
                    }
                    "4" -> {
                        digit = "0.0000"
                    }
                }
            }

            format = DecimalFormat(digit, DecimalFormatSymbols(Locale.US))

            // The tds value is read as a string and parsed into its own array.
            val jsonArray3 = JSONArray(jsonObject.getString("tds"))

            // Worked example: tds [tax A, discount D, tax B] gives tax_list [Choose Tax, A, B] and
            // keys a1 = A, a2 = B, b1 = D. Entries with any other item_type are skipped.
            val len = jsonArray3.length()
            var a = 1
            var b = 1
            var c = 1

            // keys "a", "b" and "c" + n line up with the spinner positions of taxes, discounts and shipping
            for (i in 0 until len) {

                val jsonObject2 = JSONObject(jsonArray3.get(i).toString())
                when (jsonObject2.getString("item_type")) {
                    "tax" -> {
                        tax_list.add(jsonObject2.getString("item_name"))
                        taxlist_hashmap.put("a" + a, jsonObject2.toString())
                        a++
                    }
                    "discount" -> {
                        discount_list.add(jsonObject2.getString("item_name"))
                        taxlist_hashmap.put("b" + b, jsonObject2.toString())
                        b++
                    }
                    "shipping" -> {
                        shipping_list.add(jsonObject2.getString("item_name"))
                        taxlist_hashmap.put("c" + c, jsonObject2.toString())
                        c++
                    }
                }

            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Refills the form from the line JSON in data, using the same keys that save writes. The
     * quantity and cost fields are set before any adjustment is drawn, because Addview_new parses
     * them to compute row amounts.
     */
    private fun update() {
        try {
            val jsonObject = JSONObject(data)
            item_name!!.setText(jsonObject.getString("line_item_description"))
            // Splits on a literal dot. A stored task quantity of "3" has one part and becomes
            // "3.00", matching the hh.mm form that save expects; "2.30" is left as it is.
            if (type == "task") {
                val matcher = Regex("\\.")
                val length = jsonObject.getString("line_item_quantity").toString()
                val arr = length.split(matcher)
                if (arr.size < 2) ed_quantity!!.setText(jsonObject.getString("line_item_quantity") + ".00") else ed_quantity!!.setText(
                    jsonObject.getString(
                        "line_item_quantity"
                    )
                )
            } else {
                ed_quantity!!.setText(jsonObject.getString("line_item_quantity"))
            }

            ed_cost!!.setText(jsonObject.getString("line_item_unit_price"))
            // pricing_items must be present. Without it the JSONException skips drawing any rows,
            // after the text fields have already been filled.
            val jsonArray = jsonObject.getJSONArray("pricing_items")
            val len = jsonArray.length()
            // Each stored adjustment goes under the current tag and the rows are redrawn.
            // getString on item_name or amount throws for an entry missing either, which ends the
            // loop through the catch. Because each redraw advances tag by the number of rows, two
            // entries land on keys 0 and 1.
            for (i in 0 until len) {
                val json = JSONObject(jsonArray.get(i).toString())
                json.getString("item_name")
                json.getString("amount")
                hashMap.put(tag, json.toString())
                Addview_new()

            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }


    fun Back(v: View) {
        finish()
    }

    /**
     * Click handler that starts loading the saved list in the background.
     */
    fun choose_item(v: View) {

        doInBackground()

    }

    /**
     * Stores the picked time in hour and minute so the next picker opens at it, then writes it
     * into the quantity field.
     */
    private val timePickerListener =
        TimePickerDialog.OnTimeSetListener { view, hourOfDay, minutes ->
            hour = hourOfDay
            minute = minutes
            updateTime(hour, minute)
        }

    /**
     * Pads hours and minutes to two digits. Picking 14:05 fills "14.05", which save() bills as
     * 14 hours 5 minutes.
     */
    private fun updateTime(hours: Int, mins: Int) {

        val hour = hours
        val minutes = if (mins < 10) "0$mins" else mins.toString()

        val h = if (hour < 10) "0$hour" else hour.toString()

        if (time == "time") {
            ed_quantity!!.setText("$h.$minutes")
        }
    }

    /**
     * Validates the three inputs in order and reports only the first missing one. The result
     * carries the whole line_item under "pricing_items", the description, the formatted amount, a
     * "calcu" text of quantity times cost (empty for expenses) and the unchanged Id. The amount is
     * the plain line total; taxes, discounts and shipping travel only inside pricing_items.
     */
    fun save(v: View) {
        if (item_name!!.text.toString() == "") {
            alertbox("Message", "Enter Item Name/Description")
        } else if (ed_quantity!!.text.toString() == "") {
            alertbox("Message", "Enter Quantity")
        } else if (ed_cost!!.text.toString() == "") {
            alertbox("Message", "Enter unit cost")
        } else {

            var format1: String?
            try {

                // Copies each adjustment into jsonArray in the map's iteration order, which need
                // not match the order in which they were added.
                for (i in hashMap.keys) {
                    val json = JSONObject(hashMap[i])
                    jsonArray.put(json)
                }

                line_item.put("line_item_type", type)
                line_item.put("line_item_description", item_name!!.text.toString())
                // Quantity is stored as typed. Only the unit price goes through format: a cost of
                // "12.5" with pattern "0.00" is stored as "12.50".
                line_item.put("line_item_quantity", ed_quantity!!.text.toString())
                format1 = format!!.format(ed_cost!!.text.toString().toDouble())
                line_item.put("line_item_unit_price", format1)
                line_item.put("pricing_items", jsonArray)

                // The expense amount is the cost alone, since quantity is fixed at 1.
                if (type == "expense") {
                    amount = ed_cost!!.text.toString()
                    val intent = Intent()
                    intent.putExtra("pricing_items", line_item.toString())
                    intent.putExtra("name_description", item_name!!.text.toString())
                    intent.putExtra("amount", format!!.format(amount!!.toDouble()))
                    intent.putExtra("calcu", "")
                    intent.putExtra("Id", Id)
                    setResult(RESULT_OK, intent)
                    finish()
                } else if (type == "task") {
                    // quantity is hh.mm; the minutes count as a fraction of an hour
                    val matcher = Regex("\\.")
                    val str1 = ed_quantity!!.text.toString()
                    val arr = str1.split(matcher)
                    val str = arr[0];
                    // Worked example: "2.30" at cost 40 gives 2 × 40 = 80, plus 30 / 60 × 40 = 20,
                    // for an amount of 100. The part after the dot is read as whole minutes, so
                    // "1.5" counts 5 minutes. Text with more than one dot counts no minutes.
                    val result1 = str.toInt() * ed_cost!!.text.toString().toDouble()
                    val result2 = if (arr.size == 2) arr[1].toInt() / 60.toDouble() else 0.toDouble()
                    val result = result1 + result2 * ed_cost!!.text.toString().toDouble()

                    val format = format!!.format(result)
                    val intent = Intent()
                    intent.putExtra("pricing_items", line_item.toString())
                    intent.putExtra("name_description", item_name!!.text.toString())
                    intent.putExtra("amount", format)
                    intent.putExtra("calcu", ed_quantity!!.text.toString() + " * " + ed_cost!!.text)
                    intent.putExtra("Id", Id)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    // Items, mileage and any other type use quantity × cost: 3 × 12.5 = 37.5,
                    // returned as "37.50" with pattern "0.00".
                    amount = ed_quantity!!.text.toString().toDouble()
                        .times(ed_cost!!.text.toString().toDouble()).toString()

                    val intent = Intent()
                    intent.putExtra("pricing_items", line_item.toString())
                    intent.putExtra("name_description", item_name!!.text.toString())
                    intent.putExtra("amount", format!!.format(amount!!.toDouble()))
                    intent.putExtra("calcu", ed_quantity!!.text.toString() + " * " + ed_cost!!.text)
                    intent.putExtra("Id", Id)
                    setResult(RESULT_OK, intent)
                    finish()
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Requires name, quantity and cost first, because Addview_new parses quantity and cost to
     * price the rows. Opens a chooser whose spinner lists the saved taxes. Picking one adds it;
     * the New button swaps to a form for a one-off tax.
     */
    fun tax(v: View) {
        if (item_name!!.text.toString() == "") {
            alertbox("Message", "Enter Item Name/Description")
        } else if (ed_quantity!!.text.toString() == "") {
            alertbox("Message", "Enter Quantity")
        } else if (ed_cost!!.text.toString() == "") {
            alertbox("Message", "Enter unit cost")
        } else {

            val bulider = AlertDialog.Builder(this@Add_Items)
            val inflater = this@Add_Items.layoutInflater
            val dialogView = inflater.inflate(R.layout.choose_item, null)
            bulider.setView(dialogView)
            val chooselist = dialogView.findViewById<Spinner>(R.id.chooselist)
            val newtax = dialogView.findViewById<Button>(R.id.newtax)

            // The chooser is shown before its spinner gets an adapter; the listener set below
            // still catches the user's pick.
            val dlg = bulider.show()

            val adapter = ArrayAdapter(
                this@Add_Items, android.R.layout.simple_spinner_item, tax_list
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            chooselist.adapter = adapter



            chooselist.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 is the placeholder, which a Spinner also reports when it is first
                    // laid out, so it is ignored. Any other position maps to key "a" + position.
                    if (position != 0) {
                        val pos = position
                        val jsonObject: JSONObject

                        try {
                            jsonObject = JSONObject(taxlist_hashmap["a$pos"])
                            val amount = jsonObject.getString("amount")
                            val name = jsonObject.getString("item_name")
                            dlg.dismiss()

                            // Only type, name and amount are copied; no other fields of the saved
                            // entry are carried into the line.
                            val json = JSONObject()

                            json.put("item_type", "tax")
                            json.put("item_name", name)
                            json.put("amount", amount)

                            // Stored under the current tag. Addview_new then redraws all rows and
                            // moves tag past the new key.
                            hashMap[tag] = json.toString()
                            Addview_new()

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

            // The custom tax is stored only on this line. It is not added to tax_list or
            // taxlist_hashmap, so it does not appear in the spinner later. Inside this block, dlg
            // refers to the new form dialog, not to the chooser dismissed above.
            newtax.setOnClickListener {
                dlg.dismiss()

                val d = AlertDialog.Builder(this)
                val inflater = this.layoutInflater
                val add_item = inflater.inflate(R.layout.choose_add_item, null)
                d.setView(add_item)

                val name = add_item.findViewById<EditText>(R.id.name)
                val rate = add_item.findViewById<EditText>(R.id.rate)
                val add = add_item.findViewById<Button>(R.id.add)
                val cancels = add_item.findViewById<Button>(R.id.cancels)
                val checkbox = add_item.findViewById<CheckBox>(R.id.checkbox)

                val dlg = d.show()

                add.setOnClickListener {
                    if (name.text.toString() == "") {

                        alertbox("Message", "Enter Tax Name")
                    } else if (rate.text.toString() == "") {
                        alertbox("Message", "Enter Tax Rate")
                    } else {

                        // append %age value with tax  rate
                        val taxRateValue =   if(tdsformat=="1"){
                                                // With tdsformat "1" the rate becomes a percentage:
                                                // "8" is stored as "8%" and later priced as 8 % of
                                                // the discounted line total. Otherwise it stays a
                                                // flat amount.
                                                rate.text.toString() + "%"
                                            } else {
                                                rate.text.toString()
                                            }

                         dlg.dismiss()
                        // The checkbox state is recorded as "1" or "0" in the entry's defaults
                        // field.
                        val defaults = if (checkbox.isChecked) "1" else "0"
                        val json = JSONObject()
                        try {
                            json.put("item_type", "tax")
                            json.put("item_name", name.text.toString())
                            json.put("amount",taxRateValue)
                            json.put("defaults",defaults)
                            hashMap[tag] = json.toString()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        Addview_new()
                    }
                }

                cancels.setOnClickListener { dlg.dismiss() }

            }


        }
    }

    /**
     * Rebuilds every adjustment row from hashMap. It clears add_tax, works out the line total
     * (quantity × cost, or cost alone for expenses), then formats each entry and draws it through
     * Addview1. Taxes are priced on the total after all discounts, so adding or removing a
     * discount changes the tax figures shown on the next redraw.
     */
    private fun Addview_new() {
        try {
            // All rows are removed first, so each call draws the full list exactly once.
            add_tax!!.removeAllViews()

            val quantity: Double
            if (type != "expense") {
                // Here quantity holds the line total, not the typed quantity: 2 × 50 gives 100.
                quantity = ed_quantity!!.text.toString().toDouble() * ed_cost!!.text.toString().toDouble()
            } else {
                quantity = ed_cost!!.text.toString().toDouble()
            }

            // Percentage discounts are summed into discount, and flat ones into dis_percent.
            var discount = 0.0
            var dis_percent = 0.0
            for (i in hashMap.keys) {
                val json = JSONObject(hashMap[i])
                val type = json.getString("item_type")
                if (type == "discount") {
                    val amount = json.getString("amount")
                    if (amount.contains("%")) {
                        discount += amount.replace("%", "").toDouble()


                    } else {
                        dis_percent += amount.toDouble()
                    }
                }
            }

            // Worked example: for a line total of 100 with discounts "10%" and "5", discount = 10
            // and dis_percent = 5. So percent = 10 / 100 × 100 + 5 = 15, and discount_total = 85.
            val percent = discount / 100 * quantity + dis_percent
            val discount_total = quantity - percent

            for (i in hashMap.keys) {

                val json = JSONObject(hashMap[i])
                val type = json.getString("item_type")

                if (type == "tax") {
                    val amount = json.getString("amount")
                    val name = json.getString("item_name")
                    val str5: String
                    val str1: String
                    val str2: String
                    if (amount.contains("%")) {
                        val f_total =  json.getString("amount")
                        val float=f_total.replace("%","")
                        // Continuing the example, a tax of "8%" gives 8 / 100 × 85 = 6.8. It is
                        // shown as the name, then "(8%) = ", symbol and "6.80". The figure is
                        // formatted, parsed back and formatted again, which works because format
                        // always writes '.' as the separator.
                        val tax_total = float.toDouble() / 100.toDouble() * discount_total
                        str5 = format!!.format(tax_total).toString()
                        val c = "("
                        val d = ")"
                        str1 = "$symbol "
                        str2 = "$c$amount$d = $str1" + format!!.format(str5.toDouble())
                    } else {
                        // A flat tax ignores discounts and shows the same formatted amount twice;
                        // for example "3" gives "(3.00) = ", symbol and "3.00".
                        val f_Total=  json.getString("amount")
                        val str3 = "("
                        val str4 = ")"
                        str5 = format!!.format(f_Total.toDouble())
                        str1 = "$symbol "
                        str2 = "$str3$str5$str4 = $str1" + format!!.format(f_Total.toDouble())
                    }

                    Addview1(
                        name + " " + str2, i)

                } else if (type == "discount") {

                    val amount = json.getString("amount")


                    val str5: String
                    val str1: String
                    val str2: String
                    // Percentage discounts are shown against the undiscounted line total: "10%" on
                    // 100 shows "(10%) = " with 10.00.
                    if (amount.contains("%")) {
                        val f_total =  json.getString("amount")
                        val discount_value = f_total.replace("%", "")

                        val discountTotal = quantity * ( discount_value.toDouble() / 100.toDouble())
                        str5 = format!!.format(discountTotal).toString()
                        val c = "("
                        val d = ")"
                        str1 = "$symbol "
                        str2 = "$c$amount$d = $str1" + format!!.format(str5.toDouble())
                        val name = json.getString("item_name")
                        Addview1(name + " " + str2, i)
                    } else {
                        val str3 = "("
                        val str4 = ")"
                        str5 = json.getString("amount")
                        str1 = "$symbol "
                        str2 = "$str3" + format!!.format(str5.toDouble()) + "$str4 = $str1" + format!!.format(
                            str5.toDouble()
                        )
                        val name = json.getString("item_name")
                        Addview1(name + " " + str2, i)
                    }
                } else if (type == "shipping") {

                    // Shipping is always flat, so its amount must parse as a number.
                    val amount = json.getString("amount")
                    val str3 = "("
                    val str4 = ")"

                    val str5 = format!!.format(amount.toDouble())
                    val str1 = "$symbol "
                    val str2 = "$str3$str5$str4 = $str1" + format!!.format(amount.toDouble())
                    val name = json.getString("item_name")
                    Addview1(name + " " + str2, i)

                }

            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Inflates one row. The row gets the hashMap key as its view id and the close button gets the
     * same key as its tag, so onClick can find both the view and the map entry. Each call advances
     * tag by one.
     */
    private fun Addview1(data: String, key: Int) {
        val li = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val addView = li.inflate(R.layout.add_tax, null)
        addView.id = key
        addView.setOnClickListener(this)
        val datas = addView.findViewById<View>(R.id.datas) as TextView
        val remove = addView.findViewById<View>(R.id.close) as ImageButton
        remove.tag = key
        remove.setOnClickListener(this)

        datas.text = data
        add_tax!!.addView(addView)
        tag++
    }

    /**
     * Follows the same flow as tax, using discount_list and "b" keys; the spinner placeholder at
     * position 0 is skipped.
     */
    fun discount(v: View) {
        if (item_name!!.text.toString() == "") {
            alertbox("Message", "Enter Item Name/Description")
        } else if (ed_quantity!!.text.toString() == "") {
            alertbox("Message", "Enter Quantity")
        } else if (ed_cost!!.text.toString() == "") {
            alertbox("Message", "Enter unit cost")
        } else {
            val builder = AlertDialog.Builder(this@Add_Items)
            val inflater = this@Add_Items.layoutInflater
            val dialogView = inflater.inflate(R.layout.choose_item, null)
            builder.setView(dialogView)
            val chooselist = dialogView.findViewById<Spinner>(R.id.chooselist)
            val newtax = dialogView.findViewById<Button>(R.id.newtax)
            newtax.text = "New Discount"

            val dlg = builder.show()
            val adapter = ArrayAdapter(
                this@Add_Items, android.R.layout.simple_spinner_item, discount_list
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            chooselist.adapter = adapter

            chooselist.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (position != 0) {
                        val pos = position
                        val jsonObject: JSONObject

                        try {
                            jsonObject = JSONObject(taxlist_hashmap["b$pos"])
                            val rated = jsonObject.getString("amount")
                            val taxName = jsonObject.getString("item_name")

                            dlg.dismiss()
                            val json = JSONObject()
                            json.put("item_type", "discount")
                            json.put("item_name", taxName)
                            json.put("amount", rated)
                            hashMap[tag] = json.toString()

                            Addview_new()

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }


                    }

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

            newtax.setOnClickListener {
                dlg.dismiss()
                val d = AlertDialog.Builder(this)
                val inflater = this.layoutInflater
                val add_item = inflater.inflate(R.layout.choose_add_item, null)
                d.setView(add_item)

                val name = add_item.findViewById<EditText>(R.id.name)
                name.hint = "Discount Name"
                val rate = add_item.findViewById<EditText>(R.id.rate)
                val add = add_item.findViewById<Button>(R.id.add)
                val cancels = add_item.findViewById<Button>(R.id.cancels)
                val checkbox = add_item.findViewById<CheckBox>(R.id.checkbox)

                val dlg = d.show()

                add.setOnClickListener {
                    if (name.text.toString() == "") {

                        alertbox("Message", "Enter Discount Name")
                    } else if (rate.text.toString() == "") {
                        alertbox("Message", "Enter Discount Rate")
                    } else {
                        // With tdsformat "1" a typed "10" is stored as "10%", a percentage of the
                        // line total. Otherwise it is subtracted as a flat amount.
                        val discountRateValue =  if(tdsformat=="1"){
                                                    rate.text.toString() + "%"
                                                } else {
                                                    rate.text.toString()
                                                }

                         dlg.dismiss()
                        val defaults = if (checkbox.isChecked) "1" else "0"
                        System.out.println(data)
                        val json = JSONObject()
                        try {
                            json.put("item_type", "discount")
                            json.put("item_name", name.text.toString())
                            json.put("amount",discountRateValue )
                            json.put("defaults",defaults)
                            hashMap[tag] = json.toString()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        Addview_new()
                    }
                }
                cancels.setOnClickListener { dlg.dismiss() }
            }
        }
    }

    /**
     * Follows the same flow with shipping_list and "c" keys. Amounts are always flat and go
     * through format before they are stored, so a saved "5" becomes "5.00" under pattern "0.00".
     */
    fun shipping(v: View) {
        if (item_name!!.text.toString() == "") {
            alertbox("Message", "Enter Item Name/Description")
        } else if (ed_quantity!!.text.toString() == "") {
            alertbox("Message", "Enter Quantity")
        } else if (ed_cost!!.text.toString() == "") {
            alertbox("Message", "Enter unit cost")
        } else {
            val builder = AlertDialog.Builder(this@Add_Items)
            val inflater = this@Add_Items.layoutInflater
            val dialogView = inflater.inflate(R.layout.choose_item, null)
            builder.setView(dialogView)
            val chooselist = dialogView.findViewById<Spinner>(R.id.chooselist)
            val newtax = dialogView.findViewById<Button>(R.id.newtax)
            newtax.text = "New Shipping"
            val dlg = builder.show()
            val adapter = ArrayAdapter(
                this@Add_Items, android.R.layout.simple_spinner_item, shipping_list
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            chooselist.adapter = adapter

            chooselist.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (position != 0) {
                        val pos = position
                        val jsonObject: JSONObject

                        try {
                            jsonObject = JSONObject(taxlist_hashmap["c$pos"])
                            val amount = jsonObject.getString("amount")
                            val name = jsonObject.getString("item_name")
                            dlg.dismiss()

                            val json = JSONObject()
                            json.put("item_type", "shipping")
                            json.put("item_name", name)
                            // Saved shipping amounts are formatted on the way in, so the row shows
                            // them with the configured decimal places.
                            json.put("amount", format!!.format(amount.toDouble()))
                            hashMap[tag] = json.toString()

                            Addview_new()

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

            newtax.setOnClickListener {
                dlg.dismiss()
                val d = AlertDialog.Builder(this)
                val inflater = this.layoutInflater
                val add_item = inflater.inflate(R.layout.choose_add_item, null)
                d.setView(add_item)
                val name = add_item.findViewById<EditText>(R.id.name)
                name.hint = "Shipping Name"
                val rate = add_item.findViewById<EditText>(R.id.rate)
                val add = add_item.findViewById<Button>(R.id.add)
                val cancels = add_item.findViewById<Button>(R.id.cancels)
                val checkbox = add_item.findViewById<CheckBox>(R.id.checkbox)
                val dlg = d.show()

                add.setOnClickListener {
                    if (name.text.toString() == "") {
                        alertbox("Message", "Enter Shipping Name")
                    } else if (rate.text.toString() == "") {
                        alertbox("Message", "Enter Shipping Rate")
                    } else {
                        // The rate must be numeric. It is formatted before storing and never gets
                        // a percent sign, whatever tdsformat says.
                        val amt = format!!.format(rate.text.toString().toDouble())
                         dlg.dismiss()
                        val data = "" + name.text + " (" + amt + ") = " + symbol + " " + rate.text.toString().toDouble()
                        val defaults = if (checkbox.isChecked) "1" else "0"
                        System.out.println(data)
                        val json = JSONObject()
                        try {
                            json.put("item_type", "shipping")
                            json.put("item_name", name.text.toString())
                            json.put("amount", format!!.format(rate.text.toString().toDouble()))
                            json.put("defaults",defaults)
                            hashMap[tag] = json.toString()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        Addview_new()
                    }
                }
                cancels.setOnClickListener { dlg.dismiss() }
            }
        }
    }

    /**
     * Handles the close button of a row. Its tag holds the hashMap key, which is also the row's
     * view id, so the row and its entry are removed together. The other rows keep their text;
     * figures that depended on a removed discount stay as drawn until the next Addview_new.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (v.tag != null) {
            val key = v.tag as Int
            val remove = add_tax!!.findViewById<View>(key)
            add_tax!!.removeView(remove)
            hashMap.remove(key)
            Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG).show()

        }
    }

    /**
     * Launches fetchProperties on Dispatchers.IO in GlobalScope, passing an empty list. launch
     * returns at once, so the try covers only starting the coroutine, not failures inside it.
     */
    fun doInBackground() {
        val list_array = ArrayList<String>()

        try {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    fetchProperties(list_array)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the saved items as a single-choice list. It creates dialogs and views, so it has to
     * run on the main thread. A tap uses the same position to read Result_jsonArray, so list_array
     * and Result_jsonArray must hold the same entries in the same order.
     */
    fun onPostExecute(list_array: ArrayList<String>) {

        val bulider = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.listvi, null)
        bulider.setView(dialogView)
        val list = dialogView.findViewById<ListView>(R.id.listview)

        val arrayAdapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_single_choice, list_array
        )

        list.adapter = arrayAdapter


        list.choiceMode = ListView.CHOICE_MODE_SINGLE

        val dlg = bulider.show()

        list.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, id ->
                try {
                    dlg.dismiss()
                    val jsonObject = JSONObject(Result_jsonArray.getJSONObject(position).toString())
                    // An empty description gives only the property name; otherwise the name and
                    // description are joined with " / ".
                    if (jsonObject.getString("description").toString().equals("")) {
                        item_name!!.setText(jsonObject.getString("propertyname").toString())
                    } else {
                        item_name!!.setText(
                            jsonObject.getString("propertyname").toString() +
                                " / " + jsonObject.getString("description")
                        )
                    }
                    ed_cost!!.setText(jsonObject.getString("amount").toString())

                    // A saved entry named "task" in any letter case gets "01.00", the hh.mm form
                    // that the task arithmetic in save expects. Any other entry gets quantity 1.
                    if (jsonObject.getString("propertyname").lowercase() == "task") ed_quantity!!.setText(
                        "01.00"
                    ) else ed_quantity!!.setText("1")

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
    }

    /**
     * Plain dismissible message with one OK button, used for every validation message on this
     * screen.
     */
    protected fun alertbox(title: String, mymessage: String) {
        android.app.AlertDialog.Builder(this@Add_Items)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { _, _ -> }
            .show()
    }

    companion object {

        const val TIME_DIALOG_ID = 1111

    }
}
