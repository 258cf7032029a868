/*
 * Drives the customer and invoice screens the way a user would, starting from a signed-in
 * dashboard and checking both what the screens show and the records that `ApiServer` ends up
 * holding. The helpers at the top insert customers and invoices straight into the server and then
 * walk the screen chains: Customer_list for the client, Add_Items for a line, and List_Invoice_web
 * with its filter name and mode. Each test seeds the data first, then signs in, then taps through,
 * so every screen's first load already sees the seeded rows. `settle` and `waitFor` are called
 * between steps because the screens answer on the main looper.
 */
package invoice.template

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.ActionMode
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.ListView
import android.widget.SearchView
import android.widget.Spinner
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AccountRoutes
import standin.ApiServer

/** The customer and invoice jobs, from the dashboard, against the stand-in server. */
class CustomerInvoiceTest : AppTestBase() {

    /** Runs the main looper, frames included, for a moment of the looper's clock. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Looks up the account stored for this email and returns its "venid". Every customer and
     * invoice inserted below carries that value, which is what ties them to the signed-in
     * business.
     */
    private fun venid(email: String) = ApiServer.str(AccountRoutes.byEmail(server, email), "venid")

    /** Signs in through Login and waits for the dashboard's tiles (the settings load has then stored its data). */
    private fun dashboard(email: String): MainActivity = signIn(email).also { tiles(it) }

    /**
     * Inserts a complete customer row keyed by "clientid" and returns the map that `insert` gave
     * back. Later asserts read this same map after a screen saves (see `bo` and `due`), so they
     * pass only if the server updates that record in place.
     */
    private fun customer(venid: String, first: String, last: String, email: String): MutableMap<String, Any?> =
        server.insert("customers", "clientid", ApiServer.map("type", "customer", "venid", venid, "firstname", first,
            "lastname", last, "emailid", email, "phoneno", "5550100", "address", "1 Elm St", "city", "Austin",
            "state", "Texas", "country", "United States", "zipcode", "73301", "description", "", "activation", "Activate",
            "updatedby", "0", "password", ""))

    /**
     * Inserts an invoice with a single line item: quantity "2" at a unit price equal to `total`,
     * and an "encryptid" of "enc" plus the total. For example, total "40.00" gives "enc40.00",
     * which the payments test checks. Screens that recompute the lines get twice the stored total,
     * so 30.00 becomes 60.00.
     */
    private fun invoice(venid: String, clientid: String, total: String, paymentdue: String, status: String = "unsent") =
        server.insert("invoices", "invid", ApiServer.map("venid", venid, "connection_id", clientid, "encryptid", "enc$total",
            "statement_date", "03/01/2030 12:00:00 AM", "statement_due_date", "03/31/2030 12:00:00 AM", "dueafter", "30",
            "total", total, "paymentdue", paymentdue, "statement_status", status, "statement_type", "", "statement_currency", "usd",
            "statement_notes", "", "line_items", """[{"line_item_type":"item","line_item_description":"Paint",
            "line_item_quantity":"2","line_item_unit_price":"$total","pricing_items":[]}]"""))

    private fun rows(list: ListView): Int {
        // Waits for the first non-empty adapter and then settles so the rows are laid out. If the
        // wait ends with no adapter, the result is 0.
        waitFor { list.adapter != null && list.adapter.count > 0 }
        settle()
        return list.adapter?.count ?: 0
    }

