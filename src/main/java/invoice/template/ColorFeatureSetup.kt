package invoice.template

import java.text.SimpleDateFormat
import org.json.JSONException
import org.json.JSONObject

class ColorFeatureSetup(
    private val colorfea: String,
    private val addContracts: Add_contracts
) {
    fun run() {

        try {
            // Only JSONException is caught. backgroundcolor runs either way.
            val jsonObject = JSONObject(colorfea)
            addContracts.colorfeatures = jsonObject.getString("Contracts")

            addContracts.sdf = if (addContracts._Settings == "Global") {    // Used to set Date Formatting
                // The pattern is the text before the first "|", so "dd/MM/yyyy|x" gives
                // "dd/MM/yyyy".
                SimpleDateFormat(addContracts._date!!.split(Regex("\\|")).get(0))
            } else {
                SimpleDateFormat(addContracts._localdate!!.split(Regex("\\|"))[0])
            }
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        addContracts.backgroundcolor()

    }

}
