/*
 * Holds one row of the local groups table: an integer id plus text fields for name, item id, uid,
 * email, API id and sync state, filled either through the six-argument constructor or through
 * setters.
 */
package in.findable.india.Wishlist;

public class Group {
    private int id;
    private String name;
    private String itemId;
    private String uid;
    private String email;
    private String apiid;
    private String sync;

    public Group(){}

    /**
     * The item id comes last, after sync, although it is the third field. Callers must pass name,
     * uid, email, apiid, sync and then itemid.
     */
    public Group(String name, String uid, String email, String apiid, String sync, String itemid)
    {
        this.name = name;
        this.itemId = itemid;
        this.uid = uid;
        this.email = email;
        this.apiid = apiid;
        this.sync = sync;

    }

    public void setUid(String base) {
                this.uid = base;

    }

    public String getUid() {
        return this.uid;
    }

    public void setEmail(String base) {

        this.email = base;

    }

    public String getEmail() {
        return this.email;
    }

    public void setApiid(String base) {
        this.apiid = base;

    }

    public String getApiid() {
        return this.apiid;
    }

    public void setSync(String base) {

        this.sync = base;
    }

    public String getSync() {
        return this.sync;
    }




    /**
     * The id can be set but has no getter, so outside code sees it only through toString.
     */
    public void setId(int i){
        this.id = i;
    }

    public void setItemId(String i){
        this.itemId = i;
    }

    public String getItemId(){
        return this.itemId;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }


    @Override
    public String toString(){
        return "Book [  id=" +id + ", item id=" +itemId+", title="+name+", uid="+uid+", email="+email+", sync="+sync+", apiid="+apiid+ "]";
    }

}
