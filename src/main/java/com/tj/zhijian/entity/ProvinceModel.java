/*
 * The city list starts empty rather than null, ready to append to.
 */
package com.tj.zhijian.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市
 */
public class ProvinceModel {

    public String name;
    public List<CityModel> cityList = new ArrayList<>();

}
