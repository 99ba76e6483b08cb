/*
 * Holds one cart line as plain strings, so quantity and price must be parsed by whoever does
 * arithmetic on them. MyCartHelper fills one from each cart table row and writes one back in
 * addItem. A separate group of fields, set through the three-argument constructor or setFid,
 * setCid and setEid, has the same shape as the second table that helper creates: findableid,
 * cartid and emailid. toString prints both groups together.
 */
package in.findable.india.cart;

public class CartModel {

	private int id;
	/**
	 * cartid, reached through setCartID and getCartID, is a different field from cid below; the
	 * cart table's mycartid column is read into and written from cartid.
	 */
	private String cartid,qty,itemName, itemId,image,price,shopId,uid , email , apiid, sync;
    
    public CartModel() {	}
    
    public CartModel(String cartid,String qty,String itemName, String itemId,String image,String price,String shopId,String uid , 
    		String email , String apiid, String sync) {
        super();
        this.cartid = cartid;
        this.qty = qty;
        this.itemName = itemName;
        this.itemId = itemId;
        this.image = image;
        this.price = price;
        this.shopId = shopId;
        this.uid = uid;
        this.email = email;
        this.apiid = apiid;
        this.sync = sync;        
    }
    
    public void setCartID(String id){
        this.cartid = id;
    }
    
    public String getCartID(){
        return this.cartid;
    }
    
    private String fid;
    private String cid;
    private String eid;
    
    /**
     * Only fid, cid and eid are set here; every cart-line field stays null.
     */
    public CartModel(String findableid,String cartid,String emailid){
    	this.fid=findableid;
    	this.cid=cartid;
    	this.eid=emailid;
    }

	public String getFid() {		
		return fid;
	}

	public String getCid() {		
		return cid;
	}

	public String getEid() {		
		return eid;
	}
	
    public void setEid(String emailid){
    	this.eid=emailid;
    }
    
    public void setFid(String findableid){
    	this.fid=findableid;
    }
    
    public void setCid(String cartid){
    	this.cid=cartid;
    }
    
	public void setQty(String qty) {		
		this.qty=qty;
	}
    
	public String getQty(){
		return this.qty;
	}

	/**
	 * id has no getter; MyCartHelper sets it from the cart table's autoincrement key.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemId() {
		return itemId;
	}

	public String getImage() {		
		return image;
	}

	public String getPrice() {
		return price;
	}

	public String getShopId() {
		return shopId;
	}

	public String getUid() {
		return uid;
	}

	public String getEmail() {
		return email;
	}

	public String getApiid() {
		return apiid;
	}

	public String getSync() {
		return sync;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setApiid(String apiid) {
		this.apiid = apiid;
	}

	public void setSync(String sync) {
		this.sync = sync;
	}

	@Override
    public String toString() {
        return "CartModel [ cartid= "+cartid+" fid= "+fid+" cid= "+cid+"eid="+eid +" id=" + id + "qty: "+qty+" itemName=" + itemName + ", itemId=" + itemId + ", image=" + image + 
        		", price=" + price +", shopId=" + shopId + ", uid=" + uid + ", email=" + email + ", apiid=" + apiid + ", sync=" + sync +	"]";
    }

	
}
