package invoice.template

import org.json.JSONException
import org.json.JSONObject

class NewsfeedCommentColorSetup(
    private val colorfea: String,
    private val list: Newsfeed_comment_list
) {
    /**
     * Parses colorfea before applying colors and starting the load.
     */
    suspend operator fun invoke() {
        // Malformed JSON or a missing "News Feed" key leaves colorfeatures unchanged.
        try {
            val jObject1 = JSONObject(colorfea)
            list.colorfeatures = jObject1.getString("News Feed")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // This runs even when parsing failed, and always before doInBackground.
        list.backgroungcolor()
        list.doInBackground()
    }
}
