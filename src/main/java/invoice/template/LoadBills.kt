/*
 * Fetches bills for the signed-in customer or vendor and adds to listInvoice the rows that pass
 * the filter named by login_key. It shows the loading indicator on the main thread, posts a
 * one-key JSON request through httpclass, and parses the reply into the shared jsonArray field.
 * Each kept object becomes a listInvoice entry with its dates cut to the first space-separated
 * token. Parsing errors are caught, so hideLoadingAndFinish runs even when parsing stops early and
 * callers still get onPostExecute.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun List_Bills.loadBills() {

    // The indicator is shown before the request starts, so it stays visible for the whole network
    // wait.
    withContext(Dispatchers.Main) { showLoadingOnMain() }
    // Background work, no UI here
    val json = JSONObject()
    // The body holds exactly one key: clientid for "Customer" and venid for any other loginuser
    // value, including null.
    if (loginuser == "Customer") {
        json.put("clientid", clientid)
    } else {
        json.put("venid", vendorid)
    }
 
    // This call is outside the try, so an exception thrown here leaves the function before
    // hideLoadingAndFinish and the indicator stays up.
    val psrresponse = httpclass().httpclass(this, json.toString(), token, key, EMPLOYEE_SERVICE_URI)
    println(psrresponse)
    // The response must be JSON array text. Otherwise JSONArray throws; the exception is caught
    // below and hideLoadingAndFinish still runs.
    try {
    // The parsed array replaces any earlier value in jsonArray, so other members that read it see
    // only the latest reply.
    jsonArray = JSONArray(psrresponse)

    // login_key must match one of five names exactly. Any other value adds no rows but still
    // reaches hideLoadingAndFinish.
    if (login_key == "All") {
        for (i in 0 until jsonArray!!.length()){
            val j = jsonArray!!.getJSONObject(i)
            val jo = JSONObject(j.toString())
            // For example, a firstname of "A" and a lastname of "B" give "A B". A missing key
            // throws JSONException, which ends the loop, and rows added before it stay in
            // listInvoice.
            val f_l = jo.getString("firstname") + " " + jo.getString("lastname")
            val i_id = jo.getString("invid")
            // Only the text before the first space is kept, so "x y" becomes "x". A value with no
            // space is kept whole.
            val sdate = jo.getString("statement_date").split(" ".toRegex()).toTypedArray()
            val sdate1 = sdate[0]
            val ddate_v = jo.getString("statement_due_date").split(" ".toRegex()).toTypedArray()
            val ddate1 = ddate_v[0]
            val status_v = jo.getString("paymentdue")
            val amount_d = jo.getString("total")
            val type = jo.getString("statement_type")
            val c_id = jo.getString("encryptid")
            // i is the position in the full reply, not in listInvoice. In the filtered branches
            // this leaves gaps: if rows 0 and 2 are kept, they carry 0 and 2.
            val list = listInvoice(f_l,i_id,sdate1,ddate1, status_v, amount_d, type, c_id, i)
            // Rows are appended to whatever listInvoice already holds, because this function never
            // clears it.
            listInvoice.add(list)
            println(jo)
        }
    } else if (login_key == "Archived") {
        for (i in 0 until jsonArray!!.length()){
            val j = jsonArray!!.getJSONObject(i)
            val jo = JSONObject(j.toString())
            // The "Archived" filter keeps only rows whose statement_status is exactly "archive",
            // whatever their paymentdue value.
            val status = jo.getString("statement_status")
            // contentEquals compares the exact, case-sensitive text, so "Archive" would not match.
            if (status.contentEquals("archive"))
            {
                val f_l = jo.getString("firstname") + " " + jo.getString("lastname")
                val i_id = jo.getString("invid")
                val sdate = jo.getString("statement_date").split(" ".toRegex()).toTypedArray()
                val sdate1 = sdate[0]
                val ddate_v = jo.getString("statement_due_date").split(" ".toRegex()).toTypedArray()
                val ddate1 = ddate_v[0]
                val status_v = jo.getString("paymentdue")
                val amount_d = jo.getString("total")
                val type = jo.getString("statement_type")
                val c_id = jo.getString("encryptid")
                val list = listInvoice(f_l,i_id,sdate1,ddate1, status_v, amount_d, type, c_id, i)
                listInvoice.add(list)
                println(jo)
            }
        }
    } else if (login_key == "Paid") {
        for (i in 0 until jsonArray!!.length()){
            val j = jsonArray!!.getJSONObject(i)
            val jo = JSONObject(j.toString())

                // The "Paid" filter keeps rows whose paymentdue is exactly "Paid" and leaves out
                // archived ones, so a paid archived bill appears only under "Archived".
                if (jo.getString("paymentdue").contentEquals("Paid") && !jo.getString("statement_status").contentEquals("archive"))
                {
                    val f_l = jo.getString("firstname") + " " + jo.getString("lastname")
                    val i_id = jo.getString("invid")
                    val sdate = jo.getString("statement_date").split(" ".toRegex()).toTypedArray()
                    val sdate1 = sdate[0]
                    val ddate_v = jo.getString("statement_due_date").split(" ".toRegex()).toTypedArray()
                    val ddate1 = ddate_v[0]
                    val status_v = jo.getString("paymentdue")
                    val amount_d = jo.getString("total")
                    val type = jo.getString("statement_type")
                    val c_id = jo.getString("encryptid")
                    val list = listInvoice(f_l,i_id,sdate1,ddate1, status_v, amount_d, type, c_id, i)
                    listInvoice.add(list)
                    println(jo)
                }
        }
    } else if (login_key == "Unpaid") {
        for (i in 0 until jsonArray!!.length()){
            val j = jsonArray!!.getJSONObject(i)
            val jo = JSONObject(j.toString())

                // The "Unpaid" filter mirrors "Paid": paymentdue must be exactly "Due" and the row
                // must not be archived.
                if (jo.getString("paymentdue").contentEquals("Due") && !jo.getString("statement_status").contentEquals("archive"))
                {
                    val f_l = jo.getString("firstname") + " " + jo.getString("lastname")
                    val i_id = jo.getString("invid")
                    val sdate = jo.getString("statement_date").split(" ".toRegex()).toTypedArray()
                    val sdate1 = sdate[0]
                    val ddate_v = jo.getString("statement_due_date").split(" ".toRegex()).toTypedArray()
                    val ddate1 = ddate_v[0]
                    val status_v = jo.getString("paymentdue")
                    val amount_d = jo.getString("total")
                    val type = jo.getString("statement_type")
                    val c_id = jo.getString("encryptid")
                    val list = listInvoice(f_l,i_id,sdate1,ddate1, status_v, amount_d, type, c_id, i)
                    listInvoice.add(list)
                    println(jo)
                }
        }
    } else if (login_key == "Overdue") {
        for (i in 0 until jsonArray!!.length()){
            val j = jsonArray!!.getJSONObject(i)
            val jo = JSONObject(j.toString())

                // All four tests must hold. For example, a row with overdue "yes", paymentdue
                // "Due", statement_status "active" and statement_type "Closed" is dropped because
                // of its type.
                if (jo.getString("overdue").contentEquals("yes") && jo.getString("paymentdue").contentEquals("Due") && !jo.getString("statement_status").contentEquals("archive")&& !jo.getString("statement_type").contentEquals("Closed"))
                {
                    val f_l = jo.getString("firstname") + " " + jo.getString("lastname")
                    val i_id = jo.getString("invid")
                    val sdate = jo.getString("statement_date").split(" ".toRegex()).toTypedArray()
                    val sdate1 = sdate[0]
                    val ddate_v = jo.getString("statement_due_date").split(" ".toRegex()).toTypedArray()
                    val ddate1 = ddate_v[0]
                    val status_v = jo.getString("paymentdue")
                    val amount_d = jo.getString("total")
                    val type = jo.getString("statement_type")
                    val c_id = jo.getString("encryptid")
                    val list = listInvoice(f_l,i_id,sdate1,ddate1, status_v, amount_d, type, c_id, i)
                    listInvoice.add(list)
                    println(jo)
                }
        }
    }

    } catch (e: Exception) {
        // The error is only printed. No message reaches the user, and the rows added before the
        // failure remain.
        e.printStackTrace()
    }
    // Runs after the rows are read, and also when reading stops on an exception.
    withContext(Dispatchers.Main) { hideLoadingAndFinish() }
}
