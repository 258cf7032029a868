/*
 * Shows a list of estimate rows built from the JSON objects in jsonArray and lets the user open,
 * filter and bulk-update them. Each filtres_* method scans jsonArray and builds a listInvoice row
 * for every object that passes its test. Each row stores that object's index, which the click
 * handlers use to send the full JSON object to the edit screens. The login_key extra picks which
 * filtres_* family applies, and the filter dialog or the customer picker picks the branch inside
 * it. Bulk actions join the selected rows' details values into invoiceid, set operation and call
 * doInBackground1; onPostExecute1 clears the list and reloads through doInBackground when status
 * is "success".
 */
package invoice.template

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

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
 * An activity that keeps all screen state in public mutable fields. The session coroutine, the
 * filter methods, the click handlers and the action-mode callbacks all read and write these same
 * fields on one activity instance, so a new field used across them needs no extra wiring but is
 * shared by every path.
 */
class List_Estimates  : FragmentActivity() {

    private val name = "List_Invoice_web Screen"
    var imageButtons: ImageButton? = null
    var listView: ListView? = null
    var det: String? = null
    /**
     * Rows currently shown. Every filtres_* method appends to it and filtres clears it first.
     * onPostExecute passes this same list object to the adapter, and the rest of the class only
     * clears and appends to it without reassigning the field.
     */
    var listInvoice: MutableList<listInvoice> = ArrayList()
    /**
     * Created only in onPostExecute. filtres, the item click handler and the action-mode callbacks
     * all dereference it with !!, so each of them assumes a load has already finished and
     * installed an adapter.
     */
    var listviewadapter: ListViewAdapter1? = null
    var str: JSONObject? = null
    /**
     * Comma-joined details values of the rows picked in the action bar. The loops walk the
     * selection from the highest position down, so rows with details X at position 1 and Y at
     * position 3 give "Y,X".
     */
    var invoiceid: String? = null
    /**
     * Name of the bulk action last chosen: "delete", "cancel", "archive", "unarchive", "marksent"
     * or "reopen". Each action handler sets it together with invoiceid just before calling
     * doInBackground1.
     */
    var operation: String? = null
    /**
     * onPostExecute1 reloads the list only when this equals "success"; any other value, including
     * null, leaves the rows as they are.
     */
    var status: String? = null
    var str2: String? = null
    /**
     * Read once when the activity object is constructed. The two URI fields below are concatenated
     * from it at that same moment, so a later change to globalclass.domainURL does not reach them
     * for this instance.
     */
    var URL: String = globalclass.domainURL
    /**
     * Base URL plus a fixed path, computed once at construction; as a val it cannot change for the
     * life of the activity.
     */
    val EMPLOYEE_SERVICE_URI =
        URL + "/estimate/getestimate"
    val EMPLOYEE_SERVICE_URI1 =
        URL + "/estimate/estimateupdate"
    /**
     * Source of every row. Each listInvoice keeps its index here as possion, so this array must
     * keep the same order between building the rows and handling a click, or a tap would open a
     * different object than the one shown.
     */
    var jsonArray: JSONArray? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    /**
     * Theme name read by backgroungcolor; only "blue", "orange", "green" and "teal" change the
     * backgrounds.
     */
    var colorfeatures: String? = null
    var permission: String? = null
    /**
     * Set from the Intent's "key" extra in onCreate. When it equals "Payments", row taps do
     * nothing and the multi-select listener is never installed.
     */
    var keys: String? = null
    /**
     * Set from the Intent's "login_key" extra in onCreate. filtres compares it with "All",
     * "Archived", "Paid", "Unpaid" and "Overdue" to choose the filter family.
     */
    var login_key: String? = null
    var session: UserSessionManager? = null
    /**
     * Compared with "Customer" both when onCreate decides whether to install the multi-select
     * listener and when an action mode is about to start.
     */
    var loginuser: String? = null

