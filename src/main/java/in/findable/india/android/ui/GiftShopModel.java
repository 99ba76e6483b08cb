/*
 * Holds one shop entry: an item description, shop details as strings, map coordinates and a
 * selection flag. Only the flag can change after construction, through setSelected. toString
 * returns the item description, so any list that shows items through toString displays that text.
 */
package in.findable.india.android.ui;

public class GiftShopModel {
    String itemDefination;
    String shopName,shopDistance,shopContactnumber,shopAddress,slug,lat,lng;
    /**
     * A boxed value: it is null if the constructor was given null, and getCheckedValue then
     * returns null.
     */
    Boolean value;


    /**
     * The argument order differs from the field order (flag, lat, lng, description, slug, then the
     * shop fields), so callers must pass the values in exactly this order.
     */
    public GiftShopModel(Boolean value,String lat,String lng,String itemDefination,String slug,String shopName, String shopDistance, String shopContactnumber, String shopAddress) {
        super();
        this.value = value;
        this.itemDefination=itemDefination;
        this.shopName=shopName;
        this.shopDistance=shopDistance;
        this.shopContactnumber=shopContactnumber;
        this.shopAddress=shopAddress;
        this.slug=slug;
        this.lat=lat;
        this.lng=lng;
    }


    public void setSelected(boolean selected) {
        value = selected;
    }

    public Boolean getCheckedValue() {
        return value;
    }

    public String getShopName(){
        return this.shopName;
    }

    public String getLat(){
        return this.lat;
    }

    public String getLng(){
        return this.lng;
    }

    public String getShopSlug(){
        return this.slug;
    }
    public String getShopDistance(){
        return this.shopDistance;
    }
    public String getItemDefination(){return this.itemDefination;}
    public String getShopContactNumber(){
        return this.shopContactnumber;
    }
    public String getShopAddress(){
        return this.shopAddress;
    }

    @Override
    public String toString() {
        // Returns null when no description was given.
        return itemDefination;
    }

}
