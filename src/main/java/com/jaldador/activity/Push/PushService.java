package com.jaldador.activity.Push;

import cn.jpush.android.service.JCommonService;

/**
 * 继承极光公共服务接口
 */
public class PushService extends JCommonService {
}
