/*
 * Shows a web page whose address comes from the launching intent's "det" extra, in a WebView with
 * JavaScript on, and tints the header and background from the user's stored color theme. onCreate
 * starts a coroutine that collects user details from UserSessionManager, reads the "Payments"
 * entry of the stored color JSON into colorfeatures, then calls backgroundcolor on the main
 * thread. Meanwhile it binds the views and loads the page only for http or https; MyBrowser
 * applies the same check to every followed link.
 */
package invoice.template

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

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

class project_webpage : FragmentActivity() {
    var det: String? = null
    var type: String? = null
    var website: WebView? = null
    var imageButton: ImageButton? = null
    var titles: TextView? = null
    private val name = "project_webpage Screen"
    var session: UserSessionManager? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var vendorid: String? = null
    var clientid: String? = null
    var obj: JSONObject? = null
    var colorfeatures: String? = null
    var invoiceid: String = ""
    /**
     * Shown at the start of onCreate and dismissed inside the collector each time user details are
     * emitted.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    /**
     * Kept so onDestroy can cancel the collection of user details when this screen is destroyed.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.project_webpage)
        var user: HashMap<String, String>? = null
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The block runs once per emission, so any later change to the stored user details
                // repeats the parsing and recoloring.
                session!!.getuserDetails().collect {

                    user = it

                    vendorid = user!![UserSessionManager.KEY_ID.toString()].toString()
                    clientid = user!![UserSessionManager.KEY_clientid.toString()].toString()
                    val colorfeature =
                        user!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main)
                    {
                        // If the JSON is malformed or has no "Payments" key, colorfeatures keeps
                        // its earlier value (null at first), and backgroundcolor then leaves both
                        // layouts as they are.
                        try {
                            val colorObject = JSONObject(colorfeature)
                            colorfeatures = colorObject.getString("Payments")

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
        val intent = intent
        det = intent.getStringExtra("det")
        type = intent.getStringExtra("type")

        website = findViewById<View>(R.id.website) as WebView
        website!!.webViewClient = MyBrowser()
        website!!.settings.javaScriptEnabled = true
        val url = det!!
        if (isWebUrl(url)) {
            website!!.loadUrl(url)
        }

    }

    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme?.lowercase() ?: return false
        return scheme == "http" || scheme == "https"
    }

    private inner class MyBrowser : WebViewClient() {
        /**
         * Always returning true keeps navigation inside this WebView: web links are loaded here
         * and any other scheme, such as "mailto:", is ignored.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (isWebUrl(url)) {
                view.loadUrl(url)
            }
            return true
        }
    }


    /**
     * Closes this screen and returns to the previous activity.
     */
    fun Back(v: View?) {
        finish()
    }

    /**
     * Picks a matching pair of drawables by theme name, for example "green" gives rel
     * navigationgreen and backcolor backgroundgreen. The match is case-sensitive, so "Green", null
     * or any other value leaves both backgrounds unchanged.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationblue, null
            )
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationorange, null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationgreen, null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationteal, null
            )
        }
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundblue, null
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundorange, null
            )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundgreen, null
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundteal, null
            )
        }

    }
}
