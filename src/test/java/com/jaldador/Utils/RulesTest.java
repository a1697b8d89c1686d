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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The rules the login and the forms rest on: phone and password checks, login expiry, reading answers. */
public class RulesTest {

    @Test
    public void phoneAndPasswordRulesAnswerTrueForBadInput() {
        assertFalse(StringUtil.PhoneRule("13812345678"));
        for (String bad : new String[]{null, "", "1381234567", "138123456789", "12812345678", "1381234567a"}) {
            assertTrue(bad, StringUtil.PhoneRule(bad));
        }
        assertFalse(StringUtil.PwdRule("abc123"));
        assertFalse(StringUtil.PwdRule("abcdef123456"));
        assertTrue(StringUtil.PwdRule("abc12"));
        assertTrue(StringUtil.PwdRule("abcdef1234567"));
        assertTrue(StringUtil.PwdRule(null));
    }

    /** As LauncherActivity compares them: a login made now has not expired, one a day and a minute old has. */
    @Test
    public void loginExpiresADayAfterItWasMade() {
        long now = Long.parseLong(DateUtil.CreateDate());
        assertTrue(now < Long.parseLong(DateUtil.expireDate(DateUtil.CreateDate())));
        String dayAgo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86_460_000L));
        assertTrue(now > Long.parseLong(DateUtil.expireDate(dayAgo)));
        // The stamps compare as numbers across a month's end.
        assertEquals("20240301093000", DateUtil.expireDate("20240229093000"));
    }

    @Test
    public void answersAreReadByKeyAndAMissingKeyGivesNull() {
        String json = "{\"STATUS\":200,\"USER\":{\"USER_ID\":\"U7\",\"NAME\":\"王小明\",\"IS_GOV\":\"1\"},"
                + "\"versionList\":[{\"VERSION_CODE\":\"1.1\",\"APP_SIZE\":\"12M\"}],\"list\":[]}";
        User user = FastJsonUtils.getJsonToBean(User.class, "USER", json);
        assertEquals("U7", user.getUSER_ID());
        assertEquals("1", user.getIS_GOV());
        assertEquals("1.1", FastJsonUtils.getJsonToList(VersionBean.class, json, "versionList").get(0).getVERSION_CODE());
        assertTrue(FastJsonUtils.getJsonToList(VersionBean.class, json, "list").isEmpty());
        // Callers test for null (e.g. MeFragment's unit) when the server leaves a key out.
        assertNull(FastJsonUtils.getJsonToBean(User.class, "UNIT", json));
        assertNull(FastJsonUtils.getJsonToList(VersionBean.class, json, "unitList"));
    }
}
