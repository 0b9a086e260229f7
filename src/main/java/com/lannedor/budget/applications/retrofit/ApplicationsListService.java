/*
 * Declares three Retrofit GET calls whose response types are Simple XML-annotated classes; each
 * method returns an unexecuted Call that the caller must execute or enqueue.
 */
package com.lannedor.budget.applications.retrofit;

import com.lannedor.budget.applications.retrofit.parsers.AppsXMLParser;
import com.lannedor.budget.applications.retrofit.parsers.InternetPackages;
import com.lannedor.budget.applications.retrofit.parsers.TabsXMLParser;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApplicationsListService {

    /**
     * Paging is fixed at 31 items from offset 0; Retrofit appends the type argument as another
     * query parameter.
     */
    @GET("?&from=0&count=31")
    Call<AppsXMLParser> loadApps(@Query("type") String type);

    /**
     * The leading slash resolves this path from the host root instead of under the base URL's
     * path.
     */
    @GET("/mobileSyncWeb/config?cmd=ipfmtn")
    Call<InternetPackages> loadInternetPackages();

    @GET("tabs330.xml")
    Call<TabsXMLParser> loadTabs();

}
