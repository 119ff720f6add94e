package com.alrotix.relax.main.mywallet.bean;

public class UserDepositBean {

}
