/*
 * Drives the app's contract, contract-detail, document, signature, mail, settings, colour,
 * payment, feedback, insights and export screens under Robolectric, seeding rows on ApiServer and
 * checking the rows the screens write back. Each test signs in with ready, which waits for the
 * session to settle and stores a fresh token before handing back the dashboard. The test then
 * opens activities, follows the intents they start, and taps views or dialog rows through the
 * helpers below. Dialog steps act on ShadowDialog's latest dialog, so every pick or press targets
 * whatever dialog was created last. When one screen returns a result to another, the test delivers
 * it itself with receiveResult.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AccountRoutes
import standin.ApiServer
import java.time.Duration

/** The contract, document, settings, insights, recent-activity and export jobs, against the stand-in server. */
class ContractSettingTest : AppTestBase() {

    // ---- helpers ------------------------------------------------------------------------------

    private fun venid(email: String) = ApiServer.str(AccountRoutes.byEmail(server, email), "venid")


    /** Lets the main looper run a few frames, as a device would draw them (layout included). */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Walks the tree depth-first and collects texts in child order, so index 0 of the result is
     * the first non-empty label in layout order. Empty TextViews are skipped, so blank
     * placeholders never shift the indexes that later assertions use.
     */
    private fun textsOf(v: View): List<String> {
        val out = ArrayList<String>()
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) out.addAll(textsOf(v.getChildAt(i)))
        return out
    }

    /**
     * Binds the row fresh from the adapter with no convertView, so it reads what the adapter would
     * show even for rows that were never laid out on screen.
     */
    private fun row(lv: ListView, i: Int) = textsOf(lv.adapter.getView(i, null, lv))

    /**
     * Uses the adapter items' toString, not the drawn views, so it matches the visible labels only
     * where an item's string form is its label.
     */
    private fun rows(lv: ListView) = (0 until lv.adapter.count).map { lv.adapter.getItem(it).toString() }

    /**
     * True once the adapter is attached and holds at least n rows. The default of 1 means "not
     * empty", and callers assert on the returned result.
     */
    private fun listed(lv: ListView, n: Int = 1) = waitFor { lv.adapter != null && lv.adapter.count >= n }

    /** The list of the dialog showing last (the app's pick lists are AlertDialogs holding R.id.listview). */
    private fun dialogList(): ListView {
        // Assigned inside the waitFor lambda so the last successful lookup survives the wait.
        var lv: ListView? = null
        waitFor {
            // A dismissed dialog is rejected, so a list left over from an earlier pick is never
            // returned in place of the one now showing.
            lv = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.listview)
            lv != null
        }
        // The !! fails the test here if no showing dialog ever held the list.
        return lv!!
    }

    /**
     * Robolectric returns the last dialog created even after it has been dismissed, so callers
     * that need a visible dialog check isShowing themselves.
     */
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Returns the first EditText found depth-first under the dialog's decor view, such as the
     * single name field of the app's naming prompts.
     */
    private fun editIn(d: Dialog): EditText {
        fun find(v: View): EditText? = if (v is EditText) v else (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) }
        }
        // Throws when the dialog has no EditText yet. The writer test relies on this, probing with
        // runCatching until the prompt is in place.
        return find(d.window!!.decorView)!!
    }

    /**
     * The cast also covers the date picker, because DatePickerDialog is an AlertDialog subclass.
     */
    private fun press(button: Int) {
        (latest() as AlertDialog).getButton(button).performClick()
        // Lets the click handler's posted work run before the caller checks for started screens or
        // stored rows.
        frames()
    }

    /**
     * The extra pairs are put after the defaults, so a repeated key overrides one: "firstname" to
     * "Ann" replaces "Cy". The fixed password custpw1 is the one customerSignIn signs in with.
     */
    private fun customer(venid: String, email: String, vararg more: Pair<String, Any?>): MutableMap<String, Any?> =
        server.insert("customers", "clientid", ApiServer.map("type", "customer", "venid", venid, "emailid", email,
            "password", "custpw1", "firstname", "Cy", "lastname", "Doe", "phoneno", "5550102", "settings", "Global")
            .apply { more.forEach { put(it.first, it.second) } })

    /** Logs a customer in through Login (as the customer apps allow) and returns the dashboard. */
    private fun customerSignIn(email: String): MainActivity {
        // The app name is switched only for the login call, so Login takes its customer path.
        globalclass.APP_NAME = "invoicetemplate"
        try {
            return follow(login(email, "custpw1", customer = true)) as MainActivity
        } finally {
            // Restored in finally so the name derived from appid is back even if the login throws,
            // and later sign-ins in the same run see it.
            globalclass.APP_NAME = getappname(globalclass.appid)
        }
    }

    /**
     * Signs in (a business, or a customer through the customer login) and, once earlier tests'
     * screens have done reacting to the new session (a stale screen's token refresh may overwrite
     * it), stores a freshly issued token for it, as the app's own refresh does, and returns to the
     * dashboard, which loads the settings again with it.
     */
    private fun ready(email: String, customer: Boolean = false): MainActivity {
        // The steps run in this order: sign in, let the old screens finish reacting, then issue
        // the token, so no stale refresh can overwrite the token after it is stored.
        if (customer) customerSignIn(email) else signIn(email)
        sessionSettled()
        // Customers get their token with their own password and role, matching customerSignIn.
        if (customer) freshToken(email, "custpw1", "customer") else freshToken(email)
        val main = open(MainActivity::class.java)
        // Dataloaded marks the dashboard as having loaded the settings with the new token.
        waitFor { main.Dataloaded }
        sessionSettled()
        // Each call pops one queued intent, so the loop empties the queue. Later started() checks
        // then see only the screens that the test's own taps open.
        while (app.nextStartedActivity != null) Unit
        return main
    }

    /** Taps a row of a list, as the user does. */
    private fun pick(lv: ListView, i: Int) {
        // Goes through the list's OnItemClickListener with the row view, position and id, exactly
        // as a tap delivers them.
        lv.performItemClick(lv.adapter.getView(i, null, lv), i, lv.adapter.getItemId(i))
    }

    /**
     * The server assigns tid. tname is the template name the lists show, and contractterms is the
     * text the writer screen receives.
     */
    private fun detail(venid: String, tname: String, text: String) =
        server.insert("contractdetails", "tid", ApiServer.map("venid", venid, "tname", tname, "contractterms", text))

    /** A contract document as contractdocument's upload stores it. */
    private fun document(venid: String, imgname: String): MutableMap<String, Any?> =
        server.insert("contractterms", "termid", ApiServer.map("venid", venid, "imgname", imgname, "title", "name",
            "position", "120,40", "contractpath", server.base() + "/contractfiles/file?name=" + imgname)).apply {
            // The generated termid is copied to documentnumber, so contracts and assertions refer
            // to the document by the same key.
            put("documentnumber", get("termid"))
        }

    /** A contract as Add_contracts stores it. */
    private fun contract(venid: String, clientid: String, tid: Any?, documentnumber: Any?): MutableMap<String, Any?> =
        server.insert("contracts", "contractid", ApiServer.map("venid", venid, "staffid", "0", "firstname", "Cy",
            "lastname", "Doe", "emailid", "cy@mail.example", "phoneno", "5550102", "address", "1 Elm St",
            "city", "Austin", "state", "Texas", "country", "United States", "zipcode", "73301",
            "contractname", "Lawn care", "serviceoffered", "Mowing", "duedate", "15-06-2026 10:00:00 AM",
            "amount", "120", "tax", "5", "tname", "Standard", "terms", tid, "imgname", "Terms.png",
            "documentnumber", documentnumber, "defaultcontract", "1", "createdBy", "0", "clientid", clientid,
            "contractsign", "", "createdate", "06/01/2026 09:00:00 AM"))

    /** Opens the contracts list and its first row, as a user picks a contract. */
    private fun firstContract(): Intent {
        // Leaves the choice of activity to the caller, because a business and a customer are sent
        // to different edit screens from the same row.
        val list = open(contracts::class.java)
        val lv = list.findViewById<ListView>(R.id.listview)
        assertTrue(listed(lv))
        pick(lv, 0)
        // The !! fails the test if tapping the row started nothing.
        return nextStarted()!!
    }

    // ---- contracts ----------------------------------------------------------------------------

    @Test
    fun addContractStoresTheContractThatTheRecentActivityFeedShows() {
        // Seeds exactly one service, one detail template and one document, so each pick list below
        // has a single row at index 0.
        business("cadd@mail.example")
        AccountRoutes.setPackage(server, "cadd@mail.example", "business", null)
        val main = ready("cadd@mail.example")
        val ven = venid("cadd@mail.example")
        server.insert("services", "serviceid", ApiServer.map("venid", ven, "servicename", "Mowing", "serviceamount", "40"))
        val tid = detail(ven, "Standard", "Pay within 30 days")["tid"]
        val doc = document(ven, "Terms.png")
        val list = open(contracts::class.java)
        // Waits for the list to load the signed-in user before tapping add.
        waitFor { list.loginuser != null }
        list.addbutton(null)
        val add = follow(started(Add_contracts::class.java)) as Add_contracts
        // sdf being set marks the add screen's setup as done.
        waitFor { add.sdf != null }
        for ((id, text) in listOf(R.id.first to "Cy", R.id.last to "Doe", R.id.email to "cy@mail.example",
                R.id.phone to "5550102", R.id.contractname to "Lawn care", R.id.amount to "120")) type(add, id, text)
        click(add, R.id.serviceoffered)
        pick(dialogList(), 0)
        assertEquals("Mowing", add.serviceoffered!!.text.toString())
        click(add, R.id.duedate)
        // Accepting the picker keeps whatever date it preselects, so the stored due date is
        // checked only by pattern further down.
        waitFor { latest() is DatePickerDialog }
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(add.duedate!!.text.isNotEmpty())

        click(add, R.id.contractdetails)
        val toDetails = started(contractdetails::class.java)
        val details = follow(toDetails)
        val dl = details.findViewById<ListView>(R.id.listview)
        assertTrue(listed(dl))
        pick(dl, 0)
        // Tapping a template opens the writer with that template's text.
        assertEquals("Pay within 30 days", started(contractdetails_All::class.java).getStringExtra("contractdetails"))
        click(details, R.id.done)
        // Hands the details screen's result back to the add screen as the answer to the toDetails
        // request. This is what fills in the Contractdetails field.
        shadowOf(add).receiveResult(toDetails, Activity.RESULT_OK, shadowOf(details).resultIntent)
        assertEquals("Standard", add.Contractdetails!!.text.toString())

        click(add, R.id.contractterms)
        val toTerms = started(contractterms::class.java)
        assertEquals("Lawn care", toTerms.getStringExtra("contname"))
        val terms = follow(toTerms)
        val tl = terms.findViewById<ListView>(R.id.listview)
        assertTrue(listed(tl))
        pick(tl, 0)
        started(contract_pages::class.java)
        click(terms, R.id.done)
        // Returns the document picked on the terms screen, which the saved row's imgname and
        // documentnumber then reflect.
        shadowOf(add).receiveResult(toTerms, Activity.RESULT_OK, shadowOf(terms).resultIntent)

        click(add, R.id.save)
        started(contracts::class.java)
        // server.first returns the stored row itself, so the field checks read what the add screen
        // sent.
        val k = server.first("contracts") { ApiServer.str(it, "venid") == ven }
        // Each assertion is labelled with its field name, so a failure names the field that
        // differs.
        for ((f, v) in listOf("contractname" to "Lawn care", "serviceoffered" to "Mowing", "firstname" to "Cy",
                "amount" to "120", "tname" to "Standard", "terms" to tid, "imgname" to "Terms.png",
                "documentnumber" to doc["documentnumber"])) assertEquals(f, v, k[f])
        // Only the shape is checked: two digits, dash, two digits, dash, four digits, then a time,
        // because the date came from the picker.
        assertTrue(ApiServer.str(k, "duedate").matches(Regex("\\d\\d-\\d\\d-\\d{4} .+")))
        val menu = tile(main, "RecentActivity", Recent_activity::class.java)
        val lv = menu.findViewById<ListView>(R.id.list)
        waitFor { menu.loginuser != null }
        // The menu's row at index 6 is the contract feed.
        assertEquals("Contract", rows(lv)[6])
        pick(lv, 6)
        val feed = follow(started(Recent_contract::class.java)).findViewById<ListView>(R.id.listview)
        assertTrue(listed(feed))
        // The row text is passed as the message, so a failure shows what the feed listed instead.
        assertTrue(rows(feed)[0], rows(feed)[0].startsWith("Cy Doe WAS CREATED ON "))
    }

    @Test
    fun addContractAsksForTheNameAndServiceBeforeTheDocuments() {
        // With nothing filled in, the documents button asks for the contract name and service
        // first, and save stops at the first name. Neither starts a screen.
        ready("cask@mail.example")
        val add = open(Add_contracts::class.java)
        click(add, R.id.contractterms)
        assertEquals("Please enter Contract Name & select Service Offered", dialogMessage())
        click(add, R.id.save)
        assertEquals("enter the First Name", dialogMessage())
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun editContractStoresTheChangeAndOffersTheMail() {
        ready("cedit@mail.example")
        // Client 77, terms "1" and document 5 are distinct values, so the mail intent check at the
        // next step can tell the three extras apart.
        val k = contract(venid("cedit@mail.example"), "77", "1", "5")
        val lv = open(contracts::class.java).findViewById<ListView>(R.id.listview)
        assertTrue(listed(lv))
        // The unsigned contract's row carries the customer, due date, status and creation date.
        assertTrue(row(lv, 0).containsAll(listOf("Cy", "15-06-2026", "Pending", "06/01/2026")))
        pick(lv, 0)
        val edit = follow(started(Edit_contracts::class.java).also { assertEquals("Pending", it.getStringExtra("status")) }) as Edit_contracts
        waitFor { edit.sdf != null }
        assertEquals("Lawn care", edit.contractname!!.text.toString())
        click(edit, R.id.customerlist)
        val mail = started(sendemail::class.java)
        // The mail screen receives the contract's own id, document number and client id.
        assertEquals(listOf(k["contractid"], "5", "77"),
            listOf(mail.getStringExtra("contractid"), mail.getStringExtra("documentnumber"), mail.getStringExtra("clientid")))
        type(edit, R.id.amount, "250")
        click(edit, R.id.save)
        started(contracts::class.java)
        // k is the live row held by the server, so it shows the saved amount. An unchanged tname
        // shows the save kept the fields it didn't touch.
        assertEquals("250", k["amount"])
        assertEquals("Standard", k["tname"])
    }

    @Test
    fun customerSeesTheBusinessContractAndOnlyItsDetails() {
        business("cview@mail.example")
        val ven = venid("cview@mail.example")
        val cu = customer(ven, "viewer@mail.example")
        val tid = detail(ven, "Standard", "Pay within 30 days")["tid"]
        detail(ven, "Other", "Not this one")
        val rush = detail(ven, "Rush", "Paid up front")["tid"]
        // The contract lists Standard and Rush by tid, joined with "|". Other belongs to the same
        // business but not to this contract.
        val k = contract(ven, ApiServer.str(cu, "clientid"), "$tid|$rush", "9")
        ready(customer = true, email = "viewer@mail.example")
        val edit = follow(firstContract()) as Edit_contract_customer
        // The customer's edit screen shows the owning business's name as business() created it.
        assertEquals("cview", edit.business!!.text.toString())
        click(edit, R.id.contractterms)
        val terms = started(contractterms::class.java)
        // The terms screen is told the document, its business and the current, still empty, sign
        // state.
        assertEquals(listOf("9", ven, ""), listOf(terms.getStringExtra("documentnumber"),
            terms.getStringExtra("venid"), terms.getStringExtra("contractsign")))
        click(edit, R.id.contractdetails)
        val details = follow(started(contractdetails::class.java))
        val dl = details.findViewById<ListView>(R.id.listview)
        assertTrue(listed(dl, 2))
        // Only this contract's templates are listed, in stored order, and Other is left out.
        assertEquals(listOf("Standard", "Rush"), rows(dl))
        // The done button is hidden, so a customer cannot send a template back.
        assertEquals(View.GONE, details.findViewById<View>(R.id.done).visibility)
        assertEquals(k["contractid"], Edit_contract_customer.contractid)
    }

    @Test
    fun contractDetailsListTheTemplatesAndReturnThePicked() {
        ready("cdet@mail.example")
        val ven = venid("cdet@mail.example")
        detail(ven, "Standard", "Pay within 30 days")
        val tid = detail(ven, "Rush", "Paid up front")["tid"]
        val details = open(contractdetails::class.java)
        val dl = details.findViewById<ListView>(R.id.listview)
        // Waits for both seeded templates before reading the rows.
        assertTrue(listed(dl, 2))
        assertEquals(listOf("Standard", "Rush"), rows(dl))
        details.addbutton(dl)
        // The add button opens the writer in Add mode.
        assertEquals("Add", started(contractdetails_All::class.java).getStringExtra("function"))
        // Picking row 1 opens the writer for Rush and also records Rush as the chosen template.
        pick(dl, 1)
        started(contractdetails_All::class.java)
        click(details, R.id.done)
        val back = shadowOf(details).resultIntent
        // Done returns the chosen template's name and the tid the server assigned.
        assertEquals(listOf("Rush", tid), listOf(back.getStringExtra("tname"), back.getStringExtra("tid")))
    }

    @Test
    fun contractDetailWriterStoresANamedTemplate() {
        ready("cwrite@mail.example")
        val write = open(contractdetails_All::class.java, intentOf(contractdetails_All::class.java)
            .putExtra("contractdetails", "").putExtra("function", "Add"))
        // vendorid being set marks the writer as having loaded the account.
        waitFor { write.vendorid != null }
        type(write, R.id.edit, "Payment within 14 days")
        click(write, R.id.save)
        // Save shows a naming prompt. The wait holds until the latest dialog is a showing
        // AlertDialog with an EditText in it.
        waitFor { latest().isShowing && latest() is AlertDialog && runCatching { editIn(latest()) }.isSuccess }
        editIn(latest()).setText("Net 14")
        press(DialogInterface.BUTTON_POSITIVE)
        started(contractdetails::class.java)
        // The template is found by the name typed into the prompt, not by the body text.
        val t = server.first("contractdetails") { ApiServer.str(it, "tname") == "Net 14" }
        assertEquals(venid("cwrite@mail.example"), ApiServer.str(t, "venid"))
        assertEquals("Payment within 14 days", ApiServer.str(t, "contractterms"))
    }

    @Test
    fun contractTermsListTheDocumentsAndStartANewOne() {
        ready("cterm@mail.example")
        val doc = document(venid("cterm@mail.example"), "Terms.png")
        val terms = open(contractterms::class.java, intentOf(contractterms::class.java)
            .putExtra("contname", "Lawn care").putExtra("serviceoffered", "Mowing"))
        val tl = terms.findViewById<ListView>(R.id.listview)
        assertTrue(listed(tl))
        // The list shows the document's image name.
        assertEquals(listOf("Terms.png"), rows(tl))
        pick(tl, 0)
        val page = started(contract_pages::class.java)
        assertEquals(listOf(doc["contractpath"], "name", "120,40"),
            listOf(page.getStringExtra("image"), page.getStringExtra("title"), page.getStringExtra("position")))
        // Add shows a choice dialog, where index 1 starts the composer in Document mode.
        terms.addbutton(null)
        pick(dialogList(), 1)
        val compose = started(contractdocument::class.java)
        assertEquals(listOf("Document", "Lawn care", "Mowing"), listOf(compose.getStringExtra("key"),
            compose.getStringExtra("contname"), compose.getStringExtra("serviceoffered")))
        click(terms, R.id.done)
        val back = shadowOf(terms).resultIntent
        // Done returns the picked document's image name and number, which the add screen stores on
        // the contract.
        assertEquals(listOf("Terms.png", doc["documentnumber"]),
            listOf(back.getStringExtra("imagename"), back.getStringExtra("documentnumber")))
    }

    @Test
    fun contractDocumentUploadsThePageThatTheProjectDocumentsOpen() {
        ready("cdoc@mail.example")
        val doc = open(contractdocument::class.java, intentOf(contractdocument::class.java)
            .putExtra("key", "Document").putExtra("contname", "Lawn care").putExtra("serviceoffered", "Mowing"))
        waitFor { doc.vendorid != null }
        // The remote button shows a list, and the first entry is taken.
        click(doc, R.id.remote)
        pick(dialogList(), 0)
        // The dialog left showing is dismissed, and frames lets the screen redraw before saving.
        latest().dismiss()
        frames()
        doc.Save(null)
        // The name typed into the save prompt becomes the stored imgname with ".png" added.
        editIn(latest()).setText("Lease")
        press(DialogInterface.BUTTON_POSITIVE)
        started(contractterms::class.java)
        val t = server.first("contractterms") { ApiServer.str(it, "imgname") == "Lease.png" }
        assertEquals(listOf(venid("cdoc@mail.example"), "signature", "Lawn care", "Mowing"),
            listOf("venid", "title", "contractname", "servicename").map { ApiServer.str(t, it) })
        // The position is stored as two decimal coordinates separated by a comma, whatever the
        // layout produced.
        assertTrue(ApiServer.str(t, "position").matches(Regex("[0-9.]+,[0-9.]+")))
        val projects = open(Projects::class.java, intentOf(Projects::class.java).putExtra("type", "main"))
        val found = ArrayList<View>()
        projects.window.decorView.findViewsWithText(found, "Documents", View.FIND_VIEWS_WITH_TEXT)
        // single() fails if no view, or more than one, carries the "Documents" text.
        found.single().performClick()
        val folders = follow(started(Documents::class.java)).findViewById<ListView>(R.id.listview)
        assertTrue(listed(folders))
        // The uploaded contract page sits in a single Contracts folder.
        assertEquals(listOf("Contracts"), rows(folders))
        pick(folders, 0)
        val images = follow(started(Documents_list::class.java)).findViewById<ViewGroup>(R.id.images)
        waitFor { images.childCount > 0 }
        assertEquals("Lease.png", textsOf(images.getChildAt(0))[0])
        images.getChildAt(0).performClick()
        val page = follow(started(project_webpage::class.java)).findViewById<WebView>(R.id.website)
        // The page opens at the files host's profile path for the stored image name.
        assertEquals(globalclass.appFilesHost + "/profile/contractfiles/file?name=Lease.png", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun customerSignsTheContractPage() {
        business("csign@mail.example")
        val ven = venid("csign@mail.example")
        val cu = customer(ven, "signer@mail.example")
        val doc = document(ven, "Terms.png")
        // The contract points at the seeded document, so the customer's terms list shows it.
        val k = contract(ven, ApiServer.str(cu, "clientid"), "1", doc["documentnumber"])
        ready(customer = true, email = "signer@mail.example")
        val edit = follow(firstContract())
        click(edit, R.id.contractterms)
        val terms = follow(started(contractterms::class.java))
        val tl = terms.findViewById<ListView>(R.id.listview)
        assertTrue(listed(tl))
        pick(tl, 0)
        val pages = follow(started(contract_pages::class.java)) as contract_pages
        // The save button becomes visible once the page has loaded.
        waitFor { pages.save!!.visibility == View.VISIBLE }
        pages.findViewById<View>(31).performClick()
        editIn(latest()).setText("Cy Doe")
        // Confirms the typed name in the prompt.
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(pages.hashMap.isEmpty())
        pages.save!!.performClick()
        // k is the live row, so this waits until the save marks the contract signed.
        waitFor { ApiServer.str(k, "contractsign") == "signed" }
        assertEquals("signed", ApiServer.str(k, "contractsign"))
        assertEquals(ApiServer.str(cu, "clientid"),
            ApiServer.str(server.first("contractsigns") { ApiServer.str(it, "contractid") == k["contractid"] }, "clientid"))
    }

    @Test
    fun signatureReturnsTheDrawnImage() {
        ready("csig@mail.example")
        val sig = open(Signature::class.java)
        frames()
        // The pad is read after frames so the layout has given it a size to draw on.
        val pad = sig.mSignature!!
        val t = SystemClock.uptimeMillis()
        // A down at one point and an up at another form one stroke on the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 60f, 40f, 0))
        sig.Save(pad)
        // The drawing comes back as a byte array extra, and decoding it to a Bitmap proves the
        // bytes form a valid image.
        val bytes = shadowOf(sig).resultIntent.getByteArrayExtra("byteArray")!!
        assertEquals(Activity.RESULT_OK, shadowOf(sig).resultCode)
        assertNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }

    @Test
    fun sendEmailMailsTheContract() {
        ready("cmail@mail.example")
        // The contract has no client, so the mail screen has no address and must be given one.
        val k = contract(venid("cmail@mail.example"), "", "1", "1")
        val mail = open(sendemail::class.java, intentOf(sendemail::class.java)
            .putExtra("contractid", ApiServer.str(k, "contractid")).putExtra("documentnumber", "1").putExtra("clientid", ""))
        waitFor { mail.vendorid != null }
        click(mail, R.id.send)
        // Sending with an empty address shows this prompt and sends nothing.
        assertEquals("Enter the Email ID", dialogMessage())
        type(mail, R.id.email, "cy@mail.example")
        type(mail, R.id.subject, "Your contract")
        type(mail, R.id.description, "Please sign")
        click(mail, R.id.send)
        // A successful send returns to the contracts list.
        started(contracts::class.java)
        val sent = server.first("outbox") { ApiServer.str(it, "to") == "cy@mail.example" }
        assertEquals(listOf("Your contract", "Please sign", k["contractid"], "Terms.png"),
            listOf("subject", "body", "contractid", "attachment").map { sent!![it] })
    }

    // ---- settings -----------------------------------------------------------------------------

    @Test
    fun settingSwitchesToLocalSettings() {
        ready("set@mail.example")
        val setting = open(Setting::class.java)
        val local = setting.findViewById<CheckBox>(R.id.chlocal)
        // The account starts on Global settings, so the global box is the checked one.
        assertTrue(waitFor { setting.findViewById<CheckBox>(R.id.chglobal).isChecked })
        local.performClick()
        // Switching to local returns to the dashboard with Goback "true" and stores Local on the
        // account.
        assertEquals("true", started(MainActivity::class.java).getStringExtra("Goback"))
        assertEquals("Local", AccountRoutes.byEmail(server, "set@mail.example")!!["settings"])
    }

    @Test
    fun settingListShowsTheAccountAndOpensItsPages() {
        ready("slist@mail.example")
        val list = open(Settinglist::class.java)
        waitFor { list.packagetype != null }
        // packagetype being set means the subscription line has been filled in.
        assertTrue(texts(list).contains("Your Subscription :  FREE"))
        click(list, R.id.re_changepassword)
        started(ChangePassword::class.java)
        click(list, R.id.re_suggestions)
        started(Suggestions::class.java)
    }

    @Test
    fun selectSettingsOpensTheCustomisationForTheChosenScope() {
        ready("ssel@mail.example")
        val setting = open(Setting::class.java)
        click(setting, R.id.localsetting)
        // The scope picked on Setting is passed to Select_settings and then on to the
        // customisation screen.
        val select = follow(started(Select_settings::class.java).also { assertEquals("Local", it.getStringExtra("setting")) })
        click(select, R.id.customization)
        assertEquals("Local", started(Setting_customization::class.java).getStringExtra("setting"))
    }

    @Test
    fun customisationStoresTheLocalDateFormatButNotGlobalOnes() {
        ready("scust@mail.example")
        val global = open(Setting_customization::class.java, intentOf(Setting_customization::class.java).putExtra("setting", "Global"))
        waitFor { global.loginuser != null }
        click(global, R.id.dateformat)
        // Under the global scope, date format only shows a notice and stores nothing.
        assertTrue(dialogMessage()!!.startsWith("You are using global settings"))
        val local = open(Setting_customization::class.java, intentOf(Setting_customization::class.java).putExtra("setting", "Local"))
        // EMPLOYEE_SERVICE_URI being set marks the local screen as ready to save.
        waitFor { local.EMPLOYEE_SERVICE_URI != null }
        click(local, R.id.dateformat)
        pick(dialogList(), 5)
        started(MainActivity::class.java)
        val a = AccountRoutes.byEmail(server, "scust@mail.example")!!
        // Picking the entry at index 5 stores that format under localdate.
        assertEquals("dd-MM-yyyy|Date Month Year", a["localdate"])
        // The global date field keeps its previous value, so the local choice never overwrites it.
        assertEquals("MM-dd-yyyy|Month Date Year", a["date"])
    }

    @Test
    fun colourCustomisationStoresAModulesColour() {
        ready("scol@mail.example")
        val cust = open(Setting_customization::class.java, intentOf(Setting_customization::class.java).putExtra("setting", "Local"))
        waitFor { cust.loginuser != null }
        click(cust, R.id.backgrountcolor)
        // The entry at index 1 of the background colour list opens the per-module colour screen.
        pick(dialogList(), 1)
        val colours = follow(started(Setting_colorcustomization::class.java)) as Setting_colorcustomization
        // Waits until the colour rows have been filled from the account.
        assertTrue(waitFor { colours.txt8!!.text.isNotEmpty() })
        click(colours, R.id.li8)
        pick(dialogList(), 1)
        colours.done(null)
        started(MainActivity::class.java)
        val saved = JSONObject(ApiServer.str(AccountRoutes.byEmail(server, "scol@mail.example"), "colorfeatures"))
        // The stored colour map is a JSON object keyed by module name. Only the row at li8
        // changed, and Invoice keeps its colour.
        assertEquals(listOf("orange", "blue"), listOf(saved.getString("Contracts"), saved.getString("Invoice")))
    }

    @Test
    fun customerColourCustomisationStoresAModulesColour() {
        business("scol1@mail.example")
        val features = JSONObject()
        // Every module starts blue, so any colour other than blue in the stored JSON comes from
        // the row the test changes.
        for (m in listOf("Business", "Inquiry", "Appointments", "Services", "Bookings", "Contracts", "Invoice",
                "Payments", "Export Data", "RecentActivity", "News Feed", "Message")) features.put(m, "blue")
        val cu = customer(venid("scol1@mail.example"), "painter@mail.example", "colorfeatures" to features.toString())
        ready(customer = true, email = "painter@mail.example")
        val colours = open(Setting_colorcustomization1::class.java)
        assertTrue(waitFor { colours.txt6!!.text.isNotEmpty() })
        click(colours, R.id.li6)
        pick(dialogList(), 3)
        colours.done(null)
        started(MainActivity::class.java)
        val saved = JSONObject(ApiServer.str(cu, "colorfeatures"))
        // The customer's own colorfeatures is updated: Contracts now holds the picked colour and
        // Business stays blue.
        assertEquals(listOf("teal", "blue"), listOf(saved.getString("Contracts"), saved.getString("Business")))
    }

    @Test
    fun paymentIntegrationStoresAndRestoresTheBankDetails() {
        ready("spay@mail.example")
        val pay = open(Payment_integration::class.java)
        // jsonObject being set marks the stored payment details as loaded.
        waitFor { pay.jsonObject != null }
        click(pay, R.id.wt_checkbox)
        type(pay, R.id.wt_bankname, "First Bank")
        type(pay, R.id.wt_accountnumber, "12345")
        click(pay, R.id.save)
        val ven = venid("spay@mail.example")
        // The save is asynchronous, so the test waits for the row before reading it.
        waitFor { server.first("paymentdetails") { ApiServer.str(it, "venid") == ven } != null }
        val d = server.first("paymentdetails") { ApiServer.str(it, "venid") == ven }
        // Ticking the wire-transfer box stores the bank name and account number with paymentmode
        // "wiretransfer".
        assertEquals(listOf("First Bank", "12345", "wiretransfer"), listOf(d!!["wtbankname"], d["wtbankaccno"], d["paymentmode"]))
        val again = open(Payment_integration::class.java)
        waitFor { again.wt_checkbox!!.isChecked }
        // Reopening loads the stored row back into the form.
        assertEquals("First Bank", again.wt_bankname!!.text.toString())
    }

    @Test
    fun suggestionsSendTheFeedback() {
        ready("ssug@mail.example")
        val sug = open(Suggestions::class.java)
        waitFor { sug.vendorid != null }
        sug.submit(sug.feedback!!)
        // Submitting empty fields stops at the name check.
        assertEquals("Enter the Name", dialogMessage())
        type(sug, R.id.name, "Pat Lee")
        type(sug, R.id.addre, "pat@mail.example")
        type(sug, R.id.phones, "5550103")
        type(sug, R.id.feedback, "More reports please")
        sug.submit(sug.feedback!!)
        waitFor { dialogMessage(0) == "Thankyou your feedback" }
        assertEquals("Thankyou your feedback", dialogMessage())
        val f = server.first("feedback") { ApiServer.str(it, "emailid") == "pat@mail.example" }
        // The feedback row is stored with the typed name and message and the business's venid.
        assertEquals(listOf("Pat Lee", "More reports please", venid("ssug@mail.example")), listOf(f!!["name"], f["message"], f["venid"]))
    }

    @Test
    fun faqOpensFromTheDashboard() {
        val main = ready("sfaq@mail.example")
        main.faq(null)
        // The FAQ screen shows at least some text.
        assertTrue(texts(follow(started(FAQ::class.java))).isNotEmpty())
    }

    // ---- insights -----------------------------------------------------------------------------

    /** A service as Addservices stores it. */
    private fun service(ven: String, name: String, amount: String) = server.insert("services", "serviceid", ApiServer.map(
        "venid", ven, "servicename", name, "serviceamount", amount, "fromtime", "01-06-2026 09:00:00 AM",
        "totime", "01-06-2026 05:00:00 PM"))

    @Test
    fun insightsCountServicesAndCustomersAndOpenTheirLists() {
        ready("ins@mail.example")
        val ven = venid("ins@mail.example")
        // Two services and two customers, but only Ann has an appointment, so the used and unused
        // figures differ.
        val mow = service(ven, "Mowing", "40")
        service(ven, "Pruning", "60")
        val ann = customer(ven, "ann@mail.example", "firstname" to "Ann", "lastname" to "Lee")
        customer(ven, "bo@mail.example", "firstname" to "Bo", "lastname" to "Ray")
        server.insert("appointments", "appid", ApiServer.map("venid", ven, "clientid", ann["clientid"], "serviceid", mow["serviceid"],
            "servicename", "Mowing", "firstname", "Ann", "lastname", "Lee", "fromtime", "10:00", "totime", "11:00"))
        val ins = open(Insights::class.java)
        // The last counter is filled in last, so the test waits on it before reading the others.
        waitFor { ins.findViewById<TextView>(R.id.tx_8).text.toString() == "1" }
        assertEquals(listOf("2", "2", "1", "1", "1", "1", "0", "1"),
            listOf(R.id.tx_1, R.id.tx_2, R.id.tx_3, R.id.tx_4, R.id.tx_5, R.id.tx_6, R.id.tx_7, R.id.tx_8)
                .map { ins.findViewById<TextView>(it).text.toString() })
        // Taps a counter and returns the screen it opened, which must be of the given class.
        fun page(counter: Int, cls: Class<out Activity>): Activity {
            click(ins, counter)
            return follow(started(cls))
        }
        // Insights_page1 lists names in a ListView, while Insights_page2 lays out cards under
        // add_view. These two helpers read each kind.
        fun names(counter: Int) = rows(page(counter, Insights_page1::class.java).findViewById(R.id.list))
        fun cards(counter: Int) = textsOf(page(counter, Insights_page2::class.java).findViewById(R.id.add_view))
        // Ann, who has the appointment, is listed under one counter, and Bo, who has none, under
        // the other.
        assertEquals(listOf("Ann Lee"), names(R.id.re_3))
        assertEquals(listOf("Bo Ray"), names(R.id.re_4))
        val all = cards(R.id.re_1)
        assertTrue(all.toString(), all.containsAll(listOf("Total No. of Services", "Mowing", "40", "Ann Lee",
            "Pruning", "No Customers used this service")))
        val used = cards(R.id.re_5)
        assertTrue(used.toString(), used.containsAll(listOf("Mowing", "Ann Lee")) && "Pruning" !in used)
        val unused = cards(R.id.re_6)
        assertTrue(unused.toString(), unused.containsAll(listOf("No. of Services not used by Customers", "Pruning")) && "Mowing" !in unused)
        val unpaid = cards(R.id.re_8)
        // The unpaid card shows the booked service, its price, the customer and the appointment
        // times.
        assertTrue(unpaid.toString(), unpaid.containsAll(listOf("Mowing", "40", "Ann Lee", "10:00", "11:00")))
    }

    // ---- export -------------------------------------------------------------------------------

    @Test
    fun exportDataOpensTheContractReport() {
        business("export@mail.example")
        // The business package is set before signing in, so the dashboard has it when it loads.
        AccountRoutes.setPackage(server, "export@mail.example", "business", null)
        val export = tile(ready("export@mail.example"), "Export Data", ExportData::class.java)
        val lv = export.findViewById<ListView>(R.id.list)
        assertTrue(listed(lv))
        // The export menu's row at index 6 is the contract report.
        assertEquals("Contract", rows(lv)[6])
        pick(lv, 6)
        val report = started(Inquiry_report::class.java)
        // The report screen receives its title, service path and result field name as extras.
        assertEquals(listOf("Contract Report", "/inquiriesreport.svc/contractreport", "contractreportResult"),
            listOf("Title", "URLname", "methodname").map { report.getStringExtra(it) })
        // the Appointment row opens the appointment report, as the Appointments screen's export does
        assertEquals("Appointment", rows(lv)[1])
        // Row 1 opens Appointment_report instead of the generic report screen.
        pick(lv, 1)
        started(Appointment_report::class.java)
    }
}
