/*
 * Holds one similar-trainer entry as five strings for AdapterTrainerSimiliar. That adapter parses
 * managerImage as a JSON array whose objects carry a filename, shows the title and description,
 * and passes the video URL on a tap. Fields are set by the constructor or the setters without
 * validation.
 */
package com.norlatra.flowfarm;

public class DetailsTrainerSimiliar {

    String managerImage;

    String managerTitle;
    String managerVideourl;
    String managerDescription;
    String managerTime;

    public String getManagerTime() {
        return managerTime;
    }

    public void setManagerTime(String managerTime) {
        this.managerTime = managerTime;
    }

    public String getManagerDescription() {
        return managerDescription;
    }

    public void setManagerDescription(String managerDescription) {
        this.managerDescription = managerDescription;
    }

    public String getManagerVideourl() {
        return managerVideourl;
    }

    public void setManagerVideourl(String managerVideourl) {
        this.managerVideourl = managerVideourl;
    }

    public String getManagerImage() {
        return managerImage;
    }

    public void setManagerImage(String managerImage) {
        this.managerImage = managerImage;
    }
    public String getManagerTitle() {
        return managerTitle;
    }

    public void setManagerTitle(String managerTitle) {
        this.managerTitle = managerTitle;
    }


    /**
     * Only code in this package can construct an entry. Its five string arguments go by position,
     * image first and time last, so the compiler cannot catch two of them being swapped.
     */
    DetailsTrainerSimiliar(
            String managerImage,
            String managerTitle,
            String managerVideourl,
            String managerDescription,
            String managerTime

    ){

        this.managerImage= managerImage;
        this.managerTitle= managerTitle;
        this.managerVideourl= managerVideourl;
        this.managerDescription= managerDescription;
        this.managerTime= managerTime;


    }
}
