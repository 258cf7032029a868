/*
 * Sends a JSON body by POST with a bearer token and returns the response body as one string. The
 * public httpclass method makes a fresh instance and hands the work to Data, which posts once. On
 * status 401, Data gets a replacement token through GetToken and passes it, with key and its
 * expiry, to UserSessionManager. It then calls newtoken to post the same body once more with that
 * token; newtoken does not check for 401 again. An unknown host yields the text "no Internet", and
 * other I/O errors are printed before whatever text was read so far is returned.
 */
package invoice.template

import android.content.Context
import android.util.Log
import java.io.DataOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Scanner

class httpclass {
    private lateinit var Result : String
    var context : Context? = null
    /**
     * The !! calls throw NullPointerException before any request if jsdata, token, key or url is
     * null. context may be null unless the server answers 401.
     */
    suspend fun httpclass(context:Context?,jsdata:String?,token:String?,key:String?,url:String?):String{
        val call = httpclass()
        // The result is stored on the new instance, not on the receiver.
        call.Result = call.Data(context,jsdata!!, token!!,key!!,url!!)
        return call.Result
    }

   private suspend fun Data(con: Context?,jsdata:String,token: String,key:String,url: String):String {
        // Kept so the 401 branch can build UserSessionManager; there context!! throws
        // NullPointerException when it is null, and that is not caught here.
        this.context = con
        var result = ""

        try {
            val urlc = URL(url)
            val con = urlc.openConnection() as HttpURLConnection
            con.requestMethod = "POST"
            con.doInput = true
            con.doOutput = true
            con.setRequestProperty("Content-type", "application/json")
            con.setRequestProperty("Authorization", "bearer "+token)

            val os = con.outputStream  // connection oputput stream open
            val wr = DataOutputStream(os)
            wr.write(jsdata.toByteArray(Charsets.UTF_8))
            // Reading responseCode completes the request, so the body must be written before this
            // line; later reads return the same cached status.
            Log.w("Testing","responsecode= "+con.responseCode)
            // Only status 401 triggers a token refresh; every other
            // status falls through to reading the body.
            if(con.responseCode!=HttpURLConnection.HTTP_UNAUTHORIZED){

                val `is` = con.inputStream  //open stream  to get a input data
                val sc = Scanner(`is`)

                while (sc.hasNextLine()) {
                    // nextLine strips line terminators, so a body of several lines comes back
                    // joined into one line.
                    result += sc.nextLine()
                }
            }else{
                // token rejected: fetch a new one, store it and retry the request
                val jsonObject = GetToken()
                val token_id= jsonObject.GetToken(key).toString()
                val  user = UserSessionManager(context!!)
                val token_expires_in= jsonObject.token_expires_in
                user.TokenId(token_id,key,token_expires_in)
                return newtoken(jsdata,token_id,url)
            }

        } catch (e: UnknownHostException) {
            // A fixed text that callers can compare against instead of a response body.
            return "no Internet"
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return result
    }

    private fun newtoken(jsdata: String,token:String,url:String):String{
        var result = ""
        try {
            // Repeats Data's request with an extra Accept header, using the token passed in.
            val con = URL(url).openConnection() as HttpURLConnection
            con.requestMethod = "POST"
            con.doInput = true
            con.doOutput = true
            con.setRequestProperty("Accept", "application/json")
            con.setRequestProperty("Content-type", "application/json")
            con.setRequestProperty("Authorization", "bearer "+token)

            val os = con.outputStream  // connection oputput stream open
            val wr = DataOutputStream(os)
            wr.write(jsdata.toByteArray(Charsets.UTF_8))
            Log.w("Testing","responsecode= "+con.responseCode)
            con.responseMessage


            // For an error status, inputStream throws IOException, which is caught below, so the
            // method returns an empty string.
            val `is` = con.inputStream  //open stream  to get a input data
            val sc = Scanner(`is`)
            while (sc.hasNextLine()) {
                result += sc.nextLine()


            }

        } catch (e: UnknownHostException) {
        return "no Internet"
    } catch (e: IOException) {
        e.printStackTrace()
    }
        return result
    }


}
