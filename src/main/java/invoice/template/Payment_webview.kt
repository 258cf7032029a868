/*
 * Shows the page named by the "url" intent extra inside a WebView with JavaScript and automatic
 * image loading on, and sends the user to Login when back is pressed.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity

class Payment_webview : FragmentActivity() {
    var url: String? = null
    var website: WebView? = null
    private val name = "payment_webview Screen"
    var loading = LoadingDialog(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_webview)
        url = intent.getStringExtra("url")
        website = findViewById<View>(R.id.website) as WebView
        website!!.getSettings().setLoadsImagesAutomatically(true)
        website!!.getSettings().setJavaScriptEnabled(true)
        website!!.setWebViewClient(WebViewClient())
        // Requires the url extra: if it is absent, url!! throws.
        website!!.loadUrl(url!!)
    }

    override fun onBackPressed() {
        // Does not call super, so back always opens Login and closes this screen instead of
        // returning to the previous one.
        startActivity(Intent(this, Login::class.java))
        finish()
    }

    override fun onResume() {
        super.onResume()

    }
}
