/*
 * Fixed route groups, each holding the line name used to match status lines and the drawable
 * resource for its bullet icon.
 */
package com.meltalin.nyc.model;

import com.starboardland.cta.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum RouteGroupModel {
    ONE_TWO_THREE("123", R.drawable.line_bullet_123),
    FOUR_FIVE_SIX("456", R.drawable.line_bullet_456),
    SEVEN("7", R.drawable.line_bullet_7),
    ACE("ACE", R.drawable.line_bullet_ace),
    BDFM("BDFM", R.drawable.line_bullet_bdfm),
    G("G", R.drawable.line_bullet_g),
    JZ("JZ", R.drawable.line_bullet_jz),
    L("L", R.drawable.line_bullet_l),
    NQR("NQR", R.drawable.line_bullet_nqrw),
    S("S", R.drawable.line_bullet_s);

    /**
     * Compared with String.equals against each status line name in RouteGroupMatches, so its case
     * and spelling must match the feed exactly.
     */
    private String lineName;
    private int bulletResource;
    private List<MTARoute> routes = new ArrayList<>();

    RouteGroupModel(String lineName, int bulletResource, MTARoute... routes) {
        this.lineName = lineName;
        this.bulletResource = bulletResource;
        Collections.addAll(this.routes, routes);
    }

    public String getLineName() {
        return lineName;
    }

    /**
     * A drawable resource id, suited to ImageView.setImageResource.
     */
    public int getBulletResource() {
        return bulletResource;
    }
}
