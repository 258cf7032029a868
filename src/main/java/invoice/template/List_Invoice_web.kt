/*
 * Shows the invoices loaded for the signed-in session and lets the user narrow them by client,
 * Closed, Due or Paid, open one for editing or payments, duplicate one, or send a bulk status
 * change for several selected rows. The loaded rows reach onPostExecute, which binds listInvoice
 * to a new ListViewAdapter. The filter methods rebuild listInvoice from jsonArray using login_key
 * plus the chosen criterion, and each row is built with its index in jsonArray so a tap can hand
 * the full JSON object to the edit screen. Bulk actions set invoiceid and operation before
 * doInBackground1 runs, and a "success" reply empties and reloads the list. dashboard signs in
 * through doInBackground2 and opens a web view with the returned cookies.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class List_Invoice_web : FragmentActivity() {
    /**
     * Set in onCreate from the application context; null until then.
     */
    var session: UserSessionManager? = null
    private val name = "List_Invoice_web Screen"
    var str: JSONObject? = null
    var str2: String? = null
    var listView: ListView? = null
    var listviewadapter: ListViewAdapter? = null
    /**
     * Rows currently on screen. The filter methods and onPostExecute1 clear it and refill it in
     * place, and onPostExecute passes this list to a new adapter. Any change to it must be
     * followed by notifyDataSetChanged or a new adapter.
     */
    var listInvoice: MutableList<listInvoice> = ArrayList()
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var stafid: String? = null
    var cust: RelativeLayout? = null
    var imageButtons: ImageButton? = null
    /**
     * Reply status of the bulk update; onPostExecute1 acts only when it equals "success".
     */
    var status: String? = null
    /**
     * Reply status of the dashboard sign-in; onPostExecute2 opens the web view only when it equals
     * "success".
     */
    var status1: String? = null
    var settingsbtn: ImageButton? = null
    /**
     * Theme name that backgroungcolor compares with "blue", "orange", "green" and "teal". Any
     * other value, null included, leaves both backgrounds as the layout set them.
     */
    var colorfeatures: String? = null
    /**
     * Read once when the activity object is built. The two endpoint strings below are fixed from
     * it at that moment, so assigning URL later does not change them.
     */
    var URL = globalclass.domainURL
    val EMPLOYEE_SERVICE_URI = "$URL/invoice/getinvoice"
    val EMPLOYEE_SERVICE_URI1 = "$URL/invoice/invoiceupdate"
    var clientid: String? = null
    /**
     * Client id picked in the customer list. It starts empty and is replaced on each successful
     * pick in onActivityResult.
     */
    var clintid = ""
    var det: String? = null
    /**
     * Target of the update call. For bulk actions it is a comma-joined list of row details; for
     * the payment screens it is one row's details. It keeps its last value between actions.
     */
    var invoiceid: String? = null
    var nodata: RelativeLayout? = null
    /**
     * Rows that the filters and the tap handlers read by index. The index stored in each list row
     * points into this array, not into listInvoice.
     */
    var jsonArray: JSONArray? = null
    var encryptid: String? = null
    /**
     * Refers to whatever All_Invoice_web.settings_Data held when this activity object was
     * constructed.
     */
    var settings_Data = All_Invoice_web.settings_Data
    /**
     * Verb paired with invoiceid for the update call. The action menu sets it to "delete",
     * "markpaid", "markunpaid", "marksent", "reopen", "cancel", "archive" or "unarchive".
     */
    var operation: String? = null
    /**
     * Starts empty; the dashboard sign-in fills it, and onPostExecute2 forwards it to the web
     * view.
     */
    var cookies = ""
    /**
     * Compared with "Customer" to withhold the bulk-action menu.
     */
    var loginuser: String? = null
    var permission: String? = null
    var active: String? = null
    var key: String? = null
    var username: String? = null
    var token: String? = null
    /**
     * The "key" extra. "Payments" sends a tap to the payment screen and keeps bulk selection off.
     * A missing extra leaves it null, which counts as not "Payments".
     */
    var keys: String? = null
    var passwoard: String? = null
    var vendorid: String? = null
    /**
     * The "login_key" extra that picks the filter family in filtres: "All", "Archived", "Paid",
     * "Unpaid" or "Overdue". Any other value, or null, matches no branch, so a filter then yields
     * an empty list.
     */
    var login_key: String? = null
    /**
     * Built while the activity object is constructed, before onCreate. startLoading is called in
     * onCreate and stopLoading in onPostExecute.
     */
    var loading = LoadingDialog(this@List_Invoice_web)

    /**
     * Handle of the session collector launched in onCreate, kept so that onDestroy can cancel it.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        // GlobalScope is not tied to the activity lifecycle. Cancelling here stops the collector
        // from reaching this screen's views after it is destroyed.
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list__invoice_web)
        session = UserSessionManager(applicationContext)
        // The loading dialog stays up until onPostExecute binds the fetched rows.
        loading.startLoading()
        // Kotlin's boxed mutable holder. Its element starts null, and the holder is passed by
        // reference into collectSession.
        val user = Ref.ObjectRef<HashMap<String, String>>()
        // Session reads run on the IO dispatcher. The collector applies the colours and starts the
        // list load on Main, so that runs only after onCreate has returned and rel and backcolor
        // have been looked up below.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                collectSession(this@List_Invoice_web, user)
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        // Empty-state view, toggled by filtres and onPostExecute.
        nodata = findViewById<RelativeLayout>(R.id.nodata)
        val i: Intent = getIntent()
        // Both extras are null when the caller did not set them; the notes on login_key and keys
        // say how null is treated.
        login_key = i.getStringExtra("login_key")
        keys = i.getStringExtra("key")

        listView = findViewById(R.id.listview)
        settingsbtn = findViewById(R.id.settingsbtn)
        imageButtons = (findViewById<View>(R.id.imageButtons) as ImageButton)
        // position is the row's place in the adapter, which after filtering differs from its place
        // in jsonArray. The handler therefore goes through the row's own fields to reach the data.
        listView!!.setOnItemClickListener { adapterView, view, position, id ->
            if (keys != "Payments") {
                val fruit: listInvoice? = listviewadapter!!.getItem(position)
                // possion serves as the index into jsonArray, so the editor receives the tapped
                // row's full JSON object even when the list is filtered.
                val pos: Int = fruit!!.possion
                val inner_Intent = Intent(this@List_Invoice_web, Edit_Invoice_web::class.java)
                // The whole row travels as a JSON string. The empty "function" extra is the only
                // thing that differs from the "duplicateinvoice" request sent by the action menu.
                inner_Intent.putExtra("data", jsonArray!!.optJSONObject(pos).toString())
                inner_Intent.putExtra("function", "")
                startActivity(inner_Intent)
            } else {
                val fruit: listInvoice? = listviewadapter!!.getItem(position)
                // The row's details and encryptid are stored in the fields as well as sent, so
                // invoiceid and encryptid hold this row until the next action overwrites them.
                invoiceid = fruit!!.details
                encryptid = fruit.encryptid
                val inner_Intent = Intent(this@List_Invoice_web, Payment_web::class.java)
                inner_Intent.putExtra("invoiceid", invoiceid)
                inner_Intent.putExtra("encryptid", encryptid)
                startActivity(inner_Intent)
            }
        }

        // Bulk actions on selected invoices are not offered for payments or customer logins
        if (keys != "Payments" && loginuser != "Customer") {
            // In MULTIPLE_MODAL mode a long press checks a row and starts an action mode driven by
            // the listener below. Further taps toggle rows while that mode is active.
            listView!!.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL)
            listView!!.setMultiChoiceModeListener(object : AbsListView.MultiChoiceModeListener {
                // Called for every check or uncheck while the action mode is active.
                override fun onItemCheckedStateChanged(mode: ActionMode, position: Int, id: Long, checked: Boolean) {
                    // The title counts the ListView's own checked rows, while the adapter keeps a
                    // second selection record. Toggling on every change keeps the two in step, and
                    // the action branches rely on that when they read getSelectedIds.
                    mode.setTitle(listView!!.checkedItemCount.toString() + " Selected")
                    listviewadapter!!.toggleSelection(position)
                }

                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                    // Gathers the comma-joined details for the branches that send a bulk update.
                    // It starts empty on each menu click.
                    var custid: StringBuilder? = StringBuilder()
                    // Read once here and used by the mark_paid branch; the other branches fetch
                    // the same selection again.
                    val selected: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                    var listInvoice: listInvoice? = null
                    when (item.getItemId()) {
                        R.id.delete -> {
                            val selected1: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            // Captures all selected ids with a loop
                            run {
                                // Walks the selection from the highest key down, skipping entries
                                // whose value is false. Example: keys 2 and 5 true and 7 false
                                // give the details of row 5, a comma, the details of row 2 and a
                                // trailing comma.
                                var i: Int = selected1.size() - 1
                                while (i >= 0) {
                                    if (selected1.valueAt(i)) {
                                        listInvoice = listviewadapter!!.getItem(selected1.keyAt(i))
                                        println(listInvoice)
                                        custid!!.append(listInvoice!!.details).append(",")
                                    }
                                    i--
                                }
                            }
                            // Removes the trailing comma, so "a,b," becomes "a,b". This needs at
                            // least one appended id, because lastIndexOf returns -1 when there is
                            // no comma.
                            custid!!.deleteCharAt(custid!!.lastIndexOf(","))
                            invoiceid = custid!!.toString()
                            operation = "delete"
                            // invoiceid and operation must be set before doInBackground1, which
                            // sends them. mode.finish() ends the action mode, and
                            // onDestroyActionMode then clears the adapter's selection.
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                        // Opens the editor on one selected row. The loop runs from the highest key
                        // down and overwrites position each time, so the lowest selected row wins:
                        // with rows 2 and 5 selected, row 2 is duplicated. With no true entry,
                        // position stays 0 and the first object of jsonArray is sent.
                        R.id.duplicate_invoice -> {
                            val selected2: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            // Captures all selected ids with a loop
                            var position: Int = 0
                            var i: Int = selected2.size() - 1
                            while (i >= 0) {
                                if (selected2.valueAt(i)) {
                                    listInvoice = listviewadapter!!.getItem(selected2.keyAt(i))!!
                                    position = listInvoice!!.possion
                                }
                                i--
                            }
                            val inner_Intent = Intent(this@List_Invoice_web, Edit_Invoice_web::class.java)
                            inner_Intent.putExtra("data", jsonArray!!.optJSONObject(position).toString())
                            // Same row data as a plain tap; only this function value differs.
                            inner_Intent.putExtra("function", "duplicateinvoice")
                            startActivity(inner_Intent)
                            return true
                        }
                        // As with duplicate, the lowest selected row's details end up in
                        // invoiceid; with none selected, invoiceid keeps its earlier value. Only
                        // invoiceid is sent, with no encryptid, and the action mode is left open.
                        R.id.managepayments -> {
                            val selected2: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            // Captures all selected ids with a loop
                            var i: Int = selected2.size() - 1
                            while (i >= 0) {
                                if (selected2.valueAt(i)) {
                                    listInvoice = listviewadapter!!.getItem(selected2.keyAt(i))
                                    invoiceid = listInvoice!!.details
                                }
                                i--
                            }
                            val inner_Intent = Intent(this@List_Invoice_web, Payment_web::class.java)
                            inner_Intent.putExtra("invoiceid", invoiceid)
                            startActivity(inner_Intent)
                            return true
                        }
                        // Same gathering as delete, but it reads the selection fetched at the top
                        // of the method.
                        R.id.mark_paid -> {
                            // Captures all selected ids with a loop
                            var i: Int = selected.size() - 1
                            while (i >= 0) {
                                if (selected.valueAt(i)) {
                                    listInvoice = listviewadapter!!.getItem(selected.keyAt(i))
                                    println(listInvoice)
                                    custid!!.append(listInvoice!!.details).append(",")
                                }
                                i--
                            }
                            custid!!.deleteCharAt(custid.lastIndexOf(","))
                            invoiceid = custid.toString()
                            // The branches differ only in this string, which is sent as it stands.
                            operation = "markpaid"
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                        // Bulk update with "markunpaid"; the gathering and trailing-comma rules
                        // are those of delete.
                        R.id.mark_unpaid -> {
                            val selected1: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            // Captures all selected ids with a loop
                            run {
                                var i: Int = selected1.size() - 1
                                while (i >= 0) {
                                    if (selected1.valueAt(i)) {
                                        listInvoice = listviewadapter!!.getItem(selected1.keyAt(i))
                                        println(listInvoice)
                                        custid!!.append(listInvoice!!.details).append(",")
                                    }
                                    i--
                                }
                            }
                            custid!!.deleteCharAt(custid.lastIndexOf(","))
                            invoiceid = custid!!.toString()
                            operation = "markunpaid"
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                        // Bulk update with "marksent", built the same way as delete.
                        R.id.marksent -> {
                            val selected2: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            // Captures all selected ids with a loop
                            run {
                                var i: Int = selected2.size() - 1
                                while (i >= 0) {
                                    if (selected2.valueAt(i)) {
                                        listInvoice = listviewadapter!!.getItem(selected2.keyAt(i))
                                        println(listInvoice)
                                        custid!!.append(listInvoice!!.details).append(",")
                                    }
                                    i--
                                }
                            }
                            custid!!.deleteCharAt(custid!!.lastIndexOf(","))
                            invoiceid = custid!!.toString()
                            operation = "marksent"
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                        // Bulk update with "reopen", built the same way as delete.
                        R.id.reopen -> {
                            val selected1: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            // Captures all selected ids with a loop
                            run {
                                var i: Int = selected1.size() - 1
                                while (i >= 0) {
                                    if (selected1.valueAt(i)) {
                                        listInvoice = listviewadapter!!.getItem(selected1.keyAt(i))
                                        println(listInvoice)
                                        custid!!.append(listInvoice!!.details).append(",")
                                    }
                                    i--
                                }
                            }
                            custid!!.deleteCharAt(custid!!.lastIndexOf(","))
                            invoiceid = custid!!.toString()
                            operation = "reopen"
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                        // Moving rows to closed sends the operation "cancel", not a name of its
                        // own.
                        R.id.move_closed -> {
                            val selected2: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            // Captures all selected ids with a loop
                            run {
                                var i: Int = selected2.size() - 1
                                while (i >= 0) {
                                    if (selected2.valueAt(i)) {
                                        listInvoice = listviewadapter!!.getItem(selected2.keyAt(i))
                                        println(listInvoice)
                                        custid!!.append(listInvoice!!.details).append(",")
                                    }
                                    i--
                                }
                            }
                            custid!!.deleteCharAt(custid!!.lastIndexOf(","))
                            invoiceid = custid!!.toString()
                            operation = "cancel"
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                        // Sends "archive"; filtres_Archived keeps the rows whose statement_status
                        // is "archive".
                        R.id.move_archive -> {
                            val selected1: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            // Captures all selected ids with a loop
                            run {
                                var i: Int = selected1.size() - 1
                                while (i >= 0) {
                                    if (selected1.valueAt(i)) {
                                        listInvoice = listviewadapter!!.getItem(selected1.keyAt(i))
                                        println(listInvoice)
                                        custid!!.append(listInvoice!!.details).append(",")
                                    }
                                    i--
                                }
                            }
                            custid!!.deleteCharAt(custid.lastIndexOf(","))
                            invoiceid = custid!!.toString()
                            operation = "archive"
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                        // Sends "unarchive", built the same way as delete.
                        R.id.move_unarchive -> {
                            val selected1: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            // Captures all selected ids with a loop
                            run {
                                var i: Int = selected1.size() - 1
                                while (i >= 0) {
                                    if (selected1.valueAt(i)) {
                                        listInvoice = listviewadapter!!.getItem(selected1.keyAt(i))
                                        println(listInvoice)
                                        custid!!.append(listInvoice!!.details).append(",")
                                    }
                                    i--
                                }
                            }
                            custid!!.deleteCharAt(custid.lastIndexOf(","))
                            invoiceid = custid!!.toString()
                            operation = "unarchive"
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                    }
                    // Menu items not handled above leave the click to the system.
                    return false
                }

                // Returning false for a Customer login stops the action mode from starting, so no
                // bulk menu appears.
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    if (loginuser == "Customer") {
                        return false
                    }
                    mode.getMenuInflater().inflate(R.menu.menu_invoice, menu)
                    return true
                }

                // Runs when the action mode ends, whether through mode.finish() in a branch or by
                // the user. Clearing here means the next action mode starts without old selected
                // ids.
                override fun onDestroyActionMode(mode: ActionMode) {
                    listviewadapter!!.removeSelection()
                }

                // The menu is inflated once in onCreateActionMode and never changed afterwards, so
                // this returns false to report that nothing was updated.
                override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                    return false
                }
            })
        }
    }

    /**
     * Its View parameter fits the signature of a layout onClick handler. It opens the settings
     * screen without finishing this one.
     */
    fun setting(view: View?) {
        val i = Intent(this, Invoice_Settings::class.java)
        startActivity(i)
    }

    /**
     * Starts the dashboard sign-in; the screen changes only if onPostExecute2 sees "success".
     */
    fun dashboard(v: View?) {
        doInBackground2()
    }

    /**
     * Gives the header (rel) and the body (backcolor) the drawable pair for colorfeatures; for
     * example, "blue" picks navigationblue and backgroundblue. Needs rel and backcolor to be
     * non-null.
     */
    fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationblue, null))
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationorange, null))
        } else if (colorfeatures == "green") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationgreen, null))
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationteal, null))
        }
        if (colorfeatures == "blue") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundblue, null))
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundorange, null))
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundgreen, null))
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundteal, null))
        }
    }

    /**
     * Returns to MainActivity with "Goback" set to "true" and finishes this screen, so it does not
     * stay on the back stack.
     */
    fun Back(v: View?) {
        val i = Intent(this, MainActivity::class.java)
        i.putExtra("Goback", "true")
        startActivity(i)
        finish()
    }

    /**
     * Opens the add screen with an empty "case" extra.
     */
    fun addbutton(view: View?) {
        val inner_Intent = Intent(this, Add_Invoice_web::class.java)
        inner_Intent.putExtra("case", "")
        startActivity(inner_Intent)
    }

    /**
     * Shows a single-choice dialog of filters, built from the listvi layout.
     */
    fun filter(v: View?) {
        val alert = AlertDialog.Builder(this@List_Invoice_web)
        val factory = layoutInflater
        val textEntryView: View = factory.inflate(R.layout.listvi, null)
        alert.setView(textEntryView)
        // The order here is the order the when below matches on: 0 by client, 1 Closed, 2 Due, 3
        // Paid.
        val Items = ArrayList<String>()
        Items.add("By Clients")
        Items.add("Closed")
        Items.add("Due")
        Items.add("Paid")
        val listview = textEntryView.findViewById<View>(R.id.listview) as ListView
        val adapter = ArrayAdapter(this@List_Invoice_web, android.R.layout.simple_list_item_single_choice, Items)
        listview.setAdapter(adapter)
        listview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE)
        // show() returns the dialog, so the item listener can dismiss it before acting.
        val dialog = alert.show()
        listview.setOnItemClickListener { parent, view, positions, id ->
            when (positions) {
                0 -> {
                    dialog.dismiss()
                    val intent1 = Intent(this@List_Invoice_web, Customer_list::class.java)
                    // Request code 3 is the one onActivityResult checks for the chosen customer.
                    startActivityForResult(intent1, 3)
                }
                1 -> {
                    dialog.dismiss()
                    // The status word is passed as s, and filtres applies it on top of the
                    // login_key family.
                    filtres("Closed")
                }
                2 -> {
                    dialog.dismiss()
                    filtres("Due")
                }
                3 -> {
                    dialog.dismiss()
                    filtres("Paid")
                }
            }
        }
    }

    /**
     * Rebuilds the visible rows from jsonArray, not from the current list, so filters do not
     * stack. For example, picking Due after a client filter shows every Due row of the login_key
     * family. login_key decides which method applies s.
     */
    private fun filtres(s: String) {
        try {
            // The list and the adapter are both emptied before the refill.
            listInvoice.clear()
            listviewadapter!!.clear()
            // String?.equals is null-safe, so a null login_key matches no branch and no rows are
            // added.
            when {
                login_key.equals("All") -> {
                    filtres_All(s)
                }
                login_key.equals("Archived") -> {
                    filtres_Archived(s)
                }
                login_key.equals("Paid") -> {
                    filtres_Paid(s)
                }
                login_key.equals("Unpaid") -> {
                    filtres_Unpaid(s)
                }
                login_key.equals("Overdue") -> {
                    filtres_Overdue(s)
                }
            }
            // Redraws the list after the in-place refill.
            listviewadapter!!.notifyDataSetChanged()
            // The empty-state view is shown or hidden after every filter, whereas onPostExecute
            // only ever shows it.
            if (listInvoice.isEmpty() == true) {
                nodata!!.setVisibility(View.VISIBLE)
            } else {
                nodata!!.setVisibility(View.INVISIBLE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Filter for the "All" family. s selects one test per row, and every matching row becomes a
     * listInvoice with the same field mapping.
     */
    private fun filtres_All(s: String) {
        try {
            when (s) {
                "Closed" -> {
                    // Walks jsonArray in order, so matching rows keep the array's order.
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        // Re-parses the row from its string form; the row is only read.
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Closed means statement_type equals "Closed".
                        if (`object`.getString("statement_type") == "Closed") {
                            // The display name is firstname and lastname joined by one space.
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            // Keeps only the part before the first space: "A B" becomes "A", and a
                            // value with no space is kept whole. The due date below is treated the
                            // same way.
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            // created_time takes paymentdue and due_date1 takes total, so the
                            // constructor arguments have to be read by position.
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            // The last argument is the row's index in jsonArray. That index is
                            // what lets a filtered row lead back to its full JSON object.
                            val invoice: listInvoice? = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice!!)
                            // Prints each matched row to standard output.
                            println(`object`)
                        }
                    }
                }
                "Paid" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        if (`object`.getString("paymentdue") == "Paid") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
                "Due" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        if (`object`.getString("paymentdue") == "Due") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
                else -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        if (`object`.getString("connection_id") == s) {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Archived family: each test of filtres_All also requires statement_status to equal "archive".
     */
    private fun filtres_Archived(s: String) {
        try {
            when (s) {
                "Closed" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Closed and archived.
                        if (`object`.getString("statement_type") == "Closed" && `object`.getString("statement_status") == "archive") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice: listInvoice? = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice!!)
                            println(`object`)
                        }
                    }
                }
                "Paid" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Paid and archived.
                        if (`object`.getString("paymentdue") == "Paid" && `object`.getString("statement_status") == "archive") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
                "Due" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Due and archived.
                        if (`object`.getString("paymentdue") == "Due" && `object`.getString("statement_status") == "archive") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
                else -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Chosen client and archived.
                        if (`object`.getString("connection_id") == s && `object`.getString("statement_status") == "archive") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Paid family: the tests are combined with paymentdue equal to "Paid".
     */
    private fun filtres_Paid(s: String) {
        try {
            when (s) {
                "Closed" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Closed rows that are paid.
                        if (`object`.getString("statement_type") == "Closed" && `object`.getString("paymentdue") == "Paid") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice: listInvoice? = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice!!)
                            println(`object`)
                        }
                    }
                }
                "Paid" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        if (`object`.getString("paymentdue") == "Paid" && `object`.getString("paymentdue") == "Paid") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
                "Due" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        if (`object`.getString("paymentdue") == "Due" && `object`.getString("paymentdue") == "Paid") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
                else -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // The chosen client's paid rows.
                        if (`object`.getString("connection_id") == s && `object`.getString("paymentdue") == "Paid") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unpaid family: the tests are combined with paymentdue equal to "Due".
     */
    private fun filtres_Unpaid(s: String) {
        try {
            when (s) {
                "Closed" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Closed rows that are still due.
                        if (`object`.getString("statement_type") == "Closed" && `object`.getString("paymentdue") == "Due") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice: listInvoice? = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice!!)
                            println(`object`)
                        }
                    }
                }
                "Paid" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        if (`object`.getString("paymentdue") == "Paid" && `object`.getString("paymentdue") == "Due") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
                "Due" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        if (`object`.getString("paymentdue") == "Due" && `object`.getString("paymentdue") == "Due") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
                else -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // The chosen client's rows that are still due.
                        if (`object`.getString("connection_id") == s && `object`.getString("paymentdue") == "Due") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Overdue family: every test also requires the overdue field to equal "yes".
     */
    private fun filtres_Overdue(s: String) {
        try {
            when (s) {
                "Closed" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Closed rows marked overdue.
                        if (`object`.getString("statement_type") == "Closed" && `object`.getString("overdue") == "yes") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice: listInvoice? = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice!!)
                            println(`object`)
                        }
                    }
                }
                "Paid" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Paid rows marked overdue.
                        if (`object`.getString("paymentdue") == "Paid" && `object`.getString("overdue") == "yes") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
                "Due" -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Due rows marked overdue.
                        if (`object`.getString("paymentdue") == "Due" && `object`.getString("overdue") == "yes") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
                else -> {
                    val length: Int = jsonArray!!.length()
                    for (i in 0 until length) {
                        val `object` = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // The chosen client's rows marked overdue.
                        if (`object`.getString("connection_id") == s && `object`.getString("overdue") == "yes") {
                            val second = `object`.getString("firstname") + " " + `object`.getString("lastname")
                            val id = `object`.getString("invid")
                            val pendingamount = `object`.getString("statement_date").split(" ").toTypedArray()
                            val invoice_date = pendingamount[0]
                            val status = `object`.getString("statement_due_date").split(" ").toTypedArray()
                            val due_date = status[0]
                            val created_time = `object`.getString("paymentdue")
                            val due_date1 = `object`.getString("total")
                            val statement_type = `object`.getString("statement_type")
                            val encrypt_id = `object`.getString("encryptid")
                            val invoice = listInvoice(second, id, invoice_date, due_date, created_time, due_date1, statement_type, encrypt_id, i)
                            listInvoice!!.add(invoice)
                            println(`object`)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the customer picked after the "By Clients" choice; other request codes and cancelled
     * picks are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3 && resultCode == RESULT_OK) {
            det = data!!.getStringExtra("selectcustomer")
            try {
                // The "selectcustomer" extra is a JSON string, and its clientid becomes the filter
                // value and is kept in clintid. A string without clientid throws JSONException,
                // which is printed and leaves the list unchanged.
                clintid = JSONObject(det).getString("clientid")
                filtres(clintid)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Starts the list load off the main thread.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // loadInvoices fetches the list, adds the rows of the login_key filter and
                    // hands them to onPostExecute on the main thread.
                    loadInvoices()
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread after the load. It hides the loading dialog, shows the empty view
     * when there are no rows, and builds a fresh adapter each time, replacing the one the filters
     * and the action menu use.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (listInvoice.isEmpty() == true) {
            nodata!!.setVisibility(View.VISIBLE)
        }
        listviewadapter = ListViewAdapter(this, R.layout.list_invoice, listInvoice)
        listView!!.setAdapter(listviewadapter)
        println(listviewadapter)
    }

    /**
     * Sends the pending bulk update off the main thread.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // fetchStatus posts invoiceid and operation, sets status and runs onPostExecute1
                    // on the main thread.
                    fetchStatus()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On "success" it shows a toast, empties the list and the adapter, and reloads through
     * doInBackground, whose onPostExecute binds a new adapter. Any other status leaves the screen
     * as it was, with no message.
     */
    fun onPostExecute1() {
        if (status == "success") {
            Toast.makeText(applicationContext, "Update Invoice Success", Toast.LENGTH_SHORT).show()
            listInvoice.clear()
            listviewadapter!!.clear()
            doInBackground()
        }
    }

    /**
     * Signs in for the dashboard off the main thread.
     */
    fun doInBackground2() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // loginRequest signs in to the dashboard, keeps its cookie in cookies, sets
                    // status1 and runs onPostExecute2 on the main thread.
                    val response3 = Ref.ObjectRef<String>()
                    // The response holder starts as an empty string rather than null.
                    response3.element = ""
                    // A fresh holder with a null connection is passed on each call.
                    loginRequest(this@List_Invoice_web, Ref.ObjectRef<HttpURLConnection?>(), response3)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the web dashboard with the stored cookies and finishes this screen; any other status1
     * does nothing.
     */
    fun onPostExecute2() {
        if (status1 == "success") {
            val i = Intent(this, Dashboard_webview::class.java)
            // The page address is billingPortalHost followed by the mobile dashboard path.
            i.putExtra("url", globalclass.billingPortalHost + "/invoices/dashboard-mobile")
            i.putExtra("cookies", cookies)
            startActivity(i)
            finish()
        }
    }

    /**
     * Only defers to the default, so returning here from another screen does not reload the list.
     */
    override fun onResume() {
        super.onResume()
    }

    companion object
}
