package in.findable.india;

/**
 * One cell of UserMainGroupActivity's grid: a heading, a group name and an image resource.
 */
public class GridData {

    private String heading;
    private String name;
    private int image;

    public GridData(String heading, String name, int image) {
        this.heading = heading;
        this.name = name;
        this.image = image;
    }

    public String getHeading() {
        return heading;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
