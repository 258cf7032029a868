/*
 * Fetches the statement list for List_Estimates and fills its listInvoice according to login_key.
 * The request body carries either clientid or venid depending on loginuser, and the raw response
 * is parsed into the shared jsonArray property. Each login_key value has its own branch, which
 * walks that array, applies its own filter and appends one listInvoice entry per matching object.
 * The loader is started before the request and stopped afterwards on the main dispatcher, where
 * onPostExecute then runs.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Loads the statements for the current user and adds those matching [List_Estimates.login_key]
 * to the list; dates are cut down to their part before the first space.
 */
suspend fun List_Estimates.fetchInvoices() {
    val status: String
    // Only starting the loader is moved to Dispatchers.Main, so it begins before the request is
    // sent; everything up to the final block runs on whatever dispatcher the caller uses.
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }
    val jsonObject = JSONObject()
    // Exactly one id goes into the body: clientid when loginuser is exactly "Customer", venid for
    // any other value.
    if (loginuser == "Customer")
        jsonObject.put("clientid", clientid)
    else
        jsonObject.put("venid", vendorid)

    // The body is sent as JSON text together with token and key; the returned string is kept in
    // status and printed raw.
    status =
        httpclass().httpclass(this, jsonObject.toString(), token, key, EMPLOYEE_SERVICE_URI)
    println(status)
    // The response must be a JSON array. Anything else is taken as an empty array, so nothing is
    // added, but the loader still stops and onPostExecute still runs.
    jsonArray = try {
        JSONArray(status)
    } catch (e: JSONException) {
        JSONArray()
    }
    // Branches compare login_key exactly and case sensitively; any value other than the five
    // listed adds nothing, yet the loader still stops and onPostExecute still runs. Every branch
    // appends to listInvoice without clearing it, so entries already in the list stay.
    if (login_key == "All") {
        // jsonArray was assigned a non-null array just above, so the !! holds here. Each element
        // must be a JSON object carrying every key read below; otherwise getJSONObject or
        // getString throws JSONException, which is not caught in this function.
        for (i in 0 until jsonArray!!.length()) {
            val json: String = jsonArray!!.getJSONObject(i).toString()
            val dataObject = JSONObject(json)
            // The shown name is firstname and lastname joined by a single space.
            val name: String = (dataObject.getString("firstname")) + (" ") + (dataObject.getString("lastname"))
            val details: String = (dataObject.getString("invid"))
            val statementDate: String = (dataObject.getString("statement_date"))
            // Splitting on a space keeps the text before it: "A B" gives "A", a value with no
            // space is kept whole, and a leading space gives an empty string. The split always
            // returns at least one element, so index 0 exists.
            val dateParts = statementDate.split(" ".toRegex()).toTypedArray()
            val date = dateParts[0]
            val dueDate: String = (dataObject.getString("statement_due_date"))
            val dueDateParts = dueDate.split(" ".toRegex()).toTypedArray()
            val due = dueDateParts[0]
            val acceptStatus: String = (dataObject.getString("acceptstatus"))
            val total: String = (dataObject.getString("total"))
            val statementtype: String = (dataObject.getString("statement_type"))
            val encryptcode: String = (dataObject.getString("encryptid"))
            // The last argument i is the element's position in the full response array, not its
            // position in listInvoice.
            val invoice = listInvoice(
                name,
                details,
                date,
                due,
                acceptStatus,
                total,
                statementtype,
                encryptcode,
                i,
            )
            listInvoice.add(invoice)
            println(dataObject)

        }
    } else if (login_key == "Archived") {
        for (i in 0 until jsonArray!!.length()) {
            val json: String = jsonArray!!.getJSONObject(i).toString()
            val dataObject = JSONObject(json)
            // Archived selects on statement_status alone, whatever acceptstatus holds.
            if ((dataObject.getString("statement_status")) == "archive") {
                val name: String =
                    (dataObject.getString("firstname")) + (" ") + (dataObject.getString("lastname"))
                val details: String = (dataObject.getString("invid"))
                val statementDate: String = (dataObject.getString("statement_date"))
                val dateParts =
                    statementDate.split(" ".toRegex()).toTypedArray()
                val date = dateParts[0]
                val dueDate: String = (dataObject.getString("statement_due_date"))
                val dueDateParts = dueDate.split(" ".toRegex()).toTypedArray()
                val due = dueDateParts[0]
                val acceptStatus: String = (dataObject.getString("acceptstatus"))
                val total: String = (dataObject.getString("total"))
                val statementtype: String = (dataObject.getString("statement_type"))
                val encryptcode: String = (dataObject.getString("encryptid"))
                val invoice = listInvoice(
                    name,
                    details,
                    date,
                    due,
                    acceptStatus,
                    total,
                    statementtype,
                    encryptcode,
                    i,
                )
                // Because i counts every element, filtered branches store positions with gaps: if
                // only element 2 of three is archived, the single entry added carries 2.
                listInvoice.add(invoice)
                println(dataObject)
            }
        }
    } else if (login_key == "Paid") {
        for (i in 0 until jsonArray!!.length()) {
            val json: String = jsonArray!!.getJSONObject(i).toString()
            val dataObject = JSONObject(json)
            // Paid needs acceptstatus "yes" and excludes archived statements, so an archived paid
            // statement appears only under Archived and All.
            if ((dataObject.getString("acceptstatus")) == "yes" && (dataObject.getString("statement_status")) != "archive") {
                val name: String =
                    (dataObject.getString("firstname")) + (" ") + (dataObject.getString("lastname"))
                val details: String = (dataObject.getString("invid"))
                val statementDate: String = (dataObject.getString("statement_date"))
                val dateParts =
                    statementDate.split(" ".toRegex()).toTypedArray()
                val date = dateParts[0]
                val dueDate: String = (dataObject.getString("statement_due_date"))
                val dueDateParts = dueDate.split(" ".toRegex()).toTypedArray()
                val due = dueDateParts[0]
                val acceptStatus: String = (dataObject.getString("acceptstatus"))
                val total: String = (dataObject.getString("total"))
                val statementtype: String = (dataObject.getString("statement_type"))
                val encryptcode: String = (dataObject.getString("encryptid"))
                val invoice = listInvoice(
                    name,
                    details,
                    date,
                    due,
                    acceptStatus,
                    total,
                    statementtype,
                    encryptcode,
                    i,
                )
                listInvoice.add(invoice)
                println(dataObject)
            }
        }
    } else if (login_key == "Unpaid") {
        for (i in 0 until jsonArray!!.length()) {
            val json: String = jsonArray!!.getJSONObject(i).toString()
            val dataObject = JSONObject(json)
            // Unpaid mirrors Paid with "no"; an acceptstatus that is neither "yes" nor "no"
            // appears in neither branch.
            if ((dataObject.getString("acceptstatus")) == "no" && (dataObject.getString("statement_status")) != "archive") {
                val name: String =
                    (dataObject.getString("firstname")) + (" ") + (dataObject.getString("lastname"))
                val details: String = (dataObject.getString("invid"))
                val statementDate: String = (dataObject.getString("statement_date"))
                val dateParts =
                    statementDate.split(" ".toRegex()).toTypedArray()
                val date = dateParts[0]
                val dueDate: String = (dataObject.getString("statement_due_date"))
                val dueDateParts = dueDate.split(" ".toRegex()).toTypedArray()
                val due = dueDateParts[0]
                val acceptStatus: String = (dataObject.getString("acceptstatus"))
                val total: String = (dataObject.getString("total"))
                val statementtype: String = (dataObject.getString("statement_type"))
                val encryptcode: String = (dataObject.getString("encryptid"))
                val invoice = listInvoice(
                    name,
                    details,
                    date,
                    due,
                    acceptStatus,
                    total,
                    statementtype,
                    encryptcode,
                    i,
                )
                listInvoice.add(invoice)
                println(dataObject)
            }
        }
    } else if (login_key == "Overdue") {
        for (i in 0 until jsonArray!!.length()) {
            val json: String = jsonArray!!.getJSONObject(i).toString()
            val dataObject = JSONObject(json)
            // Overdue narrows Unpaid further: overdue must be "yes" and statement_type must not be
            // "Closed".
            if ((dataObject.getString("overdue")) == "yes" && (dataObject.getString("acceptstatus")) == "no" && (dataObject.getString(
                    "statement_status"
                )) != "archive" && (dataObject.getString("statement_type")) != "Closed"
            ) {
                val name: String =
                    (dataObject.getString("firstname")) + (" ") + (dataObject.getString("lastname"))
                val details: String = (dataObject.getString("invid"))
                val statementDate: String = (dataObject.getString("statement_date"))
                val dateParts =
                    statementDate.split(" ".toRegex()).toTypedArray()
                val date = dateParts[0]
                val dueDate: String = (dataObject.getString("statement_due_date"))
                val dueDateParts = dueDate.split(" ".toRegex()).toTypedArray()
                val due = dueDateParts[0]
                val acceptStatus: String = (dataObject.getString("acceptstatus"))
                val total: String = (dataObject.getString("total"))
                val statementtype: String = (dataObject.getString("statement_type"))
                val encryptcode: String = (dataObject.getString("encryptid"))
                val invoice = listInvoice(
                    name,
                    details,
                    date,
                    due,
                    acceptStatus,
                    total,
                    statementtype,
                    encryptcode,
                    i,
                )
                listInvoice.add(invoice)
                println(dataObject)
            }
        }
    }
    // Stopping the loader and calling onPostExecute happen together on Dispatchers.Main once
    // listInvoice has been filled, and only if nothing above threw.
    withContext(Dispatchers.Main) {
        loading.stopLoading()
        onPostExecute()
    }
}
