/*
 * Holds one employee entry's name, status, from and to times and all-day value as nullable
 * strings, each reachable by its public property or a get/set pair.
 */
package invoice.template

public class listtime_adapter {
    /**
     * Every field starts null, and the setters store any value unchecked, null or empty included.
     */
    var employee_name: String? = null
    var _status: String? = null
    var from_time: String? = null
    var to_time: String? = null
    var all_day: String? = null

    fun getEmployee_name1(): String? {
        return employee_name
    }

    fun setEmployee_name1(employee_name: String?) {
        this.employee_name = employee_name
    }

    /**
     * Unlike the other pairs, this one has no 1 suffix.
     */
    fun getall_day(): String? {
        return all_day
    }

    fun setall_day(all_day: String?) {
        this.all_day = all_day
    }

    fun get_status1(): String? {
        return _status
    }

    fun set_status1(_status: String?) {
        this._status = _status
    }

    fun getFrom_time1(): String? {
        return from_time
    }

    fun setFrom_time1(from_time: String?) {
        this.from_time = from_time
    }

    fun getTo_time1(): String? {
        return to_time
    }

    fun setTo_time1(to_time: String?) {
        this.to_time = to_time
    }

}
