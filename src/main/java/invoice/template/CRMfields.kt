/*
 * Immutable value holder for eleven strings, with the equality, copy and toString that data
 * classes provide.
 */
package invoice.template

data class CRMfields (
    val ven1:String,
    val stf1 :String,
    val phone :String,
    val per1 :String,
    val cli1 :String,
    val stfss1:String,
    val username:String,
    val password:String,
    val appcode:String,
    val clientid:String,
    val loginuser:String
)
