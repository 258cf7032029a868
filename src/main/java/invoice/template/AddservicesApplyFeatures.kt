/*
 * Reads the "Services" entry from the session's feature JSON into colorfeatures, builds sdf from
 * the global or local date setting, then applies the background colour.
 */
package invoice.template

import java.text.SimpleDateFormat

import org.json.JSONException
import org.json.JSONObject

internal fun Addservices.applyFeatures(colorfea: String) {
        try {
            val jo = JSONObject(colorfea)

            // A malformed string or a missing key is only printed, and colorfeatures keeps its
            // previous value.
            colorfeatures = jo.getString("Services")
        }catch (t : JSONException){t.printStackTrace()}
        // The date setting holds the pattern before the first '|'
        val dateFormat = run { if (_Settings == "Global") {  val dts =_date!!.split("\\|".toRegex()).toTypedArray()
            // With no '|' in the setting, the whole string becomes the pattern.
            val spe = dts[0]
            SimpleDateFormat(spe)
        }else {
            val dts =_localdate!!.split("\\|".toRegex()).toTypedArray()

            val spe= dts[0]
            SimpleDateFormat(spe)
        }
        };sdf = dateFormat
        backgroungcolor()

    }
