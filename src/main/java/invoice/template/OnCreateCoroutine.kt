/*
 * Loads the signed-in user's session values into Editservices and sets up its colour and date
 * format. Each value emitted by the session's user-details flow is stored in the shared ref and
 * copied into Editservices fields. A main-thread block then parses the colour settings, picks a
 * date pattern and applies the background colour. Because collect runs this for every emission,
 * later session updates redo the whole setup.
 */
package invoice.template

import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class OnCreateCoroutine(
    private val editservices: Editservices,
    private val has: Ref.ObjectRef<HashMap<String, String>>
) {

    suspend fun execute() {

        editservices.session!!.getuserDetails().collect {
            has.element = it
            // A missing key yields the string "null", since toString is called on a nullable map
            // value.
            editservices.vendorid = has.element[UserSessionManager.KEY_ID.toString()].toString()
            editservices.key = has.element[UserSessionManager.key.toString()].toString()
            editservices.token = has.element[UserSessionManager.Token_ID.toString()].toString()
            editservices.stafid = has.element[UserSessionManager.KEY_sno.toString()].toString()
            editservices.permission = has.element[UserSessionManager.KEY_PER.toString()].toString()
            editservices._date = has.element[UserSessionManager.KEY_date.toString()].toString()
            editservices._localdate = has.element[UserSessionManager.KEY_localdate.toString()].toString()
            editservices._Settings = has.element[UserSessionManager.KEY_SETTINGS.toString()].toString()

            val colorFeatures = has.element[UserSessionManager.KEY_colorfeatures.toString()].toString()

            editservices.loading.stopLoading()

            withContext(Dispatchers.Main) {
                try {
                    val obj = JSONObject(colorFeatures)
                    editservices.colorfeatures = obj.getString("Services")
                } catch (E: JSONException) {
                    E.printStackTrace()
                }

                // Only the part before the first "|" is used as the pattern, e.g. "dd/MM/yyyy|x"
                // gives "dd/MM/yyyy"; a string with no "|" is used whole.
                editservices.sdf = if (editservices._Settings == "Global") {
                    SimpleDateFormat(editservices._date!!.split("\\|".toRegex()).toTypedArray()[0])
                } else {
                    SimpleDateFormat(editservices._localdate!!.split("\\|".toRegex()).toTypedArray()[0])
                }

                editservices.backgroungcolor()
            }
        }
    }
}
