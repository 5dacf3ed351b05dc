/*
 * Gson-mapped service status feed, nested as service, then subway, then a list of lines that each
 * carry a name, a status and free text. A caller reads getService, getSubway and getLines in turn,
 * or looks up one line with findLine, and turns a line's status string into a display string
 * resource with getStatusResId. The load time recorded at creation backs the staleness check.
 */
package com.meltalin.nyc.model;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;
import com.starboardland.cta.R;

import java.util.List;

public class ServiceStatus {

    @SerializedName("service")
    private ServiceInfo service;
    /**
     * Set by the field initializer, so for a Gson-parsed instance it marks when parsing created
     * the object, not when the feed was produced.
     */
    private final long loadTime = System.currentTimeMillis();

    public ServiceInfo getService() {
        return service;
    }

    // Status data older than one minute is considered stale
    public boolean isStale() {
        // The comparison is strict, so a status exactly one minute old still counts as fresh.
        return System.currentTimeMillis() - loadTime > DateUtils.MINUTE_IN_MILLIS;
    }

    public static class ServiceInfo {
        @SerializedName("subway")
        LineList subway;

        public LineList getSubway() {
            return subway;
        }
    }

    public static class LineList {
        @SerializedName("line")
        List<LineStatus> lines;

        public List<LineStatus> getLines() {
            return lines;
        }

        /**
         * Returns the first line whose name equals lineName ignoring case, or null if none does;
         * for example "ace" finds a line named "ACE".
         */
        public LineStatus findLine(String lineName) {
            for (LineStatus line : lines) {
                if (lineName.equalsIgnoreCase(line.getName())) {
                    return line;
                }
            }
            return null;
        }

        public static class LineStatus {
            @SerializedName("text")
            private String text;
            @SerializedName("name")
            private String name;
            @SerializedName("status")
            private String status;

            public String getText() {
                return text;
            }

            public String getName() {
                return name;
            }

            /**
             * Compares case-insensitively, so "Delays" gives R.string.delays; a null or unlisted
             * status falls through to R.string.unknown.
             */
            public int getStatusResId() {
                if (STATUS_GOOD.equalsIgnoreCase(status)) {
                    return R.string.goodService;
                }
                if (STATUS_PLANNED_WORK.equalsIgnoreCase(status)) {
                    return R.string.plannedWork;
                }
                if (STATUS_SERVICE_CHANGE.equalsIgnoreCase(status)) {
                    return R.string.serviceChange;
                }
                if (STATUS_DELAYS.equalsIgnoreCase(status)) {
                    return R.string.delays;
                }
                return R.string.unknown;
            }
        }

        private static final String STATUS_GOOD = "GOOD SERVICE";
        private static final String STATUS_PLANNED_WORK = "PLANNED WORK";
        private static final String STATUS_SERVICE_CHANGE = "SERVICE CHANGE";
        private static final String STATUS_DELAYS = "DELAYS";
    }

}
