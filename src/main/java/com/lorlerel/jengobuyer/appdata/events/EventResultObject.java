/*
 * Models the nested event object inside an EventResult: title, brief, category and an image list
 * read from the JSON key event_images rather than images.
 */
package com.lorlerel.jengobuyer.appdata.events;

import com.google.gson.annotations.SerializedName;
import com.lorlerel.jengobuyer.appdata.CategoryObject;

import java.util.List;

public class EventResultObject {

    @SerializedName("title")
    private String title;

    @SerializedName("brief")
    private String brief;

    @SerializedName("event_images")
    private List<EventImageObject> event_images;

    @SerializedName("category")
    private CategoryObject category;


    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public CategoryObject getCategory() {
        return category;
    }

    /**
     * The getter keeps the field's underscore, and it returns null when the JSON had no
     * event_images key.
     */
    public List<EventImageObject> getEvent_images() {
        return event_images;
    }
}
