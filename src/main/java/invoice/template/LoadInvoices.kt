/*
 * Loads the invoice list for a List_Invoice_web receiver. It shows the loading indicator on the
 * main thread, posts either the customer or the vendor id to EMPLOYEE_SERVICE_URI through
 * httpclass, and stores the reply in jsonArray. It then appends a listInvoice entry for each
 * element that passes the filter chosen by login_key. Control returns to the main thread for
 * onPostExecute only after every element is processed, so any thrown parse error skips it.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun List_Invoice_web.loadInvoices() {
    // The indicator starts on Main before the request, so it is visible for the whole network
    // wait. The rest of the function runs on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }
    val httpClass = httpclass()
    val obj = JSONObject()
    // Only the exact string "Customer" sends clientid. Any other loginuser value, empty included,
    // sends venid.
    if (loginuser == "Customer") {
        obj.put("clientid", clientid)
    } else {
        obj.put("venid", vendorid)
    }
    var response = ""
    response = httpClass.httpclass(this@loadInvoices, obj.toString(), token, key, EMPLOYEE_SERVICE_URI)
    println(response)
    // Kept on the receiver rather than in a local, so jsonArray stays readable after this returns.
    // JSONArray throws if the reply is not a JSON array.
    jsonArray = JSONArray(response)

    // login_key selects one of five filters. A value matching none of them adds nothing but still
    // reaches onPostExecute.
    if (login_key == "All") {
        // All keeps every element, archived ones included.
        for (i in 0 until jsonArray!!.length()) {

            val obj = JSONObject(jsonArray!!.getJSONObject(i).toString())
            // getString throws on any missing key, which aborts the whole load rather than
            // skipping the element.
            var name = obj.getString("firstname")
            name += " " + obj.getString("lastname")
            val invoice = obj.getString("invid")
            val sdate = obj.getString("statement_date")
            // Keeps only the text before the first space, so "A B" becomes "A". A value with no
            // space is kept whole.
            val list = sdate.split(" ".toRegex(), 0).toTypedArray()
            val statement_date = list[0]
            val sDuedate = obj.getString("statement_due_date")
            val listduedate = sDuedate.split(" ".toRegex(), 0).toTypedArray()
            val statement_due_date = listduedate[0]
            val paymentdue = obj.getString("paymentdue")
            val total = obj.getString("total")
            val statementtype = obj.getString("statement_type")
            val encryptid = obj.getString("encryptid")
            // The last argument is i, the index in the full server array, not the position in
            // listInvoice. Entries are appended, and the list is not cleared here.
            listInvoice.add(listInvoice(name, invoice, statement_date, statement_due_date, paymentdue, total, statementtype, encryptid, i))
            println(obj)
        }
    } else if (login_key == "Archived") {
        for (i in 0 until jsonArray!!.length()) {
            val obj = JSONObject(jsonArray!!.getJSONObject(i).toString())
            // Archived is the only branch that admits statement_status "archive"; every other
            // filtering branch excludes it.
            if (obj.getString("statement_status") == "archive") {
                var name = obj.getString("firstname")
                name += " " + obj.getString("lastname")
                val invoice = obj.getString("invid")
                val sdate = obj.getString("statement_date")
                val list = sdate.split(" ".toRegex(), 0).toTypedArray()
                val statement_date = list[0]
                val sDuedate = obj.getString("statement_due_date")
                val listduedate = sDuedate.split(" ".toRegex(), 0).toTypedArray()
                val statement_due_date = listduedate[0]
                val paymentdue = obj.getString("paymentdue")
                val total = obj.getString("total")
                val statementtype = obj.getString("statement_type")
                val encryptid = obj.getString("encryptid")
                // If only element 2 of the reply is archived, the single entry added here carries
                // index 2.
                listInvoice.add(listInvoice(name, invoice, statement_date, statement_due_date, paymentdue, total, statementtype, encryptid, i))
                println(obj)
            }
        }
    } else if (login_key == "Paid") {
        for (i in 0 until jsonArray!!.length()) {
            val obj = JSONObject(jsonArray!!.getJSONObject(i).toString())
            // paymentdue is compared exactly, so a value other than "Paid" or "Due" appears under
            // neither Paid nor Unpaid.
            if (obj.getString("paymentdue") == "Paid" && obj.getString("statement_status") != "archive") {
                var name = obj.getString("firstname")
                name += " " + obj.getString("lastname")
                val invoice = obj.getString("invid")
                val sdate = obj.getString("statement_date")
                val list = sdate.split(" ".toRegex(), 0).toTypedArray()
                val statement_date = list[0]
                val sDuedate = obj.getString("statement_due_date")
                val listduedate = sDuedate.split(" ".toRegex(), 0).toTypedArray()
                val statement_due_date = listduedate[0]
                val paymentdue = obj.getString("paymentdue")
                val total = obj.getString("total")
                val statementtype = obj.getString("statement_type")
                val encryptid = obj.getString("encryptid")
                listInvoice.add(listInvoice(name, invoice, statement_date, statement_due_date, paymentdue, total, statementtype, encryptid, i))
                println(obj)
            }
        }
    } else if (login_key == "Unpaid") {
        for (i in 0 until jsonArray!!.length()) {

            val obj = JSONObject(jsonArray!!.getJSONObject(i).toString())
            if (obj.getString("paymentdue") == "Due" && obj.getString("statement_status") != "archive") {
                var name = obj.getString("firstname")
                name += " " + obj.getString("lastname")
                val invoice = obj.getString("invid")
                val sdate = obj.getString("statement_date")
                val list = sdate.split(" ".toRegex(), 0).toTypedArray()
                val statement_date = list[0]
                val sDuedate = obj.getString("statement_due_date")
                val listduedate = sDuedate.split(" ".toRegex(), 0).toTypedArray()
                val statement_due_date = listduedate[0]
                val paymentdue = obj.getString("paymentdue")
                val total = obj.getString("total")
                val statementtype = obj.getString("statement_type")
                val encryptid = obj.getString("encryptid")
                listInvoice.add(listInvoice(name, invoice, statement_date, statement_due_date, paymentdue, total, statementtype, encryptid, i))
                println(obj)
            }
        }
    } else if (login_key == "Overdue") {
        for (i in 0 until jsonArray!!.length()) {

            val obj = JSONObject(jsonArray!!.getJSONObject(i).toString())
            // Narrows the Unpaid rule further: overdue must be "yes" and statement_type must not
            // be "Closed".
            if (obj.getString("overdue") == "yes" && obj.getString("paymentdue") == "Due" && obj.getString(
                    "statement_status"
                ) != "archive" && obj.getString("statement_type") != "Closed"
            ) {
                var name = obj.getString("firstname")
                name += " " + obj.getString("lastname")
                val invoice = obj.getString("invid")
                val sdate = obj.getString("statement_date")
                val list = sdate.split(" ".toRegex(), 0).toTypedArray()
                val statement_date = list[0]
                val sDuedate = obj.getString("statement_due_date")
                val listduedate = sDuedate.split(" ".toRegex(), 0).toTypedArray()
                val statement_due_date = listduedate[0]
                val paymentdue = obj.getString("paymentdue")
                val total = obj.getString("total")
                val statementtype = obj.getString("statement_type")
                val encryptid = obj.getString("encryptid")
                listInvoice.add(listInvoice(name, invoice, statement_date, statement_due_date, paymentdue, total, statementtype, encryptid, i))
                println(obj)
            }
        }
    }
    // Switches back to Main once every element has been examined, so onPostExecute sees the
    // finished list.
    withContext(Dispatchers.Main) {
        onPostExecute()
    }
}
