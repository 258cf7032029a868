/*
 * Parses a JSON string of per-screen colour settings, stores one screen's entry in that screen's
 * colorfeatures field, then calls the screen's background-colour method. Each variant reads its
 * own key: "Estimate", "Projects", "Contracts", "Invoice" or "Bills". A JSONException is printed
 * and swallowed, so the colour method still runs with whatever colorfeatures held before. Some
 * variants do more setup around the colour call, such as building a date format, loading data or
 * hiding buttons.
 */
package invoice.template

import org.json.JSONException
import org.json.JSONObject
import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import android.view.View

class ApplyColorFeatures(private val colorfea: String, private val estimates: Add_Estimates) {
    fun run() {
        try {
            val json = JSONObject(colorfea)
            // A missing "Estimate" key gives "blue" instead of throwing. For example,
            // {"Invoice":"red"} yields "blue", while malformed JSON leaves the field unchanged.
            val colorResult = if (json.has("Estimate")) json.getString("Estimate") else "blue"
            estimates.colorfeatures = colorResult
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        estimates.backgroungcolor()
    }
}

suspend fun Add_Project_timesheets.applyColorFeatures(colorfea: String) {
    try {

        val j = JSONObject(colorfea)
        // getString throws when "Projects" is absent, so a missing key also leaves colorfeatures
        // unchanged before backgroundcolor runs.
        colorfeatures = j.getString("Projects")

    } catch (e: JSONException) {
        e.printStackTrace()
    }
    backgroundcolor()
}

@SuppressLint("SimpleDateFormat")
fun Edit_contracts.applyColorFeatures(colorfea: String) {
    try {
        val jobject = JSONObject(colorfea)
        colorfeatures = jobject.getString("Contracts")

        // The date pattern is the text before the first '|' in _date when _Settings is "Global",
        // otherwise in _localdate. For example, "dd/MM/yyyy|x" gives "dd/MM/yyyy". This sits
        // inside the try, so sdf is not set when "Contracts" is missing.
        sdf = if (_Settings == "Global") {
            SimpleDateFormat(_date!!.split("\\|".toRegex()).toTypedArray().get(0))
        } else {
            SimpleDateFormat(_localdate!!.split("\\|".toRegex()).toTypedArray().get(0))
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    backgroundcolor()
}

fun applyColorFeatures(listInvoiceWeb: List_Invoice_web, colorfea: String){
    try {
        val json3 = JSONObject(colorfea)
        listInvoiceWeb.colorfeatures = json3.getString("Invoice")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // The colour is applied before doInBackground. Customer users then get the settings and image
    // buttons hidden; INVISIBLE keeps their layout space.
    listInvoiceWeb.backgroungcolor()
    listInvoiceWeb.doInBackground()
    if(listInvoiceWeb.loginuser == "Customer"){
        listInvoiceWeb.settingsbtn!!.visibility = View.INVISIBLE
        listInvoiceWeb.imageButtons!!.visibility = View.INVISIBLE
    }
}

fun applyColorFeatures(colorfea: String, bills: Edit_Bills) {
    try {
        val jsonObject = JSONObject(colorfea)
        bills.colorfeatures = if (jsonObject.has("Bills")) {
            jsonObject.getString("Bills")
        } else {
            "blue"
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    if (bills.loginuser == "Customer") {
    }

    // Currency spinners, items and default taxes are set up before the background colour is
    // applied, whether or not the JSON parsed.
    bills.currency_spinners()
    bills.set_Items()
    bills.Default_taxes()
    bills.backgroungcolor()
}
