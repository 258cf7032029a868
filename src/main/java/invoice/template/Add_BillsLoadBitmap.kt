/*
 * Opens an HttpURLConnection with input enabled inside an IO context, so the network read and the
 * decoding stay off the main thread. Only the callback switches to Main.
 */
package invoice.template

import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Add_BillsLoadBitmap(private val activity: Add_Bills) {

    // Downloads the image at param[0] and hands it to the activity on the main thread
    suspend fun loadBitmap(param : Array<String>) {
        withContext(Dispatchers.IO) {
            val url = URL(param[0])
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val inputStream = connection.inputStream
            // decodeStream returns null when the bytes cannot be decoded as an image, so
            // onPostExecute may receive null.
            activity.bitmap = BitmapFactory.decodeStream(inputStream)
            withContext(Dispatchers.Main) {
                activity.onPostExecute(activity.bitmap)
            }
        }
    }
}
