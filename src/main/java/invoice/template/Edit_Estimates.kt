/*
 * Edits an estimate received as a JSON string, or copies it when the function extra is
 * "duplicateinvoice", and posts the result. Line items sit in hashMap under row ids from 1, and
 * document-level tax, discount and shipping rows sit in hashMap_tax under row ids from 101;
 * onClick tells them apart by that 100 boundary. set_totalamount sums the line items with their
 * own pricing, then Addview_new applies the document rows and rewrites the totals.
 * currency_spinners must run first, because it sets str and format, which loading, totals and
 * saving all use.
 */
package invoice.template

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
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
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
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
import java.util.Arrays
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

class Edit_Estimates : FragmentActivity(),
    OnClickListener {
    private val name = "Edit_Estimates"
    /**
     * Read once when the activity object is built. The two endpoint strings below are fixed from
     * it at that moment, so reassigning URL later does not change them.
     */
    var URL = globalclass.domainURL
    val EMPLOYEE_SERVICE_URI: String =
        URL + "/estimate/sendestimate"
    private val EMPLOYEE_SERVICE_URI1: String =
        URL + "/estimate/getsetting"
    var Addbutton: ImageButton? = null
    var due_date: EditText? = null
    var tax_total: TextView? = null
    var total: TextView? = null
    var shipping_total: TextView? = null
    var sub_total: TextView? = null
    var discount_total: TextView? = null
    var discription: EditText? = null
    /**
     * Chooses which field the date picker fills. showDate writes to date when this is "date" and
     * to due_date when it is "duedate". Any other value, including the initial null, makes it
     * write nothing.
     */
    var _date: String? = null
    var date: EditText? = null
    var currency_spinner: Spinner? = null
    /**
     * DecimalFormat pattern that currency_spinners picks from the estimate's decimalplaces,
     * ranging from "0" to "0.0000". Any other decimalplaces value leaves it empty.
     */
    var digit = ""
    /**
     * When "1", a rate typed into the new-tax or new-discount dialog gets "%" appended and is then
     * applied as a percentage. Otherwise the rate is stored as a flat amount.
     */
    var tdsformat: String? = null
    var stafid: String? = null
    var vendorid: String? = null
    var colorfeatures: String? = null
    var permission: String? = null
    var loginuser: String? = null
    var packagetype: String? = null
    var key: String? = null
    var str2: String? = null
    private var calendar: Calendar? = null
    /**
     * DatePickerDialog reports months from 0, so 1 is added before showDate pads and prints them.
     */
    private val myDateListener =
        OnDateSetListener { view, year, month, day ->
            showDate(year, month + 1, day)
        }
    /**
     * Today's date from onCreate, kept in the picker's 0-based month form. It is the starting date
     * of every picker opened here.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    var Edit_client: EditText? = null
    var additem: LinearLayout? = null
    var add_tax: LinearLayout? = null
    var _requestCode = 1
    var itemCount = 1
    /**
     * Raw estimate JSON from the "data" intent extra; currency_spinners parses it into str.
     */
    var data: String? = null
    /**
     * Parsed estimate. set_Items, Default_taxes and add_Invoice all read from it, so
     * currency_spinners must set it before any of them run.
     */
    var str: JSONObject? = null
    var det: String? = null
    var status: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var save: TextView? = null
    /**
     * Intent extra. "duplicateinvoice" makes add_Invoice send action "create" without invid; any
     * other value sends an edit of the estimate's encryptid.
     */
    var function: String? = null
    var submit: String? = null
    var session: UserSessionManager? = null
    /**
     * Id of the newest line-item row. addItem raises it before use, so rows and hashMap keys run
     * 1, 2, 3 and so on. onClick treats any tag up to 100 as a line item.
     */
    var tag = 0
    var obj: JSONObject? = null
    /**
     * Key and row id for the next document-level pricing row. Addview1 raises it once per row it
     * draws, and Addview_new redraws every row, so it only grows and each new entry gets a key
     * above all current ones. Example: adding the first tax stores key 101, and the redraw moves
     * this to 102. Adding a second tax stores key 102, and the redraw of two rows moves this to
     * 104.
     */
    var tag_tax = 101
    /**
     * Client id sent as connection_id. currency_spinners sets it from the estimate, and a customer
     * picked through resultLauncher3 replaces it.
     */
    var clintid = ""
    /**
     * Lower-case currency code, taken first from the estimate and then from the currency spinner's
     * selection.
     */
    var currency: String? = null
    /**
     * Preset pricing items by spinner position: "a1", "a2" and so on for taxes, "b1" upward for
     * discounts and "c1" upward for shipping. Each list's index 0 is its placeholder, so the
     * number in a key equals the position of that name in tax_list, discount_list or
     * shipping_list.
     */
    var taxlist_hashmap = HashMap<String, String>()
    /**
     * Spinner choices for the three pricing dialogs. Only Default_taxes fills these lists; entries
     * typed into the new-item dialogs are not added to them.
     */
    var discount_list: MutableList<String> = ArrayList()
    var shipping_list: MutableList<String> = ArrayList()
    var tax_list: MutableList<String> = ArrayList()
    /**
     * Placed before each amount in the pricing-row text that Addview_new builds.
     */
    var symbol = ""
    /**
     * Document-level pricing rows by row id. Each value is a JSON string with item_type, item_name
     * and amount, plus defaults for rows typed in by hand. Addview_new reads them, and they are
     * sent as pricing_items.
     */
    var hashMap_tax = HashMap<Int, String>()
    /**
     * "yes" while any document-level pricing row exists and "no" once none is left. It is passed
     * to Add_Items with every line-item request.
     */
    var Default_taxes = "no"
    var token: String? = null
    var taxes: LinearLayout? = null
    /**
     * Line items by row id, each the full line-item JSON string. set_totalamount sums them, they
     * are sent as line_items, and saving is refused while the map is empty.
     */
    var hashMap = HashMap<Int, String>()
    /** The line items' own tax, discount and shipping, as set_totalamount last summed them. */
    var line_tax = 0.0
    var line_discount = 0.0
    var line_shipping = 0.0
    /**
     * Request body built by add_Invoice. The upload is started right after it is filled.
     */
    var output_object: JSONObject? = null
    /**
     * Due date in yyyy-MM-dd, as worked out by due_dates. It keeps its earlier value if the dates
     * there fail to parse.
     */
    var statement_due_date: String? = null
    /**
     * Parses expirydate in the Add button's handler, so expirydate must use this same
     * month/day/year 12-hour pattern with an AM/PM marker.
     */
    var sdf11: DateFormat =
        SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
    var expirydate: String? = null
    /**
     * Shown from the start of onCreate and closed only by onPostExecute().
     */
    var loading = LoadingDialog(this)
    /**
     * Built from digit with US symbols, so it always writes '.' as the decimal mark and no
     * grouping. Every total field is written with it, and Addview_new parses sub_total back with
     * it.
     */
    var format: DecimalFormat? = null
    /**
     * Due-after choice sent with the estimate: "0", "7", "15", "30", "45" or "60" days, or "" when
     * a custom date was picked.
     */
    var dueafter: String? = null
    var statement_status: String? = null
    var invoice_logo: CircleImageView? = null

    /**
     * Loads the estimate's own pricing items. Each item adds its name to the matching spinner list
     * and stores its full JSON in taxlist_hashmap under a letter and a running count. It also
     * copies the item's type, name and amount into hashMap_tax under tag_tax, and Addview_new then
     * redraws every row. It needs str and format from currency_spinners and a sub_total that
     * format can parse. Calling it twice puts a second placeholder in each list.
     */
    fun Default_taxes() {
        // Index 0 of each list is a placeholder, so the spinner listeners ignore position 0 and
        // preset n sits at position n.
        tax_list.add("Choose Tax")
        discount_list.add("Choose Discount")
        shipping_list.add("Choose shipping")
        try {
            val item_dtl = str!!.getString("pricing_items")
            val json_pricing = JSONArray(item_dtl)
            // Per-type counters that produce the keys a1, b1, c1 and upward, in step with each
            // list's positions.
            var a = 1
            var b = 1
            var c = 1
            var i = 0
            while (i < json_pricing.length()) {
                val p = json_pricing[i].toString()
                val pricing = JSONObject(p)
                val itemtype = pricing.getString("item_type")
                // Items of any other type are skipped: they get no list entry and no row.
                when (itemtype) {
                    "discount" -> {
                        discount_list.add(pricing.getString("item_name"))
                        taxlist_hashmap["b$b"] = pricing.toString()
                        b++
                        val add = JSONObject()
                        add.put("item_type", pricing.getString("item_type"))
                        add.put("item_name", pricing.getString("item_name"))
                        add.put("amount", pricing.getString("amount"))
                        hashMap_tax[tag_tax] = add.toString()
                        // Each call redraws all rows, and tag_tax moves past every row drawn, so
                        // the next item gets a new key.
                        Addview_new()
                    }
                    "tax" -> {
                        tax_list.add(pricing.getString("item_name"))
                        taxlist_hashmap["a$a"] = pricing.toString()
                        a++
                        val add1 = JSONObject()
                        add1.put("item_type", pricing.getString("item_type"))
                        add1.put("item_name", pricing.getString("item_name"))
                        add1.put("amount", pricing.getString("amount"))
                        hashMap_tax[tag_tax] = add1.toString()
                        Addview_new()
                    }
                    "shipping" -> {
                        shipping_list.add(pricing.getString("item_name"))
                        taxlist_hashmap["c$c"] = pricing.toString()
                        c++
                        val add2 = JSONObject()
                        add2.put("item_type", pricing.getString("item_type"))
                        add2.put("item_name", pricing.getString("item_name"))
                        add2.put("amount", pricing.getString("amount"))
                        hashMap_tax[tag_tax] = add2.toString()
                        Addview_new()
                    }
                }
                i++
            }
            // Shows the pricing section and tells Add_Items that document-level pricing exists.
            if (!hashMap_tax.isEmpty()) {
                taxes!!.visibility = View.VISIBLE
                Default_taxes = "yes"
            }
            // Runs last so the totals take in both the line items and the rows just added.
            // set_totalamount calls Addview_new again because hashMap_tax is no longer empty.
            set_totalamount()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Draws one pricing row. The row's id and the close button's tag are both the hashMap_tax key
     * i. Keys start at 101, so onClick's tag > 100 branch can find and remove both the row and its
     * entry. tag_tax is raised here, once per row drawn.
     */
    private fun Addview1(data: String, i: Int) {
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout2 = inflater.inflate(R.layout.add_tax, null)
        layout2.id = i
        val taxcalculation = layout2.findViewById<View>(R.id.datas) as TextView
        val close = layout2.findViewById<View>(R.id.close) as ImageButton
        close.tag = i
        close.setOnClickListener(this)
        taxcalculation.text = data
        add_tax!!.addView(layout2)
        tag_tax++
    }

    /**
     * Rebuilds every document-level pricing row, and the totals, from sub_total, the line_ sums
     * and hashMap_tax. A first pass adds up the document discounts so that percentage taxes can be
     * applied to the discounted subtotal. A second pass draws each row and sums tax, discount and
     * shipping. It reads sub_total and the line_ sums, so these must already be set. A sub_total
     * that format cannot parse makes it throw a ParseException, which the catch here does not
     * handle.
     */
    private fun Addview_new() {
        try {
            // Rows are cleared first because every row is drawn again below from hashMap_tax.
            add_tax!!.removeAllViews()
            // sub_total holds text produced by `format`, so it is parsed back with `format`.
            val subtotal = format!!.parse(sub_total!!.text.toString())!!.toDouble()
            var discount_t = 0.0
            var discount_f = 0.0
            // Percentage discounts are summed as percent points and flat discounts as amounts.
            // Taxes and shipping are ignored in this pass.
            for (i in hashMap_tax.keys) {
                val pricing = JSONObject(hashMap_tax[Integer.valueOf(i)])
                val itemtype = pricing.getString("item_type")
                if (itemtype == "discount") {
                    val discount = pricing.getString("amount")
                    if (discount.contains("%")) {
                        val dis = discount.replace("%", "").toDouble()
                        discount_t += dis
                    } else {
                        discount_f += discount.toDouble()
                    }
                }
            }
            // For example, take a subtotal of 200 with discounts "10%" and "5": pack = 200 × 0.10
            // + 5 = 25, and per = 175.
            val pack = subtotal * (discount_t / 100) + discount_f
            var per = subtotal - pack
            // Running sums for the total fields. They start from the document rows, and the line
            // items' own charges are added at the end.
            var distotal = 0.0
            var taxtotal = 0.0
            var shiptotal = 0.0
            for (i in hashMap_tax.keys) {
                val pricing = JSONObject(hashMap_tax[Integer.valueOf(i)])
                val itemtype = pricing.getString("item_type")
                var data: String
                val taxcalculation: Double
                if (itemtype == "tax") {
                    val tax = pricing.getString("amount")
                    if (tax.contains("%")) {
                        val tax1 = pricing.getString("amount").replace("%", "").toDouble()
                        // A "%" tax is a rate on per, the subtotal after all document discounts.
                        // In the example, an "8%" tax gives 175 × 0.08 = 14.
                        taxcalculation =
                            tax1 / 100 * per
                        // The rounded text is used only for the label; taxtotal takes the
                        // unrounded value.
                        data = format!!.format(taxcalculation)
                        taxtotal += taxcalculation
                        data =
                            pricing.getString("item_name") + " (" + pricing.getString("amount") + ")" + " = " + symbol + " " + format!!.format(
                                data.toDouble()
                            )
                    } else {
                        // A flat tax is added as written, and the label shows the same amount
                        // twice.
                        val tax1 = pricing.getString("amount")
                        val data1 = pricing.getString("item_name") + " (" + format!!.format(
                            tax1.toDouble()
                        ) + ")" + " = " + symbol + " " + format!!.format(tax1.toDouble())
                        taxtotal += tax1.toDouble()
                        data = data1
                    }
                    Addview1(data, i)
                } else if (itemtype == "discount") {
                    val discount = pricing.getString("amount")
                    if (discount.contains("%")) {
                        val dis = pricing.getString("amount").replace("%", "").toDouble()
                        // Percentage discounts here are taken of the full subtotal, not of per. In
                        // the example, 200 × 0.10 = 20, plus the flat 5, gives distotal 25.
                        val total = subtotal * (dis / 100)
                        val tot = format!!.format(total)
                        distotal += total
                        data =
                            pricing.getString("item_name") + " (" + pricing.getString("amount") + ")" + " = " + symbol + " " + format!!.format(
                                tot.toDouble()
                            )
                    } else {
                        val dis = pricing.getString("amount")
                        data = pricing.getString("item_name") + " (" + format!!.format(
                            dis.toDouble()
                        ) + ")" + " = " + symbol + " " + format!!.format(dis.toDouble())
                        distotal += dis.toDouble()
                    }
                    Addview1(data, i)
                } else if (itemtype == "shipping") {
                    val shipping = pricing.getString("amount")
                    val data1 = pricing.getString("item_name") + " (" + format!!.format(
                        shipping.toDouble()
                    ) + ")" + " = " + symbol + " " + format!!.format(shipping.toDouble())
                    shiptotal += shipping.toDouble()
                    Addview1(data1, i)
                }
            }
            // The line items' own charges are added. Continuing the example, with none and no
            // shipping: 200 + 14 + 0 − 25 = 189.
            taxtotal += line_tax
            shiptotal += line_shipping
            distotal += line_discount
            // subtotal here is the rounded value read back from sub_total, so the total starts
            // from what the user sees.
            val totalamount = subtotal + taxtotal + shiptotal - distotal
            shipping_total!!.text = format!!.format(shiptotal)
            // Discounts are shown with a leading "-", and add_Invoice sends this text with the
            // sign included.
            discount_total!!.text = "-" + format!!.format(distotal)
            tax_total!!.text = format!!.format(taxtotal)
            total!!.text = format!!.format(totalamount)
            // With no rows left, the loops above add nothing and the totals come from the line
            // items alone. The section is hidden, and Add_Items is told there is no document
            // pricing.
            if (hashMap_tax.isEmpty()) {
                taxes!!.visibility = View.GONE
                Default_taxes = "no"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the tax picker. Choosing a preset copies it into hashMap_tax as a new row, and the
     * new-item button opens a second dialog for a name and rate. Picking the same preset twice
     * adds two rows, because each pick takes a fresh tag_tax key.
     */
    fun tax(v: View?) {
        val dialog = AlertDialog.Builder(this@Edit_Estimates)
        val alert = layoutInflater.inflate(R.layout.choose_item, null)
        dialog.setView(alert)
        val chooselist = alert.findViewById<View>(R.id.chooselist) as Spinner
        val newtax = alert.findViewById<View>(R.id.newtax) as Button
        val dlg: AlertDialog = dialog.show()
        val aa = ArrayAdapter(
            this@Edit_Estimates,
            android.R.layout.simple_spinner_item,
            tax_list
        )
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        chooselist.adapter = aa
        chooselist.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A Spinner reports its first selection, position 0, as soon as it is laid out.
                // The placeholder is therefore skipped, and only a real choice adds a row.
                if (position != 0) {
                    try {
                        // Position n maps to the key "a" followed by n, which Default_taxes stored
                        // for the nth tax.
                        val pricing = JSONObject(taxlist_hashmap["a$position"])
                        val amount = pricing.getString("amount")
                        val item_name = pricing.getString("item_name")
                        dlg.dismiss()
                        val add = JSONObject()
                        add.put("item_type", "tax")
                        add.put("item_name", item_name)
                        add.put("amount", amount)
                        // Uses a new key, so existing rows are never replaced.
                        hashMap_tax[tag_tax] = add.toString()
                        Addview_new()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // The picker closes before the entry dialog opens; both dialogs are built fresh on every
        // click.
        newtax.setOnClickListener {
            dlg.dismiss()
            val dialog1 = AlertDialog.Builder(this@Edit_Estimates)
            val dialog_item = layoutInflater.inflate(R.layout.choose_add_item, null)
            dialog1.setView(dialog_item)
            val taxname = dialog_item.findViewById<View>(R.id.name) as EditText
            val tax = dialog_item.findViewById<View>(R.id.rate) as EditText
            val add = dialog_item.findViewById<View>(R.id.add) as Button
            val cancel = dialog_item.findViewById<View>(R.id.cancels) as Button
            val checkbox = dialog_item.findViewById<View>(R.id.checkbox) as CheckBox
            val dialog = dialog1.show()
            add.setOnClickListener {
                // Name is checked before rate, so only the first missing field is reported, and
                // the dialog stays open.
                if (taxname.text.toString() == "") {
                    alertbox("Message", "Enter Tax Name")
                } else if (tax.text.toString() == "") {
                    alertbox("Message", "Enter Tax Rate")
                } else {
                    var tatable: String?
                    if (tdsformat == "1") {
                        val taxper = tax.text.toString()
                        tatable = "$taxper%"
                    } else {
                        tatable = tax.text.toString()
                    }
                    dialog.dismiss()
                    var checktax: String?
                    checktax = if (checkbox.isChecked) {
                        "1"
                    } else {
                        "0"
                    }
                    val tax_value = JSONObject()
                    try {
                        tax_value.put("item_type", "tax")
                        tax_value.put("item_name", taxname.text.toString())
                        tax_value.put("amount", tatable)
                        tax_value.put("defaults", checktax)
                        hashMap_tax[tag_tax] = tax_value.toString()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Redraws all rows and totals, which also draws this new row.
                    Addview_new()
                }
            }
            cancel.setOnClickListener { dialog.dismiss() }
        }
    }

    /**
     * Works like tax() but for discounts. Presets come from discount_list and from taxlist_hashmap
     * keys starting with "b", and typed rates follow the same tdsformat rule. Percentage discounts
     * are later taken of the subtotal itself, and flat ones are subtracted as written.
     */
    fun discount(v: View?) {
        val dialog = AlertDialog.Builder(this@Edit_Estimates)
        val alert = layoutInflater.inflate(R.layout.choose_item, null)
        dialog.setView(alert)
        val chooselist = alert.findViewById<View>(R.id.chooselist) as Spinner
        val newtax = alert.findViewById<View>(R.id.newtax) as Button
        newtax.text = "New Discount"
        val dlg: AlertDialog = dialog.show()
        val aa = ArrayAdapter(
            this@Edit_Estimates,
            android.R.layout.simple_spinner_item,
            discount_list
        )
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        chooselist.adapter = aa
        chooselist.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is the placeholder, as in tax().
                if (position != 0) {
                    try {
                        val pricing = JSONObject(taxlist_hashmap["b$position"])
                        val amount = pricing.getString("amount")
                        val item_name = pricing.getString("item_name")
                        dlg.dismiss()
                        val add = JSONObject()
                        add.put("item_type", "discount")
                        add.put("item_name", item_name)
                        add.put("amount", amount)
                        hashMap_tax[tag_tax] = add.toString()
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
            val dialog1 = AlertDialog.Builder(this@Edit_Estimates)
            val dialog_item = layoutInflater.inflate(R.layout.choose_add_item, null)
            dialog1.setView(dialog_item)
            val taxname = dialog_item.findViewById<View>(R.id.name) as EditText
            taxname.hint = "Discount Name"
            val tax = dialog_item.findViewById<View>(R.id.rate) as EditText
            val add = dialog_item.findViewById<View>(R.id.add) as Button
            val cancel = dialog_item.findViewById<View>(R.id.cancels) as Button
            val checkbox = dialog_item.findViewById<View>(R.id.checkbox) as CheckBox
            val dialog = dialog1.show()
            add.setOnClickListener {
                if (taxname.text.toString() == "") {
                    alertbox("Message", "Enter Discount Name")
                } else if (tax.text.toString() == "") {
                    alertbox("Message", "Enter Discount Rate")
                } else {
                    var tatble: String?
                    tatble = if (tdsformat == "1") {
                        val taxper = tax.text.toString()
                        "$taxper%"
                    } else {
                        tax.text.toString()
                    }
                    dialog.dismiss()
                    val checktax: String?
                    checktax = if (checkbox.isChecked) {
                        "1"
                    } else {
                        "0"
                    }
                    val tax_value = JSONObject()
                    try {
                        tax_value.put("item_type", "discount")
                        tax_value.put("item_name", taxname.text.toString())
                        tax_value.put("amount", tatble)
                        tax_value.put("defaults", checktax)
                        hashMap_tax[tag_tax] = tax_value.toString()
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
     * Works like tax() but for shipping, with keys starting with "c". Shipping has no percentage
     * form. Both preset and typed amounts are stored already formatted with format; for example,
     * 7.5 becomes "7.50" with two decimal places.
     */
    fun shipping(v: View?) {
        val dialog = AlertDialog.Builder(this@Edit_Estimates)
        val alert = layoutInflater.inflate(R.layout.choose_item, null)
        dialog.setView(alert)
        val chooselist = alert.findViewById<View>(R.id.chooselist) as Spinner
        val newtax = alert.findViewById<View>(R.id.newtax) as Button
        newtax.text = "New Shipping"
        val dlg: AlertDialog = dialog.show()
        val aa = ArrayAdapter(
            this@Edit_Estimates,
            android.R.layout.simple_spinner_item,
            shipping_list
        )
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        chooselist.adapter = aa
        chooselist.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (position != 0) {
                    try {
                        val pricing = JSONObject(taxlist_hashmap["c$position"])
                        val amount = pricing.getString("amount")
                        val item_name = pricing.getString("item_name")
                        dlg.dismiss()
                        val add = JSONObject()
                        add.put("item_type", "shipping")
                        add.put("item_name", item_name)
                        // The preset's amount is reformatted, so the row shows it with the
                        // estimate's decimal places.
                        add.put("amount", format!!.format(amount.toDouble()))
                        hashMap_tax[tag_tax] = add.toString()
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
            val dialog1 = AlertDialog.Builder(this@Edit_Estimates)
            val dialog_item = layoutInflater.inflate(R.layout.choose_add_item, null)
            dialog1.setView(dialog_item)
            val taxname = dialog_item.findViewById<View>(R.id.name) as EditText
            taxname.hint = "Shipping Name"
            val tax = dialog_item.findViewById<View>(R.id.rate) as EditText
            val add = dialog_item.findViewById<View>(R.id.add) as Button
            val cancel = dialog_item.findViewById<View>(R.id.cancels) as Button
            val checkbox = dialog_item.findViewById<View>(R.id.checkbox) as CheckBox
            val dialog = dialog1.show()
            add.setOnClickListener {
                if (taxname.text.toString() == "") {
                    alertbox("Message", "Enter Shipping Name")
                } else if (tax.text.toString() == "") {
                    alertbox("Message", "Enter Shipping Rate")
                } else {
                    // The typed rate is read as a number at once and never gets "%", whatever
                    // tdsformat is.
                    val amount = tax.text.toString().toDouble()
                    val data1 = format!!.format(amount)
                    dialog.dismiss()
                    var item_data: String?
                    item_data = taxname.text
                        .toString() + " (" + data1 + ")" + " = " + symbol + " " + amount
                    var checkship: String?
                    checkship = if (checkbox.isChecked) {
                        "1"
                    } else {
                        "0"
                    }
                    println(item_data)
                    val tax_value = JSONObject()
                    try {
                        tax_value.put("item_type", "shipping")
                        tax_value.put("item_name", taxname.text.toString())
                        tax_value.put("amount", format!!.format(amount))
                        tax_value.put("defaults", checkship)
                        hashMap_tax[tag_tax] = tax_value.toString()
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
     * Closes the screen without saving; nothing is sent.
     */
    fun Back(v: View?) {
        finish()
    }

    /**
     * Sets the header (rel) and page (backcolor) backgrounds for colorfeatures "blue", "orange",
     * "green" or "teal". Any other value, null included, leaves both as the layout draws them. rel
     * and backcolor must already be bound from the layout.
     */
    fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.navigationblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.navigationorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.navigationgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.navigationteal,
                    null
                )
            )
        }
        if (colorfeatures == "blue") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.backgroundblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.backgroundorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.backgroundgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.backgroundteal,
                    null
                )
            )
        }
    }

    /**
     * Draws a row for each of the estimate's line items, stores its JSON in hashMap under that
     * row's id, then recomputes the totals. The row text differs by type. An expense shows an
     * empty quantity column and its unit price as the amount; other items show quantity times
     * price. Example: quantity "3" and unit price "20" show "3 * 20" and, with two decimal places,
     * "60.00".
     */
    fun set_Items() {
        try {
            val line_items = str!!.getString("line_items")
            val json_itemdtl = JSONArray(line_items.toString() + "")
            for (i in 0 until json_itemdtl.length()) {
                val data = json_itemdtl[i] as JSONObject
                val line_item_description = data.getString("line_item_description")
                val line_item_type = data.getString("line_item_type")
                val expense = ""
                val expense1: String
                val expense_amt1: String
                // Quantity is not used for an expense row's text or amount.
                if (line_item_type == "expense") {
                    expense1 = expense
                    expense_amt1 = data.getString("line_item_unit_price")
                        .toString()
                } else if (line_item_type == "task") {
                    val item = data.getString("line_item_quantity").toString()
                    // A task quantity with no '.' shows as whole hours plus ".00", so "2" shows
                    // "2.00". One with a '.' shows as quantity times price.
                    if (item.split(Regex("\\.")).toTypedArray().size < 2) {
                        expense1 =
                            data.getString("line_item_quantity") + ".00"
                    } else {
                        expense1 = data.getString("line_item_quantity") + " * " +
                                data.getString("line_item_unit_price")
                    }
                    expense_amt1 =
                        (data.getString("line_item_quantity").toDouble()
                            * data.getString("line_item_unit_price")
                            .toDouble()).toString()
                } else {
                    expense1 =
                        data.getString("line_item_quantity") + " * " + data.getString("line_item_unit_price")
                    expense_amt1 =
                        (data.getString("line_item_quantity").toDouble()
                            * data.getString("line_item_unit_price")
                            .toDouble()).toString()
                }
                // addItem raises tag, so hashMap is filled after it, using the same id as the row
                // just drawn.
                addItem(line_item_description, expense1, format!!.format(expense_amt1.toDouble()))
                hashMap[tag] = data.toString()
            }
            // One total pass after all rows, rather than one per row.
            set_totalamount()
        } catch (e: JSONException) {
            // A bad item stops the loop and skips set_totalamount, while rows drawn before it
            // stay.
            e.printStackTrace()
        }
    }

    /**
     * Removes every line item, zeroes the line_ sums and writes 0 to all five totals.
     * Document-level rows in hashMap_tax and add_tax stay, and Addview_new is not run, so their
     * amounts are not shown again until the next recalculation.
     */
    fun clearall_items(v: View?) {
        additem!!.removeAllViews()
        hashMap.clear()
        line_tax = 0.0
        line_discount = 0.0
        line_shipping = 0.0
        shipping_total!!.text = format!!.format(0L)
        discount_total!!.text = "-" + format!!.format(0L)
        tax_total!!.text = format!!.format(0L)
        sub_total!!.text = format!!.format(0L)
        total!!.text = format!!.format(0L)
    }

    /**
     * Receives a new line item from Add_Items. It is registered as the activity object is built,
     * since registerForActivityResult must be called before the activity starts. The row shows the
     * name_description, calcu and amount extras. The pricing_items extra is the whole line-item
     * JSON.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.getResultCode() == Activity.RESULT_OK) {
            val data = result.getData()
            val data2 = data!!.getStringExtra("name_description")
            val data4 = data.getStringExtra("calcu")
            val data6 = data.getStringExtra("amount")
            val data5 = data.getStringExtra("pricing_items")
            // addItem comes first, so tag already holds the new row's id when the JSON is stored.
            addItem(data2, data4, data6)
            try {
                val itemdetail = JSONObject(
                    data5
                )
                hashMap[tag] = itemdetail.toString()
            } catch (e: JSONException) {
                // If the JSON does not parse, the row stays on screen but has no hashMap entry. It
                // is then left out of the totals and of the saved estimate.
                e.printStackTrace()
            }
            set_totalamount()
        }
    }

    /**
     * Lets the user pick a kind of line item and opens Add_Items for it: positions 0 to 3 send
     * type "item", "expense", "mileage" and "task". An empty data extra marks a new item, and the
     * result comes back through resultLauncher1.
     */
    private fun Select_Item() {
        val dialog = AlertDialog.Builder(this@Edit_Estimates)
        val alert = layoutInflater.inflate(R.layout.listvi, null)
        dialog.setView(alert)
        val str = ArrayList<String?>()
        str.add("Item")
        str.add("Expense")
        str.add("Mileage")
        str.add("Time")
        val listview = alert.findViewById<View>(R.id.listview) as ListView
        listview.adapter = ArrayAdapter(
            this@Edit_Estimates,
            android.R.layout.simple_list_item_single_choice,
            str
        )
        listview.choiceMode = ListView.CHOICE_MODE_SINGLE
        val dlg: AlertDialog = dialog.show()
        listview.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            when (position) {
                0 -> {
                    dlg.dismiss()
                    val _intent = Intent(this@Edit_Estimates, Add_Items::class.java)
                    _intent.putExtra("type", "item")
                    _intent.putExtra("data", "")
                    _intent.putExtra("Default_taxes", Default_taxes)
                    resultLauncher1.launch(_intent)
                }
                1 -> {
                    dlg.dismiss()
                    val intent = Intent(this@Edit_Estimates, Add_Items::class.java)
                    intent.putExtra("type", "expense")
                    intent.putExtra("data", "")
                    intent.putExtra("Default_taxes", Default_taxes)
                    resultLauncher1.launch(intent)
                }
                2 -> {
                    dlg.dismiss()
                    val intent2 = Intent(this@Edit_Estimates, Add_Items::class.java)
                    intent2.putExtra("type", "mileage")
                    intent2.putExtra("data", "")
                    intent2.putExtra("Default_taxes", Default_taxes)
                    resultLauncher1.launch(intent2)
                }
                3 -> {
                    dlg.dismiss()
                    val intent3 = Intent(this@Edit_Estimates, Add_Items::class.java)
                    intent3.putExtra("type", "task")
                    intent3.putExtra("data", "")
                    intent3.putExtra("Default_taxes", Default_taxes)
                    resultLauncher1.launch(intent3)
                }
            }
        }
    }

    /**
     * Fills the form from the estimate JSON in data: client, notes, decimal places, due-after
     * choice, logo and both dates, then the currency spinner. It sets str and format, which
     * set_Items, Default_taxes, the totals and saving use, so it must run before them. The reads
     * run in order inside one try, so a missing key stops the rest; for example, a missing
     * decimalplaces leaves format null.
     */
    @SuppressLint("SimpleDateFormat")
    fun currency_spinners() {
        currency_spinner = findViewById<View>(R.id.currency_spinner) as Spinner
        // sdf reads the estimate's stored dates, and sdf1 writes the yyyy-MM-dd form that showDate
        // and due_dates use.
        val sdf = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
        val sdf1 = SimpleDateFormat("yyyy-MM-dd")
        try {
            str = JSONObject(data)
            // Lower-cased so that it can be found in country_code below.
            currency = str!!.getString("statement_currency").lowercase(Locale.getDefault())

            val dueafter = str!!.getString("dueafter")
            val decimalformat = str!!.getString("decimalplaces")
            clintid= str!!.getString("connection_id")
            Edit_client!!.setText(str!!.getString("firstname") + "  " + str!!.getString("lastname"))
            discription!!.setText(str!!.getString("statement_notes").toString())
            // decimalplaces "2" gives the pattern "0.00", so 1234.5 is shown as "1234.50". Values
            // outside 0 to 4 leave digit unchanged.
            when (decimalformat) {
                "0" -> digit = "0"
                "1" -> digit = "0.0"
                "2" -> digit = "0.00"
                "3" -> digit = "0.000"
                "4" -> digit = "0.0000"
            }
            // Sets both the dueafter field and the matching label; an unknown value sets neither.
            when (dueafter) {
                "0" -> {
                    this.dueafter = "0"
                    due_date!!.setText("Till Acceptance")
                }
                "7" -> {
                    this.dueafter = "7"
                    due_date!!.setText("For 7 Days")
                }
                "15" -> {
                    this.dueafter = "15"
                    due_date!!.setText("For 15 Days")
                }
                "30" -> {
                    this.dueafter = "30"
                    due_date!!.setText("For 30 Days")
                }
                "45" -> {
                    this.dueafter = "45"
                    due_date!!.setText("For 45 Days")
                }
                "60" -> {
                    this.dueafter = "60"
                    due_date!!.setText("For 60 Days")
                }
            }
            format = DecimalFormat(digit, DecimalFormatSymbols(Locale.US))
            // An empty businesslogo shows the bundled logo; otherwise LoadImage fetches the image
            // in the background.
            if (str!!.getString("businesslogo") != "") {
                val url = str!!.getString("businesslogo")
                LoadImage(url)
            } else {
                invoice_logo!!.setImageResource(R.drawable.logo)
            }
            var getfromdate: String? = ""
            var duedate: String? = ""
            // Drops the time part and keeps only the date in yyyy-MM-dd. If both dates parse, the
            // next lines replace the due-after label with the stored due date, so due_dates then
            // reads it as a custom date.
            getfromdate = sdf1.format(sdf.parse(str!!.getString("statement_date").toString()))
            duedate = sdf1.format(sdf.parse(str!!.getString("statement_due_date").toString()))
            date!!.setText(getfromdate)
            due_date!!.setText(duedate)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Lower-case currency codes, in the same order as the names in country below: index i in
        // one matches index i in the other.
        val country_code = arrayOf(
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
        val find = Arrays.asList<String>(*country_code)
        // Position of the estimate's currency; indexOf gives -1 when the code is not in the list.
        val indexval = find.indexOf(currency)
        val country = arrayOf(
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
            "Tongan Pa\u02bbanga - TOP",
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
        val countryname = Arrays.asList<String>(*country)
        val aa = ArrayAdapter(this, android.R.layout.simple_spinner_item, countryname)
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        currency_spinner!!.adapter = aa
        // Shows the estimate's currency as the starting choice.
        currency_spinner!!.setSelection(indexval)
        currency_spinner!!.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Maps the chosen name back to its code by position. A Spinner also calls this for
                // its starting selection, so currency is set from the list at layout time too.
                currency = country_code[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Opens a picker for the estimate date unless the user is a customer. _date is set after
     * show() because the picker's callback only fires later, when the user confirms.
     */
    fun setDate(view: View?) {
        if (loginuser != "Customer") {
            DatePickerDialog(this, myDateListener, year, month, day).show()
            _date = "date"
        }
    }

    /**
     * Writes the picked date as yyyy-MM-dd with month and day padded to two digits; for example,
     * month 3 and day 5 become "03" and "05". _date chooses the field. At the call from onCreate
     * it is still null, so that first call writes nothing.
     */
    @SuppressLint("SimpleDateFormat")
    private fun showDate(year: Int, month: Int, day: Int) {
        val monthText = if (month < 10) "0$month" else month.toString()
        val dayText = if (day < 10) "0$day" else day.toString()
        if (_date === "date") date!!.setText(
            StringBuilder()
                .append(year).append("-")
                .append(monthText).append("-")
                .append(dayText)
        )
        if (_date === "duedate") {
            due_date!!.setText(
                StringBuilder()
                    .append(year).append("-")
                    .append(monthText).append("-")
                    .append(dayText)
            )
        }
    }

    /**
     * Handler for the save view; all checks and the request are in add_Invoice.
     */
    fun save(view: View?) {
        add_Invoice()
    }

    /**
     * Checks the client name, the date and that at least one line item exists, in that order, and
     * shows only the first problem. It then works out the due date, turns both maps into JSON
     * arrays, copies the estimate's notification settings from str, adds the displayed totals as
     * text, and starts the upload.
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
                // Runs first so that statement_due_date is current when it is put into the
                // request.
                due_dates()
                val item = JSONArray()
                // Array order follows the HashMap's iteration order, not the order in which rows
                // were added.
                for (i in hashMap.keys) {
                    item.put(JSONObject(hashMap[Integer.valueOf(i)]))
                }
                val tax = JSONArray()
                for (i in hashMap_tax.keys) {
                    tax.put(JSONObject(hashMap_tax[Integer.valueOf(i)]))
                }
                output_object = JSONObject()
                output_object!!.put("statement_status", "")
                output_object!!.put("venid",vendorid)
                output_object!!.put("staffid", stafid)
                output_object!!.put("connection_id", clintid)
                output_object!!.put("statement_type", "")
                output_object!!.put("statement_currency", currency)
                output_object!!.put("statement_date", date!!.text.toString())
                output_object!!.put("partialpayments", str!!.getString("partialpayments"))
                output_object!!.put("paymentreceipts",  str!!.getString("paymentreceipts"))
                output_object!!.put("statusalerts",  str!!.getString("statusalerts"))
                output_object!!.put("bcc",  str!!.getString("bcc"))
                output_object!!.put("paymentreminder",  str!!.getString("paymentreminder"))
                output_object!!.put("attachpdf",  str!!.getString("attachpdf"))
                output_object!!.put("estimatestatusalerts",  str!!.getString("estimatestatusalerts"))
                output_object!!.put("estimatebcc", str!!.getString("estimatebcc"))
                output_object!!.put("estimateattachpdf", str!!.getString("estimateattachpdf"))
                output_object!!.put("statement_send_type", "")
                output_object!!.put("statement_notes", discription!!.text.toString())
                // Totals go as the text on screen, in the estimate's decimal places.
                output_object!!.put("subTotal", sub_total!!.text.toString())
                output_object!!.put("totaltax", tax_total!!.text.toString())
                output_object!!.put("discount", discount_total!!.text.toString())
                output_object!!.put("shipping", shipping_total!!.text.toString())
                output_object!!.put("Total", total!!.text.toString())
                output_object!!.put("submit", "")
                output_object!!.put("statement_due_date", statement_due_date)
                output_object!!.put("line_items", item)
                output_object!!.put("pricing_items", tax)
                output_object!!.put("dueafter", dueafter)
                // A duplicate is sent as a new estimate without invid; anything else edits the
                // estimate named by encryptid.
                if (function == "duplicateinvoice") {
                    output_object!!.put("action", "create")
                } else {
                    output_object!!.put("action", "edit")
                    output_object!!.put("invid",  str!!.getString("encryptid"))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            doInBackground()
        }
    }

    /**
     * Turns the due-after label in due_date into a yyyy-MM-dd date counted from the statement
     * date. "Till Acceptance" adds two years, and "For N Days" adds N days; for example, "For 30
     * Days" from the 1st of a 31-day month gives the 31st. Any other text is read as a date: if it
     * is later than the statement date it is kept, otherwise the day after the statement date is
     * used. A date that fails to parse leaves statement_due_date as it was.
     */
    @SuppressLint("SimpleDateFormat")
    private fun due_dates() {
        val statementDate = date!!.text.toString()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val c = Calendar.getInstance()
        try {
            c.time = sdf.parse(statementDate)
            when (due_date!!.text.toString()) {
                "Till Acceptance" -> {
                    c.add(Calendar.YEAR, 2)
                    statement_due_date = sdf.format(c.time)
                }
                "For 7 Days" -> {
                    c.add(Calendar.DATE, 7)
                    statement_due_date = sdf.format(c.time)
                }
                "For 15 Days" -> {
                    c.add(Calendar.DATE, 15)
                    statement_due_date = sdf.format(c.time)
                }
                "For 30 Days" -> {
                    c.add(Calendar.DATE, 30)
                    statement_due_date = sdf.format(c.time)
                }
                "For 45 Days" -> {
                    c.add(Calendar.DATE, 45)
                    statement_due_date = sdf.format(c.time)
                }
                "For 60 Days" -> {
                    c.add(Calendar.DATE, 60)
                    statement_due_date = sdf.format(c.time)
                }
                else -> {
                    val dueDate = due_date!!.text.toString()
                    val c1 = Calendar.getInstance()
                    c1.time = sdf.parse(dueDate)
                    // compareTo < 0 means the statement date is strictly before the picked date.
                    // An equal date therefore falls to the next-day branch.
                    statement_due_date = if (c.time.compareTo(c1.time) < 0) {
                        sdf.format(c1.time)
                    } else {
                        c.add(Calendar.DATE, 1)
                        sdf.format(c.time)
                    }
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Draws one line-item row with the description, calculation and amount texts. tag is raised
     * first and becomes both the row's id and the remove button's tag, so callers store the item
     * in hashMap under tag after this call. Clicking the row itself opens the item for editing
     * through onClick.
     */
    private fun addItem(data1: String?, data3: String?, data2: String?) {
        itemCount++
        tag++
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout2 = inflater.inflate(R.layout.layout2, null)
        layout2.id = tag
        layout2.setOnClickListener(this)
        val text1 = layout2.findViewById<View>(R.id.tx1) as TextView
        val text2 = layout2.findViewById<View>(R.id.tx2) as TextView
        val text3 = layout2.findViewById<View>(R.id.tx3) as TextView
        val remove = layout2.findViewById<View>(R.id.mibtn) as ImageButton
        remove.tag = tag
        text1.text = data1
        text2.text = data3
        text3.text = data2
        remove.setOnClickListener(this)
        additem!!.addView(layout2)
    }

    /**
     * Handles three kinds of click. A line-item row has its hashMap key as its id and no tag, so
     * it reads as tag 0 and opens Add_Items to edit that item. A line-item remove button has the
     * row id as its tag, at most 100, and removes that row and item. A pricing close button has a
     * tag above 100 and removes that hashMap_tax row.
     */
    override fun onClick(view: View) {
        val viewId = view.id
        val tag_id = view.tag
        // A view without a tag counts as tag 0.
        val tag = if (tag_id != null) tag_id as Int else 0
        // The remove button is excluded by its id and pricing close buttons by their tag, so this
        // branch opens the editor only for a row click.
        if (viewId != R.id.mibtn && tag <= 100) {
            val data = hashMap[Integer.valueOf(viewId)]
            try {
                val pricing = JSONObject(hashMap[Integer.valueOf(viewId)].toString())
                val itype = pricing.getString("line_item_type")
                val itemselect = Intent(this@Edit_Estimates, Add_Items::class.java)
                itemselect.putExtra("type", itype)
                itemselect.putExtra("data", data)
                // Id lets resultLauncher2 find the same row and key when the edit comes back.
                itemselect.putExtra("Id", viewId)
                itemselect.putExtra("Default_taxes", Default_taxes)
                resultLauncher2.launch(itemselect)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (tag_id != null) {
            // Keys 101 and up belong to hashMap_tax. Addview_new then redraws the rows and totals
            // without the removed entry.
            if (tag > 100) {
                val tagtax = view.tag as Int
                val layout = add_tax!!.findViewById<View>(tagtax)
                add_tax!!.removeView(layout)
                hashMap_tax.remove(tagtax)
                Addview_new()
                Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG).show()
            } else {
                // Removes the line item; set_totalamount then recomputes, which also reapplies any
                // document rows.
                val itemcode = view.tag as Int
                val layout = additem!!.findViewById<View>(itemcode)
                additem!!.removeView(layout)
                hashMap.remove(itemcode)
                set_totalamount()
                Toast.makeText(applicationContext, "removed", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Sums every line item together with the tax, discount and shipping attached to it, writes the
     * five totals, and keeps the three charge sums in line_tax, line_discount and line_shipping.
     * Within an item, percentage taxes are taken of the item total after its own discounts, while
     * percentage discounts are taken of the item total itself. Example: 4 × 25 = 100 with a "10%"
     * discount and a "5%" tax gives a 10 discount, per_total 90 and a 4.5 tax. The item thus adds
     * 100 to the subtotal, 4.5 to tax and 10 to discount.
     */
    private fun set_totalamount() {
        var subTotals = 0.0
        var shiptotal = 0.0
        var discounts_c = 0.0
        var taxes = 0.0
        for (i in hashMap.keys) {
            try {
                val _totamoun: Double
                val data = hashMap[Integer.valueOf(i)]
                val pricing = JSONObject(data)
                // A task quantity is hours, then minutes after the '.': "2.30" at rate 40 gives 2
                // × 40 + 30 / 60 × 40 = 100. The part after the dot is a count of minutes, so
                // "2.5" means 2 hours 5 minutes.
                if (pricing.getString("line_item_type") == "task") {
                    val rate = pricing.getString("line_item_unit_price").toDouble()
                    val task =
                        pricing.getString("line_item_quantity").toString().split(Regex("\\."))
                    val hours = task[0].toInt()
                    _totamoun = if (task.size >= 2) {
                        val minutes = task[1].toInt()
                        val time = minutes / 60.0
                        hours * rate + time * rate
                    } else {
                        hours * rate
                    }
                } else {
                    val quantity = pricing.getString("line_item_quantity").toDouble()
                    val rate = pricing.getString("line_item_unit_price").toDouble()
                    _totamoun = quantity * rate
                }
                // Added before the pricing items are read, so an item whose pricing_items is
                // missing still counts in the subtotal, while the catch below skips its charges.
                subTotals += _totamoun
                var sus_deduction = 0.0
                var disPricingper = 0.0
                val pricing_array = pricing.getJSONArray("pricing_items")
                // First pass: adds up this item's discounts so that percentage taxes can use the
                // discounted total.
                for (j in 0 until pricing_array.length()) {
                    val pricing_dta = JSONObject(pricing_array[j].toString())

                    val itemtype = pricing_dta.getString("item_type")
                    if (itemtype == "discount") {
                        val discount = pricing_dta.getString("amount")
                        if (discount.contains("%")) {
                            disPricingper +=
                                discount.replace("%", "").toDouble()
                        } else {
                            sus_deduction += discount.toDouble()
                        }
                    }
                }
                // This discount only sets the tax base; the discount that is shown is summed
                // separately in the second pass.
                val discountper =
                    _totamoun * (disPricingper / 100) + sus_deduction
                val per_total = _totamoun - discountper
                for (j in 0 until pricing_array.length()) {
                    val pricing_data = JSONObject(pricing_array[j].toString())
                    val itemtype = pricing_data.getString("item_type")
                    when (itemtype) {
                        "tax" -> {
                            val tax = pricing_data.getString("amount")
                            var total = 0.0
                            total = if (tax.contains("%")) {
                                val pdata = tax.replace("%", "").toDouble()
                                pdata / 100 * per_total
                            } else {
                                tax.toDouble()
                            }
                            taxes += total
                        }
                        "discount" -> {
                            val discount = pricing_data.getString("amount")
                            var dis = 0.0
                            dis = if (discount.contains("%")) {
                                val per = discount.replace("%", "").toDouble()
                                per / 100 * _totamoun
                            } else {
                                discount.toDouble()
                            }
                            discounts_c += dis
                        }
                        "shipping" -> {
                            val shipping = pricing_data.getString("amount")
                            // Shipping is a flat amount per item and is not scaled by quantity.
                            shiptotal += shipping.toDouble()
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val totalprice = subTotals + taxes + shiptotal - discounts_c
        shipping_total!!.text = format!!.format(shiptotal)
        discount_total!!.text = "-" + format!!.format(discounts_c)
        tax_total!!.text = format!!.format(taxes)
        sub_total!!.text = format!!.format(subTotals)
        total!!.text = format!!.format(totalprice)
        // Kept so that Addview_new can add the line items' charges to the document-level ones.
        line_tax = taxes
        line_discount = discounts_c
        line_shipping = shiptotal
        // When document-level pricing rows exist, Addview_new() adds their shipping, discount and
        // tax to these, and writes the four values again from sub_total.
        if (!hashMap_tax.isEmpty()) {
            Addview_new()
        }
    }

    /**
     * Starts the upload in GlobalScope on the IO dispatcher and returns at once. The catch only
     * sees errors from starting the coroutine; an exception thrown inside the coroutine does not
     * reach this block.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // Posts the estimate, sets status and hands over to onPostExecute() on Main.
                    runDoInBackground(this@Edit_Estimates)
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }


    /**
     * Runs after the upload with status set, and first closes the loading dialog. Only "success"
     * shows a toast, opens All_Estimates with an empty key and finishes this screen. Any other
     * status leaves the user on the form with their edits.
     */
    fun onPostExecute() {
        loading.stopLoading()

            if (status == "success") {
                Toast.makeText(applicationContext, "Update Estimates Success", Toast.LENGTH_SHORT)
                    .show()
                val intent = Intent(this@Edit_Estimates, All_Estimates::class.java)
                intent.putExtra("key", "")
                startActivity(intent)
                finish()
            }

    }

    /**
     * Plain message dialog. Its OK button only closes it, since AlertDialog buttons dismiss the
     * dialog by default.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this@Edit_Estimates)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, which -> }
            .show()
    }

    /**
     * Package-limit dialog. OK opens the web address below in a browser through ACTION_VIEW, and
     * the button labelled cancel only closes the dialog.
     */
    protected fun alertbox1(title: String?, mymessage: String?) {
        AlertDialog.Builder(this@Edit_Estimates)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(android.R.string.cancel) { dialog, which -> }
            .setNeutralButton(android.R.string.ok) { dialog, which ->
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://www.billingportal.example")
                    )
                )
            }
            .show()
    }

    /**
     * Logo image, filled in by the background download that LoadImage starts.
     */
    var bitmap: Bitmap? = null

    companion object {
        private const val PICK_IMAGE_REQUEST = 1
    }

    /**
     * Starts the logo download on the IO dispatcher and returns without waiting. The value
     * returned is whatever bitmap holds at that moment, not the new image; the downloaded image
     * reaches the screen through onPostExecute(bitmap). Only the first uri is used.
     */
    fun LoadImage(vararg uri: String?): Bitmap? {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // Downloads uri[0] into bitmap and hands it to onPostExecute(bitmap) on Main.
                    loadImageFromUrl(arrayOf(uri[0].toString()), this@Edit_Estimates)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Shows the downloaded logo. When the download gave null, it shows a network-error toast and
     * the previous image stays.
     */
    fun onPostExecute(bitmap: Bitmap?) {
        if (bitmap != null)
            invoice_logo!!.setImageBitmap(bitmap) else Toast.makeText(
            this@Edit_Estimates,
            " Network Error",
            Toast.LENGTH_SHORT
        ).show()
    }


    /**
     * Receives an edited line item from Add_Items. The Id extra is the row id sent by onClick, so
     * the JSON replaces that hashMap entry. The row's three texts are then updated in place before
     * the totals are recomputed. A missing Id reads as 0.
     */
    var resultLauncher2: ActivityResultLauncher<Intent> = registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.getResultCode() == Activity.RESULT_OK) {
            val data = result.getData()
            val pricing_items = data!!.getStringExtra("pricing_items")
            val id = data.getIntExtra("Id", 0)
            try {
                val itemdetail = JSONObject(
                    pricing_items
                )
                hashMap[id] = itemdetail.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Looked up in additem by the same id used as the hashMap key.
            val layout2 = additem!!.findViewById<View>(id)
            val text1 = layout2.findViewById<View>(R.id.tx1) as TextView
            val text2 = layout2.findViewById<View>(R.id.tx2) as TextView
            val text3 = layout2.findViewById<View>(R.id.tx3) as TextView
            text1.text = data.getStringExtra("name_description")
            text2.text = data.getStringExtra("calcu")
            text3.text = data.getStringExtra("amount")
            set_totalamount()
        }
    }
    /**
     * Receives the customer chosen in Customer_list as JSON. Its clientid replaces clintid, and
     * its first and last names fill the client field. If the JSON does not parse, the previous
     * client stays.
     */
    var resultLauncher3: ActivityResultLauncher<Intent> = registerForActivityResult<Intent, ActivityResult>(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.getResultCode() == Activity.RESULT_OK) {
            val activity = result.getData()
            det = activity!!.getStringExtra("selectcustomer")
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
     * Job for the user-details coroutine, kept so that onDestroy can cancel it.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        // Cancelling stops the coroutine at its next suspension point, so it does not keep working
        // for a destroyed activity.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Sets up the form. It starts the loading dialog and the user-details coroutine, reads the
     * data and function extras, binds every view, sets today's date for the pickers, and wires the
     * add-item, client and due-date clicks. setContentView must come before every findViewById
     * below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__estimates)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Mutable holder passed to observeUserDetails; its element starts as null.
        val user = Ref.ObjectRef<HashMap<String, String>>()
        // The Main-dispatcher block of observeUserDetails cannot run until onCreate returns,
        // because onCreate itself holds the main thread. So every view field and `data`, which are
        // assigned further down, are set before that block runs.
        sessionJob = GlobalScope.launch {
            // Perform background tasks
            withContext(Dispatchers.IO) {
                observeUserDetails(this@Edit_Estimates, user)
            }
        }
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        val intent = intent
        // Raw estimate JSON, later parsed by currency_spinners.
        data = intent.getStringExtra("data")
        function = intent.getStringExtra("function")

        Addbutton = findViewById<View>(R.id.Addbutton) as ImageButton
        additem = findViewById<View>(R.id.additem) as LinearLayout
        date = findViewById<View>(R.id.date) as EditText
        due_date = findViewById<View>(R.id.due_date) as EditText
        Edit_client = findViewById<View>(R.id.Edit_client) as EditText
        discription = findViewById<View>(R.id.discription) as EditText
        total = findViewById<View>(R.id.total) as TextView
        shipping_total = findViewById(R.id.shipping_total)
        discount_total = findViewById(R.id.discount_total)
        tax_total = findViewById<View>(R.id.tax_total) as TextView
        sub_total = findViewById<View>(R.id.sub_total) as TextView
        save = findViewById<View>(R.id.save) as TextView
        invoice_logo = findViewById<View>(R.id.invoice_logo) as CircleImageView
        // Container for the document-level pricing rows that Addview1 draws.
        add_tax = findViewById(R.id.add_tax)
        // Section holding those rows; Default_taxes and Addview_new show or hide it.
        taxes = findViewById(R.id.taxes)
        // Today's date, with month 0-based as DatePickerDialog expects.
        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // _date is still null here, so showDate writes to neither field.
        showDate(year, month + 1, day)
        // Item limits by package. Free and trial allow adding while there are fewer than 3 items.
        // Business allows fewer than 10, and only before expirydate. Enterprise has no limit. Any
        // other package type, or a customer login, does nothing. Example: a business user with 10
        // items, or past expirydate, gets the upgrade dialog.
        Addbutton!!.setOnClickListener {
            if (loginuser != "Customer") {
                try {
                    val now = Date()
                    // Parsed with sdf11 on each click. A ParseException skips the limits check,
                    // and nothing is added.
                    val date = sdf11.parse(expirydate)
                    if (packagetype == "free" || packagetype == "trial") {
                        if (hashMap.size < 3) {
                            Select_Item()
                        } else {
                            alertbox1(
                                "Message",
                                "Your package limit has been exceeded. Please upgrade your package in www.billingportal.example"
                            )
                        }
                    } else if (packagetype == "business") {
                        // now before the expiry moment means the business package is still
                        // current.
                        if (now.compareTo(date) < 0) {
                            if (this.hashMap.size < 10) {
                                Select_Item()
                            } else {
                                alertbox1(
                                    "Message",
                                    "Your package limit has been exceeded. Please upgrade your package in www.billingportal.example"
                                )
                            }
                        } else {
                            alertbox1(
                                "Message",
                                "Your package limit has been exceeded. Please upgrade your package in www.billingportal.example"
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
        invoice_logo!!.setOnClickListener { }
        // Customers cannot change the client; other users pick one through Customer_list.
        Edit_client!!.setOnClickListener {
            if (loginuser != "Customer") {
                val _intent = Intent(this@Edit_Estimates, Customer_list::class.java)
                resultLauncher3.launch(_intent)
            }
        }
        // Offers the due-after choices. Positions 0 to 5 set dueafter and the label that due_dates
        // turns into a date. Custom clears dueafter and opens the picker, whose date is written
        // into due_date and later read by due_dates as a custom date.
        due_date!!.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (loginuser != "Customer") {
                    val dialog = AlertDialog.Builder(this@Edit_Estimates)
                    val alert = layoutInflater.inflate(R.layout.listvi, null)
                    dialog.setView(alert)
                    val str = ArrayList<String?>()
                    str.add("Till Acceptance")
                    str.add("For 7 Days")
                    str.add("For 15 Days")
                    str.add("For 30 Days")
                    str.add("For 45 Days")
                    str.add("For 60 Days")
                    str.add("Custom")
                    val listview = alert.findViewById<View>(R.id.listview) as ListView
                    listview.adapter = ArrayAdapter(
                        this@Edit_Estimates,
                        android.R.layout.simple_list_item_single_choice,
                        str
                    )
                    listview.choiceMode = ListView.CHOICE_MODE_SINGLE
                    val dlg: AlertDialog = dialog.show()
                    listview.onItemClickListener =
                        OnItemClickListener { parent, items, position, id ->
                            dlg.dismiss()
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
                                    dueafter = ""
                                    DatePickerDialog(
                                        this@Edit_Estimates,
                                        myDateListener,
                                        year,
                                        month,
                                        day
                                    ).show()
                                    // Set after show(), as the picker's callback only runs once
                                    // the user confirms; showDate then writes to due_date.
                                    _date = "duedate"
                                }
                            }
                        }
                }
            }
        })
    }
}
