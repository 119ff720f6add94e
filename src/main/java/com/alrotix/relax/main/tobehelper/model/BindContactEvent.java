package com.alrotix.relax.main.tobehelper.model;

/**
 * Asks for a phone number or email to be bound before applying as a helper.
 */
public class BindContactEvent {


}
