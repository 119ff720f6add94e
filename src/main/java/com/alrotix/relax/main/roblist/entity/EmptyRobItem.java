package com.alrotix.relax.main.roblist.entity;

/**
 * Has no fields; the no-argument constructor is its only member.
 */
public class EmptyRobItem {
    public EmptyRobItem() {}
}
