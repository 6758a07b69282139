/*
 * Models an events response that Gson fills from JSON: a list of keys plus a map from a string key
 * to a list of events. Each event carries a title, venue, location, dates, contacts, description,
 * facilities, coordinates and media links. The outer object owns both the keys list and the map,
 * which are set and read independently; nothing here checks that the keys match the map's key set.
 * All event values, dates and coordinates included, stay strings, so any parsing or sorting falls
 * to the caller.
 */
package com.valrarix.st1.snepi.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class EventsListData {

    @SerializedName("keys")
    private List<String> keys;

    /**
     * Each map value is a list, so one key can group several events; get on an absent key returns
     * null from the Map.
     */
    @SerializedName("events")
    private Map<String,List<EventsData>> events;

    public void setKeys(List<String> keys){this.keys=keys;}
    public List<String> getKeys(){return keys;}

    public void setEventsData(Map<String,List<EventsData>> events){this.events=events;}
    public Map<String,List<EventsData>> getEventsData(){return events;}

    /**
     * A non-static inner class, so Java code can create one only through an enclosing
     * EventsListData instance, as outer.new EventsData().
     */
    public class EventsData {

        @SerializedName("postid")
        private String postid;

        @SerializedName("eventtitle")
        private String eventtitle;

        @SerializedName("venue")
        private String venue;

        @SerializedName("address")
        private String address;

        @SerializedName("city")
        private String city;

        @SerializedName("province")
        private String province;

        @SerializedName("country")
        private String country;

        /**
         * Start and end arrive as raw strings under the keys start and end; the accessors call
         * them StartDate and EndDate, and no format is enforced.
         */
        @SerializedName("start")
        private String start;

        @SerializedName("end")
        private String end;

        @SerializedName("calendar")
        private String calendar;

        @SerializedName("contactphone")
        private String contactphone;

        @SerializedName("contactemail")
        private String contactemail;

        @SerializedName("eventdescription")
        private String eventdescription;

        @SerializedName("facilities")
        private List<Facilities> facilities;

        @SerializedName("postalcode")
        private String postalcode;

        @SerializedName("latt")
        private String latt;

        /**
         * The JSON key long is a Java keyword, so the field is named longi and its accessors are
         * setLongi and getLongi.
         */
        @SerializedName("long")
        private String longi;

        /**
         * One photos link and three separate video links, each stored as a single string rather
         * than a list.
         */
        @SerializedName("photos_url")
        private String photos_url;

        @SerializedName("videos_url")
        private String videos_url;

        @SerializedName("videos_url1")
        private String videos_url1;

        @SerializedName("videos_url2")
        private String videos_url2;

        /**
         * Accessor names differ from the JSON keys: EventId reads postid, EventDesc reads
         * eventdescription and EventAddress reads address.
         */
        public void setEventId(String postid){this.postid=postid;}
        public String getEventId(){return postid;}

        public void setEventTitle(String eventtitle){this.eventtitle=eventtitle;}
        public String getEventTitle(){return eventtitle;}

        public void setStartDate(String start){this.start=start;}
        public String getStartDate(){return start;}

        public void setEndDate(String end){this.end=end;}
        public String getEndDate(){return end;}

        public void setCountry(String country){this.country=country;}
        public String getCountry(){return country;}

        public void setVenue(String venue){this.venue=venue;}
        public String getVenue(){return venue;}

        public void setCity(String city){this.city=city;}
        public String getCity(){return city;}

        public void setProvince(String province){this.province=province;}
        public String getProvince(){return province;}

        public void setContactphone(String contactphone){this.contactphone=contactphone;}
        public String getContactphone(){return contactphone;}

        public void setContactEmail(String contactemail){this.contactemail=contactemail;}
        public String getContactEmail(){return contactemail;}

        public void setEventDesc(String eventdescription){this.eventdescription=eventdescription;}
        public String getEventDesc(){return eventdescription;}

        public void setPostalCode(String postalcode){this.postalcode=postalcode;}
        public String getPostalCode(){return postalcode;}

        public void setLatt(String latt){this.latt=latt;}
        public String getLatt(){return latt;}

        public void setLongi(String longi){this.longi=longi;}
        public String getLongi(){return longi;}

        public void setPhotoUrl(String photos_url){this.photos_url=photos_url;}
        public String getPhotoUrl(){return photos_url;}

        public void setVideosUrl(String videos_url){this.videos_url=videos_url;}
        public String getVideosUrl(){return videos_url;}

        public void setVideosUrl1(String videos_url1){this.videos_url1=videos_url1;}
        public String getVideosUrl1(){return videos_url1;}

        public void setVideosUrl2(String videos_url2){this.videos_url2=videos_url2;}
        public String getVideosUrl2(){return videos_url2;}

        public void setCalendar(String calendar){this.calendar=calendar;}
        public String getCalendar(){return calendar;}

        public void setFacilities(List<Facilities> facilities){this.facilities=facilities;}
        public List<Facilities> getFacilities(){return facilities;}

        public void setEventAddress(String address){this.address=address;}
        public String getEventAddress(){return address;}

    }

    /**
     * Declares no fields, so a facility object carries no values; as an inner class it also needs
     * an enclosing EventsListData to be created in Java code.
     */
    public class Facilities {
    }
}
