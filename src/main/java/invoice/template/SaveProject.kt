/*
 * Posts the edited project's fields as JSON to the employee service and handles the reply. The
 * loader starts on Main, httpclass sends the request with token and key, and then the reply is
 * parsed. An object reply sets status. An array reply fills str5 and str4 and downloads photos
 * into bitmapArray. onPostExecuteOnMain then runs on Main, also after a caught Exception.
 */
package invoice.template

import android.graphics.BitmapFactory
import android.util.Log
import java.io.IOException
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

suspend fun Editproject.saveProject() {
    withContext(Dispatchers.Main) {
        showLoadingOnMain()
    }
    val objCheck = JSONObject()
    objCheck.put("venid", vendorid)
    objCheck.put("staffid", stafid)
    objCheck.put("projectid", projectID)
    objCheck.put("projectnumber", _projectnum)
    objCheck.put("product", _productname)
    objCheck.put("name", _projectname)
    objCheck.put("location", _location)
    objCheck.put("descrip", _description)
    objCheck.put("photoid", photo)
    objCheck.put("category", _catdep)
    objCheck.put("director", _director)
    objCheck.put("responsible", _ressu)
    // Both dates are read through Editproject itself, not from instance fields.
    objCheck.put("start", Editproject.sdate1)
    objCheck.put("completion", Editproject.sdate2)
    objCheck.put("tags", _tags)
    objCheck.put("status", _status)

    val httpclass = httpclass()
    val response = httpclass.httpclass(this, objCheck.toString(), token, key, EMPLOYEE_SERVICE_URI)
    println(response)

    try {
        // nextValue only decides object or array; the whole response is parsed again below.
        val json10 = JSONTokener(response).nextValue()
        if (json10 is JSONObject) {
            str = JSONObject(response)
            // A reply without "status" throws here and ends in the catch below.
            status = str!!.getString("status").toString()
        } else if (json10 is JSONArray) {
            json1 = JSONArray(response)
            Log.w("TAG", "Json value :" + json1)
            for (i in 0..json1!!.length() - 1) {
                val jsonObject1 = json1?.getJSONObject(i)!!
                str = jsonObject1
                var staffname = str!!.getString("name").toString()
                var projnum = str!!.getString("projectnumber").toString()
                str5.add(staffname)
                str4.add(projnum)
                // The photo comes from element 0 on every pass, not from element i.
                val jsonObject = json1?.getJSONObject(0)!!
                if (jsonObject.has("photo")) {
                    photo = jsonObject.getString("photo").toString()

                }
                // If builder starts empty, photo "p1" and _photo "p2" give "p1|p2", which splits
                // into two URLs.
                builder.append(photo)
                if (_photo != "") {
                    builder.append("|").append(_photo)
                }
                val intrest = builder.toString()
                imgArray = intrest.split("\\|".toRegex()).toTypedArray()

                for (s in imgArray!!) {
                    // point the image address at the photo domain
                    val temp1 = s.replace(
                        "http",
                        photodomain!!
                    )
                    try {
                        val url = URL(temp1)
                        bitmap = BitmapFactory.decodeStream(url.content as InputStream)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // After an IOException, bitmap keeps its earlier value and that value is still
                    // added.
                    bitmapArray.add(bitmap)
                }

            }
            var v3 = "hiii " + str9
            println(v3)
            Log.w("Testing", "Values1=" + str)

        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        // On an Exception the loader is stopped here, and control still reaches the post-execute
        // step.
        loading.stopLoading()
    }
    withContext(Dispatchers.Main) {
        onPostExecuteOnMain()
    }
}
