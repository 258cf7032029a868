/*
 * Shows the annual and monthly price for the package named in the launching intent, registers the
 * chosen payment with the server, then opens a web checkout page. onCreate reads the package,
 * origin and vendor extras, sets the price labels by app name and package, and wires three
 * buttons. Each price button fills amount and subscriptionmonth and then calls doInBackground.
 * That method shows a loading dialog, fetches a token, posts the choice as JSON, and stores the
 * reply in the status and str1 fields. onPostExecute runs on the main thread only after the
 * request and reads those fields: on success it opens checkout and closes this screen, otherwise
 * it shows an alert.
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Select_payment : FragmentActivity() {
    private val name = "Select_payment Screen"
    /**
     * Raw key from the caller, used both to fetch a token and as a separate argument to the
     * request.
     */
    var token_key = ""
    var URL = globalclass.domainURL
    /**
     * Built once from globalclass.domainURL when the activity is constructed, so a later change to
     * URL does not change this endpoint.
     */
    @JvmField
    val EMPLOYEE_SERVICE_URI_2 = "$URL/service/regpayment"


    /**
     * Set from the server reply in doInBackground and compared with "success" in onPostExecute.
     */
    var status = ""
    var paymentId = ""

    var App_Name = globalclass.APP_NAME

    /**
     * Created with this activity as its context and only started or stopped on the main
     * dispatcher.
     */
    var loading: LoadingDialog = LoadingDialog(this@Select_payment)


    var tx1: TextView? = null
    var tx2: TextView? = null
    var tx3: TextView? = null
    var tx4: TextView? = null
    var tx5: TextView? = null
    var tx6: TextView? = null


    var bt_annual: Button? = null
    var bt_month: Button? = null
    var bt_changebackage: Button? = null

    var _package: String? = null
    var _from: String? = null
    var venid: String? = null


    var card_changepackage: CardView? = null
    var crd_monthly: CardView? = null
    var crd_annually: CardView? = null

    var token: String? = null

    /**
     * Price and term sent to the server, and amount is also placed in the checkout URL; both stay
     * null unless the package is business or enterprise.
     */
    var amount: String? = null
    var subscriptionmonth: String? = null

    /**
     * Last reply that parsed as a JSON object; onPostExecute reads paymentid from it.
     */
    var str1: JSONObject? = null


    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_payment)


        _package = getIntent().getStringExtra("package")
        _from = getIntent().getStringExtra("from")
        venid = getIntent().getStringExtra("venid")
        // String.valueOf turns a missing extra into the text "null", not a Kotlin null.
        token_key = java.lang.String.valueOf(intent.getStringExtra("token_key"))

        tx1 = findViewById<View>(R.id.tx1) as TextView
        tx2 = findViewById<View>(R.id.tx2) as TextView
        tx3 = findViewById<View>(R.id.tx3) as TextView

        tx4 = findViewById<View>(R.id.tx4) as TextView
        tx5 = findViewById<View>(R.id.tx5) as TextView
        tx6 = findViewById<View>(R.id.tx6) as TextView


        card_changepackage = findViewById<View>(R.id.card_changepackage) as CardView

        crd_monthly = findViewById<View>(R.id.crd_monthly) as CardView
        crd_annually = findViewById<View>(R.id.crd_annually) as CardView


        bt_annual = findViewById<View>(R.id.bt_annual) as Button
        bt_month = findViewById<View>(R.id.bt_month) as Button


        bt_changebackage = findViewById<View>(R.id.bt_changebackage) as Button



        // equals on a nullable String returns false for null, so a missing package falls through
        // every branch. The free package hides both price cards, so neither price button can start
        // a payment.
        if (_package.equals("free")) {
            crd_annually!!.setVisibility(View.GONE)
            crd_monthly!!.setVisibility(View.GONE)
        }


        // Each label pairs a monthly rate with a total; the annual rate is the total divided by
        // 12, for example 50 / 12 ≈ 4.16 and 39.9 / 12 = 3.325. Any other package leaves the
        // layout's own text.
        if (App_Name.equals("crm")) {
            if (_package.equals("business")) {
                tx2!!.setText("$4.16 per month when paid  annually")
                tx3!!.setText("Total = $50")

                tx5!!.setText("$5 per month")
                tx6!!.setText("Total = $5")
            } else if (_package.equals("enterprise")) {

                tx2!!.setText("$6.66 per month when paid  annually")
                tx3!!.setText("Total = $80")

                tx5!!.setText("$8 per month")
                tx6!!.setText("Total = $8")
            }
        } else {
            if (_package.equals("business")) {
                tx2!!.setText("$1.66 per month when paid  annually")
                tx3!!.setText("Total = $19.9")

                tx5!!.setText("$1.99 per month")
                tx6!!.setText("Total = $1.99")
            } else if (_package.equals("enterprise")) {

                tx2!!.setText("$3.325 per month when paid  annually")
                tx3!!.setText("Total = $39.9")

                tx5!!.setText("$3.99 per month")
                tx6!!.setText("Total = $3.99")
            }
        }


        // The change-package card appears only when the screen was reached from login.
        if (_from.equals("login")) {
            card_changepackage!!.setVisibility(View.VISIBLE)
        } else {
            card_changepackage!!.setVisibility(View.GONE)
        }

        bt_annual = findViewById<View>(R.id.bt_annual) as Button
        bt_month = findViewById<View>(R.id.bt_month) as Button



        // Annual totals set here must match the labels above so the charged sum equals the one
        // shown, for example crm business gives "50" for "12" months.
        bt_annual!!.setOnClickListener {

            if (App_Name.equals("crm")) {
                if (_package.equals("business")) {
                    amount = "50"
                    subscriptionmonth = "12"
                } else if (_package.equals("enterprise")) {
                    amount = "80"
                    subscriptionmonth = "12"
                }
            } else {
                if (_package.equals("business")) {
                    amount = "19.9"
                    subscriptionmonth = "12"
                } else if (_package.equals("enterprise")) {
                    amount = "39.9"
                    subscriptionmonth = "12"
                }
            }

            doInBackground()

        }


        // Monthly choice uses the one-month price with a term of "1".
        bt_month!!.setOnClickListener {

            if (App_Name.equals("crm")) {
                if (_package.equals("business")) {
                    amount = "5"
                    subscriptionmonth = "1"
                } else if (_package.equals("enterprise")) {
                    amount = "8"
                    subscriptionmonth = "1"
                }
            } else {
                if (_package.equals("business")) {
                    amount = "1.99"
                    subscriptionmonth = "1"
                } else if (_package.equals("enterprise")) {
                    amount = "3.99"
                    subscriptionmonth = "1"
                }
            }

            doInBackground()

        }


        bt_changebackage!!.setOnClickListener {


            // Opens package selection with empty signup fields, an origin marker, and the vendor
            // id and token key carried over. This activity is not finished, so it stays on the
            // back stack.
            val intent = Intent(this@Select_payment, Select_package::class.java)
            intent.putExtra("email", "")
            intent.putExtra("password", "")
            intent.putExtra("category", "")
            intent.putExtra("businessname", "")
            intent.putExtra("phone", "")
            intent.putExtra("website", "")
            intent.putExtra("country", "")
            intent.putExtra("state", "")
            intent.putExtra("city", "")
            intent.putExtra("from", "selectpayment")
            intent.putExtra("venid", venid)
            intent.putExtra("token_key", token_key)
            startActivity(intent)

        }


    }


    fun doInBackground() {

        try {
            // The network work runs on IO, and the dialog and onPostExecute are switched to Main
            // because views may only be touched there.
            GlobalScope.launch {

                withContext(Dispatchers.IO) {

                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    // The token is fetched on IO before the request because the request sends it
                    // alongside token_key.
                    token = GetToken().GetToken(token_key)


                    // Request body; expirydate is always sent empty and appname tells the server
                    // which price table applies.
                    val `object` = JSONObject()
                    `object`.put("amount", amount)
                    `object`.put("venid", venid)
                    `object`.put("expirydate", "")
                    `object`.put("packagetype", _package)
                    `object`.put("subscriptionmonth", subscriptionmonth)
                    `object`.put("appname", App_Name)


                    val httpclass1 = httpclass()
                    val res =
                        httpclass1.httpclass(
                            this@Select_payment,
                            `object`.toString(),
                            token,
                            token_key,
                            EMPLOYEE_SERVICE_URI_2
                        )
                    println(res)


                    // Only a reply that parses as a JSON object sets str1 and status; any other
                    // reply leaves status as it was.
                    if (JSONTokener(res).nextValue() is JSONObject) {
                        str1 = JSONObject(res)
                        status = str1!!.getString("status")

                    }


                    Log.w("Testing", "Values1=$str1")



                    // The dialog is stopped before onPostExecute so it is gone before checkout
                    // opens or the alert appears.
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

    fun onPostExecute() {
        if (status.equals("success")) {
            try {
                // If paymentid is absent, the exception is printed and paymentId keeps its
                // previous value, which starts empty.
                paymentId = str1!!.getString("paymentid")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // amount and paymentId are inserted as they are, without URL encoding, and the custom
            // field joins the payment id with a fixed suffix.
            val payurl =
                "https://www.paypal.com/cgi-bin/webscr?cmd=_cart&business=merchant@vendor.example&upload=1&currency_code=USD&item_name_1=Payment for vendor.example&amount_1=" + amount + "&quantity_1=1&custom=" + paymentId + "\$crm&return=http://www.vendor.example/return.aspx&cancel_return=http://www.vendor.example/failed.aspx&notify_url=http://www.vendor.example/vendornotify.aspx"
            val intent = Intent(this@Select_payment, Payment_webview::class.java)
            intent.putExtra("url", payurl)
            startActivity(intent)
            // Finishing here keeps back navigation from checkout out of this screen.
            finish()
        } else {
            alertbox("Message", "Something went wrong. Try again later.")
        }


    }


    //Alert Message function
    protected fun alertbox(title: String, mymessage: String) {
        // Its single OK button only dismisses the dialog; being cancelable, it also closes on
        // back.
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, whichButton -> })
            .show()
    }

    companion object

}
