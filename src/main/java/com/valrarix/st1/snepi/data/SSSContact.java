/*
 * Holds the phone, email and website values Gson reads from the keys sss_phone, sss_email and
 * sss_website.
 */
package com.valrarix.st1.snepi.data;

import com.google.gson.annotations.SerializedName;

public class SSSContact {

    @SerializedName("sss_phone")
    private String sss_phone;

    @SerializedName("sss_email")
    private String sss_email;

    @SerializedName("sss_website")
    private String sss_website;

    /**
     * The setters and getters drop the sss_ prefix; each writes or reads the field with the
     * matching suffix.
     */
    public void setPhone(String sss_phone){this.sss_phone=sss_phone;}
    public void setEmail(String sss_email){this.sss_email=sss_email;}
    public void setWebsite(String sss_website){this.sss_website=sss_website;}

    public String getPhone(){return sss_phone;}
    public String getEmail(){return sss_email;}
    public String getWebsite(){return sss_website;}


}
