/*
 * Two suspend routines send one JSON request for a screen object and hand the outcome back to it.
 * Each switches to the Main dispatcher only to start that object's loading indicator, calls
 * httpclass().httpclass with the object, a JSON body and its token, key and EMPLOYEE_SERVICE_URI,
 * then returns to Main to stop the indicator and call onPostExecute. The request itself runs on
 * whatever dispatcher the caller uses. The top-level function stores the reply's status string on
 * an Invoice_generalpreferences, while the class turns a JSON array reply into Newsfeedmain_data
 * rows on a Newsfeed_comment_list. Exceptions are printed and swallowed, so the closing Main block
 * still runs after a failure.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONArray
import org.json.JSONTokener

/**
 * Sends preferences.output_object in its string form and keeps only the "status" field of the
 * reply. If the call throws, the reply is not a JSON object, or it has no "status" key, the
 * exception is printed and preferences.status keeps its previous value, yet onPostExecute is still
 * called.
 */
suspend fun doInBackgroundWork(preferences: Invoice_generalpreferences) {
    withContext(Dispatchers.Main) {
        // withContext suspends until this block finishes, so the indicator is started before the
        // request begins.
        preferences.loading.startLoading()
    }
    try {
    val httpclass = httpclass()
    val result = httpclass.httpclass(
        preferences,
        preferences.output_object.toString(),
        preferences.token,
        preferences.key,
        preferences.EMPLOYEE_SERVICE_URI
    )
    println(result)
    // JSONObject throws JSONException when the text is not a JSON object, for example a JSON array
    // or an empty reply, and control then jumps to the catch below.
    val `object` = JSONObject(result)
    // getString throws if the key is absent, which also leaves status unchanged.
    preferences.status=`object`.getString(("status"))
    } catch (e: Exception) {
        // Catching here rather than rethrowing lets execution reach the Main block, so the
        // indicator is stopped even when the request fails.
        e.printStackTrace()
    }
    // On success this runs after status is set, so onPostExecute reads the new value.
    withContext(Dispatchers.Main) {
        preferences.loading.stopLoading()
        preferences.onPostExecute()
    }
}

/**
 * Loads the comments of one post into list.newsfeedmainData when invoked, choosing the request
 * body by list.loginuser.
 */
class DoInBackgroundWork(private val list: Newsfeed_comment_list) {

