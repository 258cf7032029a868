/*
 * Lets the user view and edit the tax, discount and shipping entries held in the invoice settings
 * JSON, one category at a time, and send the chosen category back to the server. On start, the
 * session flow supplies the vendor id, key, token and colour theme, and then the "tax" rows are
 * built from the "tds" array of the first settings object. The in-memory JSONArray js is the
 * shared list of entries. arrayList maps each displayed row, by its 1-based view id, to that
 * entry's index in js, and every add, edit or delete changes js and then rebuilds the rows through
 * review(). Saving copies the displayed entries into output and posts them with the vendor id and
 * category name.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Invoice_tds : FragmentActivity(), View.OnClickListener{
    private  lateinit var name :String
    var URL: String = globalclass.domainURL
    /**
     * Built once when the activity object is created, from the domain held in globalclass at that
     * moment.
     */
    val EMPLOYEE_SERVICE_URI: String = URL + "/invoice/savetds"
    var vendorid: String? = null
    var key: String? = null
    var colorfeatures: String? = null
    var session: UserSessionManager? = null
    var token: String? = null
    var active: String? = null
    var rel: RelativeLayout? = null
    /**
     * Read from the settings; when it is "1", new tax and discount amounts get a "%" suffix.
     */
    var tdsformat: String? = null
    var backcolor: RelativeLayout? = null
    var cust: RelativeLayout? = null
    var retax: RelativeLayout? = null
    var rediscounts: RelativeLayout? = null
    var reshipping: RelativeLayout? = null
    var additem: LinearLayout? = null
    var Addbutton: ImageButton? = null
    var tax: TextView? = null
    var discounts: TextView? = null
    var shipping: TextView? = null
    var titles: TextView? = null
    var save: TextView? = null
    /**
     * Count of rows added since the list was last cleared. Each new row takes the incremented
     * value as its view id, so ids run 1, 2, 3 in display order.
     */
    var tag: Int = 0
    /**
     * 1-based row id of the row being edited or deleted; arrayList[possion - 1] is the matching
     * index in js.
     */
    var possion =0
    var status :String? =null
    var item_type :String? =null
    /**
     * Read once at construction; set_settings_Data parses this string again each time a tab is
     * chosen.
     */
    var settings_Data:String? = Invoice_Settings.setting_Datas
    /**
     * The "tds" entries of all three types. Each element is an object with item_type, item_name,
     * amount and defaults strings.
     */
    var js:JSONArray?=null
    var output_object: JSONObject? = null
    var output: JSONArray? = null
    /**
     * Indices into js of the entries shown for the current category. They are in ascending order
     * because they are added while scanning js from the start.
     */
    var arrayList : ArrayList<Int>? = null
    /**
     * Display name of the current category. Its lowercase form ("tax", "discount", "shipping") is
     * matched against item_type in review() and sent as protype.
     */
    var _titles ="Tax"
    var loading = LoadingDialog(this)

    companion object{
    }
    init {
        name="Invoice_tds Screen"
    }
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.invoice_tds)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The session flow is collected on the IO dispatcher, and each emission overwrites the
        // credentials. The view work is switched to Main because it builds views. The job is kept
        // so onDestroy can cancel the collection.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {
                    vendorid = it.get(UserSessionManager.KEY_ID).toString()
                    key = it.get(UserSessionManager.key).toString()
                    token = it.get(UserSessionManager.Token_ID).toString()
                    val colorfea: String = it.get(UserSessionManager.KEY_colorfeatures).toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        var obj: JSONObject? = null
                        try {
                            // colorfeatures comes from the "Invoice" key of the stored
                            // colour-features JSON. If parsing fails, it stays null and
                            // backgroungcolor leaves the layout's own backgrounds.
                            obj = JSONObject(colorfea)
                            colorfeatures = obj.getString("Invoice")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Tax is the starting tab, matching the initial _titles value.
                        set_settings_Data("tax")
                        backgroungcolor()
                    }
                }
            }
        }
        // The Main-dispatched block in the collector cannot run until onCreate returns, so these
        // views are assigned before set_settings_Data and backgroungcolor use them.
        rel=findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        retax = findViewById<View>(R.id.retax) as RelativeLayout
        rediscounts = findViewById<View>(R.id.rediscounts) as RelativeLayout
        reshipping = findViewById<View>(R.id.reshipping) as RelativeLayout
        additem = findViewById<View>(R.id.additem) as LinearLayout
        tax = findViewById<View>(R.id.tax) as TextView
        discounts = findViewById<View>(R.id.discounts) as TextView
        shipping = findViewById<View>(R.id.shipping) as TextView
        titles = findViewById<View>(R.id.titles) as TextView
        save=findViewById<View>(R.id.save) as TextView
        Addbutton = findViewById<View>(R.id.Addbutton) as ImageButton
        // Opens the entry dialog in add mode for the current category.
        Addbutton!!.setOnClickListener {
            Add_itemsweb("")
        }

        // Each tab handler highlights its own tab, relabels the title and save button, clears the
        // rows and resets tag so row ids start at 1 again, then reloads that category. Because
        // set_settings_Data re-parses settings_Data, js is rebuilt, and changes made on the
        // previous tab are replaced by the stored settings.
        retax!!.setOnClickListener {
            _titles ="Tax"
            retax!!.setBackground(resources.getDrawable(R.drawable.top))
            rediscounts!!.setBackgroundResource(0)
            reshipping!!.setBackgroundResource(0)
            tax!!.setTextColor(Color.WHITE)
            discounts!!.setTextColor(Color.BLUE)
            shipping!!.setTextColor(Color.BLUE)
            titles!!.setText(_titles)
            save!!.setText("Save " + _titles)
            additem!!.removeAllViews()
            tag = 0
            set_settings_Data("tax")
        }
        rediscounts!!.setOnClickListener {
            _titles ="Discount"
            retax!!.setBackgroundResource(0)

            rediscounts!!.background = ResourcesCompat.getDrawable(resources,R.drawable.top,null)
            reshipping!!.setBackgroundResource(0)
            tax!!.setTextColor(Color.BLUE)
            discounts!!.setTextColor(Color.WHITE)
            shipping!!.setTextColor(Color.BLUE)
            titles!!.setText(_titles)
            save!!.setText("Save " + _titles)
            additem!!.removeAllViews()
            tag = 0
            set_settings_Data("discount")
        }
        reshipping!!.setOnClickListener {
            _titles ="Shipping"
            retax!!.setBackgroundResource(0)
            rediscounts!!.setBackgroundResource(0)

            reshipping!!.background = ResourcesCompat.getDrawable(resources, R.drawable.top, null)
            tax!!.setTextColor(Color.BLUE)
            discounts!!.setTextColor(Color.BLUE)
            shipping!!.setTextColor(Color.WHITE)
            titles!!.setText(_titles)
            save!!.setText("Save " + _titles)
            additem!!.removeAllViews()
            tag = 0
            set_settings_Data("shipping")
        }

    }

    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Closes the screen without sending anything.
     */
    fun Back(v: View) {
        finish()
    }

    /**
     * Only the four named themes change the backgrounds; any other value, including null, leaves
     * both views as the layout defined them. The first chain sets rel, and the second sets
     * backcolor.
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
     * Sends only the entries currently displayed. For arrayList [0, 2], output holds copies of
     * js[0] and js[2]. An entry that fails to parse is skipped rather than stopping the save.
     */
    fun save(v:View){
        output = JSONArray()
        for (i in arrayList!!){
            try {
                val obj = JSONObject(js!!.get(i).toString())
                output!!.put(obj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }}

        doInBackground()
    }
    /**
     * Takes the item_type to show. It resets arrayList and replaces js and tdsformat from the
     * first object of settings_Data. Then, for each matching entry, it records the entry's index
     * and adds a row. A JSON error stops the scan at that point, keeping the rows already added.
     */
    fun set_settings_Data(_title: String) {
        arrayList = ArrayList()
        try {
            val array = JSONArray(settings_Data)
            var obj = JSONObject(array.getJSONObject(0).toString())
            js = JSONArray(obj.getString("tds"))
            tdsformat = obj.getString("tdsformat")
            for (i in 0 until js?.length()!!) {
                obj = JSONObject(js!!.get(i).toString())
                val item_types = obj.getString("item_type")
                if (item_types == _title) {
                    val item_name = obj.getString("item_name")
                    val amount = obj.getString("amount")
                    val defaults = obj.getString("defaults")
                    arrayList!!.add(i)
                    addItem(item_name, amount, item_types, defaults)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * Rebuilds the rows from the current js without re-reading the settings, so additions, edits
     * and deletions stay visible. It clears the container and tag first so row ids and arrayList
     * positions line up again after indices in js have shifted.
     */
    private fun review() {
        arrayList = ArrayList()
        additem!!.removeAllViews()
        tag = 0
        try {
            for (i in 0 until js!!.length()) {
                val obj = JSONObject(js!!.get(i).toString())
                val item_types = obj.getString("item_type")
                if (item_types == _titles.lowercase(Locale.getDefault())) {
                    val item_name = obj.getString("item_name")
                    val amount = obj.getString("amount")
                    val defaults = obj.getString("defaults")
                    arrayList!!.add(i)
                    addItem(item_name, amount, item_types, defaults)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Each row gets tag as its view id, and its delete button gets tag as its View tag, so onClick
     * can tell the two apart. The checkbox is disabled and only shows whether defaults is "1".
     * Shipping rows label the amount as a price, while tax and discount rows label it as a rate.
     * Any other item_type leaves the labels as inflated.
     */
    private fun addItem(name: String, amount: String, item_type: String, defaults: String) {
        tag++
        val inflater = this.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val view: View = inflater.inflate(R.layout.layout_tds, null)
        view.id = tag
        // Both the row and its delete button report to this activity's onClick.
        view.setOnClickListener(this)
        val txname = view.findViewById<View>(R.id.tx1) as TextView
        val txnames = view.findViewById<View>(R.id.tx2) as TextView
        val txprice = view.findViewById<View>(R.id.tx3) as TextView
        val txprices = view.findViewById<View>(R.id.tx4) as TextView
        val checkbox = view.findViewById<View>(R.id.checkbox) as CheckBox
        checkbox.isEnabled = false
        val mib = view.findViewById<View>(R.id.mibtn) as ImageButton
        mib.tag = tag
        when (item_type) {
            "shipping" -> {
                txname.text = "Name : "
                txnames.text = name
                txprice.text = "Price : "
                txprices.text = amount
                if (defaults == "1") {
                    checkbox.isChecked = true
                } else {
                    checkbox.isChecked = false
                }
            }
            "tax" -> {
                txname.text = "Name : "
                txnames.text = name
                txprice.text = "Rate : "
                txprices.text = amount
                if (defaults == "1") {
                    checkbox.isChecked = true
                } else {
                    checkbox.isChecked = false
                }
            }
            "discount" -> {
                txname.text = "Name : "
                txnames.text = name
                txprice.text = "Rate : "
                txprices.text = amount
                if (defaults == "1") {
                    checkbox.isChecked = true
                } else {
                    checkbox.isChecked = false
                }
            }
        }
        mib.setOnClickListener(this)
        additem!!.addView(view)
    }

    /**
     * The row itself has no tag set here, so the delete branch runs only for the delete button,
     * whose id is mibtn and whose tag is the row id. A row body click only opens the editor.
     */
    override fun onClick(v: View) {
        val id = v.id
        val tagid = v.tag
        // Row clicks open the edit dialog; the delete button carries the row tag
        if (id != R.id.mibtn) {
            possion = id
            Add_itemsweb("edit")
        }

        // JSONArray.remove shifts later entries down by one, so review() must rebuild arrayList
        // after the removal for the row ids to point at the right entries again.
        if (tagid != null) {
            val kk = ((v.tag) as Int)
            val qkk = additem!!.findViewById<View>(kk)
            possion = kk
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setTitle("Are you sure about deleting this item?")
            alertDialogBuilder.setPositiveButton("Ok"
            ) { dialog, which -> //Delete stuff here
                js!!.remove(arrayList!![possion-1])
                review()
            }
            alertDialogBuilder.setNegativeButton("Cancel"
            ) { dialog, which ->

            }
            alertDialogBuilder.show()
        }
    }

    /**
     * Removes every displayed entry from js. Each removal shifts later entries left by one, so the
     * i-th index is reduced by i. For arrayList [1, 3, 4], it removes positions 1, 2 and 2, which
     * were originally 1, 3 and 4. This relies on arrayList being ascending.
     */
    fun clearall_items(v:View) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Are you sure about deleting this item?")
        alertDialogBuilder.setPositiveButton("Ok"
        ) { dialog, which -> //Delete stuff here
            for (i in arrayList!!.indices) {
                js!!.remove(arrayList!![i] - i)
            }
            review()
        }
        alertDialogBuilder.setNegativeButton("Cancel"
        ) { dialog, which ->

        }
        alertDialogBuilder.show()
    }

    /**
     * With "edit", it pre-fills the dialog from js[arrayList[possion - 1]], and on save it
     * overwrites that same index using JSONArray.put(index, value). With any other argument, it
     * appends a new entry. item_type is set from _titles, so saved entries land in the current
     * category. The dialog closes, after review(), only when no JSON error occurs.
     */
    private fun Add_itemsweb(edit: String) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(_titles)
        val inflater = layoutInflater
        val layout: View = inflater.inflate(R.layout.item_add, null)
        val names = layout.findViewById<View>(R.id.name) as EditText
        val rate = layout.findViewById<View>(R.id.rate) as EditText
        val defaults = layout.findViewById<View>(R.id.defaults) as CheckBox
        defaults.visibility = View.VISIBLE
        val caneled = layout.findViewById<View>(R.id.cancel) as Button
        val save = layout.findViewById<View>(R.id.save) as Button
        if (_titles =="Tax") {
            names.hint = "Enter tax name"
            rate.hint = "Enter tax rate"
            item_type="tax"
        } else if (_titles=="Discount") {
            names.hint = "Enter discount name"
            rate.hint = "Enter discount rate"
            item_type="discount"
        } else if (_titles=="Shipping") {
            names.hint = "Enter shipping name"
            rate.hint = "Enter shipping rate"
            item_type="shipping"
        }
        if (edit == "edit") {
            try {
                val obj = JSONObject(js!!.getJSONObject(arrayList!![possion -1]).toString())
                val item_name = obj.getString("item_name")
                val item_type = obj.getString("item_type")
                val amount = obj.getString("amount")
                val defaultss = obj.getString("defaults")
                if (defaultss == "1") {
                    defaults.isChecked = true
                } else {
                    defaults.isChecked = false
                }
                names.setText(item_name)
                rate.setText(amount)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        alertDialogBuilder.setView(layout)
        val deleteDialog = alertDialogBuilder.show()
        caneled.setOnClickListener { deleteDialog.dismiss() }
        save.setOnClickListener {

            val defaultss = if (defaults.isChecked) {
                "1"
            } else {
                "0"
            }
            // An empty name is checked before an empty rate. The dialog stays open in either case
            // so the input can be corrected.
            if (names.text.toString() == "") {
                alertbox("Message", "Enter name")
            } else {
                if (rate.text.toString() == "") {
                    alertbox("Message", "Enter rate")
                } else {
                    try {
                        if (edit == "edit") {
                            val obj =JSONObject(js!!.getJSONObject(arrayList!![possion-1]).toString())
                            obj.put("item_type", item_type)
                            obj.put("item_name", names.text.toString())
                            obj.put("amount", rate.text.toString())
                            obj.put("defaults", defaultss)
                            js!!.put(arrayList!![possion-1], obj)
                            review()
                        } else {
                            val objs = JSONObject()
                            objs.put("item_type", item_type)
                            objs.put("item_name", names.text.toString())

                            // Example: with tdsformat "1", a rate of "5" on the Tax tab is stored
                            // as "5%", while on the Shipping tab it stays "5". Only new entries
                            // take the suffix; the edit path stores the rate as typed.
                            if (tdsformat == "1" && _titles != "Shipping") {
                                var amount = rate.text.toString() + "%"
                                objs.put("amount", amount)
                            } else {
                                objs.put("amount", rate.text.toString())
                            }

                            objs.put("defaults", defaultss)
                            js!!.put(objs)
                            review()
                        }
                        deleteDialog.dismiss()
                    } catch (e: JSONException) {
                        e.printStackTrace()

                    }
                }
            }
        }
    }

     /**
      * Posts {venid, items, protype} as a JSON string through httpclass to EMPLOYEE_SERVICE_URI on
      * the IO dispatcher, then reads "status" from the reply. The loading dialog is shown on Main
      * before the request and hidden on Main afterwards, either by onPostExecute or by the catch.
      * A reply that is not a JSON object with a status ends in the catch.
      */
     fun doInBackground() {
         try {
             GlobalScope.launch {
                 try {
                 withContext(Dispatchers.IO) {
                     withContext(Dispatchers.Main) {
                         loading.startLoading()
                     }
                     output_object = JSONObject()
                     output_object!!.put("venid", vendorid)
                     output_object!!.put("items", output)
                     output_object!!.put("protype", _titles.lowercase(Locale.getDefault()))
                     val request: Any =
                         httpclass().httpclass(this@Invoice_tds, output_object.toString(), token, key, EMPLOYEE_SERVICE_URI)
                     println(request)
                     val obj = JSONObject(request as String)
                     status = obj.getString("status")
                     withContext(Dispatchers.Main) {
                         onPostExecute()
                     }
                 }
                 } catch (e: Exception) {
                     withContext(Dispatchers.Main) {
                         loading.stopLoading()
                     }
                     e.printStackTrace()
                 }
             }
         }
         catch (e: Exception) {
             loading.stopLoading()
             e.printStackTrace()
         }
    }

    /**
     * Only a "success" status shows the toast, opens Invoice_Settings and closes this screen. Any
     * other status just hides the loading dialog and stays here.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            Toast.makeText(applicationContext, "Update Setting Success", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, Invoice_Settings::class.java))
            finish()
        }
    }
    /**
     * Shows a cancellable message whose single OK button only dismisses it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok) { dialog, whichButton -> }
                .show()
    }

    override fun onResume() {
        super.onResume()
    }
}
