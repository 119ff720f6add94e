package com.alibaba.mobileim.aop;

/** Stand-in for OpenIM's customisation binder (not served): the stand-in's empty pages use no customisation. */
public class AdviceBinder {
    public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
    }
}
