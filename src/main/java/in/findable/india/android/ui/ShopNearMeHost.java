package in.findable.india.android.ui;

/**
 * What the products and shops tabs read from the screen that hosts them:
 * ShopNearMeSwipeableMaterial, or the older ShopNearMeSwipeable with the same tabs.
 */
public interface ShopNearMeHost extends ShopsNearHost {

	String getMyData();

	String getMyShopData();

	String getShopCount();

	String getfromPage();

	String getfromfilterPage();
}
