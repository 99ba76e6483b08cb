/*
 * Wraps a single brand name, which both BrandsName and toString return.
 */
package in.findable.india.android.utils;

public class BrandsInfoModel{

    private String brandsname;

    public BrandsInfoModel(String brandsName){
        this.brandsname = brandsName;


    }

    public String BrandsName(){
        return brandsname;
    }




    @Override
    public String toString(){

        return brandsname;
    }


}