    /** Taps a row of the list shown in the dialog the screen has open (listvi layouts). */
    private fun pickInDialog(position: Int) {
        // `getChildAt(position)` below returns only rows that are laid out, so the dialog must be
        // showing and the looper must be idled first.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        settle()
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listview)
        list.performItemClick(list.getChildAt(position), position, 0)
    }

    /** Hands what the picker set back to the screen that launched it, as the system does. */
    private fun returnResult(caller: Activity, request: Intent, picker: Activity) {
        // Passes the picker's result code and intent to the caller for the same request intent.
        // Without this the caller never sees the pick, because nothing here finishes the activity
        // for real.
        shadowOf(caller).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        settle()
    }

    /** The dashboard invoiceHub opened last. */
    private lateinit var main: MainActivity

    private fun invoiceHub(email: String): All_Invoice_web {
        // Clears the static settings data first, so the wait below passes only on this dashboard's
        // own load and not on data left over from an earlier test.
        All_Invoice_web.settings_Data = ""
        main = dashboard(email)
        val hub = tile(main, "Invoice", All_Invoice_web::class.java)
        waitFor { All_Invoice_web.settings_Data.isNotEmpty() }
        return hub
    }

    /** Picks the client through Customer_list, as a tap on the client field does. */
    private fun pickClient(screen: Activity, position: Int): Activity {
        click(screen, R.id.Edit_client)
        // The request is kept because `returnResult` must send the result back against this same
        // intent.
        val request = nextStarted()!!
        val picker = follow(request)
        val list = picker.findViewById<ListView>(R.id.listview)
        rows(list)
        // A null view is enough here because the list's click handler uses only the position:
        // position 1 picks the second customer in the list.
        list.performItemClick(null, position, 0)
        returnResult(screen, request, picker)
        return picker
    }

    /** Adds one line item through Add_Items, as the add button and the item form do. */
    private fun addItem(screen: Activity, name: String, qty: String, cost: String) {
        click(screen, R.id.Addbutton)
        // Row 0 of the type dialog opens the plain item form. Other rows lead to other forms, for
        // example row 3 gives the time-based quantity in the task-line test.
        pickInDialog(0)
        val request = nextStarted()!!
        val items = follow(request)
        type(items, R.id.item_name, name)
        type(items, R.id.ed_quantity, qty)
        type(items, R.id.ed_cost, cost)
        click(items, R.id.save)
        // Once the result is back on the invoice form, the new line and its amount appear there.
        // For example, qty 2 at cost 15 makes the form's total "30.00".
        returnResult(screen, request, items)
    }

    /**
     * "login_key" picks the filter, such as "Unpaid" or "All". "key" picks the mode: empty gives
     * the plain list and "Payments" makes a tapped row open Payment_web instead of the editor.
     */
    private fun listScreen(loginKey: String, key: String = ""): List_Invoice_web =
        open(List_Invoice_web::class.java, Intent(RuntimeEnvironment.getApplication(), List_Invoice_web::class.java)
            .putExtra("login_key", loginKey).putExtra("key", key))

    /**
     * Two customers are listed, the search narrows the list to the one matching "Bo", and saving
     * the edit form writes the new phone and city onto that customer's record.
     */
    @Test
    fun customerScreenListsTheCustomersAndSearchOpensTheOneFoundForEditing() {
        val main = dashboard("cust1@mail.example")
        customer(venid("cust1@mail.example"), "Ann", "Lee", "ann@mail.example")
        val bo = customer(venid("cust1@mail.example"), "Bo", "Reyes", "bo@mail.example")
        val screen = tile(main, "Customer", Customer::class.java)
        val list = screen.findViewById<ListView>(R.id.listview)
        assertEquals(2, rows(list))
        assertTrue(texts(screen).containsAll(listOf("Ann Lee", "Bo Reyes")))
        assertTrue(screen.actionBar!!.isShowing)
        val menu = shadowOf(screen).optionsMenu
        // Runs the search item the way a tap on the action bar does, so the action view exists for
        // the query below.
        assertTrue(menu.performIdentifierAction(R.id.action_search, 0))
        (menu.findItem(R.id.action_search).actionView as SearchView).setQuery("Bo", false)
        // The query "Bo" matches only "Bo Reyes", so the filtered adapter drops from 2 rows to 1.
        waitFor { list.adapter.count == 1 }
        list.performItemClick(null, 0, 0)
        val edit = follow(started(Edit_customer::class.java)) as Edit_customer
        assertEquals("Reyes", edit.last!!.text.toString())
        type(edit, R.id.phone, "5550999")
        type(edit, R.id.city, "Dallas")
        // Saving goes back to Customer. The values are read from `bo` itself, the map that
        // `insert` returned.
        edit.save(null)
        started(Customer::class.java)
        assertEquals("5550999 Dallas", ApiServer.str(bo, "phoneno") + " " + ApiServer.str(bo, "city"))
    }

    /**
     * A business-package account adds a customer. The record gets this business's venid and a
     * password that is also mailed out, and the new customer can then sign in with that password.
     */
    @Test
    fun addCustomerStoresTheCustomerAndMailsTheLogin() {
        business("cust2@mail.example")
        // Sets the account's package to "business" before sign-in, so the dashboard loads with
        // that package.
        AccountRoutes.setPackage(server, "cust2@mail.example", "business", null)
        val main = dashboard("cust2@mail.example")
        val screen = tile(main, "Customer", Customer::class.java)
        screen.addbutton(screen.findViewById(R.id.rel))
        val add = follow(nextStarted()) as Add_customer
        for ((id, text) in listOf(R.id.first to "Cy", R.id.last to "Ng", R.id.email to "cy@mail.example",
                R.id.phone to "5550111", R.id.address to "2 Oak Rd", R.id.city to "Austin", R.id.country to "United States",
                R.id.state to "Texas", R.id.zipcode to "73301", R.id.status to "Activate"))
            type(add, id, text)
        // After the save the app returns to Customer, and the stored record holds the fields typed
        // into the form.
        add.save(add.findViewById(R.id.rel))
        assertEquals(Customer::class.java.name, nextStarted()!!.component!!.className)
        val stored = server.first("customers") { ApiServer.str(it, "emailid") == "cy@mail.example" }
        assertEquals(venid("cust2@mail.example"), ApiServer.str(stored, "venid"))
        assertEquals("Austin|Texas|Activate", listOf("city", "state", "activation").joinToString("|") { ApiServer.str(stored, it) })
        val mail = server.first("outbox") { ApiServer.str(it, "to") == "cy@mail.example" }
        // The mail in "outbox" carries the same password the record got, which is the only login
        // the customer is given.
        assertEquals(ApiServer.str(stored, "password"), ApiServer.str(mail, "password"))
        // The first entry of the Customer feed starts with the customer's full name in
        // capitals-free form "Cy Ng WAS CREATED ON ", then a time that the assert does not check.
        assertTrue(recentFeed(tile(main, "RecentActivity", Recent_activity::class.java), "Customer")[0].startsWith("Cy Ng WAS CREATED ON "))
        // the customer signs in with that login: its business feed names the business that added it
        globalclass.APP_NAME = "invoicetemplate"
        // The customer login runs with `APP_NAME` set to "invoicetemplate", and the `finally` puts
        // back the value `getappname` gives, even if the login throws, so later tests do not
        // inherit it.
        try {
            login("cy@mail.example", ApiServer.str(mail, "password"), customer = true)
        } finally {
            globalclass.APP_NAME = getappname(globalclass.appid)
        }
        // The session has to settle and a fresh customer token has to be stored before
        // Recent_activity is opened on its own.
        sessionSettled()
        freshToken("cy@mail.example", ApiServer.str(mail, "password"), "customer")
        // (a customer's dashboard has no RecentActivity tile: its menu is opened directly)
        assertTrue(recentFeed(open(Recent_activity::class.java), "Business")[0].startsWith("Pat Lee WAS CREATED ON "))
    }

    /**
     * Save names the first empty field in order: with only the first name filled, the message asks
     * for the Last Name. Once everything is filled, an email already on file is refused and no
     * second customer row is stored.
     */
    @Test
    fun addCustomerNamesTheFirstMissingFieldAndAKnownEmail() {
        dashboard("cust3@mail.example")
        customer(venid("cust3@mail.example"), "Ann", "Lee", "ann@mail.example")
        val add = open(Add_customer::class.java)
        type(add, R.id.first, "Ann")
        add.save(add.findViewById(R.id.rel))
        assertEquals("enter the Last Name", dialogMessage())
        for ((id, text) in listOf(R.id.last to "Lee", R.id.email to "ann@mail.example", R.id.phone to "5550111",
                R.id.address to "2 Oak Rd", R.id.city to "Austin", R.id.country to "United States", R.id.state to "Texas",
                R.id.zipcode to "73301", R.id.status to "Activate"))
            type(add, id, text)
        add.save(add.findViewById(R.id.rel))
        // The duplicate-email answer arrives after a server round trip, so the test waits for that
        // dialog text before asserting.
        waitFor { dialogMessage(0) == "EmailID Already Exist" }
        assertEquals("EmailID Already Exist", dialogMessage())
        // Still exactly one customer row with this email, which shows the refused save wrote
        // nothing.
        assertEquals(1, server.select("customers") { ApiServer.str(it, "emailid") == "ann@mail.example" }.size)
    }

    /**
     * The edit screen's spinner works as an action menu. Position 1 opens Add_Inquiry with the
     * customer JSON, position 5 opens Add_Invoice_web for this client id, and position 6 mails an
     * invitation that carries the customer's password.
     */
    @Test
    fun editCustomerActionsSendTheInvitationAndOpenTheFormsForTheCustomer() {
        dashboard("cust5@mail.example")
        val ann = customer(venid("cust5@mail.example"), "Ann", "Lee", "ann@mail.example")
        val det = JSONObject(ann).toString()
        val edit = open(Edit_customer::class.java, Intent(RuntimeEnvironment.getApplication(), Edit_customer::class.java)
            .putExtra("det", det).putExtra("move", "Move to active:"))
        val spinner = edit.findViewById<Spinner>(R.id.spinner)
        settle()
        // `animate = false`, so the selection listener runs on the next settle and not after an
        // animation.
        spinner.setSelection(1, false)
        settle()
        val inquiry = nextStarted()!!
        assertEquals(Add_Inquiry::class.java.name, inquiry.component!!.className)
        assertEquals(det, inquiry.getStringExtra("det"))
        Edit_customer.customeradd = ""
        spinner.setSelection(5, false)
        settle()
        val invoice = nextStarted()!!
        assertEquals(Add_Invoice_web::class.java.name, invoice.component!!.className)
        // The invoice form gets the customer's "clientid" as "customerid".
        assertEquals(ann["clientid"], invoice.getStringExtra("customerid"))
        spinner.setSelection(6, false)
        settle()
        assertEquals("Invitation code send successfully", dialogMessage())
        val mail = server.first("outbox") { ApiServer.str(it, "to") == "ann@mail.example" }
        // The invitation sets a password on the record when it had an empty one, and the same
        // password is in the mail.
        assertTrue(ApiServer.str(ann, "password").isNotEmpty())
        assertEquals(ApiServer.str(ann, "password"), ApiServer.str(mail, "password"))
    }

    /**
     * The Invoice tile loads the settings (first entry's currency "usd"). The Unpaid button opens
     * List_Invoice_web with login_key "Unpaid" and an empty key, and the add button opens the
     * new-invoice form.
     */
    @Test
    fun invoiceHubLoadsTheSettingsAndOpensTheListOfEachFilter() {
        val hub = invoiceHub("inv1@mail.example")
        assertEquals("usd", JSONArray(All_Invoice_web.settings_Data).getJSONObject(0).getString("currency"))
        click(hub, R.id.unpaid)
        val list = nextStarted()!!
        assertEquals(List_Invoice_web::class.java.name, list.component!!.className)
        assertEquals("Unpaid", list.getStringExtra("login_key"))
        assertEquals("", list.getStringExtra("key"))
        hub.addbutton(null)
        assertEquals(Add_Invoice_web::class.java.name, nextStarted()!!.component!!.className)
    }

    /**
     * A business-package invoice for Bo with one 2 × 15 line is stored as "30.00" and "unsent". Bo
     * then signs in as a customer, sees that single invoice under Payments, and the pay button
     * loads the billing page for its encryptid.
     */
    @Test
    fun newInvoiceIsStoredForThePickedClientWhoPaysItThroughTheInvoicePage() {
        val venid = ApiServer.str(business("inv3@mail.example"), "venid")
        AccountRoutes.setPackage(server, "inv3@mail.example", "business", null)
        customer(venid, "Ann", "Lee", "ann@mail.example")
        // Gives Bo the password "custpw1", used for the customer login further down.
        val bo = customer(venid, "Bo", "Reyes", "bo@mail.example").apply { put("password", "custpw1") }
        val hub = invoiceHub("inv3@mail.example")
        hub.addbutton(null)
        val add = follow(nextStarted()) as Add_Invoice_web
        // Waits for the form to learn the package type, so the line-item limit that applies is the
        // business one.
        waitFor { add.packagetype == "business" }
        val picker = pickClient(add, 1)
        assertEquals(bo["clientid"], JSONObject(shadowOf(picker).resultIntent.getStringExtra("selectcustomer")!!).getString("clientid"))
        // The client field joins first and last name with two spaces.
        assertEquals("Bo  Reyes", add.Edit_client!!.text.toString())
        type(add, R.id.date, "2030-03-01")
        addItem(add, "Paint", "2", "15")
        // 2 × 15 = 30.00, shown with two decimals.
        assertEquals("30.00", add.total!!.text.toString())
        add.save(null)
        // After save a dialog of choices opens, and row 0 leads back to All_Invoice_web.
        pickInDialog(0)
        val next = nextStarted()!!
        assertEquals(All_Invoice_web::class.java.name, next.component!!.className)
        // The invoice is looked up by venid, which works because this business has no other
        // invoice.
        val stored = server.first("invoices") { ApiServer.str(it, "venid") == venid }
        assertEquals(bo["clientid"], stored["connection_id"])
        assertEquals("30.00", stored["total"])
        assertEquals("unsent", stored["statement_status"])
        assertEquals("Paint", JSONArray(ApiServer.str(stored, "line_items")).getJSONObject(0).getString("line_item_description"))
        assertTrue(recentFeed(tile(main, "RecentActivity", Recent_activity::class.java), "Invoice")[0].startsWith("Bo Reyes WAS CREATED ON "))
        globalclass.APP_NAME = "invoicetemplate"
        try {
            val main = follow(login("bo@mail.example", "custpw1", customer = true)) as MainActivity
            click(tile(main, "Payments", All_Invoice_web::class.java), R.id.all_invoice)
            val list = follow(started(List_Invoice_web::class.java)).findViewById<ListView>(R.id.listview)
            assertEquals(1, rows(list))
            list.performItemClick(null, 0, 0)
            val pay = follow(started(Payment_web::class.java)) as Payment_web
            waitFor { pay.loginuser == "Customer" }
            pay.addbutton(pay.findViewById(R.id.rel))
            // Payment_web opens Invoice_webview, and the URL it loads ends with the stored
            // "encryptid".
            val web = follow(started(Invoice_webview::class.java))
            assertEquals(globalclass.billingHost + "/invoices/mobilepayment.aspx?Invid=" + stored["encryptid"],
                shadowOf(web.findViewById<WebView>(R.id.website)).lastLoadedUrl)
        } finally {
            globalclass.APP_NAME = getappname(globalclass.appid)
        }
    }

    /**
     * On the free package the form takes three line items, and a fourth tap on add shows the
     * package-limit message and opens nothing.
     */
    @Test
    fun freePackageStopsAtThreeLineItems() {
        invoiceHub("inv4@mail.example").addbutton(null)
        val add = follow(nextStarted()) as Add_Invoice_web
        waitFor { add.packagetype == "free" }
        for (n in 1..3) addItem(add, "Item $n", "1", "5")
        // Each added line becomes one child of the R.id.additem layout, so three items give three
        // children.
        assertEquals(3, add.findViewById<android.widget.LinearLayout>(R.id.additem).childCount)
        click(add, R.id.Addbutton)
        assertTrue(dialogMessage()!!.startsWith("Your package limit has been exceeded"))
        // A null `nextStartedActivity` means the refused add launched no screen.
        assertEquals(null, app.nextStartedActivity)
    }

    /**
     * With the time-based row of the type dialog, the quantity is set from a time picker. 0 h 30
     * min counts as 0.5, and 0.5 × 40 = "20.00".
     */
    @Test
    fun taskLineOfHalfAnHourBillsHalfAnHour() {
        invoiceHub("inv5@mail.example").addbutton(null)
        val add = follow(nextStarted()) as Add_Invoice_web
        waitFor { add.packagetype == "free" }
        click(add, R.id.Addbutton)
        pickInDialog(3)
        val items = follow(nextStarted())
        type(items, R.id.item_name, "Fitting")
        // Tapping the quantity field opens a TimePickerDialog instead of taking typed text.
        click(items, R.id.ed_quantity)
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(0, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        type(items, R.id.ed_cost, "40")
        click(items, R.id.save)
        // The amount is read from the result intent the item form set, before any return to the
        // invoice form.
        assertEquals("20.00", shadowOf(items).resultIntent.getStringExtra("amount"))
    }

    /**
     * The Unpaid list skips the paid invoice and the archived one and shows only the due 30.00
     * invoice. Tapping it opens the editor, whose save overwrites that same record.
     */
    @Test
    fun invoiceListShowsTheTabsRowsAndOpensTheInvoiceTappedForEditing() {
        val venid = ApiServer.str(business("inv5@mail.example"), "venid")
        val ann = customer(venid, "Ann", "Lee", "ann@mail.example")
        invoice(venid, ann["clientid"] as String, "40.00", "Paid")
        val due = invoice(venid, ann["clientid"] as String, "30.00", "Due")
        // This invoice is due but has status "archive", and the single Unpaid row shows that such
        // an invoice is left out.
        invoice(venid, ann["clientid"] as String, "20.00", "Due", "archive")
        dashboard("inv5@mail.example")
        val screen = listScreen("Unpaid")
        val list = screen.findViewById<ListView>(R.id.listview)
        assertEquals(1, rows(list))
        assertTrue(texts(screen).containsAll(listOf("Ann Lee", "30.00", due["invid"] as String, "Due")))
        list.performItemClick(null, 0, 0)
        val request = started(Edit_Invoice_web::class.java)
        // An empty "function" extra opens the editor for the existing invoice, unlike
        // "duplicateinvoice".
        assertEquals("", request.getStringExtra("function"))
        val edit = follow(request) as Edit_Invoice_web
        waitFor { edit.hashMap.isNotEmpty() }
        assertEquals("Ann  Lee", edit.Edit_client!!.text.toString())
        // Recomputed from the line: 2 × 30.00 = 60.00, not the stored "30.00".
        assertEquals("60.00", edit.total!!.text.toString())
        type(edit, R.id.discription, "Second coat")
        edit.save(null)
        started(All_Invoice_web::class.java)
        // Still three invoices, so the save updated the due one and added no invoice.
        assertEquals(3, server.select("invoices") { ApiServer.str(it, "venid") == venid }.size)
        assertEquals(listOf("Second coat", "60.00"), listOf(due["statement_notes"], due["total"]))
    }

    /**
     * A line-level 10% tax and an invoice-level shipping of 5 both count toward the total. 2 ×
     * 30.00 = 60.00, 10% of that is 6.00, plus 5.00 shipping gives 71.00, and save stores 71.00
     * and a totaltax of 6.00.
     */
    @Test
    fun anInvoiceWithALineTaxAndInvoiceShippingKeepsBothInItsTotal() {
        val venid = ApiServer.str(business("inv10@mail.example"), "venid")
        val due = invoice(venid, customer(venid, "Ann", "Lee", "ann@mail.example")["clientid"] as String, "30.00", "Due")
        // Only the line item's empty "pricing_items" array contains "[]", so this puts the tax on
        // that line alone.
        due["line_items"] = (due["line_items"] as String).replace("[]", """[{"item_type":"tax","item_name":"VAT","amount":"10%"}]""")
        due["pricing_items"] = """[{"item_type":"shipping","item_name":"Post","amount":"5"}]"""
        dashboard("inv10@mail.example")
        val list = listScreen("Unpaid").findViewById<ListView>(R.id.listview)
        rows(list)
        list.performItemClick(null, 0, 0)
        val edit = follow(started(Edit_Invoice_web::class.java)) as Edit_Invoice_web
        // Waits for both the line map and the tax map, since the totals are computed only once
        // both are filled.
        waitFor { edit.hashMap.isNotEmpty() && edit.hashMap_tax.isNotEmpty() }
        settle()
        assertEquals(listOf("6.00", "5.00", "71.00"), listOf(edit.tax_total, edit.shipping_total, edit.total).map { it!!.text.toString() })
        edit.save(null)
        started(All_Invoice_web::class.java)
        // The save writes the recomputed total and tax back over the seeded "30.00".
        assertEquals(listOf("71.00", "6.00"), listOf(due["total"], due["totaltax"]))
    }

    /**
     * On the All list, filter row 3 keeps only the paid invoice. In Payments mode, tapping row 1
     * opens Payment_web with the paid invoice's id and its encryptid "enc40.00".
     */
    @Test
    fun invoiceListFilterAndPaymentsModeActOnTheInvoicesShown() {
        val venid = ApiServer.str(business("inv6@mail.example"), "venid")
        val ann = customer(venid, "Ann", "Lee", "ann@mail.example")
        val paid = invoice(venid, ann["clientid"] as String, "40.00", "Paid")
        invoice(venid, ann["clientid"] as String, "30.00", "Due")
        dashboard("inv6@mail.example")
        val screen = listScreen("All")
        val list = screen.findViewById<ListView>(R.id.listview)
        assertEquals(2, rows(list))
        screen.filter(null)
        pickInDialog(3)
        waitFor { list.adapter.count == 1 }
        // Each row's `details` holds the invoice id, which identifies which invoice the filter
        // kept.
        assertEquals(paid["invid"], (list.adapter.getItem(0) as listInvoice).details)
        val payments = listScreen("All", "Payments")
        val plist = payments.findViewById<ListView>(R.id.listview)
        rows(plist)
        // Row 1 of the payments list is the paid invoice here, as the extras asserted below
        // confirm.
        plist.performItemClick(null, 1, 0)
        val pay = nextStarted()!!
        assertEquals(Payment_web::class.java.name, pay.component!!.className)
        assertEquals(paid["invid"], pay.getStringExtra("invoiceid"))
        assertEquals("enc40.00", pay.getStringExtra("encryptid"))
    }

    /** Long-press selection: the contextual menu's action runs on the selected rows. */
    private fun selectAndAct(screen: List_Invoice_web, position: Int, action: Int) {
        val list = screen.findViewById<ListView>(R.id.listview)
        // Checking a row starts the list's contextual action mode. Its menu is read from
        // AbsListView's private field "mChoiceActionMode" by reflection, since no public getter
        // exists.
        list.setItemChecked(position, true)
        val field = AbsListView::class.java.getDeclaredField("mChoiceActionMode").apply { isAccessible = true }
        (field.get(list) as ActionMode).menu.performIdentifierAction(action, 0)
        (field.get(list) as ActionMode?)?.finish()
    }

    /**
     * From the selection menu, Duplicate starts the editor with function "duplicateinvoice". Mark
     * paid sets paymentdue to "Paid", which empties the Unpaid list, and saving the duplicate then
     * adds a second invoice.
     */
    @Test
    fun markPaidAndDuplicateWorkOnTheSelectedInvoice() {
        val venid = ApiServer.str(business("inv7@mail.example"), "venid")
        val ann = customer(venid, "Ann", "Lee", "ann@mail.example")
        val due = invoice(venid, ann["clientid"] as String, "30.00", "Due")
        dashboard("inv7@mail.example")
        val screen = listScreen("Unpaid")
        val list = screen.findViewById<ListView>(R.id.listview)
        assertEquals(1, rows(list))
        selectAndAct(screen, 0, R.id.duplicate_invoice)
        // Only the request is kept at this point. The duplicate editor is opened after mark-paid,
        // so both actions use the same selected row.
        val dup = nextStarted()!!
        assertEquals("duplicateinvoice", dup.getStringExtra("function"))
        selectAndAct(screen, 0, R.id.mark_paid)
        // The empty-state view shows once the marked invoice drops out of the Unpaid list.
        waitFor { due["paymentdue"] == "Paid" && screen.findViewById<View>(R.id.nodata).visibility == View.VISIBLE }
        assertEquals("Paid", due["paymentdue"])
        assertEquals(0, list.adapter.count)
        val copy = follow(dup) as Edit_Invoice_web
        waitFor { copy.hashMap.isNotEmpty() }
        copy.save(null)
        assertEquals(All_Invoice_web::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(2, server.select("invoices") { ApiServer.str(it, "venid") == venid }.size)
    }

    /**
     * The dashboard button opens Dashboard_webview on the portal's "/invoices/dashboard-mobile"
     * page. It passes the session cookie, and the web view sets that cookie for the portal host.
     */
    @Test
    fun dashboardOpensTheWebDashboardWithTheSessionCookie() {
        dashboard("inv9@mail.example")
        val screen = listScreen("All")
        // `dashboard` needs the screen's token, so the test waits until the token load has stored
        // it.
        waitFor { screen.token != null }
        screen.dashboard(null)
        val page = nextStarted()!!
        assertEquals(Dashboard_webview::class.java.name, page.component!!.className)
        assertEquals(globalclass.billingPortalHost + "/invoices/dashboard-mobile", page.getStringExtra("url"))
        // The cookie extra starts with the ASP.NET session cookie name.
        assertTrue(page.getStringExtra("cookies")!!.startsWith("ASP.NET_SessionId="))
        val web = follow(page)
        assertEquals(page.getStringExtra("url"), shadowOf(web.findViewById<WebView>(R.id.website)).lastLoadedUrl)
        assertNotNull(CookieManager.getInstance().getCookie(globalclass.webportalHost))
    }
}
