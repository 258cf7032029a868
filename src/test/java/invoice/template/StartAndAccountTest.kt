/*
 * Drives the launcher, sign-up, login, password and dashboard flows through the real activities,
 * then checks what the screens show or start and what the ApiServer of the test base stores. Each
 * test seeds its own account with business(), so no rows are shared between tests. Screens are
 * opened with open(). The next screen's Intent comes from nextStarted() or started(), and follow()
 * carries the flow on into that screen. Alerts are read with dialogMessage() after each action
 * that shows one.
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import standin.AccountRoutes
import standin.ApiServer

/** The start and account jobs, from the launcher, against the stand-in server. */
class StartAndAccountTest : AppTestBase() {

    @Test
    fun signedOutStartReachesLogin() {
        // With no session stored, opening the launcher hands off to Login at once.
        open(MainActivity::class.java)
        assertEquals(Login::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun newBusinessSignsUpWithTheFreePackage() {
        val signup = open(Signup::class.java)
        type(signup, R.id.email, "newshop@mail.example")
        type(signup, R.id.password, "secret12")
        // Each step's continue handler is called directly with a null view, and the screen it
        // starts is followed into the next step.
        signup.continues(null)
        val step2 = follow(nextStarted()) as Signup_step2
        type(step2, R.id.category, "Retail")
        type(step2, R.id.businessname, "NewShop")
        type(step2, R.id.phone, "5550101")
        type(step2, R.id.country, "United States")
        type(step2, R.id.state, "Texas")
        type(step2, R.id.city, "Austin")
        step2.continues(null)
        val packages = follow(nextStarted()) as Select_package
        // Choosing the free package leads on to the last sign-up step, and the stored packagetype
        // is asserted as free below.
        click(packages, R.id.bt_free)
        val step3 = follow(nextStarted()) as Signup_step3
        type(step3, R.id.fname, "Ana")
        type(step3, R.id.lname, "Diaz")
        type(step3, R.id.streetname, "2 Oak Road")
        type(step3, R.id.zipcode, "73301")
        type(step3, R.id.zone, "(GMT-06:00) Central Time")
        step3.continues(null)
        // The closing alert's message is read but not checked; the account row is looked up after
        // it.
        dialogMessage()
        val account = server.first("accounts") { ApiServer.str(it, "emailid") == "newshop@mail.example" }
        assertEquals("NewShop", ApiServer.str(account, "businessname"))
        assertEquals("free", ApiServer.str(account, "packagetype"))
        // The new credentials work at once: logging in with them starts MainActivity.
        assertEquals(MainActivity::class.java.name, login("newshop@mail.example", "secret12")!!.component!!.className)
    }

    @Test
    fun loginReachesTheDashboardWithTheTilesItsFeaturesGive() {
        val account = business("tiles@mail.example")
        // Features are set on the returned account row before signing in. Only the YES entries
        // become tiles, so the NO for Staff leaves no tile.
        account["features"] = """{"Staff":"NO","Customer":"YES","Invoice":"YES","Task":"YES"}"""
        assertEquals(listOf("Customer", "Invoice", "Task"), tiles(signIn("tiles@mail.example")))
    }

    @Test
    fun emptyEmailAndWrongPasswordShowTheCodesMessages() {
        business("wrong@mail.example")
        val login = open(Login::class.java)
        // With the username empty, the check fails before any request, so the message can be
        // asserted at once.
        click(login, R.id.signin)
        assertEquals("Enter the username", dialogMessage())
        type(login, R.id.username, "wrong@mail.example")
        type(login, R.id.password, "not-it")
        click(login, R.id.signin)
        // The wrong-password answer comes back from the server later, so the test waits for that
        // alert text before asserting it.
        waitFor { dialogMessage(0) == "Username/Password is incorrect" }
        assertEquals("Username/Password is incorrect", dialogMessage())
        // A failed login starts no screen.
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun customerLogsInAndSeesTheCustomerTiles() {
        // The customer login runs under this APP_NAME. The finally block puts back the name
        // derived from globalclass.appid, so a failure here cannot leak into later tests.
        globalclass.APP_NAME = "invoicetemplate"
        try {
            val venid = ApiServer.str(business("cshop@mail.example"), "venid")
            // The customer row belongs to the business through its venid and carries its own
            // password, which the customer = true login uses.
            server.insert("customers", "clientid", ApiServer.map("type", "customer", "venid", venid,
                "emailid", "cust@mail.example", "password", "custpw1", "firstname", "Cy", "settings", "Global"))
            val main = follow(login("cust@mail.example", "custpw1", customer = true)) as MainActivity
            // The customer gets this fixed tile set rather than the owner's.
            assertEquals(listOf("Appointments", "Invoice", "Payments", "Export Data", "Message"), tiles(main))
        } finally {
            globalclass.APP_NAME = getappname(globalclass.appid)
        }
    }

    @Test
    fun forgotPasswordMailsTheCredentials() {
        business("forgot@mail.example")
        val login = open(Login::class.java)
        click(login, R.id.forgetpass)
        val forget = follow(nextStarted())
        type(forget, R.id.email, "forgot@mail.example")
        // Success is shown both by the alert text and by a message to that email in the server's
        // outbox table.
        click(forget, R.id.request)
        assertEquals("Your username and password have been send to your Emailid", dialogMessage())
        assertNotNull(server.first("outbox") { ApiServer.str(it, "to") == "forgot@mail.example" })
    }

    @Test
    fun changePasswordStoresTheNewOneAndLogsOut() {
        business("change@mail.example")
        signIn("change@mail.example")
        val change = open(ChangePassword::class.java)
        type(change, R.id.oldpass, "secret12")
        type(change, R.id.newpass, "newpass9")
        type(change, R.id.repass, "newpass9")
        click(change, R.id.update)
        // After the update the app returns to Login, and the account row holds the new password.
        assertEquals(Login::class.java.name, nextStarted()!!.component!!.className)
        assertEquals("newpass9", ApiServer.str(server.first("accounts") { ApiServer.str(it, "emailid") == "change@mail.example" }, "password"))
    }

    @Test
    fun logOutReturnsToLogin() {
        business("logout@mail.example")
        signIn("logout@mail.example")
        val settings = open(Settinglist::class.java)
        click(settings, R.id.re_logout)
        assertEquals("Logout Your App", dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(Login::class.java.name, nextStarted()!!.component!!.className)
        // Reopening the launcher after logout goes to Login again, which shows the session was
        // cleared.
        open(MainActivity::class.java)
        assertEquals(Login::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun everyDashboardTileOfAPaidBusinessOpensItsScreen() {
        business("tile@mail.example")
        // The package is raised to business so that every tile is present and opens.
        AccountRoutes.setPackage(server, "tile@mail.example", "business", null)
        val main = signIn("tile@mail.example")
        // linkedMapOf keeps insertion order, so its keys double as the expected tile order and its
        // indices line up with started.
        val screens = linkedMapOf("Inquiry" to mainInquiry::class.java, "Appointments" to Appointments::class.java,
            "Staff" to Staff::class.java, "Services" to Services::class.java, "Insights" to Insights::class.java,
            "Customer" to Customer::class.java, "Bookings" to Booking::class.java, "Contracts" to contracts::class.java,
            "Estimate" to All_Estimates::class.java, "Invoice" to All_Invoice_web::class.java,
            "Payments" to All_Invoice_web::class.java, "Bills" to All_Bills::class.java, "Track" to Time_track::class.java,
            "Export Data" to ExportData::class.java, "RecentActivity" to Recent_activity::class.java,
            "News Feed" to Newsfeed::class.java, "Projects" to Projects::class.java, "Task" to All_Task::class.java,
            "Message" to Message::class.java, "WorkScheduler" to workscheduler::class.java,
            "TimeManage" to Timemanagement::class.java, "TaskManager" to TaskManager::class.java)
        assertEquals(screens.keys.toList(), tiles(main))
        // Each tile is tapped in turn, and the Intent it starts is collected after its target
        // class is checked.
        val started = screens.map { (name, cls) -> tap(main, name); started(cls) }
        // Index 9 is Invoice and 10 is Payments. Both open All_Invoice_web and differ only by the
        // key extra, empty versus Payments. Index 16, Projects, carries type main.
        assertEquals(listOf("", "Payments", "main"), listOf(started[9].getStringExtra("key"), started[10].getStringExtra("key"),
            started[16].getStringExtra("type")))
        val customers = tile(main, "Customer", Customer::class.java)
        // A tile's screen opens with its action bar showing.
        assertEquals(true, customers.actionBar?.isShowing)
    }

    @Test
    fun freePackageGateKeepsRecentActivityAndExportDataClosed() {
        // A fresh business is on the free package, so these two tiles show the expired alert and
        // start nothing.
        business("gate@mail.example")
        val main = signIn("gate@mail.example")
        for (tile in listOf("RecentActivity", "Export Data")) {
            tap(main, tile)
            assertEquals(true, dialogMessage()!!.startsWith("Your account has been EXPIRED"))
            assertNull(app.nextStartedActivity)
        }
    }
}
