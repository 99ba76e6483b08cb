/*
 * Mutable holder for one brand: its name, an image path, a product URL and a shop URL. The
 * no-argument constructor plus the setters allow filling it piece by piece, and any field not yet
 * set stays null.
 */
package in.findable.india.android.utils;

public class PopularBrandModel {

    private String brandpath,brandname,brandprodurl,brandshopurl;


    public PopularBrandModel() {

    }
    /**
     * The parameters come in the order name then path, which is the reverse of the field
     * declaration.
     */
    public PopularBrandModel( String brandname, String brandpath, String brandprodurl, String brandshopurl){

        this.brandname = brandname;
        this.brandpath= brandpath;
        this.brandprodurl=brandprodurl;
        this.brandshopurl = brandshopurl;


    }

    public String getbrandname() {
        return brandname;
    }

    public void setbrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getbrandpath() {
        return brandpath;
    }

    public void setbrandpath(String brandpath) {
        this.brandpath = brandpath;
    }

    public String getbrandprodurl() {
        return brandprodurl;
    }

    public void setbrandprodurl(String brandprodurl) {
        this.brandprodurl = brandprodurl;
    }

    public String getbrandshopurl() {
        return brandshopurl;
    }

    public void setbrandshopurl(String brandshopurl) {
        this.brandshopurl = brandshopurl;
    }



    /**
     * The output is labelled "Employee" and shows only name and path; both URL fields are left
     * out.
     */
    @Override
    public String toString() {
        return "Employee [ brandname=" + brandname + ", brandpath=" + brandpath
                + "]";
    }



}
