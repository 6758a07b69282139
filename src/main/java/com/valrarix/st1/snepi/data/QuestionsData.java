/*
 * Models one question as Gson reads it: an id, the question text, an answer string and a list of
 * options. Each option has its own id and answer text.
 */
package com.valrarix.st1.snepi.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionsData {

    @SerializedName("questionid")
    private String questionid;

    @SerializedName("question")
    private String question;

    /**
     * Stored as a plain string; nothing here links it to an option's ansid or answer, so matching
     * them is left to the caller.
     */
    @SerializedName("answer")
    private String answer;

    @SerializedName("options")
    private List<OptionsData> options;

    public void setQuesId(String quesid){this.questionid=quesid;}
    public String getQuesId(){return questionid;}

    public void setQuestion(String question){this.question=question;}
    public String getQuestion(){return question;}

    public void setAnswer(String answer){this.answer=answer;}
    public String getAnswer(){return answer;}

    public void setOptions(List<OptionsData> options){this.options=options;}
    public List<OptionsData> getOptions(){return options;}

    /**
     * A non-static inner class, so Java code can create one only through an enclosing
     * QuestionsData instance.
     */
    public class OptionsData {
        @SerializedName("ansid")
        private String ansid;

        @SerializedName("answer")
        private String answer;

        public void setAnsId(String ansid){this.ansid=ansid;}
        public String getAnsId(){return ansid;}

        public void setAnswer(String answer){this.answer=answer;}
        public String getAnswer(){return answer;}
    }




}
