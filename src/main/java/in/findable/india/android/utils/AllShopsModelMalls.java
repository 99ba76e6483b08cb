/*
 * Stores a shop's id, name and coordinates, with a selection flag that setSelected can change
 * after construction.
 */
package in.findable.india.android.utils;

public class AllShopsModelMalls {

    String id;
    String shopName;
    String lat;
    String lng;

    Boolean value;
    /**
     * Arguments come flag first, then latitude, longitude, id and name.
     */
    public AllShopsModelMalls(Boolean value,String lat, String lng,String id, String shopName) {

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

    public String getId(){
        return id;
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
    /**
     * String conversion yields the id rather than the name.
     */
    public String toString(){
        return id;
    }
}
