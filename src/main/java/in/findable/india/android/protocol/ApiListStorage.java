package in.findable.india.android.protocol;

/**
 * The server URLs the screens share. The REST collections end in "/" and carry no query; callers
 * append "?user=", "?key=", "?cart=" and the like. locationListAPI and featuredProductsAPI are
 * compared whole with the request URL by the parsers.
 */
public class ApiListStorage {

    public static final String cartAPI = "https://api3.shop.example/v1/cart/";
    public static final String cartItemsAPI = "https://api3.shop.example/v1/cartitems/";
    public static final String WishlistAPI = "https://api3.catalog.example/v1/wishlist/";
    public static final String OrderAPI = "https://api3.store.example/v1/orders/";
    public static final String nearByProductsAPI = "https://api3.catalog.example/v1/products/";
    public static final String featuredProductsAPI = "http://api3.catalog.example/v1/featuredproducts/";
    public static final String shopsAPI = "http://api.store.example/v1/shop/";
    public static final String marketsAPI = "http://api3.shop.example/v1/markets/";
    public static final String profilesAPI = "https://api3.shop.example/v1/profiles/";
    /** Solr: one doc per city, each with city_name. */
    public static final String locationListAPI = "http://search.catalog.example:8983/solr/catalog/select?q=city_name:*&fl=city_name&group=true&group.field=city_name&group.main=true&rows=1000&wt=json";
    /** Solr: category docs with category_id, category_name, slug and category_parent_id. */
    public static final String categoryListAPI = "http://search.catalog.example:8983/solr/categories/select?q=django_ct:category.category&fl=category_id,category_name,slug,category_parent_id&rows=10000&wt=json";
    /** Solr: one doc per brand, with brand_name and brand_split (the query of AllBrandsFragment). */
    public static final String brandListAPI = "http://search.catalog.example:8983/solr/catalog/select?q=*:*&wt=json&json.nl=flat&indent=true&fl=brand_name,brand_split&group.field=brand_name&group=true&group.main=true&sort=brand_name+asc&rows=20000000";
    /** Server of the in-shop product search (Productsinfo). */
    public static final String productSearchServer = "http://api3.catalog.example";
}
