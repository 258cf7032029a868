/*
 * Shows a vendor's saved invoice entries in four tabs (items, tasks, expenses, and trips stored as
 * mileage) and lets the user add, edit and delete them through a JSON web service. Startup reads
 * the vendor id, key, token and colour theme from UserSessionManager. doInBackground then fetches
 * the whole saved list into jsonArray, and Resetview draws the rows whose propertytype matches the
 * active tab. Each drawn row gets id 1..n, and arrayList records the jsonArray index behind it, so
 * possion - 1 maps a tapped row back to its JSON entry. Saves and deletes build output_object,
 * point EMPLOYEE_SERVICE_URI1 at an endpoint and call doInBackground1; a "success" status triggers
 * a full reload that redraws the current tab.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Acts as the click listener for every drawn row and for its delete button, so onClick must tell
 * the two apart.
 */
class Invoice_saveditems : FragmentActivity(), OnClickListener {
    var session: UserSessionManager? = null
    var key: String? = null
    var token: String? = null
    var cust: RelativeLayout? = null
    /**
     * The 1-based position of the row last tapped in the current tab; arrayList[possion - 1] gives
     * its jsonArray index.
     */
    var possion = 0
    /**
     * The full saved list from the last fetch, holding all four property types; it is replaced
     * only when the server answers with an array.
     */
    var jsonArray: JSONArray? = null
    /**
     * The theme name read from the session's colour JSON; it stays null if that JSON cannot be
     * parsed, in which case backgroungcolor changes nothing.
     */
    var colorfeatures: String? = null
    /**
     * The request body for the next doInBackground1 call, rebuilt before each save or delete.
     */
    var output_object: JSONObject? = null
    var vendorid: String? = null
    var reitems: RelativeLayout? = null
    var retasks: RelativeLayout? = null
    var reexpenses: RelativeLayout? = null
    var retrips: RelativeLayout? = null
    var additem: LinearLayout? = null
    var items: TextView? = null
    var tasks: TextView? = null
    var expenses: TextView? = null
    var trips: TextView? = null
    var titles: TextView? = null
    /**
     * The active tab label, which drives Resetview, the form hints and the propertytype of new
     * entries; the screen starts on Items.
     */
    var _titles = "Items"
    var Addbutton: ImageButton? = null
    /**
     * The id sent with the next request: empty for a new entry, the stored id while editing, a
     * single id for a row delete, or a comma-joined list for clear-all.
     */
    var propertyid = ""
    var propertytype = ""
    var propertyname = ""
    /**
     * A counter used as the row view id and the delete-button tag; it is reset to 0 before each
     * redraw so ids run 1..n within a tab.
     */
    var tag = 0
    /**
     * The status field of the last save or delete reply; it keeps its old value when a request
     * fails before the reply is parsed.
     */
    var status: String? = null
    var backcolor: RelativeLayout? = null
    var rel: RelativeLayout? = null
    /**
     * Built at field initialisation with the activity as its context, and shown while the session
     * and the list load.
     */
    var loading = LoadingDialog(this@Invoice_saveditems)
    private val name = "Invoice_saveditems Screen"
    var URL = globalclass.domainURL
    /**
     * The endpoint for the saved list; it never changes, unlike EMPLOYEE_SERVICE_URI1.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/invoice/getsavedlist"
    /**
     * Switched between saveproperty and deleteproperty just before each doInBackground1 call, so
     * whichever value was set last is the one posted to.
     */
    var EMPLOYEE_SERVICE_URI1 = "$URL/invoice/saveproperty"
    var active: String? = null
    // Indices into jsonArray of the entries shown in the current tab
    var arrayList: ArrayList<Int>? = null
    /**
     * The collection of the session flow, cancelled in onDestroy.
     */
    private var sessionJob: Job? = null
    /**
     * The session read starts before the views are bound. The Main-dispatched block below is
     * queued on the main thread and cannot run until onCreate returns, so by then rel, backcolor
     * and additem are already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.invoice_saveditems)
        session = UserSessionManager(applicationContext)
        loading?.startLoading()

        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO){
                // Every value the session flow emits refreshes the credentials and reloads the
                // list, so a later session change triggers another fetch and redraw.
                session!!.getuserDetails().collect{
                    value ->
                    val its: HashMap<String, String>? = value
                    // A missing map or key yields the text "null" here, because toString on a null
                    // receiver returns that string rather than null.
                    vendorid = its?.get(UserSessionManager.KEY_ID.toString()).toString()
                    key = its?.get(UserSessionManager.key.toString()).toString()
                    token = its?.get(UserSessionManager.Token_ID.toString()).toString()
                    val str = its?.get(UserSessionManager.KEY_colorfeatures.toString()).toString()

                    loading?.stopLoading()

                    withContext(Dispatchers.Main){
                        try {
                            // str is read as a JSON object with an Invoice key; if parsing fails,
                            // colorfeatures keeps its previous value.
                            val profileObj = JSONObject(str)
                            colorfeatures = profileObj.getString("Invoice")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // The fetch runs after the credentials are assigned, because
                        // doInBackground posts vendorid, token and key.
                        doInBackground()
                        backgroungcolor()
                    }

                }

            }

        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        reitems = findViewById<View>(R.id.reitems) as RelativeLayout
        retasks = findViewById<View>(R.id.retasks) as RelativeLayout
        reexpenses = findViewById<View>(R.id.reexpenses) as RelativeLayout
        retrips = findViewById<View>(R.id.retrips) as RelativeLayout
        additem = findViewById<View>(R.id.additem) as LinearLayout
        items = findViewById<View>(R.id.items) as TextView
        tasks = findViewById<View>(R.id.tasks) as TextView
        expenses = findViewById<View>(R.id.expenses) as TextView
        trips = findViewById<View>(R.id.trips) as TextView
        titles = findViewById<View>(R.id.titles) as TextView
        Addbutton = findViewById<View>(R.id.Addbutton) as ImageButton
        // The add button opens an empty form for whichever tab is active.
        Addbutton!!.setOnClickListener(OnClickListener {
            Add_itemsweb("")
        })
        // The four tab handlers differ only in which tab gets the top drawable and white text. The
        // other three are cleared and set to blue, and the list is redrawn from the cached
        // jsonArray without a new fetch.
        reitems!!.setOnClickListener(OnClickListener {
            _titles = "Items"
            reitems!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.top,
                    null
                )
            )
            retasks!!.setBackgroundResource(0)
            reexpenses!!.setBackgroundResource(0)
            retrips!!.setBackgroundResource(0)
            items!!.setTextColor(Color.WHITE)
            tasks!!.setTextColor(Color.BLUE)
            expenses!!.setTextColor(Color.BLUE)
            trips!!.setTextColor(Color.BLUE)
            titles!!.setText(_titles)
            Resetview(_titles)
        })
        retasks!!.setOnClickListener(OnClickListener {
            _titles = "Tasks"
            reitems!!.setBackgroundResource(0)
            retasks!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.top,
                    null
                )
            )
            reexpenses!!.setBackgroundResource(0)
            retrips!!.setBackgroundResource(0)
            items!!.setTextColor(Color.BLUE)
            tasks!!.setTextColor(Color.WHITE)
            expenses!!.setTextColor(Color.BLUE)
            trips!!.setTextColor(Color.BLUE)
            titles!!.setText(_titles)
            Resetview(_titles)
        })
        reexpenses!!.setOnClickListener(OnClickListener {
            _titles = "Expenses"
            reitems!!.setBackgroundResource(0)
            retasks!!.setBackgroundResource(0)
            reexpenses!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.top,
                    null
                )
            )
            retrips!!.setBackgroundResource(0)
            items!!.setTextColor(Color.BLUE)
            tasks!!.setTextColor(Color.BLUE)
            expenses!!.setTextColor(Color.WHITE)
            trips!!.setTextColor(Color.BLUE)
            titles!!.setText(_titles)
            Resetview(_titles)
        })
        retrips!!.setOnClickListener(OnClickListener {
            _titles = "Trips"
            reitems!!.setBackgroundResource(0)
            retasks!!.setBackgroundResource(0)
            reexpenses!!.setBackgroundResource(0)
            retrips!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.top,
                    null
                )
            )
            items!!.setTextColor(Color.BLUE)
            tasks!!.setTextColor(Color.BLUE)
            expenses!!.setTextColor(Color.BLUE)
            trips!!.setTextColor(Color.WHITE)
            titles!!.setText(_titles)
            Resetview(_titles)
        })
    }

    /**
     * Closes the screen; the View parameter matches the signature of a layout click handler.
     */
    fun Back(v: View?) {
        finish()
    }

