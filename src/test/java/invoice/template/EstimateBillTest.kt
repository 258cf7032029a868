/*
 * Runs the estimate, bill, payment, saved-item and invoice-settings screens end to end under
 * Robolectric. Rows are seeded straight into the server tables, the screens are tapped through,
 * and the test checks what the server stored. openTile must run first in each test: it signs a
 * business in, sets the venid and clientid fields that stored and record read, and inserts the one
 * customer that every list row names. Dialog choices go through chooseInDialog for the app's own
 * listview dialogs and chooseItem for AlertDialog item lists. answer follows a started activity,
 * acts in it and hands its result back. bulk drives a list's selection menu through reflection.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ActionMode
import android.widget.AbsListView
import android.widget.ListView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import standin.AccountRoutes
import standin.ApiServer
import java.io.ByteArrayInputStream

/** The estimate, bill, payment, item and invoice-settings jobs, from the dashboard, against the stand-in server. */
class EstimateBillTest : AppTestBase() {

    /**
     * Set by openTile. stored tags new rows with it, and record filters on it so rows from other
     * tests in the shared tables are ignored.
     */
    private var venid = ""
    /**
     * The clientid of the customer openTile inserted, used as connection_id by stored and expected
     * by the pick-customer tests.
     */
    private var clientid = ""

    /** The dashboard openTile opened last. */
    private lateinit var main: MainActivity

    /** Signs a new business in, gives it one customer, and opens a dashboard tile. */
    private fun openTile(email: String, tile: String): Activity {
        // Sets main, which the payment test later uses to open the RecentActivity tile.
        main = signIn(email)
        venid = ApiServer.str(AccountRoutes.byEmail(server, email), "venid")
        // The customer's email is "buyer." plus the business's, so tests can find its outbox mail.
        clientid = ApiServer.str(server.insert("customers", "clientid", ApiServer.map("type", "customer", "venid", venid,
            "emailid", "buyer.$email", "firstname", "Cy", "lastname", "Buyer")), "clientid")
        tap(main, tile)
        return follow(nextStarted())
    }

    /** A statement as the send paths store it. */
    private fun stored(table: String, total: String, vararg more: Any): Map<String, Any> =
        server.insert(table, "invid", ApiServer.map("venid", venid, "connection_id", clientid, "encryptid", "e$table$total",
            "statement_status", "unsent", "statement_type", "", "paymentdue", "Due", "acceptstatus", "no",
            "statement_date", "03/01/2024 12:00:00 AM", "statement_due_date", "03/31/2030 12:00:00 AM", "dueafter", "",
            "statement_currency", "usd", "total", total, "statement_notes", "", *more, "line_items",
            """[{"line_item_type":"item","line_item_description":"Desk","line_item_quantity":"2","line_item_unit_price":"$total","pricing_items":[]}]"""))

