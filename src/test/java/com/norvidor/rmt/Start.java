package com.norvidor.rmt;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts a program under Robolectric, its host: argument "watch" (or "phone"). StartRun does the
 * work inside the Robolectric sandbox; the argument reaches it as the system property rmt.start.
 */
public class Start {

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: Start watch|phone");
            System.exit(2);
        }
        System.setProperty(StartRun.PROGRAM, args[0]);
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The programs leave timer threads running; the host ends them here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
