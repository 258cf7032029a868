/*
 * Extensions on List_Invoice_web and MainActivity that call loading.startLoading without switching
 * dispatcher.
 */
package invoice.template

import android.annotation.SuppressLint

private suspend fun List_Invoice_web.startLoadingOnMain(){
    loading.startLoading()
}

@SuppressLint("Lifecycle")
suspend fun MainActivity.startLoadingOnMain(){ loading.startLoading() }
