/*
 * Shows the user's bills in a list, with a filter dialog that narrows the rows and a long-press
 * action mode that sends bulk status changes to the server. onCreate launches the session load on
 * an IO coroutine and wires up the list. When a load completes, doInBackground runs loadBills,
 * which fills jsonArray and listInvoice, and onPostExecute then binds a new ListViewAdapter over
 * listInvoice. jsonArray is the single source of data: every filter rebuilds listInvoice from it
 * using login_key and the chosen option, and the tap and duplicate handlers read a row's possion
 * as a jsonArray index before passing that bill's JSON to Edit_Bills. A bulk action joins the
 * selected rows' details into invoiceid, sets operation and calls doInBackground1; onPostExecute1
 * reloads the whole list when the status is "success".
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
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

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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

import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * The screen's state lives in mutable fields that are shared by the UI callbacks and the coroutine
 * bodies. Many of them are nullable and read with !!, so each must be assigned before the code
 * that reads it runs.
 */
@Suppress("NAME_SHADOWING")
class List_Bills : FragmentActivity() {
    /**
     * Created anew by onPostExecute on each full load. filtres, the tap handler and the
     * action-mode callbacks all dereference it with !!, so they depend on a load having finished
     * first.
     */
    var listviewadapter: ListViewAdapter? = null
    /**
     * Rows that back the adapter. filtres clears and refills it in place, and onPostExecute1
     * clears it before a reload. Each row is built from one jsonArray entry and is given that
     * entry's index.
     */
    var listInvoice : MutableList<listInvoice> = ArrayList()
    /**
     * The bills as the server returned them. The filter methods only read this array and never
     * shrink it, so every filter choice starts again from the full set. Example: picking Paid and
     * then Due shows every due bill, not the due bills among the paid ones.
     */
    var jsonArray: JSONArray?=null
    var session: UserSessionManager? = null
    /**
     * rel and backcolor are the two views that backgroungcolor repaints.
     */
    var rel:RelativeLayout?=null
    var cust: RelativeLayout? = null
    var backcolor:RelativeLayout?=null
    /**
     * Empty-state view. filtres shows it when listInvoice ends empty and hides it otherwise.
     */
    var nodata: RelativeLayout? = null
    var listView: ListView? = null
    /**
     * Compared with "Customer" in onCreate and onCreateActionMode to withhold bulk actions. A null
     * value never matches, so while it is unset the bulk actions stay available.
     */
    var loginuser: String? = null
    var imageButtons: ImageButton?=null
    var settingsbtn: ImageButton?=null
    var key: String?=null
    /**
     * Request parameter read by loadStatus. Each action branch sets it just before
     * doInBackground1, and the last action to run overwrites the previous value.
     */
    var operation: String?=null
    var encryptid: String?=null
    var login_key: String?=null
    var token: String? = null
    var status: String?=null
    /**
     * Comma-separated details values of the selected rows. It is written together with operation
     * and sent by doInBackground1.
     */
    var invoiceid: String?=null
    /**
     * Theme key read by backgroungcolor. Only "blue", "orange", "green" and "teal" change
     * anything.
     */
    var colorfeatures: String? = null
    var clientid: String?=null
    var str: JSONObject? = null
    var str2: String? = null
    var stafid: String? = null
    var vendorid: String? = null
    private val name = "List_Bills Screen"
    var active: String? = null
    var permission: String? = null
    var keys: String? = null
    var URL = globalclass.domainURL
    /**
     * Both endpoints are built once, when the activity object is constructed, from URL's value at
     * that moment. Reassigning URL later does not change them.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/bills/getbill"
    val EMPLOYEE_SERVICE_URI1 = "$URL/bills/billupdate"
    /**
     * Client id from the last customer picked in Customer_list. It stays empty until a pick
     * returns.
     */
    var clintid: String = ""
    /**
     * Copied from All_Invoice_web.settings_Data when this activity object is constructed, and not
     * re-read afterwards.
     */
    var settings_Data = All_Invoice_web.settings_Data
    /**
     * Raw JSON text of the last customer returned by the picker. It is kept so the whole selection
     * stays available after clientid has been taken from it.
     */
    var det: String? = null
    /**
     * Built during construction with this activity as its argument. onCreate calls startLoading on
     * it before the session work starts.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    /**
     * Registered in a field initializer because an ActivityResult launcher must be registered
     * before the activity reaches STARTED; this is what lets filter() launch it later. Only
     * RESULT_OK results are handled, so a cancelled picker leaves the current list as it was.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // The picker is expected to return the chosen customer as a JSON string under
            // "selectcustomer".
            det = data!!.getStringExtra("selectcustomer")
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject(det)
                // The clientid value becomes the filter argument. Because it is none of "Due",
                // "Paid" or "Closed", filtres sends it to the else branches, which match it
                // against each bill's connection_id. A JSONException from bad JSON or a missing
                // clientid is printed, and no filter is applied.
                clintid = jsonObject.getString("clientid")
                filtres(clintid)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only the session-loading coroutine is kept, so that onDestroy can cancel it. The coroutines
     * started by doInBackground and doInBackground1 are not stored in any field.
     */
    private var sessionJob: Job? = null
    /**
     * Starts the session work, looks up the views, reads the intent parameters and installs the
     * list listeners. The session work is launched on Dispatchers.IO before the views are looked
     * up, so it runs alongside the rest of this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list__bills)
        session = UserSessionManager(applicationContext)
        // The loading dialog is dismissed once the login data has been read; the session loader
        // then applies the colours and starts the list load through doInBackground.
        loading.startLoading()
        // Empty holder handed to the loader. Its element stays null until something stores a map
        // into it.
        val has = Ref.ObjectRef<HashMap<String, String>>()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // this@List_Bills passes the activity itself, not the coroutine scope that a bare
                // this means inside withContext.
                ListBillsSessionLoader(this@List_Bills, has).loadSession()
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        val i1 = intent
        // login_key decides which filtres_* method a filter choice uses. Any value other than
        // "All", "Archived", "Paid", "Unpaid" or "Overdue" makes every filter produce an empty
        // list.
        login_key = i1.getStringExtra("login_key")
        // A keys value of "Payments" makes the list read-only: taps are ignored and multi-select
        // is never set up.
        keys = i1.getStringExtra("key")
        listView = findViewById<View>(R.id.listview) as ListView
        settingsbtn = findViewById<View>(R.id.settingsbtn) as ImageButton
        imageButtons= findViewById<View>(R.id.imageButtons) as ImageButton
        listView!!.setOnItemClickListener { parent, v, position, id ->
            if (keys == "Payments") {
                return@setOnItemClickListener
            }
            // getItem takes the list position. After a filter, that position indexes the filtered
            // listInvoice, not jsonArray.
            val item = listviewadapter!!.getItem(position)
            val jsonObject: JSONObject
            // possion is the row's index into jsonArray, so the lookup stays correct after a
            // filter. Example: if a filter leaves rows built from jsonArray indexes 2 and 7,
            // tapping the second row opens jsonArray[7].
            val getpossion = item!!.possion
            val intent1 = Intent(this@List_Bills, Edit_Bills::class.java)
            jsonObject = jsonArray!!.optJSONObject(getpossion)
            // The editor receives the bill's full server JSON, not just the fields shown in the
            // row.
            intent1.putExtra("data", jsonObject.toString())
            // An empty "function" extra marks a plain edit. The duplicate action sends
            // "duplicateinvoice" with the same kind of data extra.
            intent1.putExtra("function", "")
            startActivity(intent1)
        }
        // Returning here leaves the ListView in its default choice mode, so long-press selection
        // and the action menu are never installed.
        if (keys == "Payments" || loginuser == "Customer") {
            return
        }
        // MULTIPLE_MODAL starts an ActionMode on long-press and calls the listener below on every
        // check change. The mode ends when the last row is unchecked or when finish() is called.
        listView!!.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE_MODAL
        listView!!.setMultiChoiceModeListener(object :
            AbsListView.MultiChoiceModeListener {
            override fun onItemCheckedStateChanged(
                mode: ActionMode,
                position: Int,
                id: Long,
                checked: Boolean
            ) {
                // Example: checking a third row changes the title to "3 Selected".
                mode.title ="${listView!!.checkedItemCount} Selected"
                // The action handlers read the selection back from the adapter through
                // getSelectedIds, not from the ListView. This toggle therefore has to stay in step
                // with the ListView's checked state.
                listviewadapter!!.toggleSelection(position)
            }
            override fun onActionItemClicked(
                mode: ActionMode,
                item: MenuItem
            ): Boolean {
                // A new builder is made for each menu click. It collects the chosen rows' details
                // values, each followed by a comma.
                val builder: StringBuilder?
                builder = StringBuilder()
                var selected: SparseBooleanArray
                // SparseBooleanArray maps list positions to checked flags and keeps its keys in
                // ascending order. An entry may hold false, which is why each loop below checks
                // valueAt.
                selected = listviewadapter!!.getSelectedIds()
                var jsonObject:JSONObject
                // Every handled item except duplicate_invoice ends the mode and starts one update
                // request. duplicate_invoice only opens an editor.
                when (item.itemId) {
                    R.id.delete -> {
                        selected = listviewadapter!!.getSelectedIds()
                        // Walking from the highest index down puts the ids in descending position
                        // order. Example: rows at positions 1 and 4 with details X and Y give
                        // "Y,X," before the trailing comma is removed.
                        for (i in selected.size() - 1 downTo 0) {
                            if (selected.valueAt(i)) {
                                val selecteditem = listviewadapter!!.getItem(
                                    selected.keyAt(
                                        i
                                    )
                                )
                                println(selecteditem)
                                // Each selected row's details value becomes one entry in the
                                // comma-separated id list.
                                builder.append(selecteditem!!.details).append(",")
                            }
                        }
                        // Deletes the comma left by the last append. Two rows give "Y,X", and a
                        // single row gives just its own value.
                        invoiceid = builder.deleteCharAt(builder.lastIndexOf(",")).toString()
                        // loadStatus reads operation and invoiceid from these fields, so both are
                        // set before the request starts.
                        operation = "delete"
                        // finish() ends the mode and triggers onDestroyActionMode, which clears
                        // the adapter's selection. The ids have already been copied into
                        // invoiceid, so the request still has them.
                        mode.finish()
                        // Runs the update on an IO coroutine. On "success", onPostExecute1 reloads
                        // the list so the changed rows show the server's new state.
                        doInBackground1()
                        return true
                    }
                    // Collects the ids the same way as delete and sends the operation "archive".
                    R.id.move_archive -> {
                        selected = listviewadapter!!.getSelectedIds()
                        for (i in selected.size() - 1 downTo 0){
                            if (selected.valueAt(i)) {
                                val selecteditem = listviewadapter!!.getItem(
                                    selected.keyAt(
                                        i
                                    )
                                )
                                println(selecteditem)
                                builder.append(selecteditem!!.details).append(",")
                            }
                        }

                        invoiceid = builder.deleteCharAt(builder.lastIndexOf(",")).toString()
                        operation = "archive"
                        mode.finish()
                        doInBackground1()
                        return true
                    }
                    // Collects the ids the same way and sends "unarchive". It also appears for
                    // rows that are not archived, since the menu is the same for every selection.
                    R.id.move_unarchive -> {
                        selected = listviewadapter!!.getSelectedIds()
                        for (i in selected.size() - 1 downTo 0) {
                            if (selected.valueAt(i)) {
                                val selecteditem = listviewadapter!!.getItem(
                                    selected.keyAt(
                                        i
                                    )
                                )
                                println(selecteditem)
                                builder.append(selecteditem!!.details).append(",")
                            }
                        }

                        invoiceid =
                            builder.deleteCharAt(builder.lastIndexOf(",")).toString()
                        operation = "unarchive"
                        mode.finish()
                        doInBackground1()
                        return true
                    }
                    // This branch uses the selection read before the when. That selection is still
                    // current, because nothing has changed it since it was read.
                    R.id.mark_paid -> {
                        for (i in selected.size() - 1 downTo 0) {
                            if (selected.valueAt(i)) {
                                val selecteditem = listviewadapter!!.getItem(
                                    selected.keyAt(
                                        i
                                    )
                                )
                                println(selecteditem)
                                builder.append(selecteditem!!.details).append(",")
                            }
                        }

                        invoiceid =
                            builder.deleteCharAt(builder.lastIndexOf(",")).toString()
                        operation = "markpaid"
                        mode.finish()
                        doInBackground1()
                        return true
                    }
                    // Collects the ids the same way and sends "markunpaid".
                    R.id.mark_unpaid -> {
                        selected = listviewadapter!!.getSelectedIds()
                        for (i in selected.size() - 1 downTo 0) {
                            if (selected.valueAt(i)) {
                                val selecteditem = listviewadapter!!.getItem(
                                    selected.keyAt(
                                        i
                                    )
                                )
                                println(selecteditem)
                                builder.append(selecteditem!!.details).append(",")
                            }
                        }

                        invoiceid =
                            builder.deleteCharAt(builder.lastIndexOf(",")).toString()
                        operation = "markunpaid"
                        mode.finish()
                        doInBackground1()
                        return true
                    }
                    // The move_closed item sends the operation name "cancel", not "closed".
                    R.id.move_closed -> {
                        selected = listviewadapter!!.getSelectedIds()
                        for (i in selected.size() - 1 downTo 0) {
                            if (selected.valueAt(i)) {
                                val selecteditem = listviewadapter!!.getItem(
                                    selected.keyAt(
                                        i
                                    )
                                )
                                println(selecteditem)
                                builder.append(selecteditem!!.details).append(",")
                            }
                        }

                        invoiceid =
                            builder.deleteCharAt(builder.lastIndexOf(",")).toString()
                        operation = "cancel"
                        mode.finish()
                        doInBackground1()
                        return true
                    }
                    // Collects the ids the same way and sends "reopen".
                    R.id.reopen -> {
                        selected = listviewadapter!!.getSelectedIds()
                        for (i in selected.size() - 1 downTo 0) {
                            if (selected.valueAt(i)) {
                                val selecteditem = listviewadapter!!.getItem(
                                    selected.keyAt(
                                        i
                                    )
                                )
                                println(selecteditem)
                                builder.append(selecteditem!!.details).append(",")
                            }
                        }

                        invoiceid =
                            builder.deleteCharAt(builder.lastIndexOf(",")).toString()
                        operation = "reopen"
                        mode.finish()
                        doInBackground1()
                        return true
                    }
                    // Opens one bill in Edit_Bills as a copy instead of sending an update to the
                    // server.
                    R.id.duplicate_invoice -> {
                        var getpossion=0
                        selected = listviewadapter!!.getSelectedIds()
                        // With several rows checked, each pass overwrites getpossion. Because
                        // positions are visited from highest to lowest, the lowest checked
                        // position wins. Example: checks at positions 2 and 5 end with the possion
                        // of the row at position 2. If no flag is true, getpossion stays 0 and
                        // jsonArray[0] is opened.
                        for (i in selected.size() - 1 downTo 0) {
                            if (selected.valueAt(i)) {
                                val selecteditem = listviewadapter!!.getItem(
                                    selected.keyAt(
                                        i
                                    )
                                )
                                 getpossion = selecteditem!!.possion
                            }
                        }
                        val intent1 = Intent(this@List_Bills, Edit_Bills::class.java)
                        jsonObject = jsonArray!!.optJSONObject(getpossion)
                        intent1.putExtra("data", jsonObject.toString())
                        // "duplicateinvoice" tells Edit_Bills to treat the data as a template for
                        // a new bill, rather than as the plain edit that an empty value gives from
                        // a row tap.
                        intent1.putExtra("function", "duplicateinvoice")
                        startActivity(intent1)
                        // Returns without calling finish(), so the action mode and the checked
                        // rows remain after Edit_Bills opens.
                        return true
                    }
                    else -> {}
                }
                // Returning false tells the framework that the click was not handled here.
                return false
            }

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                // loginuser is set by the session loader after onCreate, so it is checked again
                // here. Customers get no bulk actions.
                if (loginuser == "Customer") {
                    return false
                }
                // The ids matched in onActionItemClicked are those of this menu's items.
                mode.menuInflater.inflate(R.menu.menu_add__inquiry, menu)
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode) {
                // Runs when the mode ends through finish(), the back action or unchecking every
                // row. The adapter therefore keeps no selection once the mode is gone.
                listviewadapter!!.removeSelection()
            }

            override fun onPrepareActionMode(
                mode: ActionMode,
                menu: Menu
            ): Boolean {
                // Returning false tells the framework that the menu was left unchanged.
                return false
            }
        })
    }

    override fun onDestroy() {
        // Cancels the session coroutine if the activity is destroyed before it finishes.
        // Cancellation is cooperative, so it takes effect at the coroutine's next suspension
        // point.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Takes a View so it can be used as a click handler. It opens Invoice_Settings on top of this
     * screen without finishing it.
     */
    fun setting(v: View?) {
        val i = Intent(this, Invoice_Settings::class.java)
        startActivity(i)
    }

