/*
 * Uploads the file at a local path as one multipart/form-data part with a bearer token, and
 * returns the response body as one string. The public httpclassImageupload method makes a new
 * instance and calls Datas, which opens the file and writes the opening boundary, the part
 * headers, the file bytes in chunks and the closing boundary before it reads the status. On 401 it
 * stores a token obtained through GetToken via UserSessionManager and calls newtoken, which
 * repeats the whole upload once with the new token. The buffer and counter fields are working
 * state shared by both methods, so one instance should not run two uploads at the same time.
 */
package invoice.template

import android.content.Context
import android.util.Log
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Scanner

class httpclassImageupload {



     var context : Context? = null

    /**
     * Each !! throws NullPointerException before any work if its argument is null, so every
     * argument except context must be set.
     */
    suspend fun httpclassImageupload(context:Context?,data:String?,token:String?,key:String?,url:String?,selectedImagePath:String?):String{
        val json = httpclassImageupload()
        json.Result=json.Datas(context,data!!, token!!,key!!,url!!,selectedImagePath!!)
        return json.Result
    }
    private lateinit var Result : String
    lateinit var  buffer : ByteArray
    var bytesRead = 0
    var  bytesAvailable = 0
    var bufferSize = 0
    /**
     * Upper limit on one chunk: 1 * 1024 * 1024 = 1,048,576 bytes.
     */
    var maxBufferSize = 1 * 1024 * 1024
    var twoHyphens = "--"
    /**
     * The same text appears in the Content-Type header and in every delimiter in the body, so the
     * two must match for the server to split the parts.
     */
    var  boundary = "----WebKitFormBoundarySi8A2rHGObcIiSaS"
    var  lineEnd = "\r\n"
    private suspend fun Datas(con: Context?,data:String,token:String,key:String,url:String,selectedimagepath:String):String{

       this.context = con

        // Declared outside the try so that the upload code below can read from the stream after it
        // is opened.
        var  fileInputStream: FileInputStream? = null

        // A missing file is only logged, and an empty result is returned, as for the I/O errors
        // caught below.
        try{
            val sourceFile:File = File(selectedimagepath)
            fileInputStream = FileInputStream(sourceFile)
        }catch (e:FileNotFoundException){
            e.printStackTrace()
            return ""
        }

        var result = ""

        try {
            val urlc= URL(url)

            val con= urlc.openConnection() as HttpURLConnection

              con.doInput = true
               con.doOutput = true
                 con.useCaches = false
            con.requestMethod = "POST"
              con.setRequestProperty("Connection","Keep-Alive");
              con.setRequestProperty("User-Agent","Android Multipart HTTP Client 1.0");
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            con.setRequestProperty("Authorization", "bearer "+token)

                val  dos = DataOutputStream( con.outputStream );
                  dos.writeBytes("$twoHyphens$boundary$lineEnd");
                // data is inserted exactly as given, between the name parameter and filename. The
                // file name sent is always the fixed literal, and the next line always declares
                // image/jpeg, whatever file the path points to.
                dos.writeBytes("Content-Disposition: form-data; name=\"files\";$data" +
                            "filename=\"" + "Desert.jpg" +"\""+lineEnd);
              dos.writeBytes("Content-Type: image/jpeg"+ lineEnd);
              dos.writeBytes(lineEnd);
              // For a local file, available() gives the bytes still unread. For example, a
              // 2,500,000-byte file is sent as chunks of 1,048,576, 1,048,576 and 402,848 bytes.
              // After that, available() is 0, read with length 0 returns 0, and the loop stops.
              bytesAvailable = fileInputStream!!.available()

              bufferSize = Math.min(bytesAvailable, maxBufferSize);
              // The buffer is sized only once, by the first chunk; later chunks are never larger.
              // An empty file gives a zero-length buffer, the loop is skipped, and an empty part
              // is sent.
              buffer = ByteArray(bufferSize);

              // read file and write it into form...
              bytesRead = fileInputStream.read(buffer, 0, bufferSize);

              while (bytesRead > 0)
              {
                  dos.write(buffer, 0, bufferSize);
                  bytesAvailable = fileInputStream.available();
                  bufferSize = Math.min(bytesAvailable, maxBufferSize);
                  bytesRead = fileInputStream.read(buffer, 0, bufferSize);
              }

             // send multipart form data necesssary after file data...
          dos.writeBytes(lineEnd);
          // The closing delimiter is the boundary with two hyphens on each side; it marks the end
          // of the multipart body.
          dos.writeBytes("$twoHyphens$boundary$twoHyphens$lineEnd");
          dos.writeBytes(lineEnd);
             // Reading the status sends everything written so far and waits for the reply.
             Log.w("Testing","responsecode= "+con.responseCode)
            if(con.responseCode!=HttpURLConnection.HTTP_UNAUTHORIZED){
                 val  `is` = con.inputStream  //open stream  to get a input data
                 val  sc =Scanner(`is`);

            while (sc.hasNextLine()) {
                result += sc.nextLine()
            }
        }else{
            // token rejected: fetch a new one, store it and retry the upload
            val jsonObject = GetToken()
            val token_id= jsonObject.GetToken(key).toString()
            val  user = UserSessionManager(context!!)
            val token_expires_in= jsonObject.token_expires_in
            user.TokenId(token_id,key,token_expires_in)
            // The retry opens the file again, so it sends the file from the first byte rather than
            // from where this stream stopped.
            return newtoken(data,token_id,url,selectedimagepath)
        }

    } catch (e: UnknownHostException) {
        return "no Internet"
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return result
    }

    /**
     * Builds the same multipart body as Datas with the token passed in, but reads the body for any
     * status, so there is no second retry.
     */
    private fun newtoken(data:String,token:String,url:String,selectedImagePath:String):String{
        var fileInputStream: FileInputStream? = null
        try {
            fileInputStream= FileInputStream( File(selectedImagePath) )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        var result = ""
        try {
            val con = URL(url).openConnection() as HttpURLConnection
            con.requestMethod = "POST"
            con.doInput = true
            con.doOutput = true

            con.useCaches = false

            con.requestMethod = "POST"


            con.setRequestProperty("Connection","Keep-Alive");
            con.setRequestProperty("User-Agent","Android Multipart HTTP Client 1.0");
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            con.setRequestProperty("Authorization", "bearer "+token)

            val  dos = DataOutputStream( con.outputStream );
            dos.writeBytes("$twoHyphens$boundary$lineEnd");
            dos.writeBytes("Content-Disposition: form-data; name=\"files\";$data" +
                    "filename=\"" + "Desert.jpg" +"\""+lineEnd);
            dos.writeBytes("Content-Type: image/jpeg"+ lineEnd);
            dos.writeBytes(lineEnd);
            bytesAvailable = fileInputStream!!.available()
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            buffer = ByteArray(bufferSize);

            // read file and write it into form...
            bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            while (bytesRead > 0)
            {
                dos.write(buffer, 0, bufferSize);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            // send multipart form data necesssary after file data...
            dos.writeBytes(lineEnd);
            dos.writeBytes("$twoHyphens$boundary$twoHyphens$lineEnd");
            dos.writeBytes(lineEnd);
            Log.w("Testing","responsecode= "+con.responseCode)
            con.responseMessage


            // For an error status, inputStream throws IOException, which is caught below and
            // leaves result empty.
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
