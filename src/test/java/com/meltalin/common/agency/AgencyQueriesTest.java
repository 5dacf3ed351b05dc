/*
 * Checks that AgencyQueries.getLatestAgencies keeps one entry per agency code for a city, namely
 * the highest version. Agencies from other cities are left out, and a city with nothing saved
 * gives null.
 */
package com.meltalin.common.agency;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AgencyQueriesTest {

  @Test
  public void latestAgenciesKeepTheHighestVersionOfEachAgencyOfTheCity() {
    Context app = RuntimeEnvironment.getApplication();
    AgencyRemoteSource source = new AgencyRemoteSource(app);
    // cta is saved as versions 9, 10 and 8 out of order, so getting 10 shows the highest wins
    // rather than the last saved.
    for (String[] a : new String[][] {{"cta", "9"}, {"cta", "10"}, {"cta", "8"}, {"cta-train", "9"}}) {
      source.saveAgency(new AgencyResponse.AgencyEntry(a[0], "chi", a[0], a[1]));
    }
    source.saveAgency(new AgencyResponse.AgencyEntry("mta-subway", "nyc", "MTA", "22"));
    List<Agency> chicago = AgencyQueries.getLatestAgencies(app, "chi");
    // Sorted by code so the assertions do not depend on the order the query returns.
    chicago.sort((x, y) -> x.getCode().compareTo(y.getCode()));
    assertEquals(2, chicago.size());
    assertEquals("cta 10", chicago.get(0).getCode() + " " + chicago.get(0).getVersion());
    assertEquals("cta-train 9", chicago.get(1).getCode() + " " + chicago.get(1).getVersion());
    // An unknown city gives null, not an empty list.
    assertNull(AgencyQueries.getLatestAgencies(app, "mke"));
  }
}
