/*
 * Holds one event record that Gson parses from JSON, with each field bound to the key in its
 * @SerializedName annotation. The schedules, images and category map onto their own model types,
 * and the nested "event" object maps onto EventResultObject.
 */
package com.lorlerel.jengobuyer.appdata.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlerel.jengobuyer.appdata.CategoryObject;
import com.lorlerel.jengobuyer.appdata.ScheduleObject;

import java.util.List;

public class EventResult {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("owner")
    private String owner;

    @SerializedName("brief")
    private String brief;

    @SerializedName("slug")
    private String slug;

    @SerializedName("schedules")
    private List<ScheduleObject> schedules;


    @SerializedName("images")
    private List<EventImageObject> images;

    @SerializedName("category")
    private CategoryObject category;

    @Expose
    @SerializedName("event")
    private EventResultObject event;


    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOwner() {
        return owner;
    }

    public String getSlug() {
        return slug;
    }

    public String getBrief() {
        return brief;
    }

    public CategoryObject getCategory() {
        return category;
    }

    public List<EventImageObject> getImages() {
        return images;
    }

    public List<ScheduleObject> getSchedules() {
        return schedules;
    }


    /**
     * The only setter in the class, so the nested event object can be replaced after parsing;
     * getEventResults returns that same reference.
     */
    public void setEventResults(EventResultObject events) {
        this.event = events;
    }

    public EventResultObject getEventResults() {
        return event;
    }
}
