/*
 * Shows a list of strings passed to the screen in the intent extra "data", and tints the header
 * and background with a color kept in the user session. onCreate shows a loading dialog and starts
 * a coroutine that collects session details on the IO dispatcher and copies them into fields. It
 * then reads the "Insights" entry of a JSON color map and switches to the main thread to apply
 * matching drawables through backgroungcolor. The view lookup and list adapter are set
 * synchronously in onCreate, and onDestroy cancels the coroutine.
 */
package invoice.template

import android.os.Bundle
import android.util.Log
import android.view.View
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

class Insights_page1 : FragmentActivity() {
    var session: UserSessionManager? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust: RelativeLayout? = null
    var vendorid: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    var client: String = ""
    var name: String = ""
    var type: String? = null
    var colorfeatures: String? = null
    var permission: String? = null
    var key: String? = null
    var token: String? = null
    var stafid: String? = null
    var status: String = ""
    var list: ListView? = null
    var myAdapter: ArrayAdapter<String?>? = null
    /**
     * Shown while session details load, and dismissed once the first set of details arrives.
     */
    var loading: LoadingDialog = LoadingDialog(this@Insights_page1)
    /**
     * Kept so that onDestroy can cancel the session collection.
     */
    private var job: Job? = null

    private val name1 = "Insights_page1" + " Screen"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.insights_page1)

        var has = HashMap<String, String>()
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        job = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Runs once per emitted map, so each emission overwrites the fields and reapplies
                // the colors; a key missing from the map becomes the text "null" through toString.
                session!!.getuserDetails().collect { element ->
                    has = element
                    vendorid = has.get(UserSessionManager.KEY_ID.toString()).toString()
                    stafid = has.get(UserSessionManager.KEY_sno.toString()).toString()
                    permission = has.get(UserSessionManager.KEY_PER.toString()).toString()
                    clientid = has.get(UserSessionManager.KEY_clientid.toString()).toString()
                    loginuser = has.get(UserSessionManager.KEY_loginuser.toString()).toString()
                    key = has.get(UserSessionManager.key.toString()).toString()
                    token = has.get(UserSessionManager.Token_ID.toString()).toString()
                    // For example, {"Insights":"green"} sets colorfeatures to "green", which
                    // selects navigationgreen and backgroundgreen.
                    var json = has.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading.stopLoading()
                    // Views may only be changed on the main thread; this block runs only after
                    // onCreate returns, by which point rel and backcolor are assigned.
                    withContext(Dispatchers.Main) {
                        try {
                            val obj = JSONObject(json)
                            colorfeatures = obj.getString("Insights")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroungcolor()
                    }
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        list = findViewById<View>(R.id.list) as ListView
        val arrayList = intent.getStringArrayListExtra("data")
        // Each string is bound into the fistname text view of R.layout.listview.
        myAdapter = ArrayAdapter<String?>(this@Insights_page1, R.layout.listview, R.id.fistname, arrayList as MutableList<String?>)
        list!!.adapter = myAdapter
    }

    /**
     * The single View parameter fits a layout onClick handler; it closes this screen.
     */
    fun Back(v: View?) {
        finish()
    }

    /**
     * Only "blue", "orange", "green" and "teal" are matched; any other value, including null,
     * keeps the layout's own backgrounds.
     */
    fun backgroungcolor() {
        if (colorfeatures=="blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures=="orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures=="green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures=="teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }

        //change background based on color
        if (colorfeatures=="blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures=="orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures=="green") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures=="teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    override fun onResume() {
        super.onResume()

        Log.i(TAG, "Setting screen name: $name")
    }

    override fun onDestroy() {
        // Stops the collection so that no later emission touches views of a destroyed activity.
        job?.cancel()
        job = null
        super.onDestroy()
    }

    companion object {
        private val TAG = "Insights"
    }
}
