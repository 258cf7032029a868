/*
 * A time-management menu screen that shows a loading dialog, reads user details from a
 * UserSessionManager flow on a background coroutine, and picks a colour theme from them. The theme
 * is applied to the layout and both buttons on the main thread. The two buttons open the timesheet
 * and dashboard screens, and Back returns to MainActivity. The coroutine is held in sessionJob so
 * onDestroy can cancel it.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class Timemanagement : FragmentActivity() {
    var backcolor: RelativeLayout? = null
    var colorfeatures: String? = null
    var dashboard: Button? = null
    var loginuser: kotlin.String? = null
    private val name: kotlin.String = "Timemanagement Screen"
    var rel: RelativeLayout? = null
    var timesheet: Button? = null
    var session: UserSessionManager? = null
    var loading = LoadingDialog(this@Timemanagement)
    /**
     * GlobalScope coroutines are not tied to the activity lifecycle, so this handle is the only
     * way to stop the session collection.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        // Cancelling here stops the flow collection, so a later emission cannot restyle views of a
        // destroyed activity.
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timemanagement)
        var has: HashMap<kotlin.String, kotlin.String>
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // This starts before the views are looked up. The Main block inside is queued on the main
        // thread, which is still running onCreate, so rel, backcolor and the buttons are assigned
        // before backgroundcolor reads them.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val user: Flow<HashMap<kotlin.String, kotlin.String>> =
                    session!!.getuserDetails()
                // The body runs once per emission, so each new user-details map recomputes and
                // reapplies the theme.
                user.collect(
                    object : kotlinx.coroutines.flow.FlowCollector<HashMap<kotlin.String, kotlin.String>> {
                    suspend override fun emit(it: HashMap<kotlin.String, kotlin.String>) {
                        has = it
                        // toString on a missing map entry yields the text "null", not a Kotlin
                        // null, so loginuser is non-null after this line.
                        loginuser = has.get(UserSessionManager.KEY_loginuser.toString()).toString()
                        val colorf =
                            has.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                        // This local shadows the field of the same name, which is why the
                        // assignments below use this@Timemanagement.
                        val colorfeatures =
                            has.get(UserSessionManager.KEY_color.toString()).toString()
                        // The dialog is dismissed on every emission, before the theme is applied.
                        loading.stopLoading()
                        withContext(Dispatchers.Main) {
                            try {
                                // colorf holds a JSON object of per-screen colours, and a
                                // TimeManagement entry overrides the general colour. For example,
                                // {"TimeManagement":"teal"} with colour "blue" gives teal. If
                                // colorf is not a JSON object, such as "null", the exception
                                // leaves the field unchanged.
                                val obj2: JSONObject = JSONObject(colorf)
                                if (obj2.has("TimeManagement")) {
                                    this@Timemanagement.colorfeatures =
                                        obj2.getString("TimeManagement")
                                } else {
                                    this@Timemanagement.colorfeatures = colorfeatures
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // This runs even after a parse failure, using whatever value
                            // colorfeatures already holds.
                            backgroundcolor()
                        }
                    }
                }
                )
            }
        }

        // These casts throw if an id is missing or refers to a different view type.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        timesheet = findViewById<View>(R.id.timesheet) as Button
        dashboard = findViewById<View>(R.id.dashboard) as Button

        timesheet!!.setOnClickListener(View.OnClickListener {
            val i = Intent(
                this@Timemanagement,
                Timemanagement_timesheet::class.java
            )
            startActivity(i)
        })
        dashboard!!.setOnClickListener(View.OnClickListener {
            val i = Intent(
                this@Timemanagement,
                Timemanagement_dashboard::class.java
            )
            startActivity(i)
        })
    }

    /**
     * The exact, case-sensitive names blue, orange, green and teal each select a matching set of
     * navigation, button and background drawables. Any other value, including null, leaves all
     * three backgrounds as the layout defined them.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") rel!!.background =
            ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        else if (colorfeatures == "orange") rel!!.background =
            ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        else if (colorfeatures == "green") rel!!.background =
            ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        else if (colorfeatures == "teal") rel!!.background =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal,
                null
            )
        // Both buttons always receive the same drawable.
        if (colorfeatures == "blue") {
            timesheet!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            dashboard!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
        } else if (colorfeatures == "orange") {
            timesheet!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            dashboard!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
        } else if (colorfeatures == "green") {
            timesheet!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            dashboard!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
        } else if (colorfeatures == "teal") {
            timesheet!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            dashboard!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
        }

        if (colorfeatures == "blue") backcolor!!.background =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundblue,
                null
            )
        else if (colorfeatures == "orange") backcolor!!.background =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundorange,
                null
            )
        else if (colorfeatures == "green") backcolor!!.background =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundgreen,
                null
            )
        else if (colorfeatures == "teal") backcolor!!.background =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundteal,
                null
            )
    }

    /**
     * This starts MainActivity with the Goback extra set to the string "true", then calls finish
     * so this screen is removed from the back stack.
     */
    fun Back(view: View?) {
        val i = Intent(this@Timemanagement, MainActivity::class.java)
        i.putExtra("Goback", "true")
        startActivity(i)
        finish()
    }
}
