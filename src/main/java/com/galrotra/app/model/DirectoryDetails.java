/*
 * Full record of one place, Serializable so it can be handed between screens in an Intent or
 * Bundle. Every field is read through a getter only and stays at its default (null, 0, 0f) unless
 * a reflective mapper fills it. The list fields can therefore be null, and a caller must check
 * before iterating them.
 */
package com.galrotra.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The full record of one place, handed on to the gallery and the map screens.
 */
public class DirectoryDetails implements Serializable {
    private int id;
    private String name;
    private String summary;
    private String description;
    /**
     * The detail sections arrive as lists of strings, one entry per line to show.
     */
    private ArrayList<String> accommodation;
    private ArrayList<String> restaurantBar;
    private ArrayList<String> activity;
    private ArrayList<String> service;
    private ArrayList<String> gallery;
    /**
     * mapUrl and bookingDotComUrl are plain strings; nothing here checks that they parse as URLs.
     */
    private String mapUrl;
    private String bookingDotComUrl;
    private float rating;
    private int raters;
    /**
     * Phone holds several numbers as a list, while email and website are single strings.
     */
    private ArrayList<String> phone;
    private String email;
    private String website;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getAccommodation() {
        return accommodation;
    }

    public ArrayList<String> getRestaurantBar() {
        return restaurantBar;
    }

    public ArrayList<String> getActivity() {
        return activity;
    }

    public ArrayList<String> getService() {
        return service;
    }

    public ArrayList<String> getGallery() {
        return gallery;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public String getBookingDotComUrl() {
        return bookingDotComUrl;
    }

    public float getRating() {
        return rating;
    }

    public int getRaters() {
        return raters;
    }

    public ArrayList<String> getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }
}
