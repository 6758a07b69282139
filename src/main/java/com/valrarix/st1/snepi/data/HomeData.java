/*
 * Holds the text Gson reads from the JSON key home_txt, exposed through setHomeText and
 * getHomeText.
 */
package com.valrarix.st1.snepi.data;

import com.google.gson.annotations.SerializedName;

public class HomeData {

    @SerializedName("home_txt")
    private String home_txt;

    public  void setHomeText(String home_txt){this.home_txt=home_txt;}
    public String getHomeText(){return home_txt;}

}
