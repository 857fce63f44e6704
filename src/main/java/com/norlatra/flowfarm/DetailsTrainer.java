/*
 * Holds one trainer entry as five strings. AdapterTrainer reads the image, title, description and
 * video URL: it parses managerImage as a JSON array of objects with a filename key and puts the
 * video URL into the intent it starts. The constructor sets every field, and the setters replace
 * them one by one without checks.
 */
package com.norlatra.flowfarm;

public class DetailsTrainer {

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
     * Package-private. The arguments are positional strings in the order image, title, video URL,
     * description, time, so swapping two of them compiles but fills the wrong fields.
     */
    DetailsTrainer(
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
