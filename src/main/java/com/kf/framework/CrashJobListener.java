/*
 * Custom job for uncaught-exception handling; customJob receives the throwable and takes no action
 * on it.
 */
package com.kf.framework;

import com.kf.utils.uncexc.UnCExcCustomJob;

/**
 * 应用程序崩溃额外处理的任务
 */
class CrashJobListener implements UnCExcCustomJob {
    final KFApplication application;

    CrashJobListener(KFApplication application) {
        this.application = application;
    }

    @Override
    public void customJob(Throwable throwable) {
    }
}
