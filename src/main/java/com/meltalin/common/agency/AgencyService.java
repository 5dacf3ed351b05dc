/*
 * Retrofit interface for fetching the agency catalog and for requesting one agency's database file
 * name.
 */
package com.meltalin.common.agency;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

class AgencyService {
  interface AgencyApi {
    @GET("/v1/agencies?magic_key=YOUR_MAGIC_KEY")
    Observable<AgencyResponse> fetchAgencies();

    /**
     * Sends the agency code and version as form fields, with the version under the name stamp.
     */
    @POST ("/v1/databases")
    @FormUrlEncoded Observable<DatabaseResponse> requestDatabase(

        @Field("agency_code")
        String agencyCode,
        @Field("stamp")
        String version
    );
  }
}
