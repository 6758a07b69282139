/*
 * Holds one first-level category as Gson maps it from JSON: id, name, image, display type and
 * path, all kept as strings with plain accessors.
 */
package com.valrarix.st1.snepi.data;

import com.google.gson.annotations.SerializedName;

public class Category1Data {

    @SerializedName("cat1id")
    private String cat1id;

    @SerializedName("cat1name")
    private String cat1name;

    @SerializedName("cat1img")
    private String cat1img;

    /**
     * Kept as the raw JSON string; no set of allowed values is checked here.
     */
    @SerializedName("display_type")
    private String display_type;

    @SerializedName("path")
    private String path;

    public void setCat1Id(String cat1id){this.cat1id=cat1id;}
    public void setCat1Name(String cat1name){this.cat1name=cat1name;}
    public void setCat1Img(String cat1img){this.cat1img=cat1img;}
    public void setDisplayType(String display_type){this.display_type=display_type;}
    public void setPath(String path){this.path=path;}
    public String getCat1Id(){return cat1id;}
    public String getCat1Name(){return cat1name;}
    public String getCat1Img(){return cat1img;}
    public String getDisplayType(){return display_type;}
    public String getPath(){return path;}


}
