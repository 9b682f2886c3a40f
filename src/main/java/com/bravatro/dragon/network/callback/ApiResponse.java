package com.bravatro.dragon.network.callback;

/**
 * summary: code data
 */
public class ApiResponse<T> {

    //返回的code码
    public int code;

    //返回的data
    public T data;

}