    /**
     * As an operator invoke, an instance is run like a function, e.g. DoInBackgroundWork(list)()
     * from inside a coroutine.
     */
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            list.loading.startLoading()
        }
        // Every step up to the closing Main block is inside this try, so a failure at any point
        // still reaches stopLoading and onPostExecute.
        try {

        // The comparison is exact and case-sensitive: any other value, including null or
        // "customer", takes the else branch and sends the venid and staffid body.
        if (list.loginuser == "Customer") {
            val jsonobj = JSONObject()
            // The Customer request carries clientid and the post whose comments it asks for.
            jsonobj.put("clientid", list.clientid)
            jsonobj.put("postid", list.postid)

            // The cast throws if httpclass returns null or a non-String, and then the load ends
            // early.
            val str = httpclass().httpclass(
                list, jsonobj.toString(), list.token, list.key, list.EMPLOYEE_SERVICE_URI
            )

            println(str)
            // nextValue reads only the first value of the reply, which tells a JSON array apart
            // from an object or plain value without failing on non-array replies. An empty or
            // malformed reply throws here, before newsfeedmainData is touched, so the previous
            // list stays in place.
            val json: Any = JSONTokener(str).nextValue()
            // The list is replaced before the array check, so a reply that parses but is not an
            // array leaves newsfeedmainData empty rather than still holding the earlier comments.
            list.newsfeedmainData = ArrayList()
            list.newsfeedmainData!!.clear()

            if (json is JSONArray) {
                // The reply is parsed a second time so the array is kept on list after this call
                // returns.
                list.jsonArray = JSONArray(str)

                // getJSONObject throws on any element that is not an object. The loop then stops,
                // and the rows added so far stay in newsfeedmainData because the catch only fills
                // in a list when it is null.
                for (i in 0 until list.jsonArray!!.length()) {
                    val obj = list.jsonArray!!.getJSONObject(i)
                    val catdata = Newsfeedmain_data()

                    // A field is copied only when its key is present; an absent key leaves that
                    // Newsfeedmain_data field at whatever its constructor sets. Most fields take
                    // the key name plus 1, but postid goes to postid2 and postid1 goes to
                    // postid11.
                    if (obj.has("venid")) catdata.venid1 = obj.getString("venid")
                    if (obj.has("postid")) catdata.postid2 = obj.getString("postid")
                    if (obj.has("postid1")) catdata.postid11 = obj.getString("postid1")
                    if (obj.has("name")) catdata.name1 = obj.getString("name")
                    if (obj.has("clientid")) catdata.clientid1 = obj.getString("clientid")
                    if (obj.has("staffid")) catdata.staffid1 = obj.getString("staffid")
                    if (obj.has("postcomment")) catdata.postcomment1 = obj.getString("postcomment")
                    if (obj.has("postreply")) catdata.postreply1 = obj.getString("postreply")
                    if (obj.has("postlike")) catdata.postlike1 = obj.getString("postlike")
                    if (obj.has("content")) catdata.content1 = obj.getString("content")
                    if (obj.has("serviceid")) catdata.serviceid1 = obj.getString("serviceid")
                    if (obj.has("visible")) catdata.visible1 = obj.getString("visible")
                    if (obj.has("title")) catdata.title1 = obj.getString("title")
                    if (obj.has("mastertype")) catdata.mastertype1 = obj.getString("mastertype")
                    if (obj.has("subtype")) catdata.subtype1 = obj.getString("subtype")
                    if (obj.has("createdate")) catdata.createdate1 = obj.getString("createdate")
                    if (obj.has("commentid")) catdata.commentid1 = obj.getString("commentid")
                    if (obj.has("commentedate")) catdata.commentedate1 = obj.getString("commentedate")
                    if (obj.has("comment")) catdata.comment1 = obj.getString("comment")
                    if (obj.has("commentname")) catdata.commentname1 = obj.getString("commentname")
                    if (obj.has("likedate")) catdata.likedate1 = obj.getString("likedate")
                    if (obj.has("likecount")) catdata.likecount1 = obj.getString("likecount")
                    if (obj.has("paging")) catdata.paging1 = obj.getString("paging")
                    if (obj.has("totalcount")) catdata.totalcount1 = obj.getString("totalcount")
                    if (obj.has("servicename")) catdata.servicename1 = obj.getString("servicename")
                    if (obj.has("photo")) catdata.photo1 = obj.getString("photo")
                    if (obj.has("liked")) catdata.liked1 = obj.getString("liked")
                    if (obj.has("audio")) catdata.audio1 = obj.getString("audio")
                    if (obj.has("video")) catdata.video1 = obj.getString("video")
                    if (obj.has("commentcount")) catdata.commentcount1 = obj.getString("commentcount")
                    if (obj.has("replyid")) catdata.replyid1 = obj.getString("replyid")
                    if (obj.has("replieddate")) catdata.replieddate1 = obj.getString("replieddate")
                    if (obj.has("repliedname")) catdata.repliedname1 = obj.getString("repliedname")
                    if (obj.has("replycount")) catdata.replycount1 = obj.getString("replycount")
                    if (obj.has("commentphoto")) catdata.commentphoto1 = obj.getString("commentphoto")
                    if (obj.has("replyphoto")) catdata.replyphoto1 = obj.getString("replyphoto")
                    if (obj.has("lastcommentvenid")) catdata.lastcommentvenid1 = obj.getString("lastcommentvenid")
                    if (obj.has("lastcommentstaffid")) catdata.lastcommentstaffid1 = obj.getString("lastcommentstaffid")
                    if (obj.has("lastcommentclientid")) catdata.lastcommentclientid1 = obj.getString("lastcommentclientid")
                    if (obj.has("lastupdate")) catdata.lastupdate1 = obj.getString("lastupdate")
                    if (obj.has("lastreplystaffid")) catdata.lastreplystaffid1 = obj.getString("lastreplystaffid")
                    if (obj.has("lastreplyclientid")) catdata.lastreplyclientid1 = obj.getString("lastreplyclientid")
                    if (obj.has("lastreplyvenid")) catdata.lastreplyvenid1 = obj.getString("lastreplyvenid")
                    if (obj.has("replycontent")) catdata.replycontent1 = obj.getString("replycontent")
                    if (obj.has("img")) catdata.img1 = obj.getString("img")
                    if (obj.has("thumpimg")) catdata.thumpimg1 = obj.getString("thumpimg")
                    if (obj.has("filename")) catdata.filename1 = obj.getString("filename")
                    if (obj.has("bytes")) catdata.bytes1 = obj.getString("bytes")

                    // Rows keep the reply's order, e.g. a three-element array yields rows at
                    // indices 0, 1 and 2.
                    list.newsfeedmainData!!.add(catdata)
                }
            }
        } else {
            // The non-Customer body carries venid and staffid from list, a fixed clientid of "00",
            // and the postid.
            val jsonobj = JSONObject()
            jsonobj.put("venid", list.vendorid)
            jsonobj.put("staffid", list.stafid)
            jsonobj.put("clientid", "00")
            jsonobj.put("postid", list.postid)

            // The call is the same as in the Customer branch; only the body differs.
            val str1 = httpclass().httpclass(
                list, jsonobj.toString(), list.token, list.key, list.EMPLOYEE_SERVICE_URI
            )

            println(str1)
            // From here the parsing repeats the Customer branch step for step, so any change to
            // the field mapping has to be made in both loops.
            val json: Any = JSONTokener(str1).nextValue()
            list.newsfeedmainData = ArrayList()
            list.newsfeedmainData!!.clear()

            if (json is JSONArray) {
                list.jsonArray = JSONArray(str1)

                for (i in 0 until list.jsonArray!!.length()) {
                    val obj = list.jsonArray!!.getJSONObject(i)
                    val catdata = Newsfeedmain_data()

                    if (obj.has("venid")) catdata.venid1 = obj.getString("venid")
                    if (obj.has("postid")) catdata.postid2 = obj.getString("postid")
                    if (obj.has("postid1")) catdata.postid11 = obj.getString("postid1")
                    if (obj.has("name")) catdata.name1 = obj.getString("name")
                    if (obj.has("clientid")) catdata.clientid1 = obj.getString("clientid")
                    if (obj.has("staffid")) catdata.staffid1 = obj.getString("staffid")
                    if (obj.has("postcomment")) catdata.postcomment1 = obj.getString("postcomment")
                    if (obj.has("postreply")) catdata.postreply1 = obj.getString("postreply")
                    if (obj.has("postlike")) catdata.postlike1 = obj.getString("postlike")
                    if (obj.has("content")) catdata.content1 = obj.getString("content")
                    if (obj.has("serviceid")) catdata.serviceid1 = obj.getString("serviceid")
                    if (obj.has("visible")) catdata.visible1 = obj.getString("visible")
                    if (obj.has("title")) catdata.title1 = obj.getString("title")
                    if (obj.has("mastertype")) catdata.mastertype1 = obj.getString("mastertype")
                    if (obj.has("subtype")) catdata.subtype1 = obj.getString("subtype")
                    if (obj.has("createdate")) catdata.createdate1 = obj.getString("createdate")
                    if (obj.has("commentid")) catdata.commentid1 = obj.getString("commentid")
                    if (obj.has("commentedate")) catdata.commentedate1 = obj.getString("commentedate")
                    if (obj.has("comment")) catdata.comment1 = obj.getString("comment")
                    if (obj.has("commentname")) catdata.commentname1 = obj.getString("commentname")
                    if (obj.has("likedate")) catdata.likedate1 = obj.getString("likedate")
                    if (obj.has("likecount")) catdata.likecount1 = obj.getString("likecount")
                    if (obj.has("paging")) catdata.paging1 = obj.getString("paging")
                    if (obj.has("totalcount")) catdata.totalcount1 = obj.getString("totalcount")
                    if (obj.has("servicename")) catdata.servicename1 = obj.getString("servicename")
                    if (obj.has("photo")) catdata.photo1 = obj.getString("photo")
                    if (obj.has("liked")) catdata.liked1 = obj.getString("liked")
                    if (obj.has("audio")) catdata.audio1 = obj.getString("audio")
                    if (obj.has("video")) catdata.video1 = obj.getString("video")
                    if (obj.has("commentcount")) catdata.commentcount1 = obj.getString("commentcount")
                    if (obj.has("replyid")) catdata.replyid1 = obj.getString("replyid")
                    if (obj.has("replieddate")) catdata.replieddate1 = obj.getString("replieddate")
                    if (obj.has("repliedname")) catdata.repliedname1 = obj.getString("repliedname")
                    if (obj.has("replycount")) catdata.replycount1 = obj.getString("replycount")
                    if (obj.has("commentphoto")) catdata.commentphoto1 = obj.getString("commentphoto")
                    if (obj.has("replyphoto")) catdata.replyphoto1 = obj.getString("replyphoto")
                    if (obj.has("lastcommentvenid")) catdata.lastcommentvenid1 = obj.getString("lastcommentvenid")
                    if (obj.has("lastcommentstaffid")) catdata.lastcommentstaffid1 = obj.getString("lastcommentstaffid")
                    if (obj.has("lastcommentclientid")) catdata.lastcommentclientid1 = obj.getString("lastcommentclientid")
                    if (obj.has("lastupdate")) catdata.lastupdate1 = obj.getString("lastupdate")
                    if (obj.has("lastreplystaffid")) catdata.lastreplystaffid1 = obj.getString("lastreplystaffid")
                    if (obj.has("lastreplyclientid")) catdata.lastreplyclientid1 = obj.getString("lastreplyclientid")
                    if (obj.has("lastreplyvenid")) catdata.lastreplyvenid1 = obj.getString("lastreplyvenid")
                    if (obj.has("replycontent")) catdata.replycontent1 = obj.getString("replycontent")
                    if (obj.has("img")) catdata.img1 = obj.getString("img")
                    if (obj.has("thumpimg")) catdata.thumpimg1 = obj.getString("thumpimg")
                    if (obj.has("filename")) catdata.filename1 = obj.getString("filename")
                    if (obj.has("bytes")) catdata.bytes1 = obj.getString("bytes")

                    list.newsfeedmainData!!.add(catdata)
                }
            }
        }

        } catch (e: Exception) {
            e.printStackTrace()
            // A failed first load shows the empty view instead of no list at all.
            if (list.newsfeedmainData == null) list.newsfeedmainData = ArrayList()
        }
        // stopLoading runs before onPostExecute, so the callback sees the indicator already
        // dismissed and newsfeedmainData as this load left it.
        withContext(Dispatchers.Main) {
            list.loading.stopLoading()
            list.onPostExecute()
        }
    }
}
