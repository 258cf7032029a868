package invoice.template

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import standin.ApiServer

/** Points every host of the app at the stand-in server and gives each test a signed-out start. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTestBase {

    companion object {
        val server: ApiServer by lazy { ApiServer.start(0) }

        /** Sets domainURL and every other host setting of globalclass to the given server. */
        fun pointAt(base: String) {
            globalclass.domainURL = "$base/api"
            for (f in globalclass::class.java.declaredFields) {
                if (f.name.endsWith("Host")) {
                    f.isAccessible = true
                    f.set(globalclass, base)
                }
            }
        }
    }

    @Before
    fun signedOutStart() {
        pointAt(server.base())
        val app = RuntimeEnvironment.getApplication()
        runBlocking { app.dataStore.edit { it.clear() } }
    }

    /** Runs the main looper until cond holds (the app's work runs on its own threads meanwhile). */
    fun waitFor(timeoutMs: Long = 15000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Every text shown in the activity's window, in layout order. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
