/*
 * Holds a shop's id, name and coordinates plus a selection flag. Only the flag changes after
 * construction, through setSelected.
 */
package in.findable.india.android.utils;

public class ApparelModelMalls {


    String id;
    String shopName;
    String lat;
    String lng;

    Boolean value;


    /**
     * Argument order is flag, latitude, longitude, id, name, which differs from the field order.
     */
    public ApparelModelMalls(Boolean value,String lat, String lng,String id, String shopName){
        this.id=id;
        this.shopName = shopName;
        this.lat=lat;
        this.lng=lng;
        this.value = value;

    }




    public void setSelected(boolean value){

        this.value = value;

    }

    public Boolean getCheckedValue(){

        return this.value;
    }

    public String getappId(){
        return id;
    }


    public String getappShopName(){
        return shopName;
    }

    public String getappLat(){
        return lat;
    }
    public String getappLng(){
        return lng;
    }


    /**
     * String conversion yields the id.
     */
    public String toString(){
        return id;
    }
}
