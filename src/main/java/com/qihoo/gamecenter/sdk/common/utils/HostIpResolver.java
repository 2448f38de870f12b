/*
 * Worker run by DeviceUtils.resolveHostIp. It first resolves the host through InetAddress; if that
 * yields nothing and the caller has not yet interrupted the thread, it runs one ping and takes the
 * text between the first parentheses of the output. The result goes into the caller's
 * single-element array and the caller's WaitSignal is signalled, both owned by resolveHostIp.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

final class HostIpResolver implements Runnable {
    HostIpResolver(String host, String[] resultHolder, WaitSignal latch) {
        this.host = host;
        this.resultHolder = resultHolder;
        this.latch = latch;
    }

    final String host;
    final String[] resultHolder;
    final WaitSignal latch;

    @Override
    public final void run() {
        String ip = "";
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            if (inetAddress != null) {
                ip = inetAddress.getHostAddress();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Logger.debug("Utils", new Object[]{"get host ip by Inet: ", ip});
        if (!TextUtils.isEmpty(ip)) {
            resultHolder[0] = ip;
            latch.signal();
            return;
        }
        // An interrupt here means resolveHostIp has already stopped waiting, so the ping is
        // skipped and nothing is signalled.
        if (Thread.currentThread().isInterrupted())
            return;
        // Fall back to ping and take the address shown in parentheses
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/bin/ping", "-c", "1", host});
            process.waitFor();
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                int open = line.indexOf("(");
                int close = line.indexOf(")");
                if ((open >= 0) && (close >= 0)) {
                    ip = line.substring(open + 1, close);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.debug("Utils", new Object[]{"getIPException:" + e.getMessage()});
        } finally {
            if (process != null) {
                process.destroy(); // closes the process streams too
            }
        }
        Logger.debug("Utils", new Object[]{"get host ip by ping: ", ip});
        // Written and signalled even when empty, so a waiting caller wakes up and gets "".
        resultHolder[0] = ip;
        latch.signal();
    }
}
