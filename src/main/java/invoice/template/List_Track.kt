/*
 * Mutable holder for one tracked item's values, nearly all kept as strings, with possion the only
 * Int field.
 */
package invoice.template

class List_Track(
     var propertyid: String,
    var propertytype: String,
    var propertyname: String,
    var amount: String,
    var unit: String,var date: String,
    var unitvalue: String, var status: String, var timer: String, var timerstatus: String, var clientname: String, var possion: Int, var description: String, var clientid: String, var defaults: String
) {
}
