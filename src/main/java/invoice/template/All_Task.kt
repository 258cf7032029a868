/*
 * Shows five status buttons that each open the task list filtered by one status, plus a button for
 * adding a task and a back handler that returns to the main screen. On creation it launches a
 * coroutine that collects user details from the session manager, parses the stored colour settings
 * as JSON, keeps its "Task" entry in colorfeatures, and then calls backgroundcolor on the main
 * thread to theme the navigation bar, the five buttons and the background. backgroundcolor
 * dereferences the view fields with !!, so it expects the findViewById lookups in onCreate to have
 * run first. onDestroy cancels the collecting job so it stops with the activity.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class All_Task : FragmentActivity() {
    var pending: Button? = null
    var activated: Button? = null
    var holded: Button? = null
    var completed: Button? = null
    var rejected: Button? = null

    // User Session Manager Class
    var session: UserSessionManager? = null

    // Token
    var token: String? = null

    var key: String? = null

    private val name = "All_Task Screen"

    //loading dialog
    var loading= LoadingDialog(this)

    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var imageButtons: ImageButton? = null
    /**
     * Theme name read from the "Task" key of the colour JSON. It stays at its previous value, null
     * at first, when parsing fails, and then backgroundcolor matches no branch and the layout's
     * own backgrounds remain.
     */
    var colorfeatures: String? = null

    /**
     * Kept so onDestroy can cancel the collection started in onCreate.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all__task)

        // Holds the most recent map emitted by getuserDetails.
        var has: HashMap<String, String>? = null
        session = UserSessionManager(applicationContext)


        // The dialog is shown before the launch and closed inside the collector on the first
        // emission, before any theming happens.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The block runs once per emission, so every time the session details are emitted
                // again the colour is re-read and the theme is re-applied while the screen is
                // open.
                session!!.getuserDetails().collect {
                    has = it

                    // When the key is absent, toString on null yields the text "null", which is
                    // not a JSON object, so the JSONObject constructor below throws and the
                    // exception is caught.
                    val colorfeaturesdata: String =
                            has?.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading.stopLoading()
                    // View backgrounds are changed on the main thread, since this block otherwise
                    // runs on the IO dispatcher.
                    withContext(Dispatchers.Main) {
                        try {
                            val json = JSONObject(colorfeaturesdata)
                            // For example {"Task":"green"} sets colorfeatures to "green". A
                            // missing "Task" key makes getString throw, which leaves colorfeatures
                            // unchanged.
                            colorfeatures = json.getString("Task")

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // Runs even after a parse failure, in which case it re-applies whatever
                        // value colorfeatures already held.
                        backgroundcolor()
                    }
                }
            }
        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        imageButtons = findViewById<View>(R.id.imageButtons) as ImageButton
        imageButtons!!.setOnClickListener{
            startActivity(Intent(this, Addtask::class.java))
        }

        pending = findViewById<View>(R.id.pending) as Button
        // Each status button starts Tasklist with two extras, a display title and a status value.
        // Pending sends "Pending Task" and "Pending", and the other four follow the same pattern
        // with their own words.
        pending!!.setOnClickListener{
            var intent=Intent(this , Tasklist::class.java)
            intent.putExtra("Title","Pending Task")
            intent.putExtra("status","Pending")
            startActivity(intent)
        }
        activated = findViewById<View>(R.id.activated) as Button
        activated!!.setOnClickListener{
            var intent=Intent(this , Tasklist::class.java)
            intent.putExtra("Title","Activated Task")
            intent.putExtra("status","Activated")
            startActivity(intent)
        }
        holded = findViewById<View>(R.id.holded) as Button
        holded!!.setOnClickListener{
            var intent=Intent(this , Tasklist::class.java)
            intent.putExtra("Title","Holded Task")
            intent.putExtra("status","Holded")
            startActivity(intent)
        }
        completed = findViewById<View>(R.id.completed) as Button
        completed!!.setOnClickListener{
            var intent=Intent(this , Tasklist::class.java)
            intent.putExtra("Title","Completed Task")
            intent.putExtra("status","Completed")
            startActivity(intent)
        }
        rejected = findViewById<View>(R.id.rejected) as Button
        rejected!!.setOnClickListener{
            var intent=Intent(this , Tasklist::class.java)
            intent.putExtra("Title","Rejected Task")
            intent.putExtra("status","Rejected")
            startActivity(intent)
        }
    }
    /**
     * The job is cancelled before super.onDestroy so the collector does not touch views of a
     * destroyed activity.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * The View parameter is not used. The string "true" is passed as the "Goback" extra, and
     * finish removes this screen so going back from the main screen does not return here.
     */
    fun Back(v: View) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("Goback","true")
        startActivity(intent)
        finish()
    }

    /**
     * Three independent chains theme the navigation layer, the five buttons and the background
     * layer. Each chain matches only the exact lowercase names "blue", "orange", "green" and
     * "teal". Any other value, including null, changes nothing in that chain.
     */
    internal fun backgroundcolor() {
        //Navigation Layer
        if (colorfeatures == "blue") {
            rel!!.background=
                ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background=
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background=
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background=
                ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        // Buttons
        if (colorfeatures == "blue") {
            // All five buttons get the same drawable, so for "teal" each button receives
            // buttonteal.
            pending!!.background= ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            activated!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            holded!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            completed!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            rejected!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
        } else if (colorfeatures == "orange") {
            pending!!.background= ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            activated!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            holded!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            completed!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            rejected!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
        } else if (colorfeatures == "green") {
            pending!!.background= ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            activated!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            holded!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            completed!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            rejected!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
        } else if (colorfeatures == "teal") {
            pending!!.background= ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            activated!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            holded!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            completed!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            rejected!!.background=ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
        }
        // The background layer uses the same colour name, so a single value themes all three areas
        // consistently.
        if (colorfeatures == "blue") {
            backcolor!!.background=
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background=
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background=
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background=
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }

    }

}
