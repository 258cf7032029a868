/*
 * Calendar extensions that move the receiver, in place, to the first or last whole second of its
 * date; milliseconds are left as they were.
 */
package invoice.template

import java.util.Calendar

/** Sets the time of day to midnight, the first second of the day, keeping the date. */
fun Calendar.toStartOfDay() {
    this[Calendar.HOUR_OF_DAY] = 0
    this[Calendar.MINUTE] = 0
    this[Calendar.SECOND] = 0
}

/** Sets the time of day to 11:59:59 PM, the last second of the day, keeping the date. */
fun Calendar.toEndOfDay() {
    this[Calendar.HOUR_OF_DAY] = 23
    this[Calendar.MINUTE] = 59
    this[Calendar.SECOND] = 59
}
