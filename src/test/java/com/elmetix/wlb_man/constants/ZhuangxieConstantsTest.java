package com.elmetix.wlb_man.constants;

import static org.junit.Assert.assertEquals;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.constants.ZhuangxieConstants.ENUM_ORDER_ALIPAY_STATUS;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loading-type code that the publish form stores and the detail screens read back as a label. */
@RunWith(RobolectricTestRunner.class)
public class ZhuangxieConstantsTest {
    @Test
    public void everyLabelRoundTripsThroughItsCode() {
        for (ENUM_ORDER_ALIPAY_STATUS s : ENUM_ORDER_ALIPAY_STATUS.values()) {
            Integer code = ENUM_ORDER_ALIPAY_STATUS.getNameByValue(s.getValue());
            assertEquals(s.getValue(), ENUM_ORDER_ALIPAY_STATUS.getValueByName(Integer.parseInt(code + "")));
        }
        // a label the form never offers falls back to the empty code 0
        assertEquals(Integer.valueOf(0), ENUM_ORDER_ALIPAY_STATUS.getNameByValue("三装三卸"));
        assertEquals("", ENUM_ORDER_ALIPAY_STATUS.getValueByName(9));
        // the app's resources are loaded from the aapt-packed apk
        assertEquals("货主", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
