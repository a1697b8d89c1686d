package com.jaldador.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldador.Login.bean.User;
import com.jaldador.Mine.bean.VersionBean;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import org.junit.Test;

/** The edges of the rules the login and the forms rest on, which the screens' tests don't reach. */
public class RulesTest {

    @Test
    public void phoneAndPasswordRulesAtTheirEdges() {
        for (String bad : new String[]{"138123456789", "12812345678", "1381234567a"}) {
            assertTrue(bad, StringUtil.PhoneRule(bad));
        }
        assertFalse(StringUtil.PwdRule("abcdef123456"));
        assertTrue(StringUtil.PwdRule("abcdef1234567"));
    }

    /** LauncherActivity compares the stamps as numbers, so the day added must carry across a month's end. */
    @Test
    public void loginExpiryCarriesAcrossAMonthsEnd() {
        assertEquals("20240301093000", DateUtil.expireDate("20240229093000"));
    }

    @Test
    public void aMissingKeyGivesNullAndAnEmptyArrayAnEmptyList() {
        String json = "{\"STATUS\":200,\"list\":[]}";
        assertTrue(FastJsonUtils.getJsonToList(VersionBean.class, json, "list").isEmpty());
        // Callers test for null (e.g. MeFragment's unit) when the server leaves a key out.
        assertNull(FastJsonUtils.getJsonToBean(User.class, "UNIT", json));
        assertNull(FastJsonUtils.getJsonToList(VersionBean.class, json, "unitList"));
    }
}
