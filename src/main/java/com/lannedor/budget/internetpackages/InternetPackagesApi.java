/*
 * Retrofit API with three GET calls to the same config endpoint, differing only in the cmd query
 * value, each parsed into an InternetPackages tree.
 */
package com.lannedor.budget.internetpackages;

import com.lannedor.budget.internetpackages.parsers.InternetPackages;

import retrofit2.Call;
import retrofit2.http.GET;

public interface InternetPackagesApi {

    @GET("/mobileSyncWeb/config?cmd=tdLte")
    Call<InternetPackages> getInternetPackagesTdLte();

    @GET("/mobileSyncWeb/config?cmd=portablePostPaid")
    Call<InternetPackages> getInternetPackagesPostPaid();

    @GET("/mobileSyncWeb/config?cmd=portablePrePaid")
    Call<InternetPackages> getInternetPackagesPrePaid();
}
