/*
 * Fetches the service list for the current vendor and staff member and fills two parallel lists on
 * Add_contracts. Loading is shown on Main, then a request built from venid, id "0", permission and
 * staffid goes through httpclass to the crmservicedetail endpoint. Afterwards onPostExecute1 runs
 * on Main.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class ServiceListLoader(
    private val addContracts: Add_contracts
) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            addContracts.loading.startLoading()
        }

        val json1 = JSONObject()
        json1.put("venid", addContracts.vendorid)

        json1.put("id", "0")
        json1.put("permission", addContracts.permission)
        json1.put("staffid", addContracts.stafid)

        val res = httpclass().httpclass(
            this@ServiceListLoader.addContracts,
            json1.toString(),
            addContracts.token,
            addContracts.key,
            addContracts.URLNEW.toString() + "/staffsandservices/crmservicedetail"
        )

        println(res)


        try {
            val array = JSONArray(res)
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                // Names and ids are appended in pairs, so str6 and str7 line up by index; a
                // missing key throws partway through and keeps the pairs added before it.
                addContracts.str6.add(jsonObject.getString("servicename").toString())
                addContracts.str7.add(jsonObject.getString("serviceid").toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()

            // Loading is stopped here only when parsing fails.
            addContracts.loading.stopLoading()
        }

        withContext(Dispatchers.Main) {
            addContracts.onPostExecute1()
        }


    }

}
