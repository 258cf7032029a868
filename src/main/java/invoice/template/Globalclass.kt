/*
 * Holds app-wide configuration in a single mutable object: the base API URL, the host names that
 * screens call or show in web views, the app id, and a short app name derived from that id.
 * getappname maps each of seven known ids to a short name and returns the empty string for any
 * other id. APP_NAME is computed once, when globalclass is first initialised, so a later change to
 * appid does not update it. domainURL is read by field initialisers in ForgetPassword and
 * GetToken, so changing it affects only instances created afterwards.
 */
package invoice.template

import android.app.Activity

/**
 * Matching is exact and case-sensitive. For example, "task.manager.app" gives "taskmanager", while
 * "Task.Manager.App" or any unlisted id gives "".
 */
fun getappname(appid: String): String {
    when(appid.toString()){
            "invoice.template" -> return  "invoicetemplate"
        "time.management" -> return  "timemanagement"
        "appointment.scheduler" -> return  "appointmentscheduler"
        "crm.software" -> return  "crm"
        "project.management.software" -> return  "projectmanagementsoftware"
        "work.schedule.maker" -> return  "workscheduler"
        "task.manager.app" -> return  "taskmanager"

    }
    return  ""
}

object globalclass : Activity() {
    /**
     * ForgetPassword copies this value into its URL field when it is created. GetToken builds its
     * endpoint from it the same way.
     */
    var domainURL = "https://www.service-host.example/72023a/api"

    // Hosts of the other services the screens call; a run points them at its own server.
    var apiVendorHost = "http://api.vendor.example"
    var testserviceVendorsiteHost = "http://www.testservice.vendorsite.example"
    var reportsHost = "http://reports-host.example"
    var chathubHost = "https://www.chathub.example"
    var appFilesHost = "https://www.app-files.example"
    var crmServiceHost = "http://crm-service.example"
    var serviceVendorHost = "http://service.vendor.example"
    var testserviceHost = "http://www.testservice.example"
    var serviceHost = "http://service.example"
    var vendorPortalHost = "https://www.vendor-portal.example"
    var invoiceServiceHost = "https://www.invoice-service.example"
    var chatserverHost = "https://hub.chatserver.example"
    var imagesHost = "https://www.images.example"
    var feedHost = "https://www.feedhost.example"
    var crmPortalHost = "https://www.crm-portal.example"
    var apiHost = "http://api.example"
    var vendorHost = "https://www.vendor.example"
    var apiInvoicingHost = "http://api.invoicing.example"
    var apiBackendHost = "https://api.backend.example"
    var serviceBillingHost = "https://service.billing.example"
    var soapInvoicehubHost = "https://soap.invoicehub.example"
    var apiBackendHttpHost = "http://api.backend.example"
    var backendHost = "http://backend.example"
    var apiBillingHost = "https://api.billing.example"
    // Pages shown in a web view.
    var portalHost = "https://www.portal.example"
    var webportalHost = "https://www.webportal.example"
    var calendarSyncHost = "https://calendar-sync.example"
    var billingPortalHost = "https://www.billing-portal.example"
    var billingHost = "https://billing.example"

    var appid = "task.manager.app"

    /**
     * Evaluated once from the initial appid. With the current value, "task.manager.app", it is
     * "taskmanager".
     */
    var APP_NAME = getappname(appid)
}
