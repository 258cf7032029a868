package invoice.template

import org.json.JSONException
import org.json.JSONObject

suspend fun Add_Project_timesheets.applyColorFeatures(colorfea: String) {
    try {

        val j = JSONObject(colorfea)
        colorfeatures = j.getString("Projects")

    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // This still runs when parsing fails, with colorfeatures left unchanged.
    backgroundcolor()
}
