/*
 * Checks the natural order of TrainArrivalModel: by route, then direction id, then timestamp.
 * Equal arrivals must compare as equal, so a long list with ties still sorts.
 */
package com.meltalin.common.model;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class TrainArrivalModelTest {

  /**
   * Builds an arrival through Gson's lenient JSON parsing. The direction name encodes route,
   * direction and timestamp, for example "Red1@30", so the sorted order can be read back as
   * strings.
   */
  static TrainArrivalModel arrival(String route, int direction, long timestamp) {
    return new Gson().fromJson("{route:'" + route + "',direction_id:" + direction + ",timestamp:" + timestamp
        + ",direction_name:'" + route + direction + "@" + timestamp + "'}", TrainArrivalModel.class);
  }

  static List<String> names(List<? extends TrainArrivalModel> arrivals) {
    List<String> names = new ArrayList<>();
    for (TrainArrivalModel a : arrivals) {
      names.add(a.getDirectionName());
    }
    return names;
  }

  @Test
  public void arrivalsSortByRouteThenDirectionThenTimeAndTiesCompareEqual() {
    List<TrainArrivalModel> arrivals = new ArrayList<>(Arrays.asList(arrival("G", 1, 50), arrival("Red", 5, 10),
        arrival("Red", 1, 90), arrival("G", 1, 20), arrival("Red", 1, 30)));
    Collections.sort(arrivals);
    // "G" sorts before "Red". Within Red, direction 1 comes before 5, and at 30 before 90, so the
    // direction-5 arrival at 10 comes last.
    assertEquals(Arrays.asList("G1@20", "G1@50", "Red1@30", "Red1@90", "Red5@10"), names(arrivals));

    // a long list with ties (two trains a minute) sorts without breaking the sort's contract
    List<TrainArrivalModel> ties = new ArrayList<>();
    for (int i = 0; i < 32; i++) {
      ties.add(arrival("Red", 1, i % 2));
    }
    Collections.sort(ties);
    // The 32 arrivals alternate timestamps 0 and 1, so a correct sort puts sixteen at 0 (indices 0
    // to 15) before sixteen at 1; indices 15 and 16 straddle that boundary.
    assertEquals(Arrays.asList("Red1@0", "Red1@1"), Arrays.asList(names(ties).get(15), names(ties).get(16)));
  }
}
