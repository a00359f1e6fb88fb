package com.tj.zhijian.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tj.zhijian.ApplicationEntrance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks that AddressDataManager.loadAddressData fills the province and city tables from the
 * running application.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressDataManagerTest {

    @Test
    public void startLoadsProvincesAndCitiesFromTheAppAsset() {
        ApplicationEntrance app = (ApplicationEntrance) RuntimeEnvironment.getApplication();
        // The manager is a shared instance, so data loaded here stays for later users in the same
        // process.
        AddressDataManager data = AddressDataManager.getInstance();
        data.loadAddressData(app);

        // At least three provinces, and the default province is the first in the list.
        assertTrue(data.provinceNames.length >= 3);
        assertEquals(data.provinceNames[0], data.defaultProvince);
        // One map entry per province name, so the list has no duplicate names.
        assertEquals(data.provinceNames.length, data.provinceCityMap.size());
        // The default city is the first city of the default province.
        assertEquals(data.provinceCityMap.get(data.defaultProvince)[0], data.defaultCity);
        // The listed province's cities must come back exactly as these three, in this order.
        assertArrayEquals(new String[]{"广州市", "深圳市", "珠海市"}, data.provinceCityMap.get("广东省"));
    }
}
