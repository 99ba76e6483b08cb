/*
 * Holds one order's fields as passed to either of two constructors, with an accessor for each
 * field. The short constructor fills only id, timestamp, status and order id, and leaves time,
 * number, address, icon and the JSON array null. toString returns the id, so an ArrayAdapter of
 * these models shows the id as its text.
 */
package in.findable.india.android.ui;

import android.graphics.drawable.Drawable;

import org.json.JSONArray;

public class DummyModel {
    private String id;
    private String timestamp;
    private String status,time;
    private String order_id,number,address;
    Drawable icon;
    private JSONArray jsonarray;

    public DummyModel(String id, String timestamp,String status,String order_id) {
        super();
        this.id = id;
        this.timestamp = timestamp;
        this.status = status;
        this.order_id=order_id;
    }

    public DummyModel(String id, String timestamp,String status,String order_id,Drawable icon,String time,String number,String address,JSONArray jsonarray) {
        super();
        this.id = id;
        this.timestamp = timestamp;
        this.status = status;
        this.time=time;
        this.order_id=order_id;
        this.icon=icon;
        this.address=address;
        this.number=number;
        this.jsonarray=jsonarray;
    }

    public String Id(){
        return id;
    }

    public String Timestamp(){
        return timestamp;
    }

    public String Status(){
        return status;
    }

    public String OrderId(){
        return order_id;
    }

    public String Time(){
        return time;
    }

    public Drawable getIcon(){
        return icon;
    }

    public String Number(){
        return number;
    }

    public String Address(){ return address; }

    /**
     * Returns the stored array itself, so changes made through it also change this model.
     */
    public JSONArray Jsonarray(){
        return jsonarray;
    }

    @Override
    public String toString() {
        return id;
    }
}
