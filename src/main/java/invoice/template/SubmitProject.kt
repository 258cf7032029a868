/*
 * Sends the project form as a JSON object through httpclass and stores the parsed reply in
 * Addproject's shared fields. The loading indicator starts on the main dispatcher. The request and
 * parsing then run on the caller's context, and onPostExecute runs on main at the end. An object
 * reply sets str and status, while an array reply appends each element's name and projectnumber to
 * str5 and str4. Parse errors are printed and stop the indicator, but onPostExecute still runs.
 */
package invoice.template

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

suspend fun submitProject(addproject: Addproject) {
            // UI state is changed only inside a main-dispatcher block.
            withContext(Dispatchers.Main) {
                addproject.loading.startLoading()
            }

            val jsonValues = JSONObject()
                jsonValues.put("venid", addproject.vendorid)
                jsonValues.put("appname", addproject.App_Name)
                jsonValues.put("staffid", addproject.stafid)
                jsonValues.put("photoid", addproject._Photo)
                jsonValues.put("projectid", addproject.projectID)
                jsonValues.put("projectnumber", addproject._projectnum)
                jsonValues.put("product", addproject._productname)
                jsonValues.put("name", addproject._projectname)
                jsonValues.put("location", addproject._location)
                jsonValues.put("descrip", addproject._description)
                jsonValues.put("category", addproject._catdep)
                jsonValues.put("director", addproject._director)
                jsonValues.put("responsible", addproject._ressu)
                jsonValues.put("clientid", addproject._customer1)
                // Both dates are read from the Addproject class rather than the instance.
                jsonValues.put("start", Addproject.sdate1)
                jsonValues.put("completion", Addproject.sdate2)
                jsonValues.put("tags", addproject._tags)
                jsonValues.put("status", addproject._status)

            // The body is the JSON text, and the token, key and service URI are passed alongside
            // it.
            val jsonResponse = httpclass().httpclass(
                addproject,
                jsonValues.toString(),
                addproject.token,
                addproject.key,
                addproject.EMPLOYEE_SERVICE_URI
            )

            println(jsonResponse)
                try {
                    // The response is either a single status object or a list of projects
                    val json = JSONTokener(jsonResponse).nextValue()
                    if (json is JSONObject) {
                        addproject.str = JSONObject(jsonResponse)
                        // getString throws if "status" is absent, which sends control to the
                        // catch.
                        addproject.status =
                            addproject.str!!.getString("status").toString()
                    } else if (json is JSONArray) {
                        addproject.json1 = JSONArray(jsonResponse)

                        Log.w("TAG", "Json value :" + addproject.json1)
                        // The lists are appended to and never cleared here, so repeated calls
                        // accumulate entries. Each element adds one name and one number, in the
                        // same order.
                        for (i in 0 until addproject.json1!!.length()) {
                            addproject.str =
                                addproject.json1!!.getJSONObject(i)
                            val custname =
                                addproject.str!!.getString("name")
                                    .toString()
                            val projectnumber =
                                addproject.str!!.getString("projectnumber")
                                    .toString()

                            addproject.str5.add(custname)
                            addproject.str4.add(projectnumber)

                        }
                        println("hiii " + addproject.str9)
                        Log.w("Testing", "Values1=" + addproject.str)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                    // The indicator is stopped here only on failure.
                    addproject.loading.stopLoading()
                }

            // This runs after both success and failure, because the catch does not return.
            withContext(Dispatchers.Main) {
                addproject.onPostExecute()
            }
        }
