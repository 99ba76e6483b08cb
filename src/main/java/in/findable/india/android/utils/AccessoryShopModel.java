/*
 * Holds one shop listing entry together with a mutable selection flag. The constructor fills every
 * field once. After that, only the flag changes, through setSelected, and each string getter
 * returns the stored value as given.
 */
package in.findable.india.android.utils;

public class AccessoryShopModel {


    Boolean value;
    String itemDefination;
    String  shopName;
    String shopDistance;
    String shopContactnumber;
    String shopAddress;
    String slug;
    String lat;
    String lng;



    /**
     * Parameter order differs from field order. Callers must pass the flag, latitude, longitude,
     * item text, slug, name, distance, contact number and address, in that sequence.
     */
    public AccessoryShopModel(Boolean value,String lat, String lng,String itemDefination,String slug, String shopName, String shopDistance,String shopContactnumber, String shopAddress) {

        this.value=value;
        this.itemDefination=itemDefination;
        this.shopName = shopName;
        this.shopDistance=shopDistance;
        this.shopContactnumber=shopContactnumber;
        this.shopAddress = shopAddress;
        this.slug=slug;
        this.lat=lat;
        this.lng=lng;
    }

    public void setSelected(boolean value){

        this.value = value;

    }

    public Boolean getCheckedValue(){

        return this.value;
    }


    public String getShopName(){
        return shopName;
    }
    public String getLat(){
        return lat;
    }
    public String getLng(){
        return lng;
    }

    public String getShopSlug(){
        return slug;
    }

    //--To get  distance value
    public String getShopDistance(){
        return shopDistance;
    }

    public String getItemDefination(){

        return itemDefination;
    }

    public String getShopContactNumber(){
        return shopContactnumber;
    }

    public String getShopAddress(){
        return shopAddress;
    }


    /**
     * String conversion yields the item text, not the shop name.
     */
    public String toString(){
        return itemDefination;
    }
}
