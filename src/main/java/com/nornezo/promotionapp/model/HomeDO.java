/*
 * Groups an integer type, one optional Content and a list of Content, starting as 0, null and
 * empty.
 */
package com.nornezo.promotionapp.model;

import com.nornezo.sdk.models.catalog.Content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeDO implements Serializable {
    public int type = 0;
    public Content advContent = null; 
    public List<Content> contentList = new ArrayList<Content>();
}
