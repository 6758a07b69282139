/*
 * Holds the text Gson reads from the JSON key aboutus_txt, with one plain setter and getter.
 */
package com.valrarix.st1.snepi.data;

import com.google.gson.annotations.SerializedName;

public class AboutusData {
    @SerializedName("aboutus_txt")
    private String aboutus_txt;

    public  void setAboutText(String aboutus_txt){this.aboutus_txt=aboutus_txt;}
    public String getAboutText(){return aboutus_txt;}
}
