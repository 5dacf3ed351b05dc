/*
 * Analytics event categories, sent as lower-case names such as "favorites".
 */
package com.meltalin.common.analytics;

public enum Category {
    BUS,
    FAVORITES,
    MAIN
}
