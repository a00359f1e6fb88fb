/*
 * Plain holder for one city's name, listed under a ProvinceModel.
 */
package com.tj.zhijian.entity;

/**
 * 城市
 */
public class CityModel {

    public String name;

}
