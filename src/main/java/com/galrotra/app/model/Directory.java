/*
 * Holds one place of a directory list as received. It has no setters and no constructor arguments,
 * so its fields keep their defaults (null, 0, 0f) unless a reflective JSON mapper such as Gson
 * fills them.
 */
package com.galrotra.app.model;

/**
 * One place in a directory list: a resort, a guest house or a live-aboard boat.
 */
public class Directory {
    private int id;
    private String name;
    private String summary;
    private String imageUri;
    /**
     * Speed, capacity and distance are kept as text, so they are shown as received and not
     * computed with; only rating is numeric.
     */
    private String speed;
    private String capacity;
    private String location;
    private String distance;
    private float rating;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getSpeed() {
        return speed;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getLocation() {
        return location;
    }

    public String getDistance() {
        return distance;
    }

    public float getRating() {
        return rating;
    }
}
