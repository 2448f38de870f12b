package com.kf.utils.uncexc;

import android.content.Context;

import com.kf.framework.KFHelper;
import com.kf.utils.KFLog;
import com.kf.utils.LogText;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler: keeps the crash's stack trace as the log text "errorLog" (the splash
 * reads it back and offers to copy it), runs the custom job if there is one, then ends the
 * process.
 */
public class UnCExcHandler implements Thread.UncaughtExceptionHandler {
    private static final String ERROR_LOG_NAME = "errorLog";

    private final Context context;
    private final UnCExcCustomJob customJob;

    public UnCExcHandler(Context context) {
        this(context, null);
    }

    public UnCExcHandler(Context context, UnCExcCustomJob customJob) {
        this.context = context;
        this.customJob = customJob;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        String crashText = writer.toString();
        KFLog.e(crashText);
        LogText.saveCustomLog(context, ERROR_LOG_NAME, crashText);
        if (customJob != null) {
            customJob.customJob(throwable);
        }
        KFHelper.killAppProcess();
    }
}
