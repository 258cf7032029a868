/*
 * Shows an account screen built from the stored user details. onCreate binds every view first,
 * then shows a loading dialog and collects UserSessionManager.getuserDetails() on the IO
 * dispatcher. Each emitted map fills the fields, closes the dialog and switches to the main thread
 * to set the four labels, adjust row visibility and call backgroungcolor(), which reads the color
 * field just stored, so it must run after that assignment. Row clicks open the password and
 * suggestion screens, and logout asks for confirmation first.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Settinglist : FragmentActivity() {
    var re_appcode: RelativeLayout? = null
    var re_changepassword: RelativeLayout? = null
    var re_suggestions: RelativeLayout? = null
    var re_logout: RelativeLayout? = null
    var re_personaldetails: RelativeLayout? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var session: UserSessionManager? = null
    var color: String? = null
    var loginuser: String? = null
    var tx_account: TextView? = null
    var tx_access: TextView? = null
    var tx_appcode: TextView? = null
    var tx_subscription: TextView? = null
    var packagetype: String? = null
    /**
     * Built with the activity itself as soon as the object is created. onCreate starts it, and
     * each set of collected details stops it.
     */
    var loading = LoadingDialog(this)



    companion object {

        private val TAG = "Settinglist"
    }

    /**
     * Only onResume reads this screen label. The local name in onCreate hides it.
     */
    private val name = "Account Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settinglist)
        tx_account = findViewById<View>(R.id.tx_account) as TextView
        tx_access = findViewById<View>(R.id.tx_access) as TextView
        tx_appcode = findViewById<View>(R.id.tx_appcode) as TextView
        tx_subscription = findViewById<View>(R.id.tx_subscription) as TextView
        re_appcode = findViewById<View>(R.id.re_appcode) as RelativeLayout
        re_changepassword = findViewById<View>(R.id.re_changepassword) as RelativeLayout
        re_suggestions = findViewById<View>(R.id.re_suggestions) as RelativeLayout
        re_logout = findViewById<View>(R.id.re_logout) as RelativeLayout
        re_personaldetails = findViewById<View>(R.id.re_personaldetails) as RelativeLayout
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout

        var has: HashMap<String, String>
        loading.startLoading()
        session = UserSessionManager(applicationContext)

        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // The block runs again for every map the flow emits, so labels and colours follow
                // later changes to the stored details until lifecycleScope is cancelled.
                session!!.getuserDetails().collect {
                    has = it

                    // Calling toString() on a missing key gives the text "null", not a Kotlin
                    // null. A login with no stored color therefore gets "null", which matches no
                    // branch in backgroungcolor().
                    loginuser = has[UserSessionManager.KEY_loginuser.toString()].toString()
                    // This local shadows the screen-name field, so the account label shows the
                    // user's stored name.
                    val name: String = has[UserSessionManager.KEY_NAME.toString()].toString()
                    val myaccess: String = has[UserSessionManager.KEY_PER.toString()].toString()
                    val appco: String = has[UserSessionManager.KEY_appcode.toString()].toString()
                    packagetype = has[UserSessionManager.KEY_packagetype.toString()].toString()
                    color = has[UserSessionManager.KEY_color.toString()].toString()
                    loading.stopLoading()


                    // The labels and visibility changes are views, so they are set on the main
                    // thread.
                    withContext(Dispatchers.Main){
                        tx_account!!.text = "My Account :  $name"
                        tx_access!!.text = "My Access   :  $myaccess"
                        tx_appcode!!.text = "AppCode     :  $appco"
                        // The !! cannot fail here, because packagetype was set from toString(). A
                        // missing package type shows as "NULL" after uppercasing.
                        tx_subscription!!.text = "Your Subscription :  " + packagetype!!.uppercase(Locale.getDefault())
                        // Only the exact value "Customer" hides the appcode row and shows personal
                        // details. Any other login keeps the layout's own visibility.
                        if (loginuser == "Customer"){
                            re_appcode!!.visibility = View.GONE
                            re_personaldetails!!.visibility = View.VISIBLE
                        }
                        backgroungcolor()
                    }
                }
            }
        }

        // The listeners are attached at once, without waiting for the details to load.
        re_changepassword!!.setOnClickListener { startActivity(Intent(this@Settinglist, ChangePassword::class.java)) }
        re_suggestions!!.setOnClickListener { startActivity(Intent(this@Settinglist, Suggestions::class.java)) }
        re_logout!!.setOnClickListener {

            // OK calls logoutUser() in a coroutine on the main thread. Cancel closes this whole
            // screen, not only the dialog.
            val dialog = AlertDialog.Builder(this@Settinglist)
                .setTitle("Message!")
                .setPositiveButton(
                    "Ok"
                ) { dialog, which ->

                    lifecycleScope.launch {
                        withContext(Dispatchers.Main) {
                            session!!.logoutUser()
                        }
                    }
                }
                .setMessage("Logout Your App")
                .setNegativeButton(
                    "Cancel"
                ) { dialog, which -> finish() }
                .create()
            dialog.show()
        }

        re_personaldetails!!.setOnClickListener {
        }
    }

    /**
     * The View parameter gives this the form a layout's android:onClick needs.
     */
    fun Back(v: View) {
        finish()
    }

    /**
     * The same colour picks both drawables, one from each chain. For example, "teal" gives rel
     * navigationteal and backcolor backgroundteal. Any value other than the four names leaves both
     * backgrounds as they were.
     */
    fun backgroungcolor() {
        if (color == "blue") {

            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (color == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (color == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (color == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if(color=="blue"){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        }else if(color=="orange"){
            backcolor!!.background=ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        }else if(color=="green"){
            backcolor!!.background=ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        }else if(color=="teal"){
            backcolor!!.background=ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen label each time the screen comes back to the foreground.
        Log.i(TAG, "Setting screen name: $name")
    }
}
