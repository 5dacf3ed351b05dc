/*
 * Compares two strings by walking both at once: a digit run in each is compared as a number, any
 * other pair of characters by char value, and the first difference decides.
 */
package com.meltalin.common.compare;

import java.util.Comparator;

/**
 * Orders runs of digits by their value, so "2" comes before "10" and "Route 9" before "Route 10".
 * Other characters compare as they are. Null sorts before any string.
 */
public class NaturalOrderComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int startA = i;
                int startB = j;
                while (i < a.length() && Character.isDigit(a.charAt(i))) {
                    i++;
                }
                while (j < b.length() && Character.isDigit(b.charAt(j))) {
                    j++;
                }
                // Leading zeros do not change the value.
                String numA = stripZeros(a.substring(startA, i));
                String numB = stripZeros(b.substring(startB, j));
                // Once leading zeros are gone, the longer run is the larger number, so "100" beats
                // "99" on length alone, with no parsing and no overflow on long runs.
                if (numA.length() != numB.length()) {
                    return numA.length() - numB.length();
                }
                // For runs of the same length, string order equals numeric order.
                int result = numA.compareTo(numB);
                if (result != 0) {
                    return result;
                }
            } else {
                if (ca != cb) {
                    // A digit against a letter compares by char value, so '9' (57) sorts before
                    // 'A' (65).
                    return ca - cb;
                }
                i++;
                j++;
            }
        }
        // When everything matched so far, the string with characters left is larger, so "Route 9"
        // sorts before "Route 9A"; runs that differ only in leading zeros, like "07" and "7",
        // compare as equal.
        return (a.length() - i) - (b.length() - j);
    }

    private static String stripZeros(String digits) {
        int k = 0;
        // The loop stops one short of the end, so "000" keeps "0" rather than becoming empty.
        while (k < digits.length() - 1 && digits.charAt(k) == '0') {
            k++;
        }
        return digits.substring(k);
    }
}