    /**
     * Sets the rel and backcolor backgrounds from colorfeatures. Any other value, including null,
     * leaves both backgrounds as they were. Both views are read with !!, so they must already be
     * assigned when this runs.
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
     * Starts MainActivity with Goback set to "true" and finishes this screen, so this screen is no
     * longer on the back stack under MainActivity.
     */
    fun Back(v: View?) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("Goback", "true")
        startActivity(intent)
        finish()
    }

    /**
     * Opens Add_Bills with an empty "case" extra and leaves this screen on the stack.
     */
    fun addbutton(view: View?) {
        val intent = Intent(this, Add_Bills::class.java)
        intent.putExtra("case", "")
        startActivity(intent)
    }

    /**
     * Shows a single-choice dialog whose row positions map to filters. Position 0 picks a client
     * through Customer_list, and positions 1 to 3 pass "Closed", "Due" or "Paid" to filtres. Each
     * choice dismisses the dialog before acting.
     */
    fun filter(v: View?) {
        val context = this@List_Bills
        val dialog = AlertDialog.Builder(context)
        val inflater = layoutInflater
        // Inflated with a null parent because the dialog supplies its own container.
        val dialogView = inflater.inflate(R.layout.listvi, null)
        dialog.setView(dialogView)
        val listviw = dialogView.findViewById<View>(R.id.listview) as ListView
        var list = ArrayList<String>()
        list.add("By Clients")
        list.add("Closed")
        list.add("Due")
        list.add("Paid")
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, list)
         listviw.adapter=adapter
         listviw.choiceMode=AbsListView.CHOICE_MODE_SINGLE
        // show() returns the dialog, kept in b so the item listener can dismiss it.
        val b = dialog.show()
        listviw.setOnItemClickListener { parent, view, position, id ->
            when (position) {
                0 -> {
                    b.dismiss()
                    val intent = Intent(this@List_Bills, Customer_list::class.java)
                    // The picker's result comes back through resultLauncher, whose callback
                    // applies a client filter using the returned clientid.
                    resultLauncher.launch(intent)
                }
                1 -> {
                    b.dismiss()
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
     * Rebuilds the visible rows from jsonArray for the screen's login_key and the chosen filter s,
     * then refreshes the adapter and the empty-state view. Any exception, including the !! on
     * listviewadapter before the first load, is printed, and the rows stay as they were at that
     * point.
     */
    private fun filtres(s: String?) {
        try {
            // Both the backing list and the adapter are cleared before refilling, so a filter
            // replaces the earlier rows instead of adding to them.
            listInvoice.clear()
            listviewadapter!!.clear()
            // Example: with login_key "Archived" and s "Paid", only bills whose paymentdue is
            // "Paid" and whose statement_status is "archive" remain. A login_key that matches no
            // branch adds nothing, so the list ends empty and nodata is shown.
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
            listviewadapter!!.notifyDataSetChanged()
            // Every filter pass shows or hides nodata, whereas onPostExecute only ever shows it.
            if (listInvoice.isEmpty()) {
                nodata!!.visibility = View.VISIBLE
            } else {
                nodata!!.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Filters with no second condition. "Due" and "Paid" are matched against paymentdue, "Closed"
     * against statement_type, and any other s is taken as a client id and matched against
     * connection_id. Each match becomes one listInvoice row, and the loop index i is passed as
     * that row's last constructor argument.
     */
    private fun filtres_All(s: String?) {
        try {
            when (s) {
                "Due" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        // Each element is re-parsed from its text into a new JSONObject before
                        // reading. getString throws JSONException for a missing key, and the catch
                        // below then ends the whole pass, keeping only the rows added before that
                        // bill.
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        val paymentdue = json.getString("paymentdue")
                        if (paymentdue == "Due") {
                            // The display name joins firstname and lastname with one space, so an
                            // empty lastname leaves a trailing space.
                            val clientname = json.getString("firstname") + " " + json.getString("lastname")
                            val connectionId = json.getString("connection_id")
                            val sdate = json.getString("statement_date")
                            // Splitting on a space keeps only the text before the first space,
                            // which drops a time part if the value has one. A value with no space
                            // is kept whole.
                            val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                            val statementDate = verifiedSdate[0]
                            val paymentDate = json.getString("statement_due_date")
                            val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                            val paymentDateStr = verifiedPayDate[0]
                            val paymenpaymentDuet = json.getString("paymentdue")
                            val Total = json.getString("total")
                            val statementType = json.getString("statement_type")
                            val encryptId = json.getString("encryptid")
                            // The last argument, i, is the bill's position in jsonArray. The tap
                            // and duplicate handlers read it back as possion to find the full
                            // bill.
                            val ls = listInvoice(
                                clientname,
                                connectionId,
                                statementDate,
                                paymentDateStr,
                                paymenpaymentDuet,
                                Total,
                                statementType,
                                encryptId,
                                i
                            )
                            listInvoice.add(ls)
                            println(jsonString)
                        }
                    }
                }

                "Paid" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        val paymentdue = json.getString("paymentdue")
                        if (paymentdue == "Paid") {
                            val clientname = json.getString("firstname") + " " + json.getString("lastname")
                            val connectionId = json.getString("connection_id")
                            val sdate = json.getString("statement_date")
                            val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                            val statementDate = verifiedSdate[0]
                            val paymentDate = json.getString("statement_due_date")
                            val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                            val paymentDateStr = verifiedPayDate[0]
                            val paymentpaymentDuet = json.getString("paymentdue")
                            val Total = json.getString("total")
                            val statementType = json.getString("statement_type")
                            val encryptId = json.getString("encryptid")
                            val ls = listInvoice(
                                clientname,
                                connectionId,
                                statementDate,
                                paymentDateStr,
                                paymentpaymentDuet,
                                Total,
                                statementType,
                                encryptId,
                                i
                            )
                            listInvoice.add(ls)
                            println(jsonString)
                        }
                    }
                }

                "Closed" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        // Closed is tested on statement_type, not paymentdue, so a closed bill is
                        // listed whatever its payment state.
                        val paymentdue = json.getString("statement_type")
                        if (paymentdue == "Closed") {
                            val clientname = json.getString("firstname") + " " + json.getString("lastname")
                            val connectionId = json.getString("connection_id")
                            val sdate = json.getString("statement_date")
                            val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                            val statementDate = verifiedSdate[0]
                            val paymentDate = json.getString("statement_due_date")
                            val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                            val paymentDateStr = verifiedPayDate[0]
                            val paymentpaymentDuet = json.getString("paymentdue")
                            val Total = json.getString("total")
                            val statementType = json.getString("statement_type")
                            val encryptId = json.getString("encryptid")
                            val ls = listInvoice(
                                clientname,
                                connectionId,
                                statementDate,
                                paymentDateStr,
                                paymentpaymentDuet,
                                Total,
                                statementType,
                                encryptId,
                                i
                            )
                            listInvoice.add(ls)
                            println(jsonString)
                        }
                    }
                }

                else -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        val paymentdue = json.getString("connection_id")
                        // getString never returns null, so a null s matches nothing and the list
                        // ends empty.
                        if (paymentdue == s) {
                            val clientname = json.getString("firstname") + " " + json.getString("lastname")
                            val connectionId = json.getString("connection_id")
                            val sdate = json.getString("statement_date")
                            val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                            val statementDate = verifiedSdate[0]
                            val paymentDate = json.getString("statement_due_date")
                            val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                            val paymentDateStr = verifiedPayDate[0]
                            val paymentpaymentDuet = json.getString("paymentdue")
                            val Total = json.getString("total")
                            val statementType = json.getString("statement_type")
                            val encryptId = json.getString("encryptid")
                            val ls = listInvoice(
                                clientname,
                                connectionId,
                                statementDate,
                                paymentDateStr,
                                paymentpaymentDuet,
                                Total,
                                statementType,
                                encryptId,
                                i
                            )
                            listInvoice.add(ls)
                            println(jsonString)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same four filters as filtres_All, but every match must also have statement_status exactly
     * "archive". Bills with any other status are skipped even when the first test passes.
     */
    private fun filtres_Archived(s: String?) {
        try {
            when (s) {
                "Due" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        if (json.getString("paymentdue") == "Due") {
                            // The archive test is applied only after the Due test has passed, so a
                            // bill missing statement_status stops the pass only if it is also Due.
                            if(json.getString("statement_status")=="archive"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymenpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymenpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }

                "Paid" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        if (json.getString("paymentdue") == "Paid") {
                            if(json.getString("statement_status")=="archive"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymentpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymentpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }

                "Closed" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        val paymentdue = json.getString("statement_type")
                        // Example: a bill with statement_type "Closed" and statement_status
                        // "archive" is listed; the same bill with any other status is skipped.
                        if (paymentdue == "Closed") {
                            if(json.getString("statement_status")=="archive"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymentpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymentpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }

                else -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        val paymentdue = json.getString("connection_id")
                        // The client id from the picker is matched first, and the archive
                        // condition then narrows that client's bills.
                        if (paymentdue == s) {
                            if(json.getString("statement_status")=="archive"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymentpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymentpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

//    filtres Paid
    private fun filtres_Paid(s: String?) {
        try {
            when (s) {
                "Due" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        if (json.getString("paymentdue") == "Due") {
                            if(json.getString("paymentdue")=="Paid"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymenpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymenpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }

                "Paid" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        if (json.getString("paymentdue") == "Paid") {
                            if(json.getString("paymentdue")=="Paid"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymentpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymentpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }

                "Closed" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        val paymentdue = json.getString("statement_type")
                        // Example: a bill with statement_type "Closed" and paymentdue "Paid" is
                        // listed; the same bill with paymentdue "Due" is not.
                        if (paymentdue == "Closed") {
                            if(json.getString("paymentdue")=="Paid"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymentpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymentpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }

                else -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        val paymentdue = json.getString("connection_id")
                        // Lists one client's bills, keeping only those with paymentdue "Paid".
                        if (paymentdue == s) {
                            if(json.getString("paymentdue")=="Paid"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymentpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymentpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

//    filtres Unpaid
    private fun filtres_Unpaid(s: String?) {
        try {
            when (s) {
                "Due" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        if (json.getString("paymentdue") == "Due") {
                            if(json.getString("paymentdue")=="Due"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymenpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymenpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }

                "Paid" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        if (json.getString("paymentdue") == "Paid") {
                            if(json.getString("paymentdue")=="Due"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymentpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymentpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }

                "Closed" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        val paymentdue = json.getString("statement_type")
                        if (paymentdue == "Closed") {
                            // Example: a bill with statement_type "Closed" and paymentdue "Due" is
                            // listed; the same bill with paymentdue "Paid" is skipped.
                            if(json.getString("paymentdue")=="Due"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymentpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymentpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }

                else -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        val paymentdue = json.getString("connection_id")
                        // Lists one client's bills, keeping only those with paymentdue "Due".
                        if (paymentdue == s) {
                            if(json.getString("paymentdue")=="Due"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymentpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymentpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

//    filtres Overdue
    private fun filtres_Overdue(s: String?) {
        try {
            when (s) {
                "Due" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        if (json.getString("paymentdue") == "Due") {
                            if(json.getString("overdue")=="yes"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymenpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymenpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }

                "Paid" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        // Example: a bill with paymentdue "Paid" and overdue "yes" is listed; the
                        // same bill with overdue "no" is skipped.
                        if (json.getString("paymentdue") == "Paid") {
                            if(json.getString("overdue")=="yes"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymentpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymentpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }

                "Closed" -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        val paymentdue = json.getString("statement_type")
                        // Combines the closed state from statement_type with the overdue flag; the
                        // bill's paymentdue value plays no part here.
                        if (paymentdue == "Closed") {
                            if(json.getString("overdue")=="yes"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymentpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymentpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }

                else -> {
                    val length = jsonArray!!.length()
                    for (i in 0 until length) {
                        val jsonString = jsonArray!!.getJSONObject(i).toString()
                        val json = JSONObject(jsonString)
                        val paymentdue = json.getString("connection_id")
                        // Lists one client's bills, keeping only those whose overdue field equals
                        // "yes".
                        if (paymentdue == s) {
                            if(json.getString("overdue")=="yes"){
                                val clientname = json.getString("firstname") + " " + json.getString("lastname")
                                val connectionId = json.getString("connection_id")
                                val sdate = json.getString("statement_date")
                                val verifiedSdate = sdate.split(" ".toRegex()).toTypedArray()
                                val statementDate = verifiedSdate[0]
                                val paymentDate = json.getString("statement_due_date")
                                val verifiedPayDate = paymentDate.split(" ".toRegex()).toTypedArray()
                                val paymentDateStr = verifiedPayDate[0]
                                val paymentpaymentDuet = json.getString("paymentdue")
                                val Total = json.getString("total")
                                val statementType = json.getString("statement_type")
                                val encryptId = json.getString("encryptid")
                                val ls = listInvoice(
                                    clientname,
                                    connectionId,
                                    statementDate,
                                    paymentDateStr,
                                    paymentpaymentDuet,
                                    Total,
                                    statementType,
                                    encryptId,
                                    i
                                )
                                listInvoice.add(ls)
                                println(jsonString)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts bills/getbill for this login, adds the rows of the login_key filter to listInvoice and
     * then redraws the list. The outer try covers only launching the coroutine.
     */
    fun doInBackground() {
        try {
            // GlobalScope ties the coroutine to the process rather than the activity, and its Job
            // is not kept, so the load keeps running if this screen closes.
            GlobalScope.launch {
                // The network request runs on the IO dispatcher, away from the main thread, where
                // Android refuses network calls.
                withContext(Dispatchers.IO) {
                    // jsonArray is the only source for every filter, for the tap handler and for
                    // the duplicate action.
                    loadBills()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds the loaded rows by building a new ListViewAdapter over the same listInvoice each time,
     * replacing any earlier adapter. It touches views, so it must run on the main thread. It only
     * ever makes nodata visible; hiding it is left to filtres.
     */
    fun onPostExecute() {
        if (listInvoice.isEmpty()) {
            nodata!!.visibility = View.VISIBLE
        }
        listviewadapter = ListViewAdapter(this, R.layout.list_invoice, listInvoice)
        listView!!.adapter = listviewadapter
        println(listviewadapter)
    }

    /**
     * Sends the bulk action chosen in the action mode (operation and invoiceid) to
     * bills/billupdate; loadStatus stores the returned status and runs onPostExecute1.
     */
    fun doInBackground1() {
        // Like doInBackground, this launches on GlobalScope without keeping the Job, so the update
        // continues even if the screen closes.
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // loadStatus reads operation and invoiceid at the moment it runs, so the
                    // values it sends are those the action branch set just before this call.
                    loadStatus()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only when status is "success": it shows a toast, empties the rows and the adapter, and
     * fetches the full list again through doInBackground. Any other status, including null, is
     * ignored without a message. A filter chosen in the dialog is not reapplied after the reload.
     */
    fun onPostExecute1() {
        if (status == "success") {
            Toast.makeText(applicationContext, "Update Invoice Success", Toast.LENGTH_SHORT).show()
            listInvoice.clear()
            // Clearing before the reload stops the old rows from staying on screen next to the
            // rows that loadBills adds.
            listviewadapter!!.clear()
            doInBackground()
        }
    }

    companion object {
    }
}
