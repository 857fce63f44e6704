/*
 * Holds one manager record as six strings: id, image, title, video URL, description and time. The
 * constructor sets all six at once, and each field can be read or replaced on its own through its
 * getter and setter. Nothing is checked or converted, so null or empty values are stored as given.
 */
package com.norlatra.flowfarm;

public class DetailsManager {

    String managerImage;
    String managerId;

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
    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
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
     * Package-private, so only code in this package can create a record. The arguments come in the
     * order id, image, title, video URL, description, time, which differs from the order the
     * fields are declared in, and callers must follow this list.
     */
    DetailsManager(
            String managerId,
            String managerImage,
            String managerTitle,
            String managerVideourl,
            String managerDescription,
            String managerTime
    ){
        this.managerId= managerId;
        this.managerImage= managerImage;
        this.managerTitle= managerTitle;

        this.managerVideourl= managerVideourl;

        this.managerDescription= managerDescription;
        this.managerTime= managerTime;


    }
}
