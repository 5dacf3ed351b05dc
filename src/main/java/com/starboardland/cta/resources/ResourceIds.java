package com.starboardland.cta.resources;

import com.starboardland.cta.R;

/**
 * Resource ids that views read by index.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        /**
         * Index 0 is the fill colour, index 1 the route name.
         */
        public static final int[] MTARouteButton = R.styleable.MTARouteButton;
    }
}
