package com.kf.utils.uncexc;

/**
 * Extra work run by UnCExcHandler on a crash, before the process ends.
 */
public interface UnCExcCustomJob {
    void customJob(Throwable throwable);
}
