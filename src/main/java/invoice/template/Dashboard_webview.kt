/*
 * Shows the page given in the url extra in a WebView and carries the cookies given in the cookies
 * extra. Session cookies are cleared first. The cookie string is then set for the portal host and
 * also sent as a Cookie header on the first load. Tapped links stay inside the WebView, and the
 * header goes along only when the target host matches the starting page or the portal.
 */
package invoice.template

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity

class Dashboard_webview : FragmentActivity() {
    private val name = "Dashboard_webview Screen"
    var website: WebView? = null
    var cookies: String? = ""
    lateinit var hashMap:MutableMap<String,String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dashboard_webview)
        val intent = intent
        val url = intent.getStringExtra("url")
        cookies = intent.getStringExtra("cookies")
        hashMap=HashMap()

        val cookieManager = CookieManager.getInstance()
        // Clearing first stops cookies from an earlier session from going along with the new one.
        cookieManager.removeSessionCookies(null)
        cookieManager.setCookie(globalclass.webportalHost, cookies)
        // Both extras are required, and a missing one throws here or at loadUrl.
        hashMap["Cookie"] = cookies!!


        website = findViewById(R.id.website)
        website!!.webViewClient = MyBrowser()
        website!!.settings.loadsImagesAutomatically = true
        website!!.settings.javaScriptEnabled = true
        website!!.loadUrl(url!!,hashMap)

    }
    fun Back(v: View) {
        finish()
    }

    override fun onResume() {
        super.onResume()

    }

    private inner class MyBrowser : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // The session cookie goes only to the dashboard's own host and the portal it was set for.
            val target = Uri.parse(url).host
            val hosts = listOf(Uri.parse(intent.getStringExtra("url") ?: "").host, Uri.parse(globalclass.webportalHost).host)
            // The host comparison ignores case, and a URL without a host loads with no header.
            if (target != null && hosts.any { target.equals(it, ignoreCase = true) }) view.loadUrl(url, hashMap) else view.loadUrl(url)
            // Returning true tells the WebView the load was already handled above, so it does not
            // start it again.
            return true
        }
    }

    companion object {

    }
}
