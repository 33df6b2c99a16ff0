/*
 * One programme of a channel's guide, decoded by Gson, with start and stop as Date values and the
 * on-air flag as an int. Getters tidy text for display and format times as HH:mm in the device's
 * default zone. They also turn the dates into Joda DateTime values, which the detail fragment uses
 * to show how far a programme has run.
 */
package com.obdevio.tv.philippines.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class Programme {

    @SerializedName("programme_title")
    private String title;

    @SerializedName("programme_category")
    private String category;

    @SerializedName("programme_desc")
    private String description;

    @SerializedName("programme_start")
    private Date start;

    @SerializedName("programme_stop")
    private Date stop;

    @SerializedName("channel_nameid")
    private String channelNameId;

    @SerializedName("channel_name")
    private String channelName;

    @SerializedName("channel_image")
    private String channelImage;

    @SerializedName("isonair")
    private int onAir;


    //format to remove line break / enter
    public String getTitle() {
        // Strips every newline with no space added, so "Evening\nNews" reads "EveningNews". A null
        // title throws NullPointerException.
        return title.replace("\n","");
    }

    public String getCategory() {
        // A null or empty category is replaced by "no category" and stored in the field, so later
        // calls skip the check.
        if(category==null){
            category="no category";
        }
        else if(category.equals("")){
            category="no category";
        }
        return category;
    }

    public String getDescription() {
        return description;
    }

    public Date getStart() {
        return start;
    }

    public Date getStop() {
        return stop;
    }

    public String getChannelNameId() {
        return channelNameId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public String getStartTime(){
        // Builds a new formatter on each call, in the default zone. A start of 20:05:30 gives
        // "20:05", with the seconds dropped.
        SimpleDateFormat ft = new SimpleDateFormat ("HH:mm", Locale.ENGLISH);
        return ft.format(start);
    }

    public String getStopTime(){
        SimpleDateFormat ft = new SimpleDateFormat ("HH:mm", Locale.ENGLISH);
        return ft.format(stop);
    }

    /**
     * Any nonzero isonair value counts as on air.
     */
    public boolean isOnAir() {
        return onAir!=0;
    }

    public DateTime getStartDateTime(){
        // Formats the date to whole seconds and parses it back in the default zone, so
        // milliseconds are lost: 20:05:30.750 becomes 20:05:30.000.
        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return DateTime.parse(ft.format(start),org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public DateTime getStopDateTime(){
        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return DateTime.parse(ft.format(stop),org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
    }

}
