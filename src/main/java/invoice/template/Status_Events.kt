/*
 * Shows a two-entry status list ("Busy", "Free"); tapping an entry returns it to the caller and
 * ends the screen. Meanwhile a coroutine collects the saved user details, reads the JSON stored
 * under KEY_colorfeatures and takes its "Appointments" string into colorfeatures. It then calls
 * backgroundcolor on the main thread to set the theme backgrounds. The loading dialog opens before
 * collection starts and is stopped once details arrive.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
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

class Status_Events : FragmentActivity() {
    var listView: ListView? = null
    var cunt = arrayOf("Busy", "Free")
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var session: UserSessionManager? = null
    var colorfeatures: String? = null
    /**
     * Built with this activity when the instance is created, before onCreate runs.
     */
    var loading: LoadingDialog = LoadingDialog(this@Status_Events)
    private var themeJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.status__events)
        listView = findViewById(R.id.listview)
        // List positions match array indexes, so position 0 is "Busy" and 1 is "Free".
        val adapter: ArrayAdapter<*> = ArrayAdapter<Any?>(
            this, android.R.layout.simple_list_item_1,
            android.R.id.text1, cunt
        )
        listView!!.adapter = adapter
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        //session
        session = UserSessionManager(applicationContext)
        var has: HashMap<String, String>?
        session = UserSessionManager(applicationContext)

        loading.startLoading()
        // Kept in themeJob so onDestroy can cancel it, since GlobalScope is not tied to the
        // activity's lifecycle.
        themeJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {
                    has = it
                    // A missing key gives the text "null", which JSONObject rejects with
                    // JSONException, leaving colorfeatures unchanged.
                    val noMe = has!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    // Views may only be changed on the main thread, so theming switches back from
                    // IO.
                    withContext(Dispatchers.Main) {
                        try {
                            val jsonObject = JSONObject(noMe)
                            // If "Appointments" is absent the exception is caught, and
                            // colorfeatures keeps its old value.
                            colorfeatures = jsonObject.getString("Appointments")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                    }
                }
            }
        }

        //view click
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val item = listView!!.getItemAtPosition(position) as String
            // Shared through the companion object, so it outlives this instance: 0 after "Busy", 1
            // after "Free".
            sdf = position
            val intent = Intent()
            intent.putExtra("status", item)
            // The caller reads the chosen text from the "status" extra.
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    //background color to adapt theme
    internal fun backgroundcolor() {

        // Only "blue", "orange", "green" or "teal" change anything; null or any other value keeps
        // the layout's own backgrounds. For "teal", rel gets navigationteal and backcolor gets
        // backgroundteal.
        if(colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources,R.drawable.navigationblue,null);
        } else if(colorfeatures== "orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources,R.drawable.navigationorange,null);
        } else if(colorfeatures== "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources,R.drawable.navigationgreen,null);
        } else if(colorfeatures== "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources,R.drawable.navigationteal,null );
        }
        if(colorfeatures== "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources,R.drawable.backgroundblue,null);
        } else if(colorfeatures== "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources,R.drawable.backgroundorange,null);
        } else if(colorfeatures== "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources,R.drawable.backgroundgreen,null);
        } else if(colorfeatures== "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources,R.drawable.backgroundteal,null );
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    override fun onDestroy() {
        // Stops the theme collection so it no longer runs after the activity is gone.
        themeJob?.cancel()
        super.onDestroy()
    }

    private val name = "Time as shown events Screen"

    companion object {
        private const val TAG = "Status_Events"
        var sdf = 0
    }
}
