/*
 * Contact details that Gson reads from JSON with upper-case keys such as ADDRESS and HOTLINE. Each
 * list field stays null when its key is absent. The getters and setters keep the upper-case key
 * names, while the fields use camel case. GEO nests a latitude and longitude pair.
 */
package com.galrotra.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Contact {
    @SerializedName("ADDRESS")
    private ArrayList<String> address = null;
    @SerializedName("CALLUS")
    private ArrayList<String> callUs = null;
    @SerializedName("EMAILUS")
    private ArrayList<String> emailUs = null;
    @SerializedName("GEO")
    private GEO geo;
    @SerializedName("HOTLINE")
    private ArrayList<String> hotline = null;

    public ArrayList<String> getADDRESS() {
        return address;
    }

    public void setADDRESS(ArrayList<String> address) {
        this.address = address;
    }

    public ArrayList<String> getCALLUS() {
        return callUs;
    }

    public void setCALLUS(ArrayList<String> callUs) {
        this.callUs = callUs;
    }

    public ArrayList<String> getEMAILUS() {
        return emailUs;
    }

    public void setEMAILUS(ArrayList<String> emailUs) {
        this.emailUs = emailUs;
    }

    public GEO getGEO() {
        return geo;
    }

    public void setGEO(GEO geo) {
        this.geo = geo;
    }

    public ArrayList<String> getHOTLINE() {
        return hotline;
    }

    public void setHOTLINE(ArrayList<String> hotline) {
        this.hotline = hotline;
    }

    public class GEO {

        /**
         * Boxed Doubles, so a missing coordinate stays null instead of becoming 0.0.
         */
        @SerializedName("lati")
        private Double lati;
        /**
         * The JSON key is "long", a Java keyword, so the field is named longitude while the getter
         * keeps the name getLong.
         */
        @SerializedName("long")
        private Double longitude;

        public Double getLati() {
            return lati;
        }

        public void setLati(Double lati) {
            this.lati = lati;
        }

        public Double getLong() {
            return longitude;
        }

        public void setLong(Double longitude) {
            this.longitude = longitude;
        }

    }
}
