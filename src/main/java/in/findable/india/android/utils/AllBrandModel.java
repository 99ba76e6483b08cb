/*
 * Serializable brand entry that carries a name, a path or split text, and a selection flag. Each
 * constructor fills a different subset of these and leaves the other strings empty.
 */
package in.findable.india.android.utils;

import java.io.Serializable;

public class AllBrandModel implements Serializable{

    private static final long serialVersionUID = 222L;
    String brandName = "";
    String brandpath = "";
    
    String brandSplit="";
    //--single value=status seleccted or not

    Boolean value;

    public AllBrandModel(String brandname, String brandpath){
        this.brandName = brandname;
        this.brandpath = brandpath;

    }

    public AllBrandModel(String itemName,String brandsplit,boolean status) {
        this.brandName = itemName;
        this.brandSplit =brandsplit;
        this.value = status;

    }

    public AllBrandModel(boolean status) {
        this.value=status;

    }

    /**
     * Unboxes value, which the two-string constructor leaves null. Only the other two constructors
     * and setSelected assign it.
     */
    public boolean isSelected(){

        return value;
    }

    public void setSelected(boolean value){

        this.value = value;

    }


    //----get text value(i.e brand name)
    public String getBrandName(){
        return brandName;
    }

    public String getBrandSplit(){
        return brandSplit;
    }
}
