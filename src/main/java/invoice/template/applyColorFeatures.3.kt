package invoice.template

import org.json.JSONException
import org.json.JSONObject

fun applyColorFeatures(colorfea: String, bills: Edit_Bills) {
    try {
        val jsonObject = JSONObject(colorfea)
        // A missing Bills key gives "blue"; unparsable input leaves colorfeatures unchanged.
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

    // These setup calls run even when parsing failed.
    bills.currency_spinners()
    bills.set_Items()
    bills.Default_taxes()
    bills.backgroungcolor()
}
