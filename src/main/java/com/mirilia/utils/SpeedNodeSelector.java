/*
 * Chooses AppConfig's active server domain. measureSpeed times a TCP connect to a Domain's host
 * and port. selectNextNode makes the first list entry with a positive getSpeed active and
 * otherwise falls back to AppConfig.defaultDomain. A domain can only be picked once its speed is
 * set positive.
 */
package com.mirilia.utils;

import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.model.Domain;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 选择可用的域名节点
 */
public class SpeedNodeSelector {
    private static SpeedNodeSelector instance = null;
    private int index;

    private SpeedNodeSelector() {
    }

    public static SpeedNodeSelector getInstance() {
        if (instance == null) {
            instance = new SpeedNodeSelector();
        }
        return instance;
    }


    /**
     * Speed of a node from its ping address: 1000 over the milliseconds a connection takes (at
     * least 1), or 0 when the node cannot be reached within 3 seconds.
     */
    public static int measureSpeed(Domain domain) {
        long start = System.currentTimeMillis();
        try {
            Socket socket = new Socket();
            // A missing or empty port means 80; a non-numeric port throws inside the try, which
            // yields 0.
            int port = domain.getPort() == null || domain.getPort().length() == 0 ? 80 : Integer.parseInt(domain.getPort());
            socket.connect(new InetSocketAddress(domain.getHost(), port), 3000);
            socket.close();
        } catch (Exception e) {
            return 0;
        }
        // A 250 ms connect gives 4; a 2000 ms connect gives 0, which is raised to 1.
        return (int) Math.max(1, 1000 / Math.max(1, System.currentTimeMillis() - start));
    }

    /**
     * 选取第一个速度大于0的地址作为活动地址
     */
    public void selectNextNode(){
        if(AppConfig.domainList == null || AppConfig.domainList.size() == 0)
            return;

        // With a non-empty list, a null active domain is replaced by the default without a scan.
        if (AppConfig.activeDomain == null || AppConfig.domainList == null || AppConfig.domainList.size() == 0) {
            AppConfig.activeDomain = AppConfig.defaultDomain;// 设置成默认的地址
            return;
        }

        // An index inside the list resets to 0, so the scan starts at the first entry.
        if(index <= AppConfig.domainList.size() - 1 ) index = 0;

        int i = index;

        for (; i < AppConfig.domainList.size(); i++) {
            if(AppConfig.domainList.get(i) != null && AppConfig.domainList.get(i).getSpeed() > 0){
                AppConfig.activeDomain = AppConfig.domainList.get(i);
                break;
            }
        }

        // i reaches the size only when no entry had a positive speed: [0, 0] falls back to the
        // default, while [0, 5, 3] picks index 1.
        if(i == AppConfig.domainList.size()){
            // 将默认的地址设置为活动地址
            AppConfig.activeDomain = AppConfig.defaultDomain;
        }

    }
}
