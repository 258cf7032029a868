package invoice.template

import android.view.View
import org.json.JSONException
import org.json.JSONObject

/**
 * If "Invoice" is malformed or missing, the error is only logged and the remaining setup still
 * runs.
 */
fun applyColorFeatures(listInvoiceWeb: List_Invoice_web, colorfea: String){
    try {
        val json3 = JSONObject(colorfea)
        listInvoiceWeb.colorfeatures = json3.getString("Invoice")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    listInvoiceWeb.backgroungcolor()
    listInvoiceWeb.doInBackground()
    // Customers get the settings and image buttons hidden.
    if(listInvoiceWeb.loginuser == "Customer"){
        listInvoiceWeb.settingsbtn!!.visibility = View.INVISIBLE
        listInvoiceWeb.imageButtons!!.visibility = View.INVISIBLE
    }
}
