/*
 * Checks how CTATrainArrivalResponse orders a station's arrivals once Gson has parsed the JSON,
 * and that an empty object gives an empty list.
 */
package com.meltalin.chicago.model;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CTATrainArrivalResponseTest {

  @Test
  public void aStationsArrivalsPutTheGivenLineFirstEachLineByDirectionThenTime() {
    // Gson reads this form, with unquoted keys and single-quoted strings.
    String json = "{routes:{"
        + "'Red':[{route:'Red',direction_id:5,timestamp:10,direction_name:'Howard'},{route:'Red',direction_id:1,timestamp:30,direction_name:'95th'}],"
        + "'Pnk':[{route:'Pink',direction_id:5,timestamp:5,direction_name:'Loop'},{route:'Pink',direction_id:1,timestamp:60,direction_name:'54th'},"
        + "{route:'Pink',direction_id:1,timestamp:20,direction_name:'Cermak'}],"
        + "'G':[{route:'G',direction_id:5,timestamp:1,direction_name:'Harlem'}]}}";
    CTATrainArrivalResponse response = new Gson().fromJson(json, CTATrainArrivalResponse.class);
    List<CTATrainArrivalModel> arrivals = response.getArrivalsForRoute(CTARoute.PINK);
    String[] names = new String[arrivals.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = arrivals.get(i).getDirectionName();
    }
    // Pink comes first. Within each line, direction 1 precedes direction 5 and each direction runs
    // by time. So Cermak (20) precedes 54th (60), and 95th (direction 1, 30) precedes Howard
    // (direction 5, 10).
    assertEquals(Arrays.asList("Cermak", "54th", "Loop", "95th", "Howard", "Harlem"), Arrays.asList(names));
    // The route string "Pink" comes back as CTARoute.PINK.
    assertEquals(CTARoute.PINK, arrivals.get(0).getRoute());

    // With no routes object at all, the result is an empty list, not an error.
    assertTrue(new Gson().fromJson("{}", CTATrainArrivalResponse.class).getArrivalsForRoute(CTARoute.RED).isEmpty());
  }
}
