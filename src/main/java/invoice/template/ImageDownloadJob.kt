/*
 * Posts the vendor id to two endpoints in turn. The raw EMPLOYEE_SERVICE_URI1 reply becomes
 * Time_track.settings_Data. The EMPLOYEE_SERVICE_URI reply is parsed as an array whose first
 * element is a JSON object string, and its tracklist array is stored in jsonArrays. onPostExecute2
 * then runs on the main dispatcher whether or not parsing succeeded.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Run a job  with coroutines.
 */
 class ImageDownloadJob(private val timeTrack : Time_track) {

     suspend fun run() {

         val jsonObj2 : JSONObject ?

         jsonObj2 = JSONObject();
         jsonObj2.put("venid", timeTrack.vendorid);

         val httpClass = httpclass()
         var result1 = httpClass.httpclass(timeTrack, jsonObj2.toString(), timeTrack. token,timeTrack.key,timeTrack.EMPLOYEE_SERVICE_URI1)
         // Only a non-null reply replaces settings_Data, so a failed call keeps the earlier value.
         if(result1!=null){
             Time_track.settings_Data = result1
         }
         println(result1)
         var jsonObject: JSONObject

         val result = httpclass().  httpclass(timeTrack, jsonObj2.toString(), timeTrack. token,timeTrack. key,timeTrack. EMPLOYEE_SERVICE_URI )
         println(result)

         try {
         // A null reply becomes an empty string, which JSONArray rejects with a JSONException. An
         // empty array fails at getString(0) the same way, and the catch below handles both.
         Time_track. jsonArray = JSONArray(result ?: "")
         jsonObject =  JSONObject(Time_track. jsonArray!!.getString(0));


         // A tracklist whose string form is "null" leaves jsonArrays as it was.
         if (!jsonObject.getString("tracklist").equals("null")) {
             println("nulfdsfdsfdsf")
             timeTrack.let { it.jsonArrays = jsonObject.getJSONArray("tracklist") }

         }
         } catch (e: JSONException) {
             println(e)
         }

         println( timeTrack.jsonArrays)

         withContext(Dispatchers.Main) {
             timeTrack.onPostExecute2()
         }
     }
 }
