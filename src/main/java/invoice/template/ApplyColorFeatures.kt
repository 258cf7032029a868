package invoice.template

import org.json.JSONException
import org.json.JSONObject

class ApplyColorFeatures(private val colorfea: String, private val estimates: Add_Estimates) {
    fun run() {
        try {
            val json = JSONObject(colorfea)
            // Defaults to blue without an Estimate key; bad JSON keeps the old value.
            val colorResult = if (json.has("Estimate")) json.getString("Estimate") else "blue"
            estimates.colorfeatures = colorResult
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Runs even when parsing failed.
        estimates.backgroungcolor()
    }
}