    var key: String? = null
    var stafid: String? = null
    var vendorid: String? = null
    var encryptid: String? = null
    var clientid: String? = null
    var token: String? = null
    var settingsbtn: ImageButton? = null
    var active: String? = null
    /**
     * Client id taken from the customer picker's result. It is passed to filtres as the filter
     * value, where each family's else branch compares it with connection_id.
     */
    var clintid = ""
    var cust: RelativeLayout? = null
    var nodata: RelativeLayout? = null
    /**
     * Copied from All_Invoice_web.settings_Data when this activity is constructed, so it holds
     * that value as it was at that moment.
     */
    var settings_Data: String = All_Invoice_web.settings_Data
    /**
     * Built in a field initializer with this activity as its context; onCreate calls startLoading
     * on it before any data work begins.
     */
    var loading: LoadingDialog = LoadingDialog(this@List_Estimates)

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity reaches STARTED, which the Activity Result API requires. The filter dialog's "By
     * Clients" choice launches it.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK result reaches here; a cancelled picker leaves the current rows as
            // they are.
            val data = result.data
            // The picker returns the chosen customer as a JSON string under the "selectcustomer"
            // extra.
            det = data!!.getStringExtra("selectcustomer")
            try {
                // A string that is not valid JSON, or one without a "clientid" key, throws
                // JSONException. The catch prints it, so filtres is not called and the current
                // rows stay.
                val json_detail = JSONObject(det)
                clintid = json_detail.getString("clientid")
                // The client id is not one of the fixed filter words, so each filtres_* method
                // falls to its else branch and keeps only objects whose connection_id equals it.
                filtres(clintid)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holds the coroutine started in onCreate so onDestroy can cancel it. The coroutines started
     * by doInBackground and doInBackground1 are not stored here.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        // Cancelled before super.onDestroy so the session coroutine stops with the activity;
        // cancelling a job that has already finished has no effect.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Steps run in this order: the loading dialog and session loader start first, then views are
     * looked up, then Intent extras are read. Only then are the click and multi-choice listeners
     * attached, because both read keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list__estimates)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // A mutable holder whose element the loader can fill from the IO thread. onCreate does not
        // read the map back after this point.
        val user = Ref.ObjectRef<HashMap<String, String>>()
        // GlobalScope with Dispatchers.IO runs collectUserDetails off the main thread. onCreate
        // does not wait for it, so the lines after this run while it may still be working.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                collectUserDetails(user)
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        val intent = intent
        // Both extras may be null when absent. A null login_key matches none of the names in
        // filtres, and a null keys counts as not "Payments".
        login_key = intent.getStringExtra("login_key")
        keys = intent.getStringExtra("key")
        listView = findViewById<View>(R.id.listview) as ListView
        settingsbtn = findViewById<View>(R.id.settingsbtn) as ImageButton
        this.imageButtons = findViewById<View>(R.id.imageButtons) as ImageButton
        // Maps the tapped row back to its JSON object through possion rather than the list
        // position, because filtering removes rows and the two indexes then differ. For example,
        // if only jsonArray objects 0 and 4 pass a filter, tapping the second row uses possion 4.
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, id ->
            if (keys != "Payments") {
                val item = listviewadapter!!.getItem(position)
                val possion: Int = item!!.possion
                val intent = Intent(this@List_Estimates, Edit_Estimates::class.java);
                // The whole object is sent as a string. An empty function extra opens an estimate
                // as is; the duplicate and convert actions send "duplicateinvoice" in this extra
                // instead.
                intent.putExtra("data", jsonArray!!.optJSONObject(possion).toString())
                intent.putExtra("function", "")
                startActivity(intent)
            }
        }
        if (keys != "Payments" && loginuser != "Customer") {
            // CHOICE_MODE_MULTIPLE_MODAL starts the action mode on a long press and keeps it open
            // while any row is checked; the callbacks below drive that mode.
            listView!!.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView!!.setMultiChoiceModeListener(object : AbsListView.MultiChoiceModeListener {
                override fun onItemCheckedStateChanged(
                    mode: ActionMode,
                    position: Int,
                    id: Long,
                    checked: Boolean
                ) {
                    // checkedItemCount already includes the row just toggled, so checking a third
                    // row sets the title to "3 Selected".
                    mode.title = listView!!.checkedItemCount.toString() + " Selected"
                    // Keeps the adapter's own selection in step with the ListView's checked rows.
                    // The action handlers read the adapter's getSelectedIds, not the ListView's
                    // checked state.
                    listviewadapter!!.toggleSelection(position)
                }

                // Handles each menu action. A matched id returns true so the click counts as
                // handled, and an unmatched id reaches the final return false.
                override fun onActionItemClicked(
                    mode: ActionMode,
                    item: MenuItem
                ): Boolean {
                    listviewadapter!!.getSelectedIds()
                    when (item.itemId) {
                        R.id.duplicate_invoice -> {
                            // Picks a single row even when several are checked. The loop walks
                            // keys from last to first, so the final assignment comes from the
                            // lowest key. SparseBooleanArray keeps keys ascending, so with rows 2
                            // and 5 checked, position ends as row 2's possion; with nothing
                            // checked it stays 0.
                            val selected: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            var position = 0
                            for (i in selected.size() - 1 downTo 0) {
                                // Entries stored as false are skipped; only true entries count as
                                // selected rows.
                                if (selected.valueAt(i)) {
                                    val selecteditem: listInvoice? =
                                        listviewadapter!!.getItem(selected.keyAt(i))
                                    position = selecteditem!!.possion
                                }
                            }
                            // Opens Edit_Estimates with the chosen object and function
                            // "duplicateinvoice". Unlike the status actions below, this branch
                            // does not call mode.finish, so the selection stays.
                            val intent = Intent(this@List_Estimates, Edit_Estimates::class.java);
                            intent.putExtra("data", jsonArray!!.optJSONObject(position).toString())
                            intent.putExtra("function", "duplicateinvoice")
                            startActivity(intent)
                            return true
                        }
                        R.id.delete -> {
                            // Builds a comma list of the selected rows' details values, then drops
                            // the trailing comma. With details A at row 1 and B at row 4, it grows
                            // to "B,A," and ends as "B,A".
                            val sb1 = StringBuilder()
                            val selected1: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            for (i in selected1.size() - 1 downTo 0) {
                                if (selected1.valueAt(i)) {
                                    val selecteditem: listInvoice? =
                                        listviewadapter!!.getItem(selected1.keyAt(i))
                                    println(selecteditem)
                                    val selectItems: String = selecteditem!!.details
                                    sb1.append(selectItems).append(",")
                                }
                            }
                            // lastIndexOf finds the comma appended last, so deleteCharAt removes
                            // only that trailing one and keeps the separators between ids.
                            invoiceid = sb1.deleteCharAt(sb1.lastIndexOf(",")).toString()
                            operation = "delete"
                            // Finishing the mode triggers onDestroyActionMode, which clears the
                            // adapter's selection. invoiceid and operation were already set, so
                            // clearing the selection does not change what doInBackground1 starts
                            // with.
                            mode.finish()
                            // doInBackground1 takes no arguments, so it runs with whatever
                            // invoiceid and operation hold at this moment. A second action chosen
                            // before it starts would overwrite both fields.
                            doInBackground1()
                            return true
                        }
                        R.id.move_closed -> {
                            // Same collection and trailing-comma trim as delete; only the
                            // operation value differs, here "cancel".
                            val sb2 = StringBuilder()
                            val selected2: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            for (i in selected2.size() - 1 downTo 0) {
                                if (selected2.valueAt(i)) {
                                    val selecteditem: listInvoice? =
                                        listviewadapter!!.getItem(selected2.keyAt(i))
                                    println(selecteditem)
                                    val selectItems: String = selecteditem!!.details
                                    sb2.append(selectItems).append(",")
                                }
                            }
                            invoiceid = sb2.deleteCharAt(sb2.lastIndexOf(",")).toString()
                            operation = "cancel"
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                        R.id.move_archive -> {
                            // Same collection as delete, with operation "archive".
                            val sb3 = StringBuilder()
                            val selected3: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            for (i in selected3.size() - 1 downTo 0) {
                                if (selected3.valueAt(i)) {
                                    val selecteditem: listInvoice? =
                                        listviewadapter!!.getItem(selected3.keyAt(i))
                                    println(selecteditem)
                                    val selectItems: String = selecteditem!!.details
                                    sb3.append(selectItems).append(",")
                                }
                            }
                            invoiceid = sb3.deleteCharAt(sb3.lastIndexOf(",")).toString()
                            operation = "archive"
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                        R.id.move_unarchive -> {
                            // Same collection as delete, with operation "unarchive".
                            val sb4 = StringBuilder()
                            val selected4: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            for (i in selected4.size() - 1 downTo 0) {
                                if (selected4.valueAt(i)) {
                                    val selecteditem: listInvoice? =
                                        listviewadapter!!.getItem(selected4.keyAt(i))
                                    println(selecteditem)
                                    val selectItems: String = selecteditem!!.details
                                    sb4.append(selectItems).append(",")
                                }
                            }
                            invoiceid = sb4.deleteCharAt(sb4.lastIndexOf(",")).toString()
                            operation = "unarchive"
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                        R.id.convert_estimate -> {
                            // Picks one row the same way as duplicate, so the lowest selected key
                            // wins. It then opens Edit_Invoice_web instead of Edit_Estimates,
                            // still with function "duplicateinvoice", and does not finish the
                            // mode.
                            var position4 = 0
                            val selected4: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            for (i in selected4.size() - 1 downTo 0) {
                                if (selected4.valueAt(i)) {
                                    val selecteditem: listInvoice? =
                                        listviewadapter!!.getItem(selected4.keyAt(i))
                                    position4 = selecteditem!!.possion
                                }
                            }
                            val intent = Intent(this@List_Estimates,Edit_Invoice_web::class.java);
                            intent.putExtra("data", jsonArray!!.optJSONObject(position4).toString())
                            intent.putExtra("function", "duplicateinvoice")
                            startActivity(intent)

                            return true
                        }
                        R.id.marksent -> {
                            // Same collection as delete, with operation "marksent".
                            val sb = StringBuilder()
                            val selected: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            for (i in selected.size() - 1 downTo 0) {
                                if (selected.valueAt(i)) {
                                    val selecteditem: listInvoice? =
                                        listviewadapter!!.getItem(selected.keyAt(i))
                                    println(selecteditem)
                                    val selectItem: String = selecteditem!!.details
                                    sb.append(selectItem).append(",")
                                }
                            }
                            invoiceid = sb.deleteCharAt(sb.lastIndexOf(",")).toString()
                            operation = "marksent"
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                        R.id.reopen -> {
                            // Same collection as delete, with operation "reopen".
                            val sb = StringBuilder()
                            val selected: SparseBooleanArray = listviewadapter!!.getSelectedIds()
                            for (i in selected.size() - 1 downTo 0) {
                                if (selected.valueAt(i)) {
                                    val selecteditem: listInvoice? =
                                        listviewadapter!!.getItem(selected.keyAt(i))
                                    println(selecteditem)
                                    val selectItem: String = selecteditem!!.details
                                    sb.append(selectItem).append(",")
                                }
                            }
                            invoiceid = sb.deleteCharAt(sb.lastIndexOf(",")).toString()
                            operation = "reopen"
                            mode.finish()
                            doInBackground1()
                            return true
                        }
                    }
                    // Reached only for a menu id not matched above; false lets the system treat
                    // the click as unhandled.
                    return false
                }

                override fun onCreateActionMode(
                    mode: ActionMode,
                    menu: Menu
                ): Boolean {
                    // loginuser is set by the session loader after onCreate, so it is checked again
                    // here. Customers get no bulk actions.
                    if (loginuser == "Customer") {
                        return false
                    }
                    // Returning true after inflating lets the action mode start with this menu;
                    // returning false, as for a Customer, cancels the mode.
                    mode.menuInflater.inflate(R.menu.menu_add__invoice, menu)
                    return true
                }

                override fun onDestroyActionMode(mode: ActionMode) {
                    // Called whenever the mode ends, including after mode.finish in the status
                    // actions, so the adapter's selection is emptied each time a mode closes.
                    listviewadapter!!.removeSelection()
                }

                override fun onPrepareActionMode(
                    mode: ActionMode,
                    menu: Menu
                ): Boolean {
                    // Returning false tells the framework the menu was not changed, so nothing is
                    // redrawn on invalidation.
                    return false
                }
            })
        }
    }

    /**
     * Starts MainActivity with "Goback" set to "true", then finishes this activity so it is not
     * left on the back stack under MainActivity.
     */
    fun Back(v: View?) {
        val intent = Intent(this@List_Estimates, MainActivity::class.java);
        intent.putExtra("Goback", "true")
        startActivity(intent)
        finish()
    }

    fun addbutton(view: View?) {
        // Opens Add_Estimates with an empty "case" extra; this activity is not finished and stays
        // underneath.
        val intent = Intent(this@List_Estimates, Add_Estimates::class.java);
        intent.putExtra("case", "")
        startActivity(intent)
    }

    /**
     * Shows a single-choice dialog of four options built in code. The clicked index, not the
     * label, decides the action, so the order of the adds below must match the numbered branches
     * of the when.
     */
    fun filter(v: View?) {
        val context = this@List_Estimates
        val alertDialog = AlertDialog.Builder(context)
        val inflater = layoutInflater
        // Inflated with a null parent because the dialog supplies its own container once setView
        // is applied.
        val convertView = inflater.inflate(R.layout.listvi, null)
        alertDialog.setView(convertView)
        val client_list: MutableList<String> = ArrayList()
        client_list.add("By Clients")
        client_list.add("Closed")
        client_list.add("Pending")
        client_list.add("Accepted")
        val lv = convertView.findViewById<View>(R.id.listview) as ListView
        val adapter: ArrayAdapter<String> =
            ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, client_list)
        lv.adapter = adapter
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
        // show returns the dialog, so each branch can dismiss it before acting.
        val b = alertDialog.show()
        // "Pending" filters by "Due", "Accepted" by "Paid"
        lv.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            when (i) {
                0 -> {
                    // Dismisses first, then opens Customer_list through resultLauncher; the actual
                    // filtering happens later, in the launcher's callback.
                    b.dismiss()
                    val intent = Intent(this@List_Estimates, Customer_list::class.java)
                    resultLauncher.launch(intent)
                }
                1 -> {
                    b.dismiss()
                    // "Closed" is tested against statement_type in every filtres_* family.
                    filtres("Closed")
                }
                2 -> {
                    b.dismiss()
                    filtres("Due")
                }
                3 -> {
                    b.dismiss()
                    filtres("Paid")
                }
            }
        }
    }

    /**
     * Rebuilds the rows for filter value s. It empties the list and the adapter, lets the method
     * matching login_key refill listInvoice, then refreshes the adapter and sets nodata. A
     * login_key outside the five names adds nothing, so the list stays empty and nodata is shown.
     */
    private fun filtres(s: String) {
        try {
            listInvoice.clear()
            listviewadapter!!.clear()
            if (login_key == "All") {
                filtres_All(s)
            } else if (login_key == "Archived") {
                filtres_Archived(s)
            } else if (login_key == "Paid") {
                filtres_Paid(s)
            } else if (login_key == "Unpaid") {
                filtres_Unpaid(s)
            } else if (login_key == "Overdue") {
                filtres_Overdue(s)
            }
            // Tells the ListView to redraw from the refilled data, since the rows were added to
            // listInvoice directly.
            listviewadapter!!.notifyDataSetChanged()
            // nodata is set on every call, so a later filter that finds rows hides it again.
            if (listInvoice.isEmpty()) {
                nodata!!.visibility = RelativeLayout.VISIBLE
            } else {
                nodata!!.visibility = RelativeLayout.INVISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Filters with no condition beyond s itself. "Paid" and "Due" are matched against the
     * paymentdue field, "Closed" against statement_type, and any other s is taken as a client id
     * and matched against connection_id.
     */
    private fun filtres_All(s: String) {
        try {
            when (s) {
                "Paid" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        // Each object is copied into a new JSONObject from its string form, so
                        // reading it cannot change jsonArray.
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // getString throws JSONException when a key is missing. The outer catch
                        // then ends the whole scan: rows added before the bad object stay, and
                        // later objects are not examined.
                        if (json_detail.getString("paymentdue") == "Paid") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            // Keeps the text before the first space, so a value "D T" becomes "D";
                            // a value with no space is kept whole. The due date below is cut the
                            // same way.
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            // Holds statement_type, not the paymentdue field tested above. Every
                            // branch in every filtres_* method passes statement_type in this
                            // seventh argument.
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            // The last argument, i, is the object's index in jsonArray, later read
                            // back as possion by the click handlers.
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                "Due" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Same as the "Paid" branch, but keeps objects whose paymentdue is "Due".
                        if (json_detail.getString("paymentdue") == "Due") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                "Closed" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Tests statement_type rather than paymentdue, so a closed object appears
                        // here whatever its payment state.
                        if (json_detail.getString("statement_type") == "Closed") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                else -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Here s is a client id from the customer picker; only objects whose
                        // connection_id equals it exactly are kept.
                        if (json_detail.getString("connection_id") == s) {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps only objects whose statement_status is "archive". Within that, "Paid" and "Due" test
     * acceptstatus ("yes" or "no") rather than paymentdue, unlike filtres_All.
     */
    private fun filtres_Archived(s: String) {
        try {
            when (s) {
                "Paid" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // && reads statement_status only when acceptstatus is "yes", so a missing
                        // statement_status key throws only for those objects.
                        if (json_detail.getString("acceptstatus") == "yes" && json_detail.getString(
                                "statement_status"
                            ) == "archive"
                        ) {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                "Due" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Archived objects whose acceptstatus is "no"; the dialog's "Pending"
                        // choice arrives here as "Due".
                        if (json_detail.getString("acceptstatus") == "no" && json_detail.getString(
                                "statement_status"
                            ) == "archive"
                        ) {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                "Closed" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Closed objects that are also archived; both fields must match.
                        if (json_detail.getString("statement_type") == "Closed" && json_detail.getString(
                                "statement_status"
                            ) == "archive"
                        ) {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                else -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Client filter limited to archived objects: connection_id must equal s
                        // and statement_status must be "archive".
                        if (json_detail.getString("connection_id") == s && json_detail.getString("statement_status") == "archive") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every branch requires paymentdue "Paid". "Paid" and "Due" further split on acceptstatus
     * "yes" or "no", "Closed" adds statement_type, and any other s adds connection_id.
     */
    private fun filtres_Paid(s: String) {
        try {
            when (s) {
                "Paid" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Example: an object with acceptstatus "yes" and paymentdue "Paid" shows
                        // when the dialog's "Accepted" choice sends "Paid".
                        if (json_detail.getString("acceptstatus") == "yes" && json_detail.getString("paymentdue") == "Paid") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                "Due" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Objects marked paid whose acceptstatus is "no".
                        if (json_detail.getString("acceptstatus") == "no" && json_detail.getString("paymentdue") == "Paid") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                "Closed" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Closed objects whose paymentdue is "Paid".
                        if (json_detail.getString("statement_type") == "Closed" && json_detail.getString("paymentdue") == "Paid") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                else -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // The chosen client's objects whose paymentdue is "Paid".
                        if (json_detail.getString("connection_id") == s && json_detail.getString("paymentdue") == "Paid") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors filtres_Paid with paymentdue "Due" as the shared condition. For example, an object
     * with paymentdue "Due" and acceptstatus "yes" shows for "Accepted" (s "Paid") but not for
     * "Pending" (s "Due").
     */
    private fun filtres_Unpaid(s: String) {
        try {
            when (s) {
                "Paid" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // acceptstatus "yes" and paymentdue "Due".
                        if (json_detail.getString("acceptstatus") == "yes" && json_detail.getString("paymentdue") == "Due") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                "Due" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // acceptstatus "no" and paymentdue "Due".
                        if (json_detail.getString("acceptstatus") == "no" && json_detail.getString("paymentdue") == "Due") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                "Closed" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // statement_type "Closed" and paymentdue "Due".
                        if (json_detail.getString("statement_type") == "Closed" && json_detail.getString("paymentdue") == "Due") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                else -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // The chosen client's objects whose paymentdue is "Due".
                        if (json_detail.getString("connection_id") == s && json_detail.getString("paymentdue") == "Due") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every branch requires the overdue field to be "yes". The other tests match filtres_Paid:
     * acceptstatus for "Paid" and "Due", statement_type for "Closed", and connection_id for
     * anything else.
     */
    private fun filtres_Overdue(s: String) {
        try {
            when (s) {
                "Paid" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Overdue objects whose acceptstatus is "yes".
                        if (json_detail.getString("acceptstatus") == "yes" && json_detail.getString("overdue") == "yes") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                "Due" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Overdue objects whose acceptstatus is "no".
                        if (json_detail.getString("acceptstatus") == "no" && json_detail.getString("overdue") == "yes") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                "Closed" -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // Overdue objects whose statement_type is "Closed".
                        if (json_detail.getString("statement_type") == "Closed" && json_detail.getString("overdue") == "yes") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
                else -> {
                    var i = 0
                    val length: Int = jsonArray!!.length()
                    while (i < length) {
                        val json_detail: JSONObject = JSONObject(jsonArray!!.getJSONObject(i).toString())
                        // The chosen client's overdue objects.
                        if (json_detail.getString("connection_id") == s && json_detail.getString("overdue") == "yes") {
                            val firstname: String = json_detail.getString("firstname")
                            val lastname: String = json_detail.getString("lastname")
                            val fullname = "$firstname $lastname"
                            val connectionId: String = json_detail.getString("connection_id")
                            val statementDate: String = json_detail.getString("statement_date")
                            val take_date: String = statementDate.split(" ".toRegex()).toTypedArray()[0]
                            val statementDueDate: String = json_detail.getString("statement_due_date")
                            val due_date: String = statementDueDate.split(" ".toRegex()).toTypedArray()[0]
                            val acceptstatus: String = json_detail.getString("acceptstatus")
                            val total: String = json_detail.getString("total")
                            val paymentdue: String = json_detail.getString("statement_type")
                            val encryptid: String = json_detail.getString("encryptid")
                            val invoice = listInvoice(
                                fullname,
                                connectionId,
                                take_date,
                                due_date,
                                acceptstatus,
                                total,
                                paymentdue,
                                encryptid,
                                i
                            )
                            listInvoice.add(invoice)
                            println(json_detail)
                        }
                        i++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts fetchInvoices on the IO dispatcher and returns at once. The try only covers starting
     * the coroutine; an exception thrown inside fetchInvoices is raised in the coroutine and is
     * not caught here.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    fetchInvoices()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates a fresh ListViewAdapter1 over listInvoice and installs it, replacing any earlier
     * adapter. It sets nodata visible when the list is empty but never hides it; filtres is where
     * nodata is hidden again. It touches views, so it must be called on the main thread.
     */
    fun onPostExecute() {
        if (listInvoice.isEmpty()) {
            nodata!!.visibility = RelativeLayout.VISIBLE
        }
        listviewadapter = ListViewAdapter1(this@List_Estimates, R.layout.list_invoice, listInvoice)
        listView!!.adapter = listviewadapter
        println(listviewadapter)
    }

    /**
     * Runs fetchEstimateStatus on the IO dispatcher, with invoiceid and operation already set by
     * the action handler that called it. It returns before that work finishes, and the try covers
     * only the launch.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    fetchEstimateStatus()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On status "success" it shows a toast, empties the list and the adapter, and calls
     * doInBackground to load the rows again. The toast and adapter calls need the main thread.
     */
    fun onPostExecute1() {
        if (status == "success") {
            Toast.makeText(applicationContext, "Update Invoice Success", Toast.LENGTH_SHORT).show()
            listInvoice.clear()
            listviewadapter!!.clear()
            // The reload starts from an empty list, so no rows are shown until the new data is in
            // place.
            doInBackground()
        }
    }

    /**
     * Opens Invoice_Settings, passing "Estimates" under the "name" extra.
     */
    fun setting(view: View?) {
        val intent = Intent(this@List_Estimates, Invoice_Settings::class.java);
        intent.putExtra("name", "Estimates")
        startActivity(intent)
    }

    /**
     * Sets two backgrounds from colorfeatures: the navigation drawable on rel and the matching
     * background drawable on backcolor. Any value other than the four names, including null,
     * leaves both unchanged. rel and backcolor are looked up in onCreate, so this must run after
     * it.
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
     * Declares an empty companion object with no members.
     */
    companion object
}
