/*
 * Fetches the vendor's staff list and fills two parallel lists on Editservices with staff names
 * and ids, then calls back on the main thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class DoInBackground1Coroutine(private val editservices: Editservices) {

    suspend fun execute() {

        val jsonObject = JSONObject().apply {
            put("venid", editservices.vendorid)
            put("id", "0")
        }

        val res = httpclass().httpclass(editservices, jsonObject.toString(), editservices.token, editservices.key, editservices.URL + "/staffsandservices/crmstafflist")

        println(res)

        try {
            val array = JSONArray(res)

            // Index i of str6 and str7 refers to the same staff member; both lists are only
            // appended to and never cleared here, so a repeated call adds the entries again.
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                editservices.str6.add(jsonObject.getString("staffname").toString())
                editservices.str7.add(jsonObject.getString("staffid").toString())
            }

            withContext(Dispatchers.Main) {
                editservices.onPostExecute1()
            }

        } catch (e: Exception) {
            // Any parse failure skips onPostExecute1 and can leave the lists partly filled.
            e.printStackTrace()
        }
    }
}
