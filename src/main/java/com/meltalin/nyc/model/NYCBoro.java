/*
 * Lists the five boroughs, each with a text label, and maps a label back to its borough.
 */
package com.meltalin.nyc.model;

public enum NYCBoro {
    BRONX("BRONX"), MANHATTAN("MANHATTAN"), QUEENS("QUEENS"), BROOKLYN("BROOKLYN"), STATEN_ISLAND("SI");

    private final String label;

    NYCBoro(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Labels match exactly and case-sensitively, so Staten Island must arrive as "SI"; any other
     * label returns null, and a null label throws NullPointerException from the switch.
     */
    public static NYCBoro fromLabel(String label) {
        switch (label) {
            case "BRONX":
                return BRONX;
            case "MANHATTAN":
                return MANHATTAN;
            case "QUEENS":
                return QUEENS;
            case "BROOKLYN":
                return BROOKLYN;
            case "SI":
                return STATEN_ISLAND;
        }
        return null;
    }
}
