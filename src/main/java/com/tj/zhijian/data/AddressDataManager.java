/*
 * Eager singleton that reads province_data.xml from assets with a SAX parser and RegionXmlHandler.
 * It turns the result into an array of province names, a map from each province name to its city
 * names, and a default province and city taken from the first entry. The public fields stay empty
 * or null until loadAddressData has run. Any failure is only printed, and the fields keep whatever
 * was filled before it.
 */
package com.tj.zhijian.data;

import android.content.Context;
import android.content.res.AssetManager;

import com.tj.zhijian.entity.CityModel;
import com.tj.zhijian.entity.ProvinceModel;
import com.tj.zhijian.util.tools.RegionXmlHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 用于管理地址等相关数据
 */

public class AddressDataManager {

    private static AddressDataManager instance = new AddressDataManager();

    public String[] provinceNames;
    /**
     * Repeated loads write over the same keys. If two provinces share a name, the later one's
     * cities win.
     */
    public Map<String, String[]> provinceCityMap = new HashMap<>();
    public String defaultProvince;
    public String defaultCity;

    public static AddressDataManager getInstance() {
        return instance;
    }

    private AddressDataManager() {
        super();
    }

    public void loadAddressData(Context context) {
        AssetManager asset = context.getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();

            // 解析xml
            SAXParser parser = spf.newSAXParser();
            RegionXmlHandler handler = new RegionXmlHandler();
            parser.parse(input, handler);
            input.close();
            List<ProvinceModel> provinceList = handler.getProvinceList();

            // 获取结果
            if (null != provinceList && !provinceList.isEmpty()) {
                // Defaults come from the first province and the first of its cities. An empty list
                // leaves both unchanged.
                defaultProvince = provinceList.get(0).name;
                List<CityModel> cityList = provinceList.get(0).cityList;
                if (null != cityList && !cityList.isEmpty()) {
                    defaultCity = cityList.get(0).name;
                }
            }
            // Each name goes in file order, at the same index as in the parsed list.
            provinceNames = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                provinceNames[i] = provinceList.get(i).name;
                List<CityModel> cityList = provinceList.get(i).cityList;
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityNames.length; j++) {
                    cityNames[j] = cityList.get(j).name;
                }
                provinceCityMap.put(provinceList.get(i).name, cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
