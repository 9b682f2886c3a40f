/*
 * Holds the base URL that ApiClient gives Retrofit for resolving relative endpoint paths.
 */
package com.bravatro.dragon.api;

/**
 * 全局接口配置
 */
public interface ApiConfig {

    String baseUrl = "https://api.example:8082/";
}