    /**
     * Maps _titles to the stored type code (Items→item, Tasks→task, Expenses→expense,
     * Trips→mileage); the titles parameter itself is not read. Clearing the rows and resetting tag
     * first makes the new row ids start at 1, so they line up with arrayList positions.
     */
    private fun Resetview(titles: String?) {
        if (_titles == "Items") {
            additem!!.removeAllViews()
            tag = 0
            set_settings_Data("item")
        } else if (_titles == "Tasks") {
            additem!!.removeAllViews()
            tag = 0
            set_settings_Data("task")
        } else if (_titles == "Expenses") {
            additem!!.removeAllViews()
            tag = 0
            set_settings_Data("expense")
        } else if (_titles == "Trips") {
            additem!!.removeAllViews()
            tag = 0
            set_settings_Data("mileage")
        }
    }

    /**
     * Applies the theme: for blue, orange, green or teal, rel gets the matching navigation
     * drawable and backcolor the matching background drawable. Any other value, including null,
     * leaves both as laid out.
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
     * Rebuilds arrayList from scratch and draws one row per matching entry, in jsonArray order.
     * For example, with types [item, task, item] and code item, arrayList becomes [0, 2] and the
     * rows get ids 1 and 2. A null jsonArray draws nothing, and a JSONException from an entry
     * without a key stops the loop there, keeping the rows already drawn.
     */
    private fun set_settings_Data(_titles: String) {
        arrayList = ArrayList()
        try {
            val jsonArrayLength = jsonArray?.length()
            if (jsonArrayLength != null) {
                for (i in 0 until jsonArrayLength) {
                    val items = jsonArray!!.getJSONObject(i).toString()
                    val ob1 = JSONObject(items)
                    val pr = ob1.getString("propertytype")
                    if (pr == _titles) {
                        val or1 = ob1.getString("propertyid")
                        val pyn = ob1.getString("propertyname")
                        val amt = ob1.getString("amount")
                        // The index is recorded right before addItem, so position k-1 in arrayList
                        // always matches the row that addItem gives id k.
                        arrayList!!.add(i)
                        addItem(pyn, amt, pr)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * After confirmation, deletes every entry of the current tab in one request. Their propertyids
     * are joined with commas (ids 5 and 9 become "5,9") and sent as propertyid together with venid
     * to deleteproperty.
     */
    fun clearall_items(v: View?) {
        val dialog = AlertDialog.Builder(this@Invoice_saveditems)
        dialog.setTitle("Are you sure about deleting this item?")
        dialog.setPositiveButton("Ok",
            DialogInterface.OnClickListener { dialog, which ->
                try {
                    var s1 = ""
                    val sb = StringBuilder()
                    for (i in 0 until arrayList!!.size) {
                        val items = jsonArray!!.getJSONObject(arrayList!![i]).toString()
                        val ob1 = JSONObject(items)
                        val or1 = ob1.getString("propertyid")
                        sb.append(or1.toString() + ",")
                    }
                    // Drop the trailing comma
                    if (sb.length > 0) {
                        sb.setLength(sb.length - 1)
                    }
                    s1 = sb.toString()
                    // If a JSONException interrupts the loop, this assignment is skipped and
                    // propertyid keeps whatever value it held before.
                    propertyid = s1
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                output_object = JSONObject()
                try {
                    output_object!!.put("propertyid", propertyid)
                    output_object!!.put("venid", vendorid)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // This must be set before doInBackground1, which reads the shared endpoint field.
                EMPLOYEE_SERVICE_URI1 = "$URL/invoice/deleteproperty"
                doInBackground1()
            })
        dialog.setNegativeButton("Cancel",
            DialogInterface.OnClickListener { dialog, which ->
            })
        dialog.show()
    }

    /**
     * tag is bumped first, so the row's id and its delete button's tag both equal the row's
     * 1-based position. The labels depend on pr: expense rows hide the amount fields, and an
     * unknown pr leaves the layout's own text.
     */
    private fun addItem(pyn: String, amt: String, pr: String?) {
        ++tag
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView = inflater.inflate(R.layout.layout_tds, null)
        rowView.id = tag
        rowView.setOnClickListener(this@Invoice_saveditems)
        val tx1 = rowView.findViewById<TextView>(R.id.tx1)
        val tx2 = rowView.findViewById<TextView>(R.id.tx2)
        val tx3 = rowView.findViewById<TextView>(R.id.tx3)
        val tx4 = rowView.findViewById<TextView>(R.id.tx4)
        val mibtn = rowView.findViewById<ImageButton>(R.id.mibtn)
        // The checkbox in the row layout is hidden on this screen.
        rowView.findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
        mibtn.tag = tag
        when (pr) {
            "item" -> {
                tx1.text = "Item Name : "
                tx2.text = pyn
                tx3.text = "Unit Price : "
                tx4.text = amt
            }
            "task" -> {
                tx1.text = "Item Name : "
                tx2.text = pyn
                tx3.text = "Unit Price : "
                tx4.text = amt
            }
            "expense" -> {
                tx3.visibility = View.INVISIBLE
                tx4.visibility = View.INVISIBLE
                tx1.text = "Expense Name : "
                tx2.text = pyn
            }
            "mileage" -> {
                tx1.text = "Trip Name : "
                tx2.text = pyn
                tx3.text = "Rate : "
                tx4.text = amt
            }
        }
        // The row and its button both use this activity as listener; onClick separates them by
        // view id and tag.
        mibtn.setOnClickListener(this@Invoice_saveditems)
        additem!!.addView(rowView)
    }

    /**
     * A row tap arrives with id equal to the row position and, since no tag is set on the row
     * here, it opens the edit form for that row. A delete-button tap arrives with id R.id.mibtn
     * and the position as its tag, so it skips editing and asks to delete. For example, the third
     * button has tag 3, so possion is 3 and arrayList[2] locates the JSON entry.
     */
    override fun onClick(v: View) {
        val id = v.id
        val ids = v.tag
        // A tap on the row edits it; only the delete button carries a tag
        if (id != R.id.mibtn) {
            possion = id
            Add_itemsweb("edit")
        }
        if (ids != null) {
            val vids = v.tag as Int
            val vv = additem!!.findViewById<View>(vids)
            possion = vids
            val dialog = AlertDialog.Builder(this@Invoice_saveditems)
            dialog.setTitle("Are you sure about deleting this item?")
            dialog.setPositiveButton("Ok",
                DialogInterface.OnClickListener { dialog, which ->
                    try {
                        // possion - 1 turns the 1-based row position into an arrayList index.
                        val items = jsonArray!!.getJSONObject(arrayList!![possion - 1]).toString()
                        val ob1 = JSONObject(items)
                        val or1 = ob1.getString("propertyid")
                        propertyid = or1
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    output_object = JSONObject()
                    try {
                        output_object!!.put("propertyid", propertyid)
                        output_object!!.put("venid", vendorid)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    EMPLOYEE_SERVICE_URI1 = "$URL/invoice/deleteproperty"
                    doInBackground1()
                })
            dialog.setNegativeButton("Cancel",
                DialogInterface.OnClickListener { dialog, which ->
                })
            dialog.show()
        }
    }

    /**
     * With "edit", the form is filled from the row at possion. Any other value opens an empty
     * form and clears propertyid, which is also cleared after each successful request.
     */
    private fun Add_itemsweb(active: String) {
        // The active parameter shadows the field of the same name; only the parameter is read
        // here.
        val mBuilder = AlertDialog.Builder(this@Invoice_saveditems)
        mBuilder.setTitle("Save Items")
        val mView = layoutInflater.inflate(R.layout.item_add, null)
        val name = mView.findViewById<EditText>(R.id.name)
        val rate = mView.findViewById<EditText>(R.id.rate)
        val cancel = mView.findViewById<Button>(R.id.cancel)
        val save = mView.findViewById<Button>(R.id.save)
        // The tab sets the hints and the propertytype sent for a new entry; Expenses hides the
        // rate field.
        if (_titles == "Items") {
            name.hint = "Enter item name"
            rate.hint = "Enter unit price"
            propertytype = "item"
        } else if (_titles == "Tasks") {
            name.hint = "Enter task name"
            rate.hint = "Enter hourly rate"
            propertytype = "task"
        } else if (_titles == "Expenses") {
            name.hint = "Enter expenses name"
            rate.visibility = View.GONE
            propertytype = "expense"
        } else if (_titles == "Trips") {
            name.hint = "Enter trip name"
            rate.hint = "Enter rate"
            propertytype = "mileage"
        }
        // Edit mode replaces propertytype with the stored type and puts the stored propertyid into
        // the save request.
        if (active == "edit") {
            try {
                val items = jsonArray!!.getJSONObject(arrayList!![possion - 1]).toString()
                val jsonObject1 = JSONObject(items)
                val p1 = jsonObject1.getString("propertyname")
                propertyname = p1
                val p2 = jsonObject1.getString("propertytype")
                propertytype = p2
                val rt = jsonObject1.getString("amount")
                val p3 = jsonObject1.getString("propertyid")
                propertyid = p3
                name.setText(p1)
                // rate is filled even when it is hidden for Expenses, so saving an edited expense
                // resends its stored amount.
                rate.setText(rt)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            propertyid = ""
        }
        mBuilder.setView(mView)
        // show() returns the dialog so the buttons below can dismiss it.
        val dialog = mBuilder.show()
        cancel.setOnClickListener { dialog.dismiss() }
        save.setOnClickListener {
            // Expenses need only a name, while the other tabs need both a name and a rate. An
            // empty field shows a message and leaves the form open.
            if (_titles != "Expenses") {
                if (name.text.toString() == "") {
                    alertbox("Message", "Enter name")
                } else if (rate.text.toString() == "") {
                    alertbox("Message", "Enter rate")
                } else {
                    try {
                        output_object = JSONObject()
                        output_object!!.put("propertytype", propertytype)
                        output_object!!.put("propertyname", name.text.toString())
                        output_object!!.put("amount", rate.text.toString())
                        output_object!!.put("propertyid", propertyid)
                        output_object!!.put("venid", vendorid)
                        // The form closes before the request is sent; the list refreshes only if
                        // the reply status is success.
                        dialog.dismiss()
                        EMPLOYEE_SERVICE_URI1 = "$URL/invoice/saveproperty"
                        doInBackground1()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } else {
                if (name.text.toString() == "") {
                    alertbox("Message", "Enter Expenses name")
                } else {
                    try {
                        output_object = JSONObject()
                        output_object!!.put("propertytype", propertytype)
                        output_object!!.put("propertyname", name.text.toString())
                        // amount takes the hidden rate field's text, which is empty for a new
                        // expense.
                        output_object!!.put("amount", rate.text.toString())
                        output_object!!.put("propertyid", propertyid)
                        output_object!!.put("venid", vendorid)
                        dialog.dismiss()
                        EMPLOYEE_SERVICE_URI1 = "$URL/invoice/saveproperty"
                        doInBackground1()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Fetches the full saved list for vendorid on the IO dispatcher, showing the loader on the
     * main thread. An array reply replaces jsonArray; an object reply or any exception leaves the
     * cached list unchanged. The loader is stopped and the current tab redrawn in every case,
     * because those steps sit outside the inner try.
     */
    fun doInBackground() {
        try {
         GlobalScope.launch {
             withContext(Dispatchers.IO){

                 withContext(Dispatchers.Main){
                     loading?.startLoading()
                 }

                 try {
                 var jsonObject = JSONObject()
                 jsonObject.put("venid", vendorid)
                 val result: Any =
                     httpclass().httpclass(this@Invoice_saveditems, jsonObject.toString(), token, key, EMPLOYEE_SERVICE_URI)
                 println(result)
                 // JSONTokener tells an array reply from an object reply without throwing on
                 // either one.
                 val json = JSONTokener(result as String).nextValue()

                 if (json is JSONObject) {
                 } else if (json is JSONArray) {
                     jsonArray = JSONArray(result)
                 }
                 } catch (e: Exception) {
                     e.printStackTrace()
                 }
                 withContext(Dispatchers.Main){
                     loading?.stopLoading()

                     onPostExecute()
                 }
             }
         }
        } catch (e: Exception) {
            // This outer catch only sees errors from launching the coroutine; failures inside it
            // are caught by the inner try.
            e.printStackTrace()
        }
    }

    /**
     * Redraws the active tab from the jsonArray just fetched, or from the cached one if the fetch
     * did not replace it.
     */
    fun onPostExecute() {
        Resetview(_titles)
    }

    /**
     * Posts output_object to whichever endpoint EMPLOYEE_SERVICE_URI1 holds and stores the reply's
     * status. onPostExecute1 runs only when the reply parses as an object with a status field;
     * otherwise the exception is printed and the list is not reloaded.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO){
                    try {
                    var result: Any? = null
                    result = httpclass().httpclass(
                        this@Invoice_saveditems,
                        output_object.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI1
                    )
                    println(result)
                    val json = JSONObject(result as String)
                    status = json.getString("status")
                    withContext(Dispatchers.Main){
                        onPostExecute1()

                    }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On success, clears the form state and refetches the list, which redraws the current tab. Any
     * other status leaves the list as it is and shows no message.
     */
    fun onPostExecute1() {
        if (status == "success") {
            propertyid = ""
            propertytype = ""
            propertyname = ""
            tag = 0
            doInBackground()
        }
    }

    /**
     * Shows a one-button message dialog, used here for form validation.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this@Invoice_saveditems)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok
            ) { dialog, whichButton ->
            }
            .show()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Stops collecting the session flow, so it no longer writes to the fields of a destroyed
        // activity.
        sessionJob?.cancel()
        super.onDestroy()
    }

    companion object {

    }
}
