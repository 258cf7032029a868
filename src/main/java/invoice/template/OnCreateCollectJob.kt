/*
 * Collects the session's user-details flow and runs the same steps for every map it emits. Each
 * map is stored in the shared ref, and its vendor id, key and token are copied onto timeTrack.
 * Loading is then stopped. On the main dispatcher the dashboard colour is read from the
 * colour-features JSON, and ImageDownload and backgroungcolor are called. run suspends for as long
 * as the flow keeps emitting.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

class OnCreateCollectJob(private val timeTrack : Time_track , private val has : Ref.ObjectRef<HashMap<String, String>>) {
    suspend fun run() {
        timeTrack.session!!.getuserDetails().collect(object : FlowCollector<HashMap<String, String>> {
            override suspend fun emit(value: HashMap<String, String>) {
                has.element = value
                // A missing key yields null, and toString turns it into the text "null" rather
                // than a Kotlin null.
                timeTrack. vendorid = has.element.get(UserSessionManager.KEY_ID.toString()).toString()
                timeTrack. key = has.element.get(UserSessionManager.key.toString()).toString()
                timeTrack. token = has.element.get(UserSessionManager.Token_ID.toString()).toString()

                var colorfeaturesJOSN =has.element.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                timeTrack.loading.stopLoading()

                withContext(Dispatchers.Main) {
                    try {
                        var jsonObject: JSONObject
                        jsonObject = JSONObject(colorfeaturesJOSN)

                        // Without a Track entry the colour defaults to "blue". For example,
                        // {"Track":"red"} gives "red".
                        var ColorDashBoard: Any? = if (jsonObject.has("Track")) jsonObject.getString("Track") else "blue"
                        timeTrack.colorfeatures = if  (ColorDashBoard is String) ColorDashBoard else "blue"

                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }

                    // These calls sit after the catch, so they still run when the JSON is
                    // malformed; colorfeatures then keeps its previous value.
                    timeTrack. ImageDownload()
                    timeTrack. backgroungcolor()
                }
            }
        })
    }
}
