/*
 * Reads a color-features JSON string and stores the entry for one screen on the target object,
 * then always calls that object's color setup. ColorFeatureSetup also builds the date format that
 * Add_contracts uses.
 */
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

            // A setting of "Global" takes the pattern from _date, and any other value takes it
            // from _localdate.
            addContracts.sdf = if (addContracts._Settings == "Global") {    // Used to set Date Formatting
                // The stored value holds pipe-separated parts, and only the first part is the
                // pattern; for example, "dd/MM/yyyy|x" gives "dd/MM/yyyy".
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

class NewsfeedCommentColorSetup(
    private val colorfea: String,
    private val list: Newsfeed_comment_list
) {
    suspend operator fun invoke() {
        try {
            val jObject1 = JSONObject(colorfea)
            list.colorfeatures = jObject1.getString("News Feed")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // If parsing failed, colorfeatures keeps its earlier value; color setup runs before
        // doInBackground.
        list.backgroungcolor()
        list.doInBackground()
    }
}
