/*
 * Fetches the vendor's staff list and appends each staff name and id to str6 and str7, so both
 * lists share positions. It then calls callOnPostExecute1 on the main thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

internal suspend fun Addservices.loadStaff() {
        val `object`= JSONObject()

        `object`.put("venid", vendorid)
        `object`.put("id", "0")
        val hc = httpclass()
        val resu = hc.httpclass(this@loadStaff, `object`.toString(), token, key, URL+"/staffsandservices/crmstafflist")
        println(resu)
        try {
            val array = JSONArray(resu)
            // For an empty array the range 0..-1 is empty, so nothing is added, but
            // callOnPostExecute1 still runs.
            for (i in 0..array.length()-1) {
                val jo = array.getJSONObject(i)

                str6.add(jo.getString("staffname").toString())
                str7.add(jo.getString("staffid").toString())
            }
            withContext(Dispatchers.Main) {
callOnPostExecute1()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