    /**
     * Builds the row view from the adapter, so a row can be chosen without the dialog being laid
     * out. idle then runs the click's queued work.
     */
    private fun chooseInDialog(position: Int) {
        val lv = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listview)
        lv.performItemClick(lv.adapter.getView(position, null, lv), position, 0)
        idle()
    }

    private fun chooseItem(position: Int) {
        // Used for dialogs built from an item list, whose ListView is the AlertDialog's own rather
        // than a layout's listview.
        val lv = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        lv.performItemClick(lv.adapter.getView(position, null, lv), position, 0)
        idle()
    }

    /**
     * Runs everything queued now on the main looper without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The next screen the app starts, passing over the permission request Invoice_Settings makes. */
    private fun nextScreen(): Intent? {
        var next = nextStarted()
        // Invoice_Settings asks for a permission on start. That request appears in the started
        // queue and is skipped, so callers see the next screen.
        while (next?.action == "android.content.pm.action.REQUEST_PERMISSIONS") next = nextStarted()
        return next
    }

    /** Starts what the screen asked for, lets its user act, and hands its result back to the screen. */
    private fun <T : Activity> answer(screen: Activity, act: (T) -> Unit) {
        // The request must be taken before following it so that receiveResult can match the result
        // to it.
        val asked = nextStarted()!!
        // The cast to T is unchecked, so a wrong T fails only where act uses a member of T.
        @Suppress("UNCHECKED_CAST") val picker = follow(asked) as T
        act(picker)
        shadowOf(screen).receiveResult(asked, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
    }

    private fun pickCustomer(screen: Activity) {
        click(screen, R.id.Edit_client)
        // Row 0 is the only customer openTile made for this venid.
        answer<Customer_list>(screen) {
            val lv = it.findViewById<ListView>(R.id.listview)
            waitFor { lv.adapter != null && lv.adapter.count > 0 }
            lv.performItemClick(lv.adapter.getView(0, null, lv), 0, 0)
        }
    }

    /** Adds one "Item" line through Add_Items. */
    private fun addLine(screen: Activity, name: String, qty: String, cost: String) {
        click(screen, R.id.Addbutton)
        // Row 0 of the line-type dialog is the plain "Item" line, which opens Add_Items.
        chooseInDialog(0)
        answer<Add_Items>(screen) {
            type(it, R.id.item_name, name)
            type(it, R.id.ed_quantity, qty)
            type(it, R.id.ed_cost, cost)
            click(it, R.id.save)
        }
    }

    /**
     * Waits for an exact count, so it also works for zero rows after an archive or mark-paid. Each
     * row reads as client then total, for example the customer's name followed by "33".
     */
    private fun rows(lv: ListView, count: Int): List<String> {
        waitFor { lv.adapter != null && lv.adapter.count == count }
        return (0 until lv.adapter.count).map { (lv.adapter.getItem(it) as listInvoice).let { r -> "${r.client} ${r.total}" } }
    }

    /** Checks one row and picks an action of the list's selection menu. */
    private fun bulk(lv: ListView, row: Int, action: Int) {
        // Checking the row starts the multi-choice action mode.
        lv.setItemChecked(row, true)
        // The listener and the action mode are private in AbsListView and are read by reflection.
        // The action is invoked on the listener with a RoboMenuItem, without opening the menu.
        fun field(name: String) = AbsListView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(lv)
        (field("mMultiChoiceModeCallback") as AbsListView.MultiChoiceModeListener)
            .onActionItemClicked(field("mChoiceActionMode") as ActionMode, RoboMenuItem(action))
    }

    /**
     * Returns the first row of the table for this venid, or null if there is none; the saved-item
     * delete test relies on that null.
     */
    private fun record(table: String) = server.first(table) { ApiServer.str(it, "venid") == venid }

    @Test
    fun estimatesHubLoadsTheSettingsAndOpensTabsAddAndSettings() {
        val hub = openTile("esthub@mail.example", "Estimate") as All_Estimates
        // The settings JSON names the venid once this account's settings have loaded.
        assertTrue(waitFor { All_Estimates.settings_Data.contains("\"venid\":\"$venid\"") })
        click(hub, R.id.paid)
        val tab = nextScreen()!!
        assertEquals(List_Estimates::class.java.name, tab.component!!.className)
        assertEquals("Paid", tab.getStringExtra("login_key"))
        click(hub, R.id.imageButtons)
        assertEquals(Add_Estimates::class.java.name, nextScreen()!!.component!!.className)
        click(hub, R.id.settingsbtn)
        // The settings button starts a screen whose "name" extra is "Estimates".
        assertEquals("Estimates", nextScreen()!!.getStringExtra("name"))
    }

    @Test
    fun newEstimateIsSentAndMarkedSentWithItsValidityTerm() {
        val hub = openTile("estadd@mail.example", "Estimate")
        waitFor { All_Estimates.settings_Data.contains(venid) }
        click(hub, R.id.imageButtons)
        val add = follow(nextScreen()) as Add_Estimates
        // Line-item limits depend on packagetype, so the test waits for it to load before adding
        // lines.
        waitFor { add.packagetype != null }
        pickCustomer(add)
        type(add, R.id.date, "2024-03-01")
        click(add, R.id.due_date)
        // Row 1 of the validity dialog sets the term. The stored due date lies seven days after
        // the typed statement date.
        chooseInDialog(1)
        addLine(add, "Desk", "2", "10")
        // The total is quantity × cost: 2 × 10 = 20.00.
        assertEquals("20.00", add.findViewById<android.widget.TextView>(R.id.total).text.toString())
        click(add, R.id.save)
        // Row 2 of the save dialog sends the estimate. The stored status then reads "sent" and a
        // mail goes to the customer.
        chooseInDialog(2)
        assertEquals(All_Estimates::class.java.name, nextScreen()!!.component!!.className)
        val est = record("estimates")!!
        assertEquals(clientid, ApiServer.str(est, "connection_id"))
        assertEquals("sent", ApiServer.str(est, "statement_status"))
        assertEquals("20.00", ApiServer.str(est, "total"))
        assertEquals("03/08/2024 12:00:00 AM", ApiServer.str(est, "statement_due_date"))
        assertEquals("Desk", JSONArray(ApiServer.str(est, "line_items")).getJSONObject(0).getString("line_item_description"))
        assertNotNull(server.first("outbox") { ApiServer.str(it, "to") == "buyer.estadd@mail.example" })
    }

    @Test
    fun freePackageStopsAtThreeLinesAndBusinessGoesOn() {
        val hub = openTile("estcap@mail.example", "Estimate")
        waitFor { All_Estimates.settings_Data.contains(venid) }
        click(hub, R.id.imageButtons)
        var add = follow(nextScreen()) as Add_Estimates
        waitFor { add.packagetype != null }
        for (i in 1..3) addLine(add, "Line $i", "1", "5")
        click(add, R.id.Addbutton)
        // The fourth line on the free package shows the limit dialog and starts nothing.
        assertTrue(dialogMessage()!!.startsWith("Your package limit has been exceeded"))
        assertNull(app.nextStartedActivity)

        // Moving the account to the business package takes effect only after a new login, which
        // reloads the package.
        AccountRoutes.setPackage(server, "estcap@mail.example", "business", "12/31/2099 11:59:59 PM")
        follow(login("estcap@mail.example", "secret12"))
        // Opened directly with an empty "case", the add screen fetches the package again.
        add = open(Add_Estimates::class.java, Intent(RuntimeEnvironment.getApplication(), Add_Estimates::class.java).putExtra("case", ""))
        waitFor { add.packagetype == "business" }
        for (i in 1..4) addLine(add, "Line $i", "1", "5")
        // hashMap holds one entry per line, so all four lines were kept.
        assertEquals(4, add.hashMap.size)
    }

    @Test
    fun estimateListShowsEachTabAndArchivesTheChosenOne() {
        openTile("estlist@mail.example", "Estimate")
        // acceptstatus "yes" puts the estimate under the Paid tab. The plain one is Unpaid, and
        // the archived one appears under All but not under Unpaid.
        stored("estimates", "11", "acceptstatus", "yes")
        stored("estimates", "22")
        stored("estimates", "33", "statement_status", "archive")
        fun tab(key: String) = open(List_Estimates::class.java, Intent(RuntimeEnvironment.getApplication(), List_Estimates::class.java)
            .putExtra("login_key", key).putExtra("key", ""))
        // The All tab lists newest first, so the totals read 33, 22, 11.
        assertEquals(listOf("Cy Buyer 33", "Cy Buyer 22", "Cy Buyer 11"), rows(tab("All").listView!!, 3))
        assertEquals(listOf("Cy Buyer 11"), rows(tab("Paid").listView!!, 1))
        assertEquals(listOf("Cy Buyer 22"), rows(tab("Unpaid").listView!!, 1))
        val list = tab("Unpaid")
        rows(list.listView!!, 1)
        // Archiving the single Unpaid row writes "archive" to the server row and leaves the tab
        // empty.
        bulk(list.listView!!, 0, R.id.move_archive)
        assertTrue(waitFor { ApiServer.str(server.first("estimates") { ApiServer.str(it, "total") == "22" }, "statement_status") == "archive" })
        assertEquals(emptyList<String>(), rows(list.listView!!, 0))
        // The Archived tab now holds two rows. Row 1 is the estimate archived just before, and
        // converting it opens the invoice editor in duplicate mode with the estimate as "data".
        bulk(tab("Archived").listView!!.also { rows(it, 2) }, 1, R.id.convert_estimate)
        val convert = nextScreen()!!
        assertEquals(Edit_Invoice_web::class.java.name, convert.component!!.className)
        assertEquals("duplicateinvoice", convert.getStringExtra("function"))
        assertEquals("22", JSONObject(convert.getStringExtra("data")!!).getString("total"))
    }

    @Test
    fun editedEstimateIsStoredUnderItsOwnId() {
        openTile("estedit@mail.example", "Estimate")
        stored("estimates", "15")
        val list = open(List_Estimates::class.java, Intent(RuntimeEnvironment.getApplication(), List_Estimates::class.java)
            .putExtra("login_key", "All").putExtra("key", ""))
        rows(list.listView!!, 1)
        list.listView!!.performItemClick(null, 0, 0)
        val edit = follow(nextScreen()) as Edit_Estimates
        // The editor fills hashMap from the estimate's lines asynchronously, so the test waits
        // before editing.
        waitFor { edit.hashMap.isNotEmpty() }
        type(edit, R.id.discription, "Valid for one month")
        click(edit, R.id.save)
        assertEquals(All_Estimates::class.java.name, nextScreen()!!.component!!.className)
        // One row is left after save, so the edit updated the estimate under its own id instead of
        // adding one.
        assertEquals(1, server.select("estimates") { ApiServer.str(it, "venid") == venid }.size)
        assertEquals("Valid for one month", ApiServer.str(record("estimates"), "statement_notes"))
    }

    @Test
    fun billsHubLoadsTheSettingsAndOpensTabsAddAndSettings() {
        val hub = openTile("billhub@mail.example", "Bills") as All_Bills
        // As with estimates, the bills settings JSON names the venid once loaded.
        assertTrue(waitFor { All_Bills.settings_Data.contains("\"venid\":\"$venid\"") })
        click(hub, R.id.overdue)
        val tab = nextScreen()!!
        assertEquals(List_Bills::class.java.name, tab.component!!.className)
        assertEquals("Overdue", tab.getStringExtra("login_key"))
        click(hub, R.id.imageButtons)
        assertEquals(Add_Bills::class.java.name, nextScreen()!!.component!!.className)
        click(hub, R.id.settingsbtn)
        // Unlike the estimates hub, the bills settings button starts Invoice_Settings itself.
        assertEquals(Invoice_Settings::class.java.name, nextScreen()!!.component!!.className)
    }

    @Test
    fun newBillIsStoredAndTheHubReopens() {
        val hub = openTile("billadd@mail.example", "Bills")
        waitFor { All_Bills.settings_Data.contains(venid) }
        click(hub, R.id.imageButtons)
        val add = follow(nextScreen()) as Add_Bills
        waitFor { add.packagetype != null }
        pickCustomer(add)
        type(add, R.id.date, "2024-03-01")
        // The bill total is quantity × cost: 3 × 4 = 12.00.
        addLine(add, "Paper", "3", "4")
        click(add, R.id.save)
        assertEquals(All_Bills::class.java.name, nextScreen()!!.component!!.className)
        val bill = record("bills")!!
        assertEquals(clientid, ApiServer.str(bill, "connection_id"))
        assertEquals("12.00", ApiServer.str(bill, "total"))
        assertEquals("Paper", JSONArray(ApiServer.str(bill, "line_items")).getJSONObject(0).getString("line_item_description"))
    }

    @Test
    fun billListShowsTheBillsAndMarksOnePaid() {
        openTile("billlist@mail.example", "Bills")
        stored("bills", "40")
        stored("bills", "50")
        val list = open(List_Bills::class.java, Intent(RuntimeEnvironment.getApplication(), List_Bills::class.java)
            .putExtra("login_key", "Unpaid").putExtra("key", ""))
        // The Unpaid tab lists newest first, so row 1 is the bill of 40.
        assertEquals(listOf("Cy Buyer 50", "Cy Buyer 40"), rows(list.listView!!, 2))
        bulk(list.listView!!, 1, R.id.mark_paid)
        // Mark paid sets paymentdue on the server row, and the list then reloads with the
        // remaining bill.
        assertTrue(waitFor { ApiServer.str(server.first("bills") { ApiServer.str(it, "total") == "40" }, "paymentdue") == "Paid" })
        assertEquals(listOf("Cy Buyer 50"), rows(list.listView!!, 1))
    }

    @Test
    fun editedBillIsStoredUnderItsOwnId() {
        openTile("billedit@mail.example", "Bills")
        // Due on Receipt: the due date is the bill's date
        stored("bills", "25", "dueafter", "0", "statement_due_date", "03/01/2024 12:00:00 AM")
        val list = open(List_Bills::class.java, Intent(RuntimeEnvironment.getApplication(), List_Bills::class.java)
            .putExtra("login_key", "All").putExtra("key", ""))
        rows(list.listView!!, 1)
        list.listView!!.performItemClick(null, 0, 0)
        // Tapping a bill row opens Edit_Bills.
        val edit = follow(nextScreen()) as Edit_Bills
        waitFor { edit.hashMap.isNotEmpty() }
        type(edit, R.id.discription, "Paid by card")
        click(edit, R.id.save)
        assertEquals(All_Bills::class.java.name, nextScreen()!!.component!!.className)
        assertEquals(1, server.select("bills") { ApiServer.str(it, "venid") == venid }.size)
        assertEquals("Paid by card", ApiServer.str(record("bills"), "statement_notes"))
        // With dueafter "0" the due date must stay equal to the statement date after the edit.
        assertEquals(ApiServer.str(record("bills"), "statement_date"), ApiServer.str(record("bills"), "statement_due_date"))
    }

    /** Payment_web as List_Invoice_web opens it for an invoice of that total, with payments already made. */
    private fun paymentsOf(total: String, vararg paid: String): Payment_web {
        // Inserts the invoice, then one completed payment row per amount given.
        val inv = stored("invoices", total)
        // The payment_details text "Part" plus the amount is what the payments list shows.
        for (amount in paid) server.insert("invoicepayments", "paymentid", ApiServer.map("venid", venid, "invid", ApiServer.str(inv, "invid"),
            "payment_date", "2024-03-02", "payment_type", "Cash", "payment_amount", amount, "payment_details", "Part $amount",
            "payment_status", "completed"))
        return open(Payment_web::class.java, Intent(RuntimeEnvironment.getApplication(), Payment_web::class.java)
            .putExtra("invoiceid", ApiServer.str(inv, "invid")).putExtra("encryptid", ApiServer.str(inv, "encryptid")))
    }

    @Test
    fun paymentsOfAnInvoiceAreListedAndOpenForEditOrAdd() {
        openTile("paylist@mail.example", "Payments")
        val payments = paymentsOf("80", "30")
        val lv = payments.findViewById<ListView>(R.id.listview)
        // One payment was made, so one row shows, and its item is the payment_details text.
        waitFor { lv.adapter != null && lv.adapter.count == 1 }
        assertEquals("Part 30", lv.adapter.getItem(0))
        lv.performItemClick(null, 0, 0)
        val edit = nextScreen()!!
        // A row tap opens the payment form in "edit" mode with the payment row as JSON in "det".
        assertEquals("edit", edit.getStringExtra("type"))
        assertEquals("30", JSONObject(edit.getStringExtra("det")!!).getString("payment_amount"))
        click(payments, R.id.imageButtons)
        val add = nextScreen()!!
        assertEquals(Add_Payment_web::class.java.name, add.component!!.className)
        // The add button passes the screen's invid and "add" mode.
        assertEquals(payments.invid, add.getStringExtra("invid"))
        assertEquals("add", add.getStringExtra("type"))
    }

    @Test
    fun recordedPaymentInFullMakesTheInvoicePaid() {
        // The account is created and moved to the business package before openTile signs it in.
        business("payadd@mail.example")
        AccountRoutes.setPackage(server, "payadd@mail.example", "business", null)
        openTile("payadd@mail.example", "Payments")
        val payments = paymentsOf("60")
        waitFor { payments.findViewById<ListView>(R.id.listview).adapter != null }
        click(payments, R.id.imageButtons)
        val add = follow(nextScreen()) as Add_Payment_web
        // vendorid loads asynchronously, and the save needs it.
        waitFor { add.vendorid != null }
        type(add, R.id.date, "2024-03-05")
        type(add, R.id.amount, "60")
        click(add, R.id.type)
        // Item 1 of the payment-type list is stored as "Check".
        chooseItem(1)
        type(add, R.id.paymentdetails, "Cheque 12")
        click(add, R.id.save)
        val next = nextScreen()!!
        assertEquals(All_Invoice_web::class.java.name, next.component!!.className)
        assertEquals("Payments", next.getStringExtra("key"))
        val p = record("invoicepayments")!!
        assertEquals("Check", ApiServer.str(p, "payment_type"))
        assertEquals("60", ApiServer.str(p, "payment_amount"))
        // A payment of 60 on an invoice of 60 covers the total in full, so the invoice's
        // paymentdue becomes "Paid".
        assertEquals("Paid", ApiServer.str(record("invoices"), "paymentdue"))
        // Saving the payment also adds an entry to the recent-activity feed under Payment.
        assertTrue(recentFeed(tile(main, "RecentActivity", Recent_activity::class.java), "Payment")[0].startsWith("Cy Buyer WAS CREATED ON "))
    }

    @Test
    fun savedItemFillsTheLineAndTheLineGoesBackPriced() {
        val hub = openTile("items@mail.example", "Estimate")
        waitFor { All_Estimates.settings_Data.contains(venid) }
        // A saved item of type "item" with amount 15 and a description. The item list in Add_Items
        // offers it.
        server.insert("savedproperties", "propertyid", ApiServer.map("venid", venid, "propertytype", "item",
            "propertyname", "Chair", "amount", "15", "description", "Oak"))
        click(hub, R.id.imageButtons)
        val add = follow(nextScreen()) as Add_Estimates
        waitFor { add.packagetype != null }
        click(add, R.id.Addbutton)
        chooseInDialog(0)
        answer<Add_Items>(add) {
            waitFor { it.vendorid != null }
            click(it, R.id.itlist)
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.listview)?.adapter?.count == 1 }
            chooseInDialog(0)
            // Choosing the saved item fills the name as the item's name and description joined by
            // " / ".
            assertEquals("Chair / Oak", it.item_name!!.text.toString())
            type(it, R.id.ed_quantity, "3")
            click(it, R.id.save)
            // The saved amount is used as the cost: 3 × 15 = 45.00.
            assertEquals("45.00", shadowOf(it).resultIntent.getStringExtra("amount"))
        }
        assertEquals("45.00", add.findViewById<android.widget.TextView>(R.id.sub_total).text.toString())
        // The line stored in the estimate keeps the quantity typed in Add_Items.
        assertEquals("3", JSONObject(add.hashMap.values.first()).getString("line_item_quantity"))
    }

    private fun settingsScreen(email: String): Invoice_Settings {
        val hub = openTile(email, "Estimate")
        click(hub, R.id.settingsbtn)
        val settings = follow(nextScreen()) as Invoice_Settings
        // setting_Datas is static. Waiting until it names this venid keeps a value from an earlier
        // test from passing the wait.
        waitFor { Invoice_Settings.setting_Datas?.contains("\"venid\":\"$venid\"") == true }
        return settings
    }

    private fun openSetting(settings: Invoice_Settings, row: Int): Activity {
        val lv = settings.findViewById<ListView>(R.id.list)
        // Settings rows open in order: 0 general, 1 statement, 2 payment integration, 3 tax
        // presets, 4 saved items.
        lv.performItemClick(null, row, 0)
        return follow(nextScreen())
    }

    @Test
    fun settingsMenuOpensEachPageAndUploadsTheLogo() {
        val settings = settingsScreen("logo@mail.example")
        val pages = listOf(Invoice_generalpreferences::class.java, Invoice_statementpreferences::class.java,
            Payment_integration::class.java, Invoice_tds::class.java, Invoice_saveditems::class.java)
        val lv = settings.findViewById<ListView>(R.id.list)
        for ((row, page) in pages.withIndex()) {
            lv.performItemClick(null, row, 0)
            assertEquals(page.name, nextScreen()!!.component!!.className)
        }
        // Row 5 opens the logo dialog instead of a screen, and tapping its image starts an
        // ACTION_PICK request.
        lv.performItemClick(null, 5, 0)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.circleimageview).performClick()
        val image = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 1, 2, 3)
        // Registers the bytes with the content resolver so the screen can read the picked image
        // from that Uri.
        shadowOf(settings.contentResolver).registerInputStream(image, ByteArrayInputStream(png))
        val pick = nextScreen()!!
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Returns the Uri as the picker would, then idles so the screen handles the result.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, Intent().setData(image))
        idle()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.save).performClick()
        // The upload runs in the background. Afterwards the settings row links the logo, and the
        // stored bytes equal those registered.
        assertTrue(waitFor { ApiServer.str(record("invoicesettings"), "businesslogo").contains("/invoice-logo?id=") })
        assertTrue((record("invoicelogos")!!["bytes"] as ByteArray).contentEquals(png))
    }

    @Test
    fun generalPreferencesAreSaved() {
        val prefs = openSetting(settingsScreen("general@mail.example"), 0) as Invoice_generalpreferences
        // The form loads asynchronously, and the choices below need the loaded values shown first.
        waitFor { prefs.vendorid != null && prefs.decimalplaces!!.text.isNotEmpty() }
        click(prefs, R.id.lidecimalplaces)
        // Item 3 of the decimal-places list is stored as "3", and item 1 of the mileage-unit list
        // as "kilometer".
        chooseItem(3)
        click(prefs, R.id.limileageunit)
        chooseItem(1)
        click(prefs, R.id.save)
        assertEquals(Invoice_Settings::class.java.name, nextScreen()!!.component!!.className)
        val set = record("invoicesettings")!!
        assertEquals("3", ApiServer.str(set, "decimalplaces"))
        assertEquals("kilometer", ApiServer.str(set, "mileageunit"))
        // The currency was not touched, so it keeps its loaded value.
        assertEquals("usd", ApiServer.str(set, "currency"))
    }

    @Test
    fun statementPreferencesAreSaved() {
        val prefs = openSetting(settingsScreen("statement@mail.example"), 1) as Invoice_statementpreferences
        waitFor { prefs.vendorid != null && prefs.set_due != null }
        // Tapping li1 sets attachpdf to "1". Item 3 of the estimate-due list is stored as "30",
        // and bcc keeps "0".
        click(prefs, R.id.li1)
        click(prefs, R.id.due_estimate)
        chooseItem(3)
        click(prefs, R.id.save)
        assertEquals(Invoice_Settings::class.java.name, nextScreen()!!.component!!.className)
        val set = record("invoicesettings")!!
        assertEquals("1", ApiServer.str(set, "attachpdf"))
        assertEquals("30", ApiServer.str(set, "estimatedue"))
        assertEquals("0", ApiServer.str(set, "bcc"))
    }

    @Test
    fun taxPresetIsAddedAndSaved() {
        val tds = openSetting(settingsScreen("tds@mail.example"), 3) as Invoice_tds
        // The screen has loaded once vendorid and its JSON data are set; the add button needs
        // both.
        waitFor { tds.vendorid != null && tds.js != null }
        click(tds, R.id.Addbutton)
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<android.widget.EditText>(R.id.name).setText("VAT")
        form.findViewById<android.widget.EditText>(R.id.rate).setText("5")
        form.findViewById<android.view.View>(R.id.save).performClick()
        // The dialog's save adds one row view. Nothing reaches the server until the screen's own
        // save.
        assertEquals(1, tds.additem!!.childCount)
        click(tds, R.id.save)
        assertEquals(Invoice_Settings::class.java.name, nextScreen()!!.component!!.className)
        // The preset is stored as a JSON array in the tds column, typed "tax".
        val item = JSONArray(ApiServer.str(record("invoicesettings"), "tds")).getJSONObject(0)
        assertEquals("tax", item.getString("item_type"))
        assertEquals("VAT", item.getString("item_name"))
        assertEquals("5", item.getString("amount"))
    }

    /** Adds a saved item through the screen's add button and its form. */
    private fun addSaved(saved: Invoice_saveditems, name: String) {
        // The add button opens a form dialog; its save stores the item at once.
        click(saved, R.id.Addbutton)
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<android.widget.EditText>(R.id.name).setText(name)
        form.findViewById<android.widget.EditText>(R.id.rate).setText("12")
        form.findViewById<android.view.View>(R.id.save).performClick()
    }

    @Test
    fun savedItemIsAddedListedAndDeleted() {
        val saved = openSetting(settingsScreen("saved@mail.example"), 4) as Invoice_saveditems
        waitFor { saved.vendorid != null && saved.jsonArray != null }
        addSaved(saved, "Lamp")
        // The saved item is written to the server straight away, so it is checked before the
        // screen's own save.
        assertTrue(waitFor { saved.additem!!.childCount == 1 })
        assertTrue(texts(saved).contains("Lamp"))
        assertEquals("item", ApiServer.str(record("savedproperties"), "propertytype"))
        // A row's mibtn asks for confirmation. The positive button deletes the server row and
        // removes the row view.
        saved.additem!!.getChildAt(0).findViewById<android.view.View>(R.id.mibtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { record("savedproperties") == null && saved.additem!!.childCount == 0 })
    }

    @Test
    fun newSavedItemAfterACancelledEditIsAddedBesideTheOther() {
        val saved = openSetting(settingsScreen("saved2@mail.example"), 4) as Invoice_saveditems
        waitFor { saved.vendorid != null && saved.jsonArray != null }
        addSaved(saved, "Lamp")
        assertTrue(waitFor { saved.additem!!.childCount == 1 })
        // Tapping a row opens the edit form, and cancel closes it without saving.
        saved.additem!!.getChildAt(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.cancel).performClick()
        addSaved(saved, "Ink")
        // After the cancelled edit, a new item is added beside the first one rather than replacing
        // it, so two rows exist.
        assertTrue(waitFor { server.select("savedproperties") { true }.size == 2 })
    }
}
