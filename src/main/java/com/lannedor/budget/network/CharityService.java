/*
 * Retrofit interface for the charity backend: it lists a promoter's projects page by page, fetches
 * a project's charity list and posts a contribution, with JSON handled by the Gson converter set
 * up in RetrofitClient.
 */
package com.lannedor.budget.network;

import com.lannedor.budget.network.charity.CharityInfo;
import com.lannedor.budget.network.charity.CharityItem;
import com.lannedor.budget.network.payment.CharityPaymentRequest;
import com.lannedor.budget.network.payment.CharityPaymentResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CharityService {

    /**
     * promoterName fills the path segment, and the remaining arguments become query parameters
     * such as page and size.
     */
    @GET("promoters/{name}/projects")
    Call<List<CharityInfo>> getCharities(@Path("name") String promoterName, @Query("cover_scale") String cover_scale,
                                         @Query("page") int page, @Query("size") int size, @Query("charity") boolean charity);

    @GET("projects/{projID}/charityList")
    Call<List<CharityItem>> getEndlessCharitiesID(@Path("projID") String projectName );

    /**
     * The request object is serialized as the JSON body, and the reply is parsed into a
     * CharityPaymentResponse.
     */
    @POST("contributions")
    Call<CharityPaymentResponse> getPaymentResponse(@Body CharityPaymentRequest request);
    
}
