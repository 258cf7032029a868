/*
 * Holds an employee's name, position id and a boolean flag in public mutable fields, which the
 * paired setter and getter methods write and read directly.
 */
package invoice.template

 class employee {
      var name: String? = null
      var positionid: String? = null
      /**
       * Defaults to false until set_state1 changes it.
       */
      var _state:Boolean = false

      fun setName1(value:String?){
        this.name = value;
    }fun setPositionid1( value:String? ){
         this.positionid = value;
     }fun set_state1( value:Boolean ){
         this._state = value;
     }fun  getName1():String?{
         return name;
     }fun getPositionid1():String?{
         return positionid;
     }fun is_state():Boolean{
         return _state;
     }
}
