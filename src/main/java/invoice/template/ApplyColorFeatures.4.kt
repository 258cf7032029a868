package invoice.template

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("SimpleDateFormat")
fun Edit_contracts.applyColorFeatures(colorfea: String) {
    try {
        val jobject = JSONObject(colorfea)
        colorfeatures = jobject.getString("Contracts")

        sdf = if (_Settings == "Global") {
            // Only the pattern before the first "|" is used. The "|" is escaped because the bare
            // character is regex alternation.
            SimpleDateFormat(_date!!.split("\\|".toRegex()).toTypedArray().get(0))
        } else {
            SimpleDateFormat(_localdate!!.split("\\|".toRegex()).toTypedArray().get(0))
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // This runs even if colorfea is not valid JSON.
    backgroundcolor()
}
