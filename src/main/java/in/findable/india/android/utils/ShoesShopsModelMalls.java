/*
 * Mall shop entry with an id, a name, string coordinates and a selection flag; setSelected changes
 * the flag and getCheckedValue reads it. toString returns the id.
 */
package in.findable.india.android.utils;

public class ShoesShopsModelMalls {
    String id, shopName,lat,lng;
    /**
     * A boxed Boolean, so the constructor may store null; getCheckedValue then returns null, and
     * unboxing it throws.
     */
    Boolean value;
    public ShoesShopsModelMalls(Boolean value,String lat,String lng, String id, String shopName){
        this.id = id;
        this.shopName = shopName;
        this.lat=lat;
        this.lng=lng;
        this.value=value;

    }
    public void setSelected(boolean val) {
        value = val;
    }
    public Boolean getCheckedValue(){
        return value;
    }
    public String getShoesId() {
        return id;
    }
    public String getShoesShopName() {
        return shopName;
    }
    public String getShoesLat() {
        return lat;
    }
    public String getShoesLng() {
        return lng;
    }
    @Override
    public String toString() {
        return id;
    }
}
