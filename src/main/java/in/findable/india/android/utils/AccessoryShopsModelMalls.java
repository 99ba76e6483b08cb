/*
 * Stores a shop's id, name and coordinates, plus a selection flag that setSelected can change
 * after construction.
 */
package in.findable.india.android.utils;

public class AccessoryShopsModelMalls {

    String id;
    String shopName;
    String lat;
    String lng;

    Boolean value;


    /**
     * The flag comes first and the id comes after the coordinates, which is not the field order.
     */
    public AccessoryShopsModelMalls(Boolean value,String lat, String lng,String id, String shopName){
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

    public String getaccesoryId(){
        return id;
    }


    public String getaccesoryShopName(){
        return shopName;
    }

    public String getaccesoryLat(){
        return lat;
    }
    public String getaccesoryLng(){
        return lng;
    }


    /**
     * String conversion yields the id.
     */
    public String toString(){
        return id;
    }
}
