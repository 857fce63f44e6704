package com.norlatra.flowfarm;

/**
 * A plain holder for one activity of a crop's schedule as AdapterSingleSchedule binds it: the day
 * counted from the seeding date, what to do, and the date that day falls on.
 */
public class DetailsSchedule {

    /**
     * All three are display text: day reads as "Day 3", and date is already formatted for showing.
     */
    String day;
    String activity;
    String date;

    public String getDay() {
        return day;
    }

    public String getActivity() {
        return activity;
    }

    public String getDate() {
        return date;
    }

    DetailsSchedule(
            String day,
            String activity,
            String date
    ){
        this.day= day;
        this.activity= activity;
        this.date= date;
    }
}
