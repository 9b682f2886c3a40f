package com.bravatro.dragon.bean;

/**
 * One limited region (CityFilter.json): a province in city and, optionally, a city in area. An
 * empty area limits the whole province.
 */
public class LimitCityBean {
    private String city;
    private String area;

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
