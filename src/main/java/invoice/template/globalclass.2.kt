package invoice.template

import android.app.Activity

object globalclass : Activity() {
    var DomainURL = "https://www.service-host.example/72023a/api"

    var appid = "task.manager.app"

    /**
     * This runs once, after appid, because initializers run in declaration order.
     */
    var APP_NAME = getappname(appid)
}
