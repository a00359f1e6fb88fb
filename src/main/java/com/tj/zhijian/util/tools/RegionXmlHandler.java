/*
 * Builds the province list while a SAX parser walks the XML. A province start element creates a
 * ProvinceModel, appends it and makes it current. Each city start element adds a CityModel to the
 * current province, and the province end element clears it. getProvinceList is read after parsing.
 */
package com.tj.zhijian.util.tools;

import com.tj.zhijian.entity.CityModel;
import com.tj.zhijian.entity.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads province_data.xml: {@code <province name="..."><city name="..."/></province>}.
 */
public class RegionXmlHandler extends DefaultHandler {

    private List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel province;

    public List<ProvinceModel> getProvinceList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("province".equals(qName)) {
            province = new ProvinceModel();
            province.name = attributes.getValue("name");
            provinceList.add(province);
        } else if ("city".equals(qName) && province != null) {
            CityModel city = new CityModel();
            city.name = attributes.getValue("name");
            province.cityList.add(city);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("province".equals(qName)) {
            province = null;
        }
    }
}
