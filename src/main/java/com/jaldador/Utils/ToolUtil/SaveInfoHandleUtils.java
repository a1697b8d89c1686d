/*
 * Writes login, unit and review details to preferences through SPUtil, under fixed string keys
 * that readers elsewhere must match exactly. saveLoginInfo sets the login state. clearLoginInfo
 * and firstInstall both reset it and differ only in the isFirst value they write. The two unit
 * savers share the name, address and code keys, and the longer one adds four more.
 */
package com.jaldador.Utils.ToolUtil;

import com.jaldador.Login.bean.User;
import com.jaldador.Services.bean.ReViewBean;
import com.jaldador.Services.bean.UnitBean;

/**
 * @function:  处理SP中的数据
 */

public class SaveInfoHandleUtils {

    //保存用户信息
    public static void saveLoginInfo(User user, String token, String u_name, String u_pw) {
        // The timestamp is taken before any writes and stored as LoginLastTime.
        String loginTime = DateUtil.CreateDate();

        //u_name若为“不更新”，则保持上一次的用户信息
        if(!u_name.equals("不更新")){
            SPUtil.putString("Uname", u_name);
            SPUtil.putString("Upw", u_pw);
        }
        SPUtil.putString("Name", user.getNAME());
        SPUtil.putString("Count", user.getUSERNAME());
        SPUtil.putString("UserId", user.getUSER_ID());
        SPUtil.putString("IS_Gov", user.getIS_GOV());
        SPUtil.putString("Token", token);
        SPUtil.putBoolean("isLogin", true);
        // Each login resets StatusCode to true, and refreshButtonInfo can change it afterwards.
        SPUtil.putBoolean("StatusCode", true);
        SPUtil.putString("LoginLastTime", loginTime);
    }

    //清空用户信息
    public static void clearLoginInfo() {
        // Uname, Upw, Name and the other profile keys are left in place; only the token, the user
        // id and the two flags change.
        SPUtil.putString("Token", "");
        SPUtil.putString("UserId", "");
        SPUtil.putBoolean("isLogin",false);
        SPUtil.putBoolean("isFirst", false);
    }

    //是否首次安装
    public static void firstInstall() {
        SPUtil.putString("Token", "");
        SPUtil.putString("UserId", "");
        SPUtil.putBoolean("isLogin", false);
        SPUtil.putBoolean("isFirst", true);
    }

    //保存查询条件关键字
    public static void saveLastKeyWords(String key) {
        SPUtil.putString("lastKeyWords", key);
    }

    //修改底部导航状态栏
    public static void refreshButtonInfo(Boolean tabs) {
        SPUtil.putBoolean("StatusCode", tabs);
    }

    //信息完善(仅名称、地址、代码)
    public static void saveUnitInfo(UnitBean unitBean) {
        SPUtil.putString("BusinessName", unitBean.getBUSINESS_NAME());
        SPUtil.putString("BusinessAddress", unitBean.getADDRESS());
        SPUtil.putString("BusinessCode", unitBean.getBUSINESS_CODE());
    }

    //信息完善(另含邮编、统一社会信用代码等)
    public static void saveUnitInfoMore(UnitBean unitBean) {
        SPUtil.putString("BusinessName", unitBean.getBUSINESS_NAME());
        SPUtil.putString("BusinessAddress", unitBean.getADDRESS());
        SPUtil.putString("BusinessCode", unitBean.getBUSINESS_CODE());
        SPUtil.putString("BusinessZipCode", unitBean.getZIP_CODE());
        SPUtil.putString("BusinessTYSHXYCode", unitBean.getTYSHXY_CODE());
        SPUtil.putString("BusinessGMFLCode", unitBean.getGMFL_CODE());
        // WADING_OBJECT is stored under a key that ends in Code.
        SPUtil.putString("BusinessWADINGCode", unitBean.getWADING_OBJECT());
    }

    //保存复检时供水环境信息
    public static void saveRegulationUnitInfo(ReViewBean viewBean) {
        // These go under their own WaterRegultion keys, so they do not overwrite the Business keys
        // written by the unit savers.
        SPUtil.putString("WaterRegultionName", viewBean.getBUSINESS_NAME());
        SPUtil.putString("WaterRegultionAddress", viewBean.getADDRESS());
        SPUtil.putString("WaterRegultionCode", viewBean.getBUSINESS_CODE());
    }
}
