/*
 * Keeps a shop's id, name and coordinates alongside a selection flag that setSelected may change
 * after construction.
 */
package in.findable.india.android.utils;

public class BeautyShopsModelMalls {


    String id;
    String shopName;
    String lat;
    String lng;

    Boolean value;


    /**
     * Arguments are flag, latitude, longitude, id, name, unlike the field order.
     */
    public BeautyShopsModelMalls(Boolean value,String lat, String lng,String id, String shopName){
        this.id=id;
        this.shopName = shopName;
        this.lat=lat;
        this.lng=lng;
        this.value = value;

    }




    public void setSelected(boolean value){

        this.value = value;

    }

    /**
     * Returns the boxed flag as stored, so it is null when null was passed to the constructor.
     */
    public Boolean getCheckedValue(){

        return this.value;
    }

    public String getBeautyId(){
        return id;
    }


    public String getBeautyShopName(){
        return shopName;
    }

    public String getBeautyLat(){
        return lat;
    }
    public String getBeautyLng(){
        return lng;
    }


    /**
     * String conversion yields the id.
     */
    public String toString(){
        return id;
    }

}
