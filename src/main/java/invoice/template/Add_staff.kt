/*
 * Shows the portal's staff home page in a WebView and attaches the session ID from the launching
 * intent as an ASP.NET session cookie. The cookie is set before the page loads, so that first
 * request already carries it.
 */
package invoice.template

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

class Add_staff : FragmentActivity() {
    var session: UserSessionManager? = null
    var colorfeatures: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var website: WebView? = null
    private val name = "Add_staff Screen"
    var URLS = globalclass.portalHost + "/staffhome.aspx"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_staff)
        // If the extra is missing, the cookie becomes "ASP.NET_SessionId=null".
        val sessionID: String? = intent.getStringExtra("sessionID")
        session = UserSessionManager(applicationContext)
        website = findViewById<View>(R.id.website) as WebView
        val webSettings: WebSettings? = website!!.settings
        webSettings!!.setJavaScriptEnabled(true)
        val cookieManager: CookieManager? = CookieManager.getInstance()
        val cookie = "ASP.NET_SessionId=$sessionID"
        cookieManager!!.setCookie(URLS, cookie)
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening a
        // browser.
        website!!.setWebViewClient(WebViewClient())
        website!!.loadUrl(URLS)
    }

    /**
     * The View parameter lets this serve as a click handler; it only closes the screen.
     */
    fun Back(v: android.view.View?) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name on every resume, not only on first display.
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        private const val TAG = "Staff"
    }
}
