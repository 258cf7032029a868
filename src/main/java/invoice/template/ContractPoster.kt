/*
 * Sends the contract form to the server as a POST and stores the parsed reply on Add_contracts. On
 * the main thread it shows loading, then builds a JSON body from the form fields, wraps it, sends
 * it with a bearer token and reads the reply. The connection and the parsed reply go into the Ref
 * holders passed in, so the caller shares them. onPostExecute then runs on Main.
 */
package invoice.template

import android.util.Log
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

class ContractPoster(
    private val addContracts: Add_contracts,
    private val connection: Ref.ObjectRef<HttpURLConnection?>,
    private val jsonres3: Ref.ObjectRef<JSONObject?>
) {

    suspend fun run() {
        // Only the loading indicator is touched on Main; the network work below stays on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            addContracts.loading.startLoading()
        }

        val responseMessage: String
        val jsonObj1 = JSONObject()


            jsonObj1.put("venid", addContracts.vendorid)
            jsonObj1.put("staffid", addContracts.stafid)
            // Each view is read with !!, so a null view throws here, before any request is made.
            jsonObj1.put("tname", addContracts.Contractdetails!!.text.toString())
            jsonObj1.put("lastname", addContracts.last!!.text.toString())
            jsonObj1.put("zipcode", addContracts.zipcode!!.text.toString())
            jsonObj1.put("contractname", addContracts.contractname!!.text.toString())
            jsonObj1.put("amount", addContracts.amount!!.text.toString())
            jsonObj1.put("tax", addContracts.tax!!.text.toString())
            jsonObj1.put("firstname", addContracts.first!!.text.toString())
            jsonObj1.put("emailid", addContracts.email!!.text.toString())
            jsonObj1.put("country", addContracts.country!!.text.toString())
            jsonObj1.put("clientid", addContracts.clintid)
            // The due date and the current time are joined with one space into a single field.
            jsonObj1.put("duedate", addContracts._duedate + " " + addContracts.currenttime)
            jsonObj1.put("terms", addContracts.tid)
            jsonObj1.put("city", addContracts.city!!.text.toString())
            jsonObj1.put("defaultcontract", "1")
            jsonObj1.put("state", addContracts.state!!.text.toString())
            jsonObj1.put("createdBy", "0")

            jsonObj1.put("imgname", addContracts.imgname)
            jsonObj1.put("phoneno", addContracts.phone!!.text.toString())
            jsonObj1.put("serviceoffered", addContracts.serviceoffered!!.text.toString())
            jsonObj1.put("documentnumber", addContracts.documentnumber)
            jsonObj1.put("address", addContracts.address!!.text.toString())



        val jsonObj = JSONObject()
        // The inner object goes out as a string under JSONdata, and every backslash in its text is
        // removed first, including any inside the typed values.
        val jsonString = jsonObj1.toString().replace("\\", "")
        jsonObj.put("JSONdata", jsonString)

        val url3 = URL(addContracts.EMPLOYEE_SERVICE_URI)

        // The connection is placed in the shared holder so the caller can reach it after run.
        connection.element = url3.openConnection() as HttpURLConnection

        connection.element?.apply {
            requestMethod = "POST"
            doInput = true
            doOutput = true
            setRequestProperty("Content-type", "application/json")
            setRequestProperty("Authorization", "bearer " + addContracts.token)
        }

        val wr = DataOutputStream(connection.element?.outputStream)
        wr.write(jsonObj.toString().toByteArray(Charsets.UTF_8))
        Log.e("TAG", "The Value od Post is=$jsonObj")
        // Reading responseCode sends the written body and waits for the reply.
        responseMessage = connection.element?.responseCode.toString()
        Log.w("Testing", "responsecode= " + responseMessage)

        // Response lines are joined with no separator into one string.
        val inputscan = Scanner(connection.element?.inputStream)
        var json = ""
        while (inputscan.hasNextLine()) {
            json += inputscan.nextLine()
        }

        try {
            jsonres3.element = JSONObject(json)
            Log.w("Testing", "URL Responce1=" + jsonres3.element.toString())

            // The reply nests its payload under the METHODNAME key; JSONTokener checks whether
            // that text is an object or an array before it is parsed again.
            val jsonstr = jsonres3.element!!.getString(addContracts.METHODNAME)
            val json1 = JSONTokener(jsonstr).nextValue()

            if (json1 is JSONObject) {

                // Only an object reply sets str and status; an array reply leaves both unchanged.
                addContracts.str =
                    JSONObject(jsonstr!!)   // convert the text input into json object
                // get value from json object
                addContracts.status = addContracts.str!!.getString("status").toString()
            } else if (json1 is JSONArray) {
                addContracts.json1 = JSONArray(jsonstr!!)
                Log.w("TAG", "Json value :" + addContracts.json1)

                for (j in 0 until addContracts.json1!!.length()) {

                }

            }
        } catch (e: Exception) {
            e.printStackTrace()

            // Loading is stopped here only when parsing throws.
            addContracts.loading.stopLoading()
        }

        // This runs after the parse whether it succeeded or not; exceptions from the request
        // itself leave run before this point.
        withContext(Dispatchers.Main) {
            addContracts.onPostExecute()
        }


    }


}
