/*
 * Checks NaturalOrderComparator: null sorts first, digit runs compare by numeric value so 9 comes
 * before 10, and other characters compare one by one.
 */
package com.meltalin.common.compare;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class NaturalOrderComparatorTest {

  @Test
  public void numbersByValueNullsFirstTextByCharacter() {
    List<String> names = new ArrayList<>(Arrays.asList("Route 10", "10", "B", null, "2", "Route 9", "Route", "x10y", "x9z", "02a", "1b"));
    names.sort(new NaturalOrderComparator());
    assertEquals(Arrays.asList(null, "1b", "2", "02a", "10", "B", "Route", "Route 9", "Route 10", "x9z", "x10y"), names);
    NaturalOrderComparator c = new NaturalOrderComparator();
    assertEquals(0, c.compare(null, null));
    // Leading zeros are ignored, so 007 and 7 compare as equal.
    assertEquals(0, c.compare("Stop 007", "Stop 7"));
  }
}
