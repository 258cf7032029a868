package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun loadStaffList(addproject: Addproject) {
            withContext(Dispatchers.Main) {
                addproject.loading.startLoading()
            }

            val jsonValues = JSONObject()
                jsonValues.put("venid",addproject.vendorid)
                jsonValues.put("id", "0")

            val jsonResponse = httpclass().httpclass(
                addproject,
                jsonValues.toString(),
                addproject.token,
                addproject.key,
                addproject.URL + "/staffsandservices/crmstafflist"
            )

            println(jsonResponse)
                try {
                    // The reply must be a JSON array; an object reply throws and falls to the
                    // catch.
                    val jsonarray = JSONArray(jsonResponse)

                    for (i in 0 until jsonarray.length()) {
                        val json = jsonarray.getJSONObject(i)
                        // str6 and str7 grow together, so a staff name and its id share an index.
                        // Neither list is cleared first.
                        addproject.str6.add(
                            json.getString("staffname").toString()
                        )
                        addproject.str7.add(
                            json.getString("staffid")
                                .toString()
                        )

                    }

                } catch (e: Exception) {
                    e.printStackTrace()

                    addproject.loading.stopLoading()
                }

            withContext(Dispatchers.Main) {
                // onPostExecute1 runs even after a failed parse.
                addproject.onPostExecute1()
            }
        }
