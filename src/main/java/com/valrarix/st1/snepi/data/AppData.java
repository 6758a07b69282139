/*
 * Keeps one process-wide copy of the data the app loads: login state, guest flag, registration
 * result, contact details, questions, timings, categories, home, about, contact-us, services,
 * teachers and events. Every field is static while the accessors are instance methods, so all
 * AppData objects read and write the same values, and a value set through one instance is seen
 * through any other. Nothing is loaded or checked here. Each getter returns the reference last
 * stored, or null (false for the guest flag) until its setter has run.
 */
package com.valrarix.st1.snepi.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

 public class AppData {

    /**
     * A String flag rather than a boolean; it starts null, so getIsLogin returns null before
     * setIsLogin runs.
     */
    private static String isLogin=null;
    private static RegisterData registerData;
    private static SSSContact sssData;
    private static List<QuestionsData> questionData;
    private static List<TimingData> timingData;
    private static boolean isGuest;
    private static ArrayList<Category1Data> cat1Data;
    private static HomeData homeData;
    private static AboutusData aboutData;
    private static ContactusData contactusData;
    /**
     * Each entry is a map from a key to a list of string-to-string maps; the nested shape is
     * stored exactly as handed in, with no typed wrapper.
     */
    private static List<Map<String,List<Map<String,String>>>> serviceData;
    private static List<Map<String,List<Map<String,String>>>> teacherData;
    private static EventsListData eventsList;


    public void setIsLogin(String islogin){isLogin=islogin;}
    public String getIsLogin(){return  isLogin;}

    public void setRegisterData(RegisterData regData){registerData=regData;}
    public RegisterData getRegData(){return registerData;}

    public void setSSSData(SSSContact regData){sssData=regData;}
    public SSSContact getSSSData(){return sssData;}

    public void setQuestionData(List<QuestionsData> questions){questionData=questions;}
    public List<QuestionsData> getQuestionsData(){return questionData;}

    public void setIsGuest(boolean isguest){isGuest=isguest;}
    public boolean isGuest(){return isGuest;}

    public void setCategory1List(ArrayList<Category1Data> cat1List){cat1Data=cat1List;}
    public ArrayList<Category1Data> getCategory1List(){return cat1Data;}

    public void setHomeData(HomeData home){homeData=home;}
    public HomeData getHomeData(){return homeData;}

    public void setAboutData(AboutusData about){aboutData=about;}
    public AboutusData getAboutData(){return aboutData;}

    public void setContactData(ContactusData contactus){contactusData=contactus;}
    public ContactusData getContactData(){return contactusData;}

    public void setServiceData(List<Map<String,List<Map<String,String>>>> serviceInfo){serviceData=serviceInfo;}
    public List<Map<String,List<Map<String,String>>>> getServiceData(){return serviceData;}

    public void setTeacherData(List<Map<String,List<Map<String,String>>>> teacherInfo){teacherData=teacherInfo;}
    public List<Map<String,List<Map<String,String>>>> getTeacherData(){return teacherData;}

    public void setEventsData(EventsListData eventsData){eventsList=eventsData;}
    public EventsListData getEventsList(){return eventsList;}

    /**
     * Takes an ArrayList, but getTimingsList hands the same reference back typed only as List.
     */
    public void setTimingsList(ArrayList<TimingData> timeList){timingData=timeList;}
    public List<TimingData> getTimingsList(){return timingData;}


}
