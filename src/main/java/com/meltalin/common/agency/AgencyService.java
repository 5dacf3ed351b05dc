package com.meltalin.common.agency;

import io.reactivex.d_2;

class AgencyService {
  interface AgencyApi {
    @b.b.f(a = "/v1/agencies?magic_key=YOUR_MAGIC_KEY")
    d_2<AgencyResponse> fetchAgencies();

    @b.b.o (a = "/v1/databases")
    @b.b.e d_2<DatabaseResponse> requestDatabase(

        @b.b.c(a = "agency_code")
        String agencyCode,
        @b.b.c(a = "stamp")
        String version
    );
  }
}
