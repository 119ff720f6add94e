package com.alibaba.mobileim.aop;

/** Stand-in for OpenIM's customisation point (not served). */
public interface Pointcut {
}
