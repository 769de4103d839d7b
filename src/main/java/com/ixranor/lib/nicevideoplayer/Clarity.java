package com.ixranor.lib.nicevideoplayer;

/**
 * One quality of a video: grade ("高清"), resolution label ("720P") and its own URL.
 */
public class Clarity {
    public String grade;
    public String p;
    public String videoUrl;

    public Clarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
    }
}
