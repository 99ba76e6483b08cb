/*
 * Holds one shop's details plus a selection flag. Apart from the flag, every value is set once in
 * the constructor and only read afterwards. toString returns the item description, which is what
 * an ArrayAdapter shows for it.
 */
package in.findable.india.android.ui;

public class ElectraShopModel {

    /**
     * This is boxed, so it is null if the constructor got null; getCheckedValue then returns null,
     * and unboxing that result would throw.
     */
    Boolean value;
    String itemDefination;
    String shopName;
    String lat;
    String lng;
    String shopDistance;
    String shopContactnumber;
    String shopAddress,slug;


    /**
     * Parameter order differs from field order: lat and lng come second and third and slug fifth,
     * so callers must pass values in exactly this order.
     */
    public ElectraShopModel(Boolean value,String lat,String lng, String itemDefination,String slug, String shopName, String shopDistance, String shopContactnumber, String shopAddress) {



        this.value = value;
        this.itemDefination = itemDefination;
        this.shopName = shopName;
        this.shopDistance = shopDistance;
        this.shopContactnumber = shopContactnumber;
        this.shopAddress = shopAddress;
        this.slug = slug;
        this.lat =lat;
        this.lng=lng;

    }


    public void setSelected(boolean selected) {
        value = selected;
    }

    public Boolean getCheckedValue() {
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
