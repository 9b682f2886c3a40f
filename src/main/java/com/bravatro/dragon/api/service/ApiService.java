/*
 * Declares the server endpoints for Retrofit, which generates the implementation that ApiClient
 * calls. Every method is a GET that sends all its parameters through @QueryMap as query-string
 * entries. Each returns the raw response body as an Observable<String>, leaving parsing to the
 * subscriber. Most paths are relative and resolved against the client's base URL. One method
 * carries an absolute URL in its annotation, and several take the full URL as an @Url argument
 * instead of a fixed path.
 */
package com.bravatro.dragon.api.service;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Paths have no leading slash, so they are appended to the base URL's path rather than
     * replacing it from the host root.
     */
    @GET("user/1305")
    Observable<String> signIn(@QueryMap HashMap<String, String> params);

    @GET("user/1307")
    Observable<String> requestVideoReward(@QueryMap HashMap<String, String> params);


    @GET
    Observable<String> loginOrCheckUpdate(@Url String url, @QueryMap HashMap<String, String> params);

    @GET
    Observable<String> loadDragonConfig(@Url String url,@QueryMap HashMap<String,String> params);



    @GET("user/1311")
    Observable<String> loadExchangeRecords(@QueryMap  HashMap<String,String> params);

    @GET("user/1500")
    Observable<String> loadInviteInfo(@QueryMap  HashMap<String, String> params);



    @GET
    Observable<String> loadItemConfig(@Url String url,@QueryMap HashMap<String,String> params);

    @GET("user/1601")
    Observable<String> loadMyInfo(@QueryMap  HashMap<String, String> params);

    @GET("user/1602")
    Observable<String> fillInInviteCode(@QueryMap  HashMap<String, String> params);


    @GET("user/1314")
    Observable<String> loadWorldDragons(@QueryMap  HashMap<String, String> params);

    @GET("user/1323")
    Observable<String> completeTask(@QueryMap  HashMap<String, String> params);

    @GET
    Observable<String> loadConfig(@Url String url,@QueryMap HashMap<String,String> params);


    @GET("user/1610")
    Observable<String> fetchUser1610(@QueryMap HashMap<String, String> params);


    @GET("user/1608")
    Observable<String> bindPhone(@QueryMap HashMap<String, String> params);


    @GET("user/1605")
    Observable<String> fetchUser1605(@QueryMap HashMap<String, String> params);


    @GET
    Observable<String> loadLotteryConfig(@Url String url, @QueryMap HashMap<String, String> params);

    /**
     * This shares its signature with loginOrCheckUpdate and the config loaders; they differ only
     * in name, so any of them can reach any URL.
     */
    @GET
    Observable<String> requestByUrl(@Url String url, @QueryMap HashMap<String, String> params);

    @GET("user/1302")
    Observable<String> receiveFreeDragon(@QueryMap HashMap<String, String> params);

    @GET("user/1312")
    Observable<String> loadProgressBox(@QueryMap HashMap<String, String> params);


    @GET("user/1322")
    Observable<String> reportVideoStats(@QueryMap HashMap<String, String> params);

    @GET("user/1313")
    Observable<String> loadMyFenhonglong(@QueryMap HashMap<String, String> params);


    @GET("user/1306")
    Observable<String> loadSignInfo(@QueryMap HashMap<String, String> params);

    @GET("user/1501")
    Observable<String> loadFriends(@QueryMap HashMap<String, String> params);



    @GET("user/1607")
    Observable<String> fetchUser1607(@QueryMap HashMap<String, String> params);

    @GET("user/1315")
    Observable<String> loadNewestDragons(@QueryMap HashMap<String, String> params);

    /**
     * The absolute URL in the annotation overrides the base URL for this method alone, and the
     * query map is still appended to it.
     */
    @GET("http://cdn.example/99/Task.json")
    Observable<String> fetchTaskJson(@QueryMap HashMap<String, String> params);

    @GET("user/1009")
    Observable<String> loadEverydayDragons(@QueryMap HashMap<String, String> params);



    @GET("user/1303")
    Observable<String> receiveFenhonglong(@QueryMap HashMap<String, String> params);


    @GET("user/1304")
    Observable<String> drawLottery(@QueryMap HashMap<String, String> params);

    @GET("user/1301")
    Observable<String> syncHomeData(@QueryMap HashMap<String, String> params);


    @GET("user/1324")
    Observable<String> fetchUser1324(@QueryMap HashMap<String, String> params);

    @GET("user/1008")
    Observable<String> withdraw(@QueryMap HashMap<String, String> params);

    @GET("user/1317")
    Observable<String> sendGmCommand(@QueryMap HashMap<String, String> params);
}
