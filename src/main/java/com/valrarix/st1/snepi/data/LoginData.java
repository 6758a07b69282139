/*
 * Holds the islogin value from JSON as a string, not a boolean, so callers compare text.
 */
package com.valrarix.st1.snepi.data;

import com.google.gson.annotations.SerializedName;

public class LoginData {
    @SerializedName("islogin")
    private String islogin;

    public void setIsLogin(String islogin){this.islogin=islogin;}
    public String getIsLogin(){return islogin;}
}
