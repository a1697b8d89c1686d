package com.jaldador.Utils.ToolUtil;

import android.os.CountDownTimer;

/**
 * @function:  倒计时(验证码按钮等), 子类实现onTick与onFinish
 */

public abstract class DefineTimerUtil extends CountDownTimer {

    public DefineTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
