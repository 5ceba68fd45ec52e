/*
 * Retrofit interface with two GET endpoints, each taking a strict flag plus either a package name
 * or an hour as query parameters, and returning discovery news or themed link lists wrapped in
 * Protocol.
 */
package com.zalvilor.android.browser.homepages.incognito;

import com.zalvilor.android.browser.http.Protocol;

import java.util.List;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface IncoContentService {
    @GET("/api/v1/discovery")
    Call<Protocol<List<NewsBean>>> loadDiscoveryList(@Query("strict") boolean strict, @Query("packageName") String packageName);

    @GET("/api/v1/navigation")
    Call<Protocol<List<HotUrlData>>> loadHotList(@Query("strict") boolean strict, @Query("hour") String hour);
}
