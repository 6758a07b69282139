/*
 * Holds the registration response from JSON: a student id and a message, both strings.
 */
package com.valrarix.st1.snepi.data;

import com.google.gson.annotations.SerializedName;

public class RegisterData {

    /**
     * Stays null when the JSON lacks studentid, because Gson leaves fields with no matching key at
     * their default.
     */
    @SerializedName("studentid")
    private String studentid;

    @SerializedName("message")
    private String message;

    public void setMessage(String message){this.message=message;}
    public String getMessage(){return message;}

    public void setStudentId(String studentid){this.studentid=studentid;}
    public String getStudentId(){return studentid;}
}
