package com.bravatro.dragon.api.service;

import io.reactivex.z;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @GET("user/1305")
    z<String> fetchUser1305(@QueryMap HashMap<String, String> params);

    @GET("user/1307")
    z<String> fetchUser1307(@QueryMap HashMap<String, String> params);


    @GET
    z<String> requestUrl(@Url String url, @QueryMap HashMap<String, String> params);

    @GET
    z<String> fetchByUrl(@Url String url,@QueryMap HashMap<String,String> params);



    @GET("user/1311")
    z<String> fetchUser1311(@QueryMap  HashMap<String,String> params);

    @GET("user/1500")
    z<String> fetchUser1500(@QueryMap  HashMap<String, String> params);



    @GET
    z<String> loadByUrl(@Url String url,@QueryMap HashMap<String,String> params);

    @GET("user/1601")
    z<String> fetchUser1601(@QueryMap  HashMap<String, String> params);

    @GET("user/1602")
    z<String> fetchUser1602(@QueryMap  HashMap<String, String> params);


    @GET("user/1314")
    z<String> fetchUser1314(@QueryMap  HashMap<String, String> params);

    @GET("user/1323")
    z<String> fetchUser1323(@QueryMap  HashMap<String, String> params);

    @GET
    z<String> getByUrl(@Url String url,@QueryMap HashMap<String,String> params);


    @GET("user/1610")
    z<String> fetchUser1610(@QueryMap HashMap<String, String> params);


    @GET("user/1608")
    z<String> fetchUser1608(@QueryMap HashMap<String, String> params);


    @GET("user/1605")
    z<String> fetchUser1605(@QueryMap HashMap<String, String> params);


    @GET
    z<String> queryByUrl(@Url String url, @QueryMap HashMap<String, String> params);

    @GET
    z<String> requestByUrl(@Url String url, @QueryMap HashMap<String, String> params);

    @GET("user/1302")
    z<String> fetchUser1302(@QueryMap HashMap<String, String> params);

    @GET("user/1312")
    z<String> fetchUser1312(@QueryMap HashMap<String, String> params);


    @GET("user/1322")
    z<String> fetchUser1322(@QueryMap HashMap<String, String> params);

    @GET("user/1313")
    z<String> fetchUser1313(@QueryMap HashMap<String, String> params);


    @GET("user/1306")
    z<String> fetchUser1306(@QueryMap HashMap<String, String> params);

    @GET("user/1501")
    z<String> fetchUser1501(@QueryMap HashMap<String, String> params);



    @GET("user/1607")
    z<String> fetchUser1607(@QueryMap HashMap<String, String> params);

    @GET("user/1315")
    z<String> fetchUser1315(@QueryMap HashMap<String, String> params);

    @GET("http://cdn.example/99/Task.json")
    z<String> fetchTaskJson(@QueryMap HashMap<String, String> params);

    @GET("user/1009")
    z<String> fetchUser1009(@QueryMap HashMap<String, String> params);



    @GET("user/1303")
    z<String> fetchUser1303(@QueryMap HashMap<String, String> params);


    @GET("user/1304")
    z<String> fetchUser1304(@QueryMap HashMap<String, String> params);

    @GET("user/1301")
    z<String> fetchUser1301(@QueryMap HashMap<String, String> params);


    @GET("user/1324")
    z<String> fetchUser1324(@QueryMap HashMap<String, String> params);

    @GET("user/1008")
    z<String> fetchUser1008(@QueryMap HashMap<String, String> params);

    @GET("user/1317")
    z<String> fetchUser1317(@QueryMap HashMap<String, String> params);
}
