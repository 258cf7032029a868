/*
 * Fetches an access token by POSTing a caller-built form body to the token endpoint under
 * globalclass.domainURL. The public GetToken(key) creates a second instance, runs the private
 * token() on it, and copies that instance's token_expires_in back onto the receiver. The call
 * blocks on network I/O, so callers must run it off the main thread. The result is the
 * access_token, or the server's "status" string, or "no Internet" for an unknown host. It is null
 * after an I/O or JSON error, or when the reply has neither field.
 */
package invoice.template

import android.util.Log
import java.io.DataOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Scanner
import org.json.JSONException
import org.json.JSONObject

class GetToken {
	private var token: String? = null
	var URL: String =globalclass.domainURL
	/**
	 * Built once when the instance is created, from domainURL at that moment.
	 */
	private val EMPLOYEE_SERVICE_URI: String = "$URL/gettoken"
	var token_expires_in=""
	/**
	 * The work runs on a fresh GetToken; its token_expires_in is copied onto the receiver.
	 */
	fun GetToken(key :String):String? {

		val toke = GetToken()
		toke.token=toke.token(key)
		// If token() never reached expires_in, this copies the initial empty string.
		token_expires_in=toke.token_expires_in
		return toke.token
	}

	private fun token(key :String):String? {

		val urlParameters : String

		var url: URL? = null
		var response: String? = null
		var con: HttpURLConnection? = null
		try {
			// key is written as-is, so the caller must supply an already form-encoded body.
			urlParameters=key
			url = java.net.URL(EMPLOYEE_SERVICE_URI)
			con = url.openConnection() as HttpURLConnection
			con.requestMethod = "POST"
			con.doInput = true
			con.doOutput = true
			con.setRequestProperty("Accept", "application/x-www-form-urlencoded")
			con.setRequestProperty("Content-type", "application/x-www-form-urlencoded")
			val os = con.outputStream
			val writer = DataOutputStream(os)
			writer.writeBytes(urlParameters)
			Log.w("Testing", "responsecode= " + con.responseCode)
			val `is` = con.inputStream
			var str = ""
			val scanner = Scanner(`is`)
			while (scanner.hasNextLine())
				str += scanner.nextLine()
			// A reply that is not a JSON object throws JSONException here, and the method returns
			// null.
			val jObj = JSONObject(str)

			Log.w("Testing", "URL Responce1=$jObj")
			// access_token wins over status. Both come back through the same return value, so a
			// caller cannot tell a token from a status string by type.
			if(jObj.has("access_token")) {
				response = jObj.getString("access_token")
				token_expires_in=jObj.getString("expires_in")
			}else if(jObj.has("status")) {
				response = jObj.getString("status")
			}



		} catch (e: UnknownHostException) {
			// Returns immediately rather than through response.
			return "no Internet"
		} catch (e: IOException) {
			e.printStackTrace()
		} catch (e: JSONException) {
			e.printStackTrace()
		}

		return response
	}

}
