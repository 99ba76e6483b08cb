package in.findable.india;

/**
 * One speed-dial group entry: a store or brand (author "store" or "brand") saved under a group
 * name such as "Medicines". shopID is the shop's numeric id, or "idisbrand" / "group".
 */
public class Group {

    private String name;
    private String shopID;
    private String gName;
    private String author;

    public Group(String name, String shopID, String gName, String author) {
        this.name = name;
        this.shopID = shopID;
        this.gName = gName;
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public String getShopID() {
        return shopID;
    }

    public String getGName() {
        return gName;
    }

    public String getAuthor() {
        return author;
    }

    @Override
    public String toString() {
        return "Group [name=" + name + ", shopID=" + shopID + ", gName=" + gName + ", author=" + author + "]";
    }
}
