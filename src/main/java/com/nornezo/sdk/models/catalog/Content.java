/*
 * Maps one content element of a catalog XML document onto public string fields through Simple XML
 * annotations. Only code, name and type must be present; any other element may be missing and then
 * leaves its field null. The image-files element stays a nested ImageFiles object that
 * getImageFiles flattens, instances order by their type string, and clone makes a shallow copy.
 */
package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class Content extends BaseBean implements Comparable<Content>, Cloneable {
    @Element(name = "code", required = true)
    public String code;

    @Element(name = "name", required = true)
    public String name;

    @Element(name = "type", required = true)
    public String type;

    @Element(name = "sort-index", required = false)
    public String sort_index;

    @Element(name = "creat-time", required = false)
    public String create_time;

    @Element(name = "alias", required = false)
    public String alias;

    @Element(name = "url", required = false)
    public String url;

    @Element(name = "videoUrl", required = false)
    public String videoUrl;

    @Element(name = "director", required = false)
    public String director;

    @Element(name = "actors", required = false)
    public String actors;

    @Element(name = "description", required = false)
    public String description;

    @SuppressWarnings("unused")
    @Element(name = "topic", required = false)
    public String topic;

    @SuppressWarnings("unused")
    @Element(name = "category", required = false)
    public String category;

    @SuppressWarnings("unused")
    @Element(name = "subCategory", required = false)
    public String subCategory;

    @SuppressWarnings("unused")
    @Element(name = "viewpoints", required = false)
    public String viewpoints;

    @SuppressWarnings("unused")
    @Element(name = "source", required = false)
    public String source;

    @SuppressWarnings("unused")
    @Element(name = "activity", required = false)
    public String activity;

    @SuppressWarnings("unused")
    @Element(name = "tags", required = false)
    public String tags;

    @Element(name = "produced-year", required = false)
    public String produced_year;

    @Element(name = "original-country", required = false)
    public String original_country;

    @SuppressWarnings("unused")
    @Element(name = "remark", required = false)
    public String remark;

    @SuppressWarnings("unused")
    @Element(name = "makNum", required = false)
    public String makNum;

    @SuppressWarnings("unused")
    @Element(name = "licenceNum", required = false)
    public String licenceNum;

    @SuppressWarnings("unused")
    @Element(name = "update-items", required = false)
    public String update_items;

    @SuppressWarnings("unused")
    @Element(name = "items", required = false)
    public String items;

    @SuppressWarnings("unused")
    @Element(name = "folder_code", required = false)
    public String folder_code;

    @SuppressWarnings("unused")
    @Element(name = "pictureUrl", required = false)
    public String pictureUrl;

    @Element(name = "thumbnail", required = false)
    public String thumbnail;

    @SuppressWarnings("unused")
    @Element(name = "staticUrl", required = false)
    public String staticUrl;

    @SuppressWarnings("unused")
    @Element(name = "image-files", required = false)
    public ImageFiles imageFiles;

    /**
     * Returns the parsed list itself, so changes the caller makes show in this object; when the
     * element or its list is absent a new empty list is built on each call and never stored, so
     * adding to it changes nothing here.
     */
    public ArrayList<ImageFile> getImageFiles() {
        return imageFiles != null && imageFiles.imageFileList != null ? imageFiles.imageFileList : new ArrayList<>();
    }

    /**
     * Plain String comparison of type, so type "A" sorts before "B" and "B" before "a" because
     * code units are compared; a null type on either side throws NullPointerException, and two
     * contents with the same type compare equal whatever their code.
     */
    @Override
    public int compareTo(Content another) {
        return this.type.compareTo(another.type);
    }

    /**
     * Object.clone copies field values only, so the clone shares its strings and the imageFiles
     * object with this one; implementing Cloneable keeps super.clone from throwing.
     */
    @Override
    public Content clone() throws CloneNotSupportedException {
        return (Content) super.clone();
    }

}
