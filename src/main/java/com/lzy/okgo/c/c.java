/*
 * Logging helper: a(Throwable) prints the stack trace while flag b is set; a holds the log tag.
 */
package com.lzy.okgo.c;

/**
 * OkGo框架的日志类
 */
public class c {

    private static boolean b = true;     //是否打印异常
    public static String a = "OkGo";        //默认的打印tag

    public static void a(Throwable throwable) {
        if (b) {
            throwable.printStackTrace();
        }
    }
}
