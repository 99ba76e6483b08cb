/*
 * Product entry in a shop listing, with a pk, a name, a price and an image, plus a shop count and
 * a shop id when the six-argument constructor is used; toString returns the pk.
 */
package in.findable.india.android.utils;

public class ShopProductFragmentModel {
    String shopName,shopDistance,shopContactnumber,shopAddress,slug,lat,lng;
    String pk;
    String name;
    String image;
    String price;
    String shopCount;
    String shop_id;

    /**
     * Leaves shopCount and shop_id null, so getShopCount and getShopid return null for objects
     * built this way.
     */
    public ShopProductFragmentModel(String pk, String name, String price,String image) {
        this.pk=pk;
        this.name=name;
        this.image=image;
        this.price=price;
    }
    /**
     * Takes price before image. The count argument becomes shopCount, which is kept as a string.
     */
    public ShopProductFragmentModel(String pk, String name, String price,String image,String count,String shop_id) {
        this.pk=pk;
        this.name=name;
        this.image=image;
        this.price=price;
        this.shopCount=count;
        this.shop_id=shop_id;
    }

    public String getImage(){
        return image;
    }

    public String getPk() {
        return pk;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
    public String getShopCount() {
        return shopCount;
    }
    public String getShopid() {
        return shop_id;
    }
    @Override
    public String toString() {
        return pk;
    }
}
