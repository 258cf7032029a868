/*
 * Requests page "1" of the newsfeed for the signed-in user and turns the service's JSON array into
 * newsfeedmainData, one entry per distinct postid. The loader is shown on the main thread, a
 * request body is built from loginuser and the receiver's ids, and httpclass sends it with token
 * and key to EMPLOYEE_SERVICE_URI. While reading, arrayList holds the postids in the same order as
 * newsfeedmainData, so a repeated postid is found by index and merged rather than added. Any
 * exception ends reading early; the loader is then stopped and onPostExecute runs on the main
 * thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

internal suspend fun Newsfeed.doInBackgroundWork() {

    // The loader is started on the main thread, and the request is not sent until that switch
    // returns.
    withContext(Dispatchers.Main) {
        loading!!.startLoading()
    }

    try {
    // to call the services

    val jsonobj1 = JSONObject()
    // Only the exact string "Customer" takes this branch, sending the client id with blank vendor
    // and staff ids; every other user sends venid and staffid with clientid "00". Both branches
    // ask for paging "1".
    if (loginuser == "Customer") {
        jsonobj1.put("clientid", clientid)
        jsonobj1.put("venid", "")
        jsonobj1.put("staffid", "")
        jsonobj1.put("paging", "1")
    } else {
        jsonobj1.put("venid", vendorid)
        jsonobj1.put("staffid", stafid)
        jsonobj1.put("clientid", "00")
        jsonobj1.put("paging", "1")
    }
    val httpclass1 = httpclass()
    val newsfeedService = httpclass1.httpclass(this, jsonobj1.toString(), token, key, EMPLOYEE_SERVICE_URI)

    println(newsfeedService)

    // call the parse

    val json2 = JSONTokener(newsfeedService).nextValue()
    // A fresh list replaces the previous results before reading, so a failed or non-array reply
    // leaves it empty rather than stale.
    newsfeedmainData = ArrayList()
    newsfeedmainData!!.clear()
    if (json2 is JSONArray) {
        jsonArray = JSONArray(newsfeedService)
        // arrayList holds postids parallel to newsfeedmainData: both get exactly one append per
        // new post, so the same index locates a post in each.
        arrayList = ArrayList()
        val jsonLength = jsonArray!!.length()

        for (i in 0 until jsonLength) {
            val jsonObject = jsonArray!!.getJSONObject(i)

            // getString throws if a row has no postid, which ends the loop with the posts read so
            // far. Example: rows {postid "7", servicename "A"} then {postid "7", servicename "B"}
            // yield one entry whose servicename1 and servicename are both "A,B".
            if (arrayList!!.contains(jsonObject.getString("postid"))) {
                // same post seen again: append its service name to the existing entry
                val index = arrayList!!.indexOf(jsonObject.getString("postid"))
                // indexOf returns the first match, which is the only one since each postid is
                // appended once. Only servicename is taken from a repeated row; its other keys are
                // ignored.
                val existing = newsfeedmainData!![index]
                val servicename = existing.servicename1.toString() + "," + jsonObject.getString("servicename")
                existing.servicename1 = servicename
                newsfeedmainData!![index].servicename = servicename
            } else {
                // A first sighting copies each listed key only when present; an absent key keeps
                // the field's default from Newsfeedmain_data, and getString returns numbers and
                // booleans in their text form.
                val newsfeedmain_data = Newsfeedmain_data()
                if (jsonObject.has("venid"))
                    newsfeedmain_data.venid1 = jsonObject.getString("venid")
                if (jsonObject.has("postid"))
                    newsfeedmain_data.postid2 = jsonObject.getString("postid")

                if (jsonObject.has("postid1"))
                    newsfeedmain_data.postid11 = jsonObject.getString("postid1")

                if (jsonObject.has("name"))
                    newsfeedmain_data.name1 = jsonObject.getString("name")

                if (jsonObject.has("clientid"))
                    newsfeedmain_data.clientid1 = jsonObject.getString("clientid")

                if (jsonObject.has("staffid"))
                    newsfeedmain_data.staffid1 = jsonObject.getString("staffid")

                if (jsonObject.has("postcomment"))
                    newsfeedmain_data.postcomment1 = jsonObject.getString("postcomment")

                if (jsonObject.has("postreply"))
                    newsfeedmain_data.postreply1 = jsonObject.getString("postreply")

                if (jsonObject.has("postlike"))
                    newsfeedmain_data.postlike1 = jsonObject.getString("postlike")

                if (jsonObject.has("content"))
                    newsfeedmain_data.content1 = jsonObject.getString("content")

                if (jsonObject.has("serviceid"))
                    newsfeedmain_data.serviceid1 = jsonObject.getString("serviceid")

                if (jsonObject.has("visible"))
                    newsfeedmain_data.visible1 = jsonObject.getString("visible")

                if (jsonObject.has("title"))
                    newsfeedmain_data.title1 = jsonObject.getString("title")

                if (jsonObject.has("mastertype"))
                    newsfeedmain_data.mastertype1 = jsonObject.getString("mastertype")

                if (jsonObject.has("subtype"))
                    newsfeedmain_data.subtype1 = jsonObject.getString("subtype")

                if (jsonObject.has("createdate"))
                    newsfeedmain_data.createdate1 = jsonObject.getString("createdate")

                if (jsonObject.has("commentid"))
                    newsfeedmain_data.commentid1 = jsonObject.getString("commentid")


                if (jsonObject.has("commentedate"))
                    newsfeedmain_data.commentedate1 = jsonObject.getString("commentedate")


                if (jsonObject.has("comment"))
                    newsfeedmain_data.comment1 = jsonObject.getString("comment")


                if (jsonObject.has("commentname"))
                    newsfeedmain_data.commentname1 = jsonObject.getString("commentname")


                if (jsonObject.has("likedate"))
                    newsfeedmain_data.likedate1 = jsonObject.getString("likedate")


                if (jsonObject.has("likecount"))
                    newsfeedmain_data.likecount1 = jsonObject.getString("likecount")


                if (jsonObject.has("paging"))
                    newsfeedmain_data.paging1 = jsonObject.getString("paging")


                if (jsonObject.has("totalcount"))
                    newsfeedmain_data.totalcount1 = jsonObject.getString("totalcount")


                if (jsonObject.has("servicename"))
                    newsfeedmain_data.servicename1 = jsonObject.getString("servicename")


                if (jsonObject.has("photo"))
                    newsfeedmain_data.photo1 = jsonObject.getString("photo")


                if (jsonObject.has("liked"))
                    newsfeedmain_data.liked1 = jsonObject.getString("liked")


                if (jsonObject.has("audio"))
                    newsfeedmain_data.audio1 = jsonObject.getString("audio")


                if (jsonObject.has("video"))
                    newsfeedmain_data.video1 = jsonObject.getString("video")


                if (jsonObject.has("commentcount"))
                    newsfeedmain_data.commentcount1 = jsonObject.getString("commentcount")


                if (jsonObject.has("replyid"))
                    newsfeedmain_data.replyid1 = jsonObject.getString("replyid")


                if (jsonObject.has("replieddate"))
                    newsfeedmain_data.replieddate1 = jsonObject.getString("replieddate")


                if (jsonObject.has("repliedname"))
                    newsfeedmain_data.repliedname1 = jsonObject.getString("repliedname")


                if (jsonObject.has("replycount"))
                    newsfeedmain_data.replycount1 = jsonObject.getString("replycount")


                if (jsonObject.has("commentphoto"))
                    newsfeedmain_data.commentphoto1 = jsonObject.getString("commentphoto")

                if (jsonObject.has("replyphoto"))
                    newsfeedmain_data.replyphoto1 = jsonObject.getString("replyphoto")

                if (jsonObject.has("lastcommentvenid"))
                    newsfeedmain_data.lastcommentvenid1 = jsonObject.getString("lastcommentvenid")

                if (jsonObject.has("lastcommentstaffid"))
                    newsfeedmain_data.lastcommentstaffid1 = jsonObject.getString("lastcommentstaffid")

                if (jsonObject.has("lastcommentclientid"))
                    newsfeedmain_data.lastcommentclientid1 = jsonObject.getString("lastcommentclientid")

                if (jsonObject.has("lastupdate"))
                    newsfeedmain_data.lastupdate1 = jsonObject.getString("lastupdate")

                if (jsonObject.has("lastreplystaffid"))
                    newsfeedmain_data.lastreplystaffid1 = jsonObject.getString("lastreplystaffid")


                if (jsonObject.has("lastreplyclientid"))
                    newsfeedmain_data.lastreplyclientid1 = jsonObject.getString("lastreplyclientid")

                if (jsonObject.has("lastreplyvenid"))
                    newsfeedmain_data.lastreplyvenid1 = jsonObject.getString("lastreplyvenid")

                if (jsonObject.has("replycontent"))
                    newsfeedmain_data.replycontent1 = jsonObject.getString("replycontent")

                if (jsonObject.has("img"))
                    newsfeedmain_data.img1 = jsonObject.getString("img")

                if (jsonObject.has("thumpimg"))
                    newsfeedmain_data.thumpimg1 = jsonObject.getString("thumpimg")

                if (jsonObject.has("filename"))
                    newsfeedmain_data.filename1 = jsonObject.getString("filename")

                if (jsonObject.has("bytes"))
                    newsfeedmain_data.bytes1 = jsonObject.getString("bytes")

                // Unlike the copies above, postid is read without a has check. The two appends
                // stay together so arrayList and newsfeedmainData keep matching indices.
                arrayList!!.add(jsonObject.getString("postid"))
                newsfeedmainData!!.add(newsfeedmain_data)

            }

        }
    }

    } catch (e: Exception) {
        // Any exception, including one from a malformed row, lands here; newsfeedmainData keeps
        // the posts completed before it, and execution goes on to stop the loader.
        e.printStackTrace()
    }
    // The loader is stopped on the main thread whether or not the list completed.
    withContext(NonCancellable + Dispatchers.Main) {
        loading!!.stopLoading()
    }
    // The result is delivered on the main thread, after the list is complete or reading stopped
    // on an exception.
    withContext(Dispatchers.Main) {
        // This switch has no NonCancellable, so a cancelled job skips onPostExecute after the
        // loader stops.
        onPostExecute()
    }
}
