/*
 * Carries one user name in a public field, set by the constructor.
 */
package com.elmetix.wlb_man.event;

public class LoginEvent {
    public String name;
    public LoginEvent(String name){
        this.name=name;
    }
}
