/*
 * Reports whether the active network is Wi-Fi or cellular, returning false for a null context, for
 * no active network, or for any other transport such as Ethernet. Below API 23 it reads the legacy
 * NetworkInfo type. From API 23 it checks the transports in the active Network's capabilities.
 */
package com.jaldador.Utils.ToolUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * @function:  网络状态校验工具类
 */

public class NetCheckUtil {
    /**
     * 检测是否已连接Wifi或移动网络
     */

    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetwork was added in API 23 (M), which is why the code splits into two
            // paths here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo mWiFiNetworkInfo = cm.getActiveNetworkInfo();
                // Only the type is checked, not isConnected(), so an active Wi-Fi or mobile
                // network counts even while it is still connecting.
                if (mWiFiNetworkInfo != null) {
                    if (mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    } else if (mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    }
                }
            } else {
                Network nw = cm.getActiveNetwork();
                if (nw != null) {
                    // Capabilities can come back null if the network drops between these two
                    // calls, and that case falls through to false.
                    NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
                    if (actNw != null) {
                        if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            return true;
                        } else if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }
}
