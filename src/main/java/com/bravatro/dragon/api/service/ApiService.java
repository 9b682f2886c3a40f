package com.bravatro.dragon.api.service;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @GET("user/1305")
    Observable<String> fetchUser1305(@QueryMap HashMap<String, String> params);

    @GET("user/1307")
    Observable<String> fetchUser1307(@QueryMap HashMap<String, String> params);


    @GET
    Observable<String> requestUrl(@Url String url, @QueryMap HashMap<String, String> params);

    @GET
    Observable<String> fetchByUrl(@Url String url,@QueryMap HashMap<String,String> params);



    @GET("user/1311")
    Observable<String> fetchUser1311(@QueryMap  HashMap<String,String> params);

    @GET("user/1500")
    Observable<String> fetchUser1500(@QueryMap  HashMap<String, String> params);



    @GET
    Observable<String> loadByUrl(@Url String url,@QueryMap HashMap<String,String> params);

    @GET("user/1601")
    Observable<String> fetchUser1601(@QueryMap  HashMap<String, String> params);

    @GET("user/1602")
    Observable<String> fetchUser1602(@QueryMap  HashMap<String, String> params);


    @GET("user/1314")
    Observable<String> fetchUser1314(@QueryMap  HashMap<String, String> params);

    @GET("user/1323")
    Observable<String> fetchUser1323(@QueryMap  HashMap<String, String> params);

    @GET
    Observable<String> getByUrl(@Url String url,@QueryMap HashMap<String,String> params);


    @GET("user/1610")
    Observable<String> fetchUser1610(@QueryMap HashMap<String, String> params);


    @GET("user/1608")
    Observable<String> fetchUser1608(@QueryMap HashMap<String, String> params);


    @GET("user/1605")
    Observable<String> fetchUser1605(@QueryMap HashMap<String, String> params);


    @GET
    Observable<String> queryByUrl(@Url String url, @QueryMap HashMap<String, String> params);

    @GET
    Observable<String> requestByUrl(@Url String url, @QueryMap HashMap<String, String> params);

    @GET("user/1302")
    Observable<String> fetchUser1302(@QueryMap HashMap<String, String> params);

    @GET("user/1312")
    Observable<String> fetchUser1312(@QueryMap HashMap<String, String> params);


    @GET("user/1322")
    Observable<String> fetchUser1322(@QueryMap HashMap<String, String> params);

    @GET("user/1313")
    Observable<String> fetchUser1313(@QueryMap HashMap<String, String> params);


    @GET("user/1306")
    Observable<String> fetchUser1306(@QueryMap HashMap<String, String> params);

    @GET("user/1501")
    Observable<String> fetchUser1501(@QueryMap HashMap<String, String> params);



    @GET("user/1607")
    Observable<String> fetchUser1607(@QueryMap HashMap<String, String> params);

    @GET("user/1315")
    Observable<String> fetchUser1315(@QueryMap HashMap<String, String> params);

    @GET("http://cdn.example/99/Task.json")
    Observable<String> fetchTaskJson(@QueryMap HashMap<String, String> params);

    @GET("user/1009")
    Observable<String> fetchUser1009(@QueryMap HashMap<String, String> params);



    @GET("user/1303")
    Observable<String> fetchUser1303(@QueryMap HashMap<String, String> params);


    @GET("user/1304")
    Observable<String> fetchUser1304(@QueryMap HashMap<String, String> params);

    @GET("user/1301")
    Observable<String> fetchUser1301(@QueryMap HashMap<String, String> params);


    @GET("user/1324")
    Observable<String> fetchUser1324(@QueryMap HashMap<String, String> params);

    @GET("user/1008")
    Observable<String> fetchUser1008(@QueryMap HashMap<String, String> params);

    @GET("user/1317")
    Observable<String> fetchUser1317(@QueryMap HashMap<String, String> params);
}
