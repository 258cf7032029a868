/*
 * Base for Robolectric screen tests. Before each test it starts a new ApiServer, points the app's
 * hosts at it, resets and clears the DataStore session, drops queued activity starts and registers
 * Picasso's provider. After each test it destroys every screen it opened and stops the server.
 * Between those, helpers open screens through controllers, type and click by view id, follow the
 * intents the app starts and run the paused main looper until a condition holds. The waits poll
 * the wall clock, because the app does its work on its own threads while the test thread drives
 * the looper.
 */
package invoice.template

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import com.squareup.picasso.PicassoProvider
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import standin.AccountRoutes
import standin.ApiServer

/** Points every host of the app at the stand-in server and gives each test a signed-out start. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTestBase {

    /** A fresh stand-in server per test: screens left from earlier tests reach a stopped one. */
    lateinit var server: ApiServer

    /**
     * pointAt works by reflection: every globalclass field whose name ends in Host is overwritten.
     * A new host setting added to globalclass is therefore redirected without changes here.
     */
    companion object {
        /** Sets domainURL and every other host setting of globalclass to the given server. */
        fun pointAt(base: String) {
            // Only domainURL gets the /api suffix; the Host fields take the bare base.
            globalclass.domainURL = "$base/api"
            // declaredFields includes private fields, which is why isAccessible is set before each
            // set call.
            for (f in globalclass::class.java.declaredFields) {
                if (f.name.endsWith("Host")) {
                    f.isAccessible = true
                    f.set(globalclass, base)
                }
            }
        }
    }

    /**
     * Each test gets its own session store. Screens of earlier tests still collect the store on GlobalScope;
     * on a shared store they answer the next test's emptied session with 401s and write a failed token
     * refresh back over its fresh login.
     */
    @Before
    fun signedOutStart() {
        // A new server for each test, started before pointAt so that its base address is known.
        server = ApiServer.start(0)
        pointAt(server.base())
        // Reaches the top-level dataStore delegate by reflection and clears its cached INSTANCE.
        // The next read of app.dataStore then builds a new store instead of returning the one that
        // earlier screens still collect.
        val delegate = Class.forName("invoice.template.TestKt").getDeclaredField("dataStore\$delegate")
            .apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
        val app = RuntimeEnvironment.getApplication()
        // The new store is emptied as well, so the test starts signed out even if session data
        // remains from before.
        runBlocking { app.dataStore.edit { it.clear() } }
        // Drains activity starts queued by earlier tests, so nextStarted and started see only this
        // test's.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Picasso's provider, which Android creates at start-up from the manifest
        Robolectric.setupContentProvider(PicassoProvider::class.java, "invoice.template.com.squareup.picasso")
    }

    /**
     * Waits until the session store has been quiet for a while. Screens of earlier tests still collect the
     * shared store (on GlobalScope) and react to each change of the session, the new sign-in included.
     */
    fun sessionSettled() {
        // Collecting data delivers the current value at once, so last is refreshed at the start
        // and again on every change. Example: if changes land at 0 and 500 ms, the loop ends near
        // 1300 ms, after 800 ms of quiet; it never runs past the 10 s cap.
        var last = System.currentTimeMillis()
        val watch = GlobalScope.launch(Dispatchers.IO) {
            RuntimeEnvironment.getApplication().dataStore.data.collect { last = System.currentTimeMillis() }
        }
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() - last < 800 && System.currentTimeMillis() < end) {
            // Idling the main looper lets screens run their main-thread work, which may write the
            // store again and so restart the quiet window.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Stops the extra collector, which would otherwise stay alive on GlobalScope.
        watch.cancel()
    }

    /**
     * Stores a freshly issued token of the account in the session, as the app's own token refresh does:
     * a stale screen's refresh with the emptied session may have written a failed one over the sign-in.
     */
    fun freshToken(email: String, password: String = "secret12", type: String = "vendor") {
        // key is the form text sent for the token and stored beside it in the session. Only the
        // email is URL-encoded, so its @ becomes %40 while password and type go in as given.
        val key = "EmailId=" + URLEncoder.encode(email, "UTF-8") + "&Password=$password&Type=$type"
        val gt = GetToken()
        // The request goes to the server pointAt set; the !! fails the test when no token comes
        // back.
        val token = gt.GetToken(key)!!
        // TokenId writes the token, the key and the expiry into the session, which live screens
        // then pick up; sessionSettled waits for that activity to die down.
        runBlocking { UserSessionManager(RuntimeEnvironment.getApplication()).TokenId(token, key, gt.token_expires_in) }
        sessionSettled()
    }

    /** Runs the main looper until cond holds (the app's work runs on its own threads meanwhile). */
    fun waitFor(timeoutMs: Long = 15000, cond: () -> Boolean): Boolean {
        // cond is checked after each idle, about every 20 ms. On timeout this returns false rather
        // than throwing, so callers that need the condition wrap it in assertTrue.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return true
            Thread.sleep(20)
        }
        return false
    }

    /**
     * The application's shadow, where Robolectric records every activity the app asks to start.
     */
    val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Controllers of every screen this test opened, kept so closeScreens can end them.
     */
    private val opened = ArrayList<ActivityController<*>>()

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T {
        val controller = Robolectric.buildActivity(cls, intent)
        opened.add(controller)
        // setup runs create, start, postCreate, resume and visible, so the returned screen is
        // already live and showing.
        return controller.setup().get()
    }

    /** Ends every screen the test opened, so that none goes on reacting to the shared session store. */
    @After
    fun closeScreens() {
        // Newest first, each step inside runCatching, so one screen failing to close does not
        // leave the others running. The server stops only after the looper has run the destroy
        // work.
        for (c in opened.reversed()) runCatching { c.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    /** The next activity the app asks the host to start, or null when none comes. */
    fun nextStarted(timeoutMs: Long = 15000): Intent? {
        // peek leaves the intent queued, so the call below is the one that takes it off; both give
        // null when nothing was started in time.
        waitFor(timeoutMs) { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    /** The next activity the app asks the host to start, which must be cls. */
    open fun started(cls: Class<*>): Intent {
        val i = nextStarted()
        // Compares class names, so a null intent fails here with a readable message instead of at
        // the !! below.
        assertEquals(cls.name, i?.component?.className)
        return i!!
    }

    fun intentOf(cls: Class<*>) = Intent(RuntimeEnvironment.getApplication(), cls)

    /**
     * Opens the feed of that name from a Recent_activity menu (a paid business's dashboard tile opens one);
     * the rows it shows, once it shows some.
     */
    fun recentFeed(menuScreen: Activity, name: String): List<String> {
        val menu = menuScreen.findViewById<ListView>(R.id.list)
        // An unset adapter counts as zero rows, so the wait keeps polling instead of throwing.
        fun items(lv: ListView) = (0 until (lv.adapter?.count ?: 0)).map { lv.adapter.getItem(it).toString() }
        waitFor { name in items(menu) }
        // Clicks by the row's adapter position with a null view; indexOf gives -1 if the wait
        // above timed out.
        menu.performItemClick(null, items(menu).indexOf(name), 0)
        // started also consumes the feed intent, so later nextStarted calls do not see it.
        val feed = follow(started(Recent_inquiry::class.java)).findViewById<ListView>(R.id.listview)
        waitFor { items(feed).isNotEmpty() }
        return items(feed)
    }

    /** Starts the activity the app asked for, as the host would. */
    fun follow(intent: Intent?): Activity {
        // Rebuilds the screen class from the intent's component and opens it with that same
        // intent, so the extras reach it; a null intent or component throws.
        val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
        return open(cls, intent)
    }

    fun type(a: Activity, id: Int, text: String) {
        a.findViewById<TextView>(id).text = text
    }

    fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
    }

    /** The message of the dialog shown last, once one is showing. */
    fun dialogMessage(timeoutMs: Long = 15000): String? {
        var msg: String? = null
        waitFor(timeoutMs) {
            val d = ShadowDialog.getLatestDialog()
            // Only a showing dialog with a non-empty message counts, so an earlier dismissed
            // dialog cannot satisfy the wait.
            msg = d?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it.isNotEmpty() }
            msg != null
        }
        // null when no such dialog shows within the timeout.
        return msg
    }

    /** A business account on the stand-in server, as sign-up and activation would leave it. */
    fun business(email: String, password: String = "secret12"): MutableMap<String, Any?> =
        AccountRoutes.addAccount(server, ApiServer.map("emailid", email, "password", password,
            "businessname", email.substringBefore('@'), "firstname", "Pat", "lastname", "Lee"))

    /** Signs in through the Login screen; returns what Login starts. */
    fun login(email: String, password: String, customer: Boolean = false): Intent? {
        val login = open(Login::class.java)
        // The customer toggle is set before typing, so Login is in customer mode when sign-in
        // runs.
        if (customer) click(login, R.id.customer)
        type(login, R.id.username, email)
        type(login, R.id.password, password)
        click(login, R.id.signin)
        return nextStarted()
    }

    /** Signs a new business in through Login and opens the dashboard, as a user would start a job. */
    fun signIn(email: String, password: String = "secret12"): MainActivity {
        // Reuses an existing account with that email, so calling signIn twice does not create a
        // second one.
        if (AccountRoutes.byEmail(server, email) == null) business(email, password)
        // The cast fails the test when Login starts anything other than MainActivity.
        return follow(login(email, password)) as MainActivity
    }

    /** The dashboard's tiles, once its grid shows them (the settings load has then stored its data). */
    fun tiles(main: MainActivity): List<String> {
        val grid = main.findViewById<GridView>(R.id.gridView1)
        // Waits for the grid to have rows, so checkedItemList holds the tile names before it is
        // copied.
        waitFor { grid.adapter != null && grid.adapter.count > 0 }
        return main.checkedItemList.toList()
    }

    /** Taps the dashboard tile of that name, as the user does. */
    fun tap(main: MainActivity, name: String) {
        // Treats grid position i as showing checkedItemList[i]; an unknown name gives position -1.
        main.findViewById<GridView>(R.id.gridView1).performItemClick(null, tiles(main).indexOf(name), 0)
    }

    /** Opens the screen a dashboard tile starts, which must be cls. */
    fun <T : Activity> tile(main: MainActivity, name: String, cls: Class<T>): T {
        tap(main, name)
        return cls.cast(follow(started(cls)))
    }

    /** Every text shown in the activity's window, in layout order. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // A view that is not VISIBLE is skipped together with its whole subtree.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // Starts at the decor view, so text in the action bar is collected along with the content.
        walk(activity.window.decorView)
        return out
    }
}
