/*
 * Holds one invoice row's values as mutable properties. The @JvmName annotations give Java callers
 * lower-case accessor names such as getclient and setclient in place of the default getClient and
 * setClient.
 */
package invoice.template

/**
 * Every field is a String, including date, due and total; only possion is an Int.
 */
class listInvoice (client:String,details:String,date:String,due:String,status:String,total:String,statement_type:String,encryptid:String,possion:Int){

    @get:JvmName("getclient") @set:JvmName("setclient")
    var client=client
    @get:JvmName("getdetails") @set:JvmName("setdetails")
    var details=details
    @get:JvmName("getdate") @set:JvmName("setdate")
    var date=date
    @get:JvmName("getdue") @set:JvmName("setdue")
    var due=due
    @get:JvmName("getstatus") @set:JvmName("setstatus")
    var status=status
    @get:JvmName("gettotal") @set:JvmName("settotal")
    var total=total
    @get:JvmName("getstatement_type") @set:JvmName("setstatement_type")
    var statement_type=statement_type
    @get:JvmName("getencryptid") @set:JvmName("setencryptid")
    var encryptid=encryptid
        set(statement_type) {
            field=statement_type
        }
    @get:JvmName("getpossion") @set:JvmName("setpossion")
    var possion=possion
}
