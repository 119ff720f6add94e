/*
 * Declares a class with no members; an instance carries no data.
 */
package com.alrotix.relax.login.holder;

public class EmptyHolder {
}
