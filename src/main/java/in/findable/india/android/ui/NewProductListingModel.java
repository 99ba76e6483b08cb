/*
 * Holds six strings describing one listed product. They are set once in the constructor, read
 * through accessor methods, and `toString` gives the name.
 */
package in.findable.india.android.ui;

public class NewProductListingModel {
    private String name, price, pk, image, count,shop_pk;

    /**
     * The parameter order puts `shop_pk` before `count`, which differs from the field declaration
     * order, so callers must pass shop key fifth and count sixth.
     */
    public NewProductListingModel(String name, String price, String pk, String image, String shop_pk,String count) {
        this.name = name;
        this.price = price;
        this.pk = pk;
        this.image = image;
        this.count = count;
        this.shop_pk=shop_pk;

    }

    /*********** Get Methods ****************/
    public String Name() {
        return this.name;
    }
    public String Price() {
        return this.price;
    }
    public String pk()
    {
        return this.pk;
    }
    public String image() {
        return this.image;
    }
    public String count() {
        return this.count;
    }
    public String shop_pk() {
        return this.shop_pk;
    }
    /**
     * Returning the name makes `ArrayAdapter`'s default text rows show the product name.
     */
    @Override
    public String toString() {
        return this.name;
    }

}
