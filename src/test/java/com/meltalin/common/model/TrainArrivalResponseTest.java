/*
 * Checks TrainArrivalResponse.getSortedArrivals. It flattens the per-route lists, which Gson reads
 * from JSON, into one list ordered by direction and then time regardless of route. A response with
 * no routes gives an empty list.
 */
package com.meltalin.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrainArrivalResponseTest {

  @Test
  public void sortedArrivalsRunByDirectionThenTimeAcrossRoutes() {
    // Route "7" has an empty list. Each direction name encodes route, direction and time, for
    // example "1down@10", so the merged order can be read back.
    String json = "{routes:{"
        + "'2':[{route:'2',direction_id:1,timestamp:40,direction_name:'2up@40'},{route:'2',direction_id:0,timestamp:35,direction_name:'2down@35'}],"
        + "'1':[{route:'1',direction_id:1,timestamp:20,direction_name:'1up@20'},{route:'1',direction_id:0,timestamp:50,direction_name:'1down@50'},"
        + "{route:'1',direction_id:0,timestamp:10,direction_name:'1down@10'}],'7':[]}}";
    TrainArrivalResponse<TrainArrivalModel> response = new Gson().fromJson(json, new TypeToken<TrainArrivalResponse<TrainArrivalModel>>() { }.getType());
    // Direction 0 comes first at times 10, 35, 50, mixing routes 1 and 2. Direction 1 follows at
    // 20 then 40.
    assertEquals(Arrays.asList("1down@10", "2down@35", "1down@50", "1up@20", "2up@40"), TrainArrivalModelTest.names(response.getSortedArrivals()));

    // JSON without a routes key still yields an empty list rather than an exception.
    assertTrue(new Gson().fromJson("{alerts:[]}", TrainArrivalResponse.class).getSortedArrivals().isEmpty());
  }
}
