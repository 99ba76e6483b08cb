/*
 * Holds a shop name and id as a pair, and toString returns the name, which ArrayAdapter's default
 * row text uses.
 */
package in.findable.india.android.ui;

public class MallProdInfoModel {
 
 public String shop_name;
 public String shop_id;
 
 public MallProdInfoModel(String shop_name,String shop_id){
  this.shop_name=shop_name;
  this.shop_id=shop_id;
 }
 
 public String shopName(){
	 
  return shop_name;
 }
 
 public String getshopid(){
	 
 return shop_id;
}
 
 @Override
 public String toString() {
  return shop_name;
 }
}
