/*
 * Maps each subway route to the code used by the server and favorites, a line colour and a bullet
 * drawable. fromCode turns a code back into a constant, and toSimpleRoute produces the shared
 * SimpleRoute model tagged with Agency.MTA_SUBWAY. The constants carry no other logic, so adding a
 * route means one new constant with its code and two resource ids.
 */
package com.meltalin.nyc.model;

import android.content.Context;

import com.meltalin.common.agency.Agency;
import com.meltalin.common.model.simple.SimpleRoute;
import com.starboardland.cta.R;

/**
 * Subway routes with the code the server and the favorites store use, the line colour and the
 * route bullet. The R train is RR because a constant named R would hide the R class here.
 */
public enum MTARoute {
    /**
     * Declaration order is the order values() returns, which is also the order fromCode searches.
     * Codes are unique, so the first match is the only one.
     */
    ONE("1", R.color.mta_red, R.drawable.mta_bullet_1),
    TWO("2", R.color.mta_red, R.drawable.mta_bullet_2),
    THREE("3", R.color.mta_red, R.drawable.mta_bullet_3),
    FOUR("4", R.color.mta_green, R.drawable.mta_bullet_4),
    FIVE("5", R.color.mta_green, R.drawable.mta_bullet_5),
    SIX("6", R.color.mta_green, R.drawable.mta_bullet_6),
    SEVEN("7", R.color.mta_purple, R.drawable.mta_bullet_7),
    A("A", R.color.mta_blue, R.drawable.mta_bullet_a),
    C("C", R.color.mta_blue, R.drawable.mta_bullet_c),
    E("E", R.color.mta_blue, R.drawable.mta_bullet_e),
    B("B", R.color.mta_orange, R.drawable.mta_bullet_b),
    D("D", R.color.mta_orange, R.drawable.mta_bullet_d),
    F("F", R.color.mta_orange, R.drawable.mta_bullet_f),
    M("M", R.color.mta_orange, R.drawable.mta_bullet_m),
    G("G", R.color.mta_lime, R.drawable.mta_bullet_g),
    J("J", R.color.mta_brown, R.drawable.mta_bullet_j),
    Z("Z", R.color.mta_brown, R.drawable.mta_bullet_z),
    L("L", R.color.mta_grey, R.drawable.mta_bullet_l),
    N("N", R.color.mta_yellow, R.drawable.mta_bullet_n),
    Q("Q", R.color.mta_yellow, R.drawable.mta_bullet_q),
    RR("R", R.color.mta_yellow, R.drawable.mta_bullet_r),
    W("W", R.color.mta_yellow, R.drawable.mta_bullet_w),
    GS("GS", R.color.mta_shuttle_grey, R.drawable.mta_bullet_gs);

    private final String code;
    private final int colorResource;
    private final int bulletResource;

    MTARoute(String code, int colorResource, int bulletResource) {
        this.code = code;
        this.colorResource = colorResource;
        this.bulletResource = bulletResource;
    }

    public String getCode() {
        return code;
    }

    public int getColorResource() {
        return colorResource;
    }

    public int getBulletResource() {
        return bulletResource;
    }

    /**
     * Matching ignores case. An unknown or null code gives null.
     */
    public static MTARoute fromCode(String code) {
        for (MTARoute route : values()) {
            // equalsIgnoreCase returns false for null, so a null code falls past every constant to
            // the null below. For example, "gs" gives GS and "r" gives RR.
            if (route.code.equalsIgnoreCase(code)) {
                return route;
            }
        }
        return null;
    }

    /**
     * The display name is "<code> Train", the shuttle's code reading "S".
     */
    public SimpleRoute toSimpleRoute(Context context) {
        // The code passed on stays "GS", so fromCode on the route's code returns GS again. RR
        // passes its code "R", not its constant name.
        String label = this == GS ? "S" : code;
        return new SimpleRoute(context.getString(R.string.mta_route_name, label), code, Agency.MTA_SUBWAY);
    }
}
