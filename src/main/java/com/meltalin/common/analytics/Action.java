/*
 * Analytics event actions; the tracker sends each name in upper case.
 */
package com.meltalin.common.analytics;

public enum Action {
    CLICK,
    SORT,
    REFRESH,
    VIEW,
    SAVE,
    RATE,
    THEME
}
