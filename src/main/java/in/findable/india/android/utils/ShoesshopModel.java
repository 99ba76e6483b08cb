/*
 * Shop entry with an id, a slug, a name, a distance, a contact number, an address, string
 * coordinates and a selection flag. Only the flag changes after construction, through setSelected;
 * toString returns the id.
 */
package in.findable.india.android.utils;

public class ShoesshopModel {
    /**
     * Boxed, so it can hold null if the constructor is given null; setSelected always stores true
     * or false.
     */
    Boolean value;
    String itemDefination, shopName,shopDistance,shopContactnumber,shopAddress,slug,lat,lng;


    /**
     * The id argument is stored as itemDefination and returned by getItemDefination and toString.
     * The order is flag, lat, lng, id, slug, name, distance, contact, address, and all but the
     * flag are Strings.
     */
    public ShoesshopModel(Boolean value,String lat,String lng, String id, String slug, String shopName,String shopDistance,String shopContactnumber,String shopAddress){
        this.value=value;
        this.itemDefination = id;
        this.shopName = shopName;
        this.shopDistance=shopDistance;
        this.shopContactnumber=shopContactnumber;
        this.shopAddress=shopAddress;
        this.slug=slug;
        this.lat=lat;
        this.lng=lng;
    }
    public void setSelected(boolean val) {
        value = val;
    }
    public Boolean getCheckedValue(){
        return value;
    }
    public String getShopName() {
        return shopName;
    }
    public String getLat() {
        return lat;
    }
    public String getLng() {
        return lng;
    }
    public String getShopSlug() {
        return slug;
    }
    public String getShopDistance() {
        return shopDistance;
    }
    public String getItemDefination() {
        return itemDefination;
    }
    public String getShopContactNumber() {
        return shopContactnumber;
    }
    public String getShopAddress() {
        return shopAddress;
    }
    @Override
    public String toString() {
        return itemDefination;
    }
}
