/*
 * Serializable and cloneable holder of category fields. clone relies on Object.clone, so the copy
 * is shallow and shares its String references with the original.
 */
package com.nornezo.promotionapp.model;

import java.io.Serializable;

public class CategoryDO implements Serializable,Cloneable {
	public String pcid;
	public String cid;
	public String name = "";
	public String url = "";
	public String type_name;
    public int ico = 0;
	public int index =0;
	
	@Override  
    public CategoryDO clone() throws CloneNotSupportedException {  
        return (CategoryDO) super.clone();  
    }
}
