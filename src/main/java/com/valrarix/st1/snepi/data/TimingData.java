/*
 * Holds one timing entry from JSON: an id with start and end times, all kept as unparsed strings.
 */
package com.valrarix.st1.snepi.data;

import com.google.gson.annotations.SerializedName;

public class TimingData {

    @SerializedName("time_id")
    private String time_id;

    @SerializedName("starttime")
    private String starttime;

    @SerializedName("endtime")
    private String endtime;

    public void setTimeId(String time_id){this.time_id=time_id;}
    public String getTimeId(){return time_id;}

    /**
     * The setter is named setStart but the getter is getStartTime; both use the starttime field.
     */
    public void setStart(String starttime){this.starttime=starttime;}
    public String getStartTime(){return starttime;}

    public void setEndTime(String endtime){this.endtime=endtime;}
    public String getEndTime(){return endtime;}
}
