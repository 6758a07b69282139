/*
 * Holds the contact-us details Gson reads from JSON: address, phone, email, website, a coordinate
 * pair, and an image and a path for each of phone, email and website. Every value stays a string,
 * the coordinates included, so callers must parse them before any numeric use.
 */
package com.valrarix.st1.snepi.data;

import com.google.gson.annotations.SerializedName;

public class ContactusData {

    @SerializedName("address")
    private String address;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("website")
    private String website;

    /**
     * Paired with longi; both are plain strings with no format or range check.
     */
    @SerializedName("latt")
    private String latt;

    /**
     * The JSON key long is a Java keyword, so SerializedName maps it onto the field longi, which
     * the accessors setLong and getLong expose.
     */
    @SerializedName("long")
    private String longi;

    @SerializedName("phone_img")
    private String phone_img;

    @SerializedName("email_img")
    private String email_img;

    @SerializedName("website_img")
    private String website_img;

    @SerializedName("phone_path")
    private String phone_path;

    @SerializedName("email_path")
    private String email_path;

    @SerializedName("website_path")
    private String website_path;

    public void setAddress(String address){this.address=address;}
    public void setPhone(String phone){this.phone=phone;}
    public void setEmail(String email){this.email=email;}
    public void setWebsite(String website){this.website=website;}
    public void setLatt(String latt){this.latt=latt;}
    public void setLong(String longi){this.longi=longi;}
    /**
     * The setter parameters use short names, but each setter writes the field its method name
     * points to.
     */
    public void setPhoneImg(String pimg){this.phone_img=pimg;}
    public void setEmailImg(String eimg){this.email_img=eimg;}
    public void setWebsiteImg(String wimg){this.website_img=wimg;}
    public void setPhonePath(String ppath){this.phone_path=ppath;}
    public void setEmailPath(String epath){this.email_path=epath;}
    public void setWebsitePath(String wpath){this.website_path=wpath;}

    public String getAddress(){return address;}
    public String getPhone(){return phone;}
    public String getEmail(){return email;}
    public String getWebsite(){return website;}
    public String getLatt(){return latt;}
    public String getLong(){return longi;}
    public String getPhoneImg(){return phone_img;}
    public String getEmailImg(){return email_img;}
    public String getWebsiteImg(){return website_img;}
    public String getPhonePath(){return phone_path;}
    public String getEmailPath(){return email_path;}
    public String getWebsitePath(){return website_path;}

}
