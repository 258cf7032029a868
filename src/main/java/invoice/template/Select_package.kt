/*
 * Shows three package buttons and routes the choice by the "from" extra. During signup (from ==
 * "step2") it forwards the collected signup fields plus the package to Signup_step3. Otherwise a
 * paid package goes to Select_payment, while "free" posts a request from a coroutine. That request
 * fills status, and onPostExecute reads it on the main thread to open Login or show an alert.
 * set_Data relies on onCreate having stored the intent in main.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONTokener

class Select_package : FragmentActivity() {
    private val name = "Select_package Screen"
    var bt_free: Button? = null
    var bt_business: Button? = null
    var bt_enterprise: Button? = null
    var main: Intent? = null
    var email: String? = null
    var password: String? = null
    var category: String? = null
    var businessname: String? = null
    var phone: String? = null
    var _from: String? = null
    var _city: String? = null
    var _country: String? = null
    var _state: String? = null
    var website: String? = ""
    var token: String? = null
    var URL = globalclass.domainURL
    /**
     * Built from globalclass.domainURL when the activity object is constructed, so it uses the
     * domain value at that moment.
     */
    val EMPLOYEE_SERVICE_URI_2 = "$URL/service/regpayment"
    var App_Name = globalclass.APP_NAME
    var token_key = ""
    /**
     * Set only from the "status" key of a JSON object reply; onPostExecute treats anything except
     * "success", including this empty start value, as failure.
     */
    var status = ""
    /**
     * Created with this activity at construction; started and stopped only on the main dispatcher
     * inside doInBackground.
     */
    var loading = LoadingDialog(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_package)
        main = intent
        email = main!!.getStringExtra("email")
        password = main!!.getStringExtra("password")
        category = main!!.getStringExtra("category")
        businessname = main!!.getStringExtra("businessname")
        phone = main!!.getStringExtra("phone")
        website = main!!.getStringExtra("website")
        _from = main!!.getStringExtra("from")
        _city = main!!.getStringExtra("city")
        _country = main!!.getStringExtra("country")
        _state = main!!.getStringExtra("state")
        bt_free = findViewById<View>(R.id.bt_free) as Button
        bt_business = findViewById<View>(R.id.bt_business) as Button
        bt_enterprise = findViewById<View>(R.id.bt_enterprise) as Button
        // Each button passes a fixed package string; outside signup, only "free" makes a server
        // call from this screen.
        bt_free!!.setOnClickListener { set_Data("free") }
        bt_business!!.setOnClickListener { set_Data("business") }
        bt_enterprise!!.setOnClickListener { set_Data("enterprise") }
    }

    private fun set_Data(package1: String) {
        // In the signup flow nothing is sent to the server here; the package travels as the
        // "package" extra with the other signup fields.
        if (_from == "step2") {
            val myIntent = Intent(this, Signup_step3::class.java)
            myIntent.putExtra("email", email)
            myIntent.putExtra("password", password)
            myIntent.putExtra("category", category)
            myIntent.putExtra("businessname", businessname)
            myIntent.putExtra("phone", phone)
            myIntent.putExtra("website", website)
            myIntent.putExtra("package", package1)
            myIntent.putExtra("country", _country)
            myIntent.putExtra("state", _state)
            myIntent.putExtra("city", _city)
            startActivity(myIntent)
        } else {
            // Paid packages are handed off without a network call; venid and token_key are copied
            // unchanged from the incoming intent.
            if (package1 != "free") {
                val myIntent = Intent(this@Select_package, Select_payment::class.java)
                myIntent.putExtra("package", package1)
                myIntent.putExtra("venid", main!!.getStringExtra("venid"))
                myIntent.putExtra("from", "select_package")
                myIntent.putExtra("token_key", main!!.getStringExtra("token_key"))
                startActivity(myIntent)
            } else {
                // toString turns a missing extra into the text "null" rather than null, so
                // doInBackground still runs.
                token_key = main!!.getStringExtra("token_key").toString()
                doInBackground()
            }
        }
    }

    fun doInBackground() {
        try {
            // Order: show loading on Main, get a token with token_key, post venid, packagetype and
            // appname, parse status, then switch back to Main to hide loading and call
            // onPostExecute.
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {
                    //Background work here
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    token = GetToken().GetToken(token_key)
                    val jsonObject = JSONObject()
                    jsonObject.put("venid", main!!.getStringExtra("venid"))
                    jsonObject.put("packagetype", "free")
                    jsonObject.put("appname", App_Name)
                    val myResponse = httpclass().httpclass(this@Select_package, jsonObject.toString(), token, token_key, EMPLOYEE_SERVICE_URI_2)
                    println(myResponse)
                    // Checking the parsed type first means a reply that is not a JSON object skips
                    // the status read and leaves status as it was.
                    val json_value = JSONTokener(myResponse).nextValue()
                    if (json_value is JSONObject) {
                        val jsonRootObject = JSONObject(myResponse)
                        status = jsonRootObject.getString("status")
                        Log.w("Testing", "Values1=$jsonRootObject")
                    }

                    withContext(Dispatchers.Main) {
                        // update the UI and stop loading
                        loading.stopLoading()
                        onPostExecute()
                    }
                }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread because it shows a Toast, starts an activity and builds a dialog. On
     * success it finishes this screen after opening Login, so back does not return here.
     */
    fun onPostExecute() {
        if (status == "success") {
            Toast.makeText(applicationContext, "Package Changed Sucessfully!!", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this@Select_package, Login::class.java))
            finish()
        } else {
            alertbox("Message", "Something went wrong. Try again later.")
        }
    }

    /**
     * The OK button's handler is empty, so pressing it only closes the dialog and leaves the user
     * on this screen.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok) { dialog, which -> }
                .show()
    }

    companion object {
    }
}
