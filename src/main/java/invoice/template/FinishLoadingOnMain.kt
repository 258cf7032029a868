/*
 * Stops loading, runs customer1 for Customer logins or prepare1 otherwise, then calls gridview,
 * stopping loading again if it throws.
 */
package invoice.template

import android.annotation.SuppressLint

@SuppressLint("Lifecycle")
suspend fun MainActivity.finishLoadingOnMain(){
    loading.stopLoading()
    if(loginuser=="Customer") {
        customer1()
    }else {
        prepare1()
    }
    try {
        gridview()
    }catch (ex:Exception){loading.stopLoading(); ex.printStackTrace()}
}
