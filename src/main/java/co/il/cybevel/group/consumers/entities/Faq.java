/*
 * Gson model of one FAQ entry. It holds a subject, a question, an answer and optional video and
 * preview-image URLs. Each field carries @Expose with no @SerializedName, so it maps to the JSON
 * key that matches the field name exactly.
 */
package co.il.cybevel.group.consumers.entities;

import com.google.gson.annotations.Expose;

public class Faq {



    public String getAnswer() {
        return answer;
    }

    public String getAnswerVideoImageUrl() {
        return answerVideoImageUrl;
    }

    public String getAnswerVideoUrl() {
        return answerVideoUrl;
    }

    public Integer getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getSubject() {
        return subject;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerVideoImageUrl(String answerVideoImageUrl) {
        this.answerVideoImageUrl = answerVideoImageUrl;
    }

    public void setAnswerVideoUrl(String answerVideoUrl) {
        this.answerVideoUrl = answerVideoUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Expose
    private String answer;

    @Expose
    private String answerVideoImageUrl;

    @Expose
    private String answerVideoUrl;

    /**
     * An Integer rather than an int, so a missing id reads back as null, not 0.
     */
    @Expose
    private Integer id;

    @Expose
    private String question;

    @Expose
    private String subject;
}
