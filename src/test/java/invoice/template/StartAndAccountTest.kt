package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.GridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import standin.AccountRoutes
import standin.ApiServer

/** The start and account jobs, from the launcher, against the stand-in server. */
class StartAndAccountTest : AppTestBase() {

    private fun tiles(main: MainActivity): List<String> {
        val grid = main.findViewById<GridView>(R.id.gridView1)
        waitFor { grid.adapter != null && grid.adapter.count > 0 }
        return main.checkedItemList.toList()
    }

    @Test
    fun signedOutStartReachesLogin() {
        open(MainActivity::class.java)
        assertEquals(Login::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun newBusinessSignsUpWithTheFreePackage() {
        val signup = open(Signup::class.java)
        type(signup, R.id.email, "newshop@mail.example")
        type(signup, R.id.password, "secret12")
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
        click(packages, R.id.bt_free)
        val step3 = follow(nextStarted()) as Signup_step3
        type(step3, R.id.fname, "Ana")
        type(step3, R.id.lname, "Diaz")
        type(step3, R.id.streetname, "2 Oak Road")
        type(step3, R.id.zipcode, "73301")
        type(step3, R.id.zone, "(GMT-06:00) Central Time")
        step3.continues(null)
        dialogMessage()
        val account = server.first("accounts") { ApiServer.str(it, "emailid") == "newshop@mail.example" }
        assertEquals("NewShop", ApiServer.str(account, "businessname"))
        assertEquals("free", ApiServer.str(account, "packagetype"))
        assertEquals(MainActivity::class.java.name, login("newshop@mail.example", "secret12")!!.component!!.className)
    }

    @Test
    fun loginReachesTheDashboardWithTheTilesItsFeaturesGive() {
        val account = business("tiles@mail.example")
        account["features"] = """{"Staff":"NO","Customer":"YES","Invoice":"YES","Task":"YES"}"""
        assertEquals(listOf("Customer", "Invoice", "Task"), tiles(signIn("tiles@mail.example")))
    }

    @Test
    fun emptyEmailAndWrongPasswordShowTheCodesMessages() {
        business("wrong@mail.example")
        val login = open(Login::class.java)
        click(login, R.id.signin)
        assertEquals("Enter the username", dialogMessage())
        type(login, R.id.username, "wrong@mail.example")
        type(login, R.id.password, "not-it")
        click(login, R.id.signin)
        waitFor { dialogMessage(0) == "Username/Password is incorrect" }
        assertEquals("Username/Password is incorrect", dialogMessage())
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun customerLogsInAndSeesTheCustomerTiles() {
        globalclass.APP_NAME = "invoicetemplate"
        try {
            val venid = ApiServer.str(business("cshop@mail.example"), "venid")
            server.insert("customers", "clientid", ApiServer.map("type", "customer", "venid", venid,
                "emailid", "cust@mail.example", "password", "custpw1", "firstname", "Cy", "settings", "Global"))
            val main = follow(login("cust@mail.example", "custpw1", customer = true)) as MainActivity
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
        open(MainActivity::class.java)
        assertEquals(Login::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun aDashboardTileOpensItsScreen() {
        business("tile@mail.example")
        val main = signIn("tile@mail.example")
        val grid = main.findViewById<GridView>(R.id.gridView1)
        grid.performItemClick(null, tiles(main).indexOf("Customer"), 0)
        assertEquals(Customer::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun freePackageGateKeepsRecentActivityAndExportDataClosed() {
        business("gate@mail.example")
        var main = signIn("gate@mail.example")
        var grid = main.findViewById<GridView>(R.id.gridView1)
        for (tile in listOf("RecentActivity", "Export Data")) {
            grid.performItemClick(null, tiles(main).indexOf(tile), 0)
            assertEquals(true, dialogMessage()!!.startsWith("Your account has been EXPIRED"))
            assertNull(app.nextStartedActivity)
        }
        AccountRoutes.setPackage(server, "gate@mail.example", "business", null)
        main = signIn("gate@mail.example")
        grid = main.findViewById(R.id.gridView1)
        grid.performItemClick(null, tiles(main).indexOf("RecentActivity"), 0)
        assertEquals(Recent_activity::class.java.name, nextStarted()!!.component!!.className)
    }
}
