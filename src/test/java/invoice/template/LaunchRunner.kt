/*
 * Starts the launcher activity under Robolectric, first pointing the app at the server URL given
 * as a system property when one is set. It then builds each activity the app asks to start from
 * that request's intent, and prints the class of the last screen reached and its texts.
 */
package invoice.template

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app at its launcher activity, as Android would, against the stand-in server named by
 * -Dstandin.url (or one started here), then follows the activities the app starts and prints the
 * screen it reaches and what it shows. Run: mvn -B -q test -Dtest=LaunchRunner -Dstandin.url=...
 */
class LaunchRunner : AppTestBase() {

    @Test
    fun launch() {
        System.getProperty("standin.url")?.let { pointAt(it) }
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Ten hops bound the walk so that screens which keep starting one another cannot loop
        // forever. The loop ends early when no further start request arrives within the wait.
        for (hop in 1..10) {
            waitFor(5000) { app.peekNextStartedActivity() != null }
            val intent: Intent = app.nextStartedActivity ?: break
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
        }
        println("Screen: " + activity.javaClass.simpleName)
        texts(activity).forEach { println("  " + it) }
    }
}
