/*
 * Shows a pick list of either three bug severities or three statuses, and the "from" extra of the
 * starting intent decides which one. It hands the tapped entry back to the caller as an activity
 * result and closes. Meanwhile onCreate launches a coroutine that collects the user's session
 * details off the main thread and stores the ids. It also reads the "Projects" entry of the stored
 * color-feature JSON, then calls backgroundcolor on the main thread to tint the header and body
 * layouts. onDestroy cancels that coroutine so collection stops with the screen.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class Bugs_severity : FragmentActivity()
{
    var rel: RelativeLayout? = null
    var colorfeatures: String? = null
    var backcolor: RelativeLayout? = null
    var imageButton: ImageButton? = null
    var cust: RelativeLayout? = null
    var session: UserSessionManager? = null
    var vendorid: String? = null
    var clientid: String? = null
    var imageButtons: ImageButton? = null
    var loginuser: String? = null
    private val name1 = "Bugs_severity Screen"
    /**
     * Options for the "sevclas" mode; the tapped string itself is returned, so these exact
     * spellings are what the caller receives under "severity".
     */
    var cunt = arrayOf("Major", "Minor", "Critical")
    /**
     * Options for the "status" mode, returned to the caller under the "status" extra.
     */
    var status = arrayOf("Open", "In Progress", "Closed")
    var client = ""
    var name = ""
    var listview: ListView? = null
    var type: String? = null
    /**
     * Bound to this activity when the object is constructed; shown at the start of onCreate and
     * hidden once session details arrive.
     */
    var loading = LoadingDialog(this@Bugs_severity)
    /**
     * Held so onDestroy can cancel it, since a GlobalScope launch is not tied to the activity
     * lifecycle.
     */
    private var userJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bugs_severity)
        lateinit var user: HashMap<String, String>
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        userJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The block runs for every emission of the flow, so each new set of session
                // details repeats these reads and the re-theming below.
                session!!.getuserDetails().collect {
                    user = it
                    // A key missing from the map gives null, and toString turns that into the text
                    // "null" rather than leaving the field null.
                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    clientid = user[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = user[UserSessionManager.KEY_loginuser.toString()].toString()
                    val colorfea = user[UserSessionManager.KEY_colorfeatures.toString()].toString()

                    loading.stopLoading()

                    // Switches to the main thread because backgroundcolor changes views.
                    withContext(Dispatchers.Main)
                    {
                        // If colorfea is not valid JSON or lacks "Projects", the exception is
                        // printed and colorfeatures keeps its earlier value, null at first, so
                        // backgroundcolor leaves the default backgrounds.
                        try {
                            val obj: JSONObject = JSONObject(colorfea)
                            colorfeatures = obj.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                    }
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        val  intent=intent
        listview=findViewById<View>(R.id.listview) as ListView
        // "from" selects which list is offered: severities or statuses
        if(intent.getStringExtra("from")=="sevclas")
        {
            val adapt = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1, android.R.id.text1, cunt
            )
            listview!!.setAdapter(adapt)
            listview!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?, position: Int,
                    id: Long
                ) {
                    // The adapter is backed by a String array, so the item at any position casts
                    // to String.
                    var value = listview!!.getItemAtPosition(position) as String
                    val returnIntent = Intent()
                    returnIntent.putExtra("severity",value)
                    // setResult comes before finish so the caller's result handler receives
                    // RESULT_OK together with the extra.
                    setResult(RESULT_OK,returnIntent)
                    finish()
                }
            })
        }

        // A separate if rather than else; the extra can equal only one string, so at most one
        // branch runs.
        if(intent.getStringExtra("from")=="status")
        {
            val adapt = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1, android.R.id.text1, status
            )
            listview!!.setAdapter(adapt)
            listview!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?, position: Int,
                    id: Long
                ) {
                    var value = listview!!.getItemAtPosition(position) as String
                    val returnIntent = Intent()
                    returnIntent.putExtra("status",value)
                    setResult(RESULT_OK,returnIntent)
                    finish()
                }
            })
        }
    }

    /**
     * Maps colorfeatures to a pair of drawables; for example "green" puts navigationgreen on rel
     * and backgroundgreen on backcolor, while any other value, null included, leaves both
     * unchanged.
     */
    internal fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationteal,
                    null
                )
            )
        }
        // Repeats the same four-way match for the body layout, using the background drawables
        // instead of the navigation ones.
        if (colorfeatures == "blue") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null
                )
            )
        }
    }

    override fun onDestroy() {
        // Cancelling ends the flow collection so later emissions stop re-theming views of a
        // destroyed activity.
        userJob?.cancel()
        super.onDestroy()
    }

    /**
     * Takes a View so it can serve as a layout click handler; it finishes without calling
     * setResult, so the caller gets RESULT_CANCELED and no extra.
     */
    fun Back(v: View)
    {
        finish()
    }
}
