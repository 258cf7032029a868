/*
 * Shows a web page in a WebView: onCreate reads the "url" extra from the launching intent, turns
 * on JavaScript and automatic image loading, and loads it, while MyBrowser keeps followed links
 * inside the same WebView.
 */
package invoice.template

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity

public class Invoice_webview : FragmentActivity() {
    var website: WebView? = null
    private val name= "Invoice_webview Screen"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.invoice_webview)

        val i=getIntent()
        // getting attached intent data
        var url= i.getStringExtra("url")

        website = findViewById<View>(R.id.website) as WebView

        website!!.webViewClient = MyBrowser()

        website!!.settings.loadsImagesAutomatically = true
        website!!.settings.javaScriptEnabled = true
        // url!! throws if the intent has no "url" extra, so whatever launches this screen must
        // supply one.
        website!!.loadUrl(url!!)


    }

     fun Back(v : View){
        finish()
    }


    private inner class MyBrowser : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            // Loading the link here and returning true keeps navigation in this WebView instead of
            // handing the link to another app.
            view.loadUrl(url)
            return true
        }
    }


    override fun onResume() {
        super.onResume()
    }

    companion object

}
