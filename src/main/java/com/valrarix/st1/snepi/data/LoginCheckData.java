/*
 * Carries the string Gson reads from the JSON key message; its setter is named setLoginMessage,
 * while its getter is getMessage.
 */
package com.valrarix.st1.snepi.data;

import com.google.gson.annotations.SerializedName;

public class LoginCheckData {
    @SerializedName("message")
    private String message;

    public void setLoginMessage(String message){this.message=message;}
    public String getMessage(){return message;}
}
