/*
 * Lists the nine train lines, each with a short lowercase code, a color resource, a long-name
 * string resource and an uppercase label. Declaration order is the order the route list shows,
 * since the adapters index values() by position. fromCode maps a code back to its constant
 * ignoring case, and toSimpleRoute packs the long name and code into the common route model.
 */
package com.meltalin.chicago.model;

import android.content.Context;

import com.meltalin.common.agency.Agency;
import com.meltalin.common.model.simple.SimpleRoute;
import com.starboardland.cta.R;

public enum CTARoute implements Comparable<CTARoute> {
    RED("red", R.color.cta_red, R.string.cta_long_route_name_red, "RED"),
    BLUE("blue", R.color.cta_blue, R.string.cta_long_route_name_blue, "BLUE"),
    GREEN("g", R.color.cta_green, R.string.cta_long_route_name_green, "GREEN"),
    BROWN("brn", R.color.cta_brown, R.string.cta_long_route_name_brown, "BROWN"),
    PURPLE("p", R.color.cta_purple, R.string.cta_long_route_name_purple, "PURPLE"),
    /**
     * Purple Express uses the same color resource as Purple, so their strips and text look alike.
     */
    PURPLEEXP("pexp", R.color.cta_purple, R.string.cta_long_route_name_purple_express, "PURPLE_EXPRESS"),
    YELLOW("y", R.color.cta_yellow, R.string.cta_long_route_name_yellow, "YELLOW"),
    PINK("pnk", R.color.cta_pink, R.string.cta_long_route_name_pink, "PINK"),
    ORANGE("org", R.color.cta_orange, R.string.cta_long_route_name_orange, "ORANGE");

    private final String code;
    private final String label;
    private final int colorRes;
    private final int nameRes;

    /**
     * @param code the short code of this line
     * @param colorRes the resource ID of this route's color
     * @param nameRes the resource ID of the name of this route
     * @param label the upper-case label of this route
     */
    CTARoute(String code, int colorRes, int nameRes, String label) {
        this.code = code;
        this.colorRes = colorRes;
        this.nameRes = nameRes;
        this.label = label;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * A Context is needed because the long name is a string resource, resolved for the current
     * locale.
     */
    public String getLongName(Context context) {
        return context.getString(nameRes);
    }

    public String getLabel() {
        return this.label;
    }

    public int getColorRes() {
        return this.colorRes;
    }

    public static boolean isBlueOrYellow(CTARoute route) {
        // A null route gives false.
        return (route == BLUE || route == YELLOW);
    }

    public static CTARoute fromCode(String code) {
        // The input is lowercased first, so "Brn" and "BRN" both give BROWN; a null code throws
        // NullPointerException here, and an unknown code falls through to null.
        switch (code.toLowerCase()) {
            case "red":
                return RED;
            case "blue":
                return BLUE;
            case "g":
                return GREEN;
            case "brn":
                return BROWN;
            case "p":
                return PURPLE;
            case "pexp":
                return PURPLEEXP;
            case "y":
                return YELLOW;
            case "pnk":
                return PINK;
            case "org":
                return ORANGE;
        }

        return null;
    }

    public SimpleRoute toSimpleRoute(Context context) {
        // The code goes in as the route's identifier, tagged with the CTA train agency.
        return new SimpleRoute(getLongName(context), getCode(), Agency.CTA_TRAIN);
    }

}
