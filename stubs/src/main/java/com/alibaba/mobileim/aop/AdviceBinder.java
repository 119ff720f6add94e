package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for OpenIM's customisation binder (not served): the kit's pages and notifications use the bound advice. */
public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> ADVICES = new EnumMap<>(PointCutEnum.class);

    public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
        ADVICES.put(pointCut, advice);
    }

    /** The advice bound to the point, made for the pointcut, or null when none is bound. */
    @SuppressWarnings("unchecked")
    public static <T> T advice(PointCutEnum pointCut, Pointcut pointcut) {
        Class<?> advice = ADVICES.get(pointCut);
        try {
            return advice == null ? null : (T) advice.getConstructor(Pointcut.class).newInstance(pointcut);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
