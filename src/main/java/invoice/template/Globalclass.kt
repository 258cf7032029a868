package invoice.template

/**
 * Unknown ids fall through and return an empty string.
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
