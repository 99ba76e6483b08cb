package in.findable.india.android.ui;

/**
 * The point that the shop tabs search around, read from the screen that hosts them:
 * AllShopsNearMaterial, or the older AllShopsNear with the same tabs.
 */
public interface ShopsNearHost {

	String getMyLat();

	String getMyLng();
}
