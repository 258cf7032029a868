/*
 * Sends the stored username and password as JSON to the crmlogin endpoint with a bearer token. It
 * keeps the returned cookie and the reply's d field on listInvoiceWeb, then calls postExecute2 on
 * the main thread. The connection and the reply text are written into the caller's Ref holders.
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
import org.json.JSONObject

suspend  fun loginRequest( listInvoiceWeb: List_Invoice_web, connection:Ref.ObjectRef<HttpURLConnection?>, response3:Ref.ObjectRef<String>){
//crmlogin
    val jsonObject = JSONObject()
    jsonObject.put("username", listInvoiceWeb.username)
    jsonObject.put("password", listInvoiceWeb.passwoard)

    // Create URL
    val endpoint = URL(globalclass.invoiceServiceHost + "/invoices/loaddata.aspx/crmlogin");

    connection!!.element= endpoint.openConnection() as HttpURLConnection
    with(connection.element) {
        this!!.requestMethod = "POST"
        this.doInput = true
        this.doOutput = true
        setRequestProperty("Accept", "application/json")
        val bearer = "bearer ";

        setRequestProperty("Content-type", "application/json");
        setRequestProperty("Authorization",bearer + listInvoiceWeb.token );
        var outStream: DataOutputStream? = DataOutputStream(getOutputStream())
        outStream!!.write(jsonObject.toString().toByteArray(Charsets.UTF_8))
        // Reading responseCode sends the request, so the body must already be written by this
        // point.
        Log.w("Testing", "responsecode= " +responseCode);
        responseMessage
        val s3 = Scanner(inputStream)
        while (s3.hasNextLine()) {
            // Lines are joined with no separator onto response3's existing text, so the JSON parse
            // below needs response3 to start empty.
            response3.element += s3.nextLine()
        }
        listInvoiceWeb.cookies = connection.element!!.getHeaderField("set-cookie")

        val jsonres = JSONObject(response3.element!!)
        listInvoiceWeb.status1 = jsonres.getString("d")
        withContext(Dispatchers.Main) {
            postExecute2(listInvoiceWeb)
        }
    }
}
