package co.il.cybevel.group.consumers.entities.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An advertisement of the home page ads box: a video (with its length as text) and, when the ad has
 * one, a questionnaire. maxExposureTimes limits how often it is shown; playVideoOnce and
 * playedVideo are the list's own marks and are never sent.
 */
public class AdsItem {
    @Expose
    @SerializedName("id")                 private int id;
    @Expose
    @SerializedName("name")               private String name;
    @Expose
    @SerializedName("imageUrl")           private String imageUrl;
    @Expose
    @SerializedName("videoUrl")           private String videoUrl;
    /**
     * The video's length is kept as the server's text. It is not parsed here.
     */
    @Expose
    @SerializedName("videoTime")          private String videoTime;
    /**
     * Null when the ad has no questionnaire.
     */
    @Expose
    @SerializedName("questionnaireId")    private Integer questionnaireId;
    /**
     * Boxed, so an absent limit stays null rather than reading as 0.
     */
    @Expose
    @SerializedName("maxExposureTimes")   private Integer maxExposureTimes;
    /**
     * playVideoOnce and playedVideo are transient. Each parsed item starts with both false, and
     * they are never sent.
     */
    private transient boolean playVideoOnce;
    private transient boolean playedVideo;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getMaxExposureTimes() {
        return maxExposureTimes;
    }

    public String getName() {
        return name;
    }

    public boolean getPlayVideoOnce() {
        return playVideoOnce;
    }

    public boolean getPlayedVideo() {
        return playedVideo;
    }

    public Integer getQuestionnaireId() {
        return questionnaireId;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setPlayVideoOnce(boolean playVideoOnce) {
        this.playVideoOnce = playVideoOnce;
    }

    public void setPlayedVideo(boolean playedVideo) {
        this.playedVideo = playedVideo;
    }
}
