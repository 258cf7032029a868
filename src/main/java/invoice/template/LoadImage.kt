/*
 * Downloads an image from sUrl[0] on the IO dispatcher, stores it in bitmap, then passes it to
 * onPostExecute on the main thread.
 */
package invoice.template

import android.graphics.BitmapFactory
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun Edit_Invoice_web.loadImage(sUrl: Array<String>) {

    withContext(Dispatchers.IO){
        val inputStream: InputStream
        val url = URL(sUrl[0])
        val connection = url.openConnection() as HttpURLConnection
        connection.doInput = true
        connection.connect()
        inputStream = connection.inputStream
        // decodeStream returns null for data it cannot decode, and that null is passed on.
        bitmap = BitmapFactory.decodeStream(inputStream)

        withContext(Dispatchers.Main){
            onPostExecute(bitmap)
        }
    }


}
