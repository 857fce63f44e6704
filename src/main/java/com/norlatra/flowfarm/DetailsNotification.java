/*
 * Holds one notification: a phone number, a title, a body, a seen flag, a display date, a server
 * date and an id. The constructor fills them all, and getters and setters read or replace each
 * one. No value is validated.
 */
package com.norlatra.flowfarm;

public class DetailsNotification {

    String phonenumber;
    String notifytitle;
    String notifiybody;
    /**
     * A boxed Boolean, so it can hold null. Assigning a null from getSeen to a primitive boolean
     * throws NullPointerException.
     */
    Boolean isSeen;
    String date;
    /**
     * Kept apart from date. Nothing in this class parses either value or relates the two.
     */
    String serverdate;
    String id;

    public String getServerdate() {
        return serverdate;
    }

    public void setServerdate(String serverdate) {
        this.serverdate = serverdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Package-private. The arguments are positional, with the seen flag fourth and the id last,
     * and all the others are strings that the compiler cannot tell apart if they are swapped.
     */
    DetailsNotification(
            String phonenumber,
            String notifytitle,
            String notifiybody,
            Boolean isSeen,
            String date,
            String serverdate,
            String id
    )
    {
        this.phonenumber= phonenumber;
        this.notifytitle= notifytitle;
        this.notifiybody= notifiybody;
        this.isSeen= isSeen;
        this.date= date;
        this.serverdate= serverdate;
        this.id= id;

    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getNotifytitle() {
        return notifytitle;
    }

    public void setNotifytitle(String notifytitle) {
        this.notifytitle = notifytitle;
    }

    public String getNotifiybody() {
        return notifiybody;
    }

    public void setNotifiybody(String notifiybody) {
        this.notifiybody = notifiybody;
    }

    public Boolean getSeen() {
        return isSeen;
    }

    public void setSeen(Boolean seen) {
        isSeen = seen;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


}
