/*
 * Starts the Addproject loading indicator on the caller's dispatcher, without switching threads.
 */
package invoice.template

suspend fun startLoadingData(addproject: Addproject) {
        addproject.loading.startLoading()
    }
