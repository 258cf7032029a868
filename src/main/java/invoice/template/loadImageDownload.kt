/*
 * Downloads the image at args[0], decodes it into bills.bitmap, then calls loadImageOnPostExecute
 * on Main. The connect and read block, so loadImageIo runs this on IO.
 */
package invoice.template

import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadImageDownload(args: Array<String>, bills: Edit_Bills) {
    val connection = URL(args[0]).openConnection() as HttpURLConnection
    connection.doInput = true
    connection.connect()
    val input = connection.inputStream
    // decodeStream yields null for bytes that aren't an image.
    bills.bitmap = BitmapFactory.decodeStream(input)
    withContext(Dispatchers.Main) {
        loadImageOnPostExecute(bills)
    }
}
