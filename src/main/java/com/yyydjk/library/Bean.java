/*
 * A mutable holder pairing a text value with a boolean flag, which stays false unless the
 * two-argument constructor or setSign sets it.
 */
package com.yyydjk.library;

public class Bean {
    private String text;
    private boolean sign = false;

    /**
     * Leaves text null until setText is called.
     */
    public Bean() {
    }

    public Bean(String text) {
        this.text = text;
    }

    public Bean(String text, boolean sign) {
        this.text = text;
        this.sign = sign;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }
}
