/*
 * Carries one news update entry as five strings: image, title, video URL, description and time.
 * Each has a getter and a setter. Values are stored as passed, with no checks or parsing.
 */
package com.norlatra.flowfarm;

public class DetailsNewsupdate {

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
     * Only code in this package can call this. All five arguments are positional strings of the
     * same type, so swapping two of them still compiles and quietly fills the wrong fields.
     */
    DetailsNewsupdate(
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
