/*
 * Gives each distribution channel a string code through getKeycode. Wifi and Hykb share "2011", so
 * a code alone does not map back to one constant.
 */
package com.norralor.game.api.api;

public enum Channel {
    Default("110"),
    Vivo("2020"),
    Oppo("2021"),
    Huawei("2008"),
    h233("2005"),
    Oneet("2002"),
    F4399("2001"),
    Tencent("2009"),
    Wufan("2003"),
    Mi("2022"),
    Wifi("2011"),
    YouChao("2016"),
    Hykb("2011");


    private final String keycode;

    private Channel(String keycode) {
        this.keycode = keycode;
    }

    public String getKeycode() {
        return keycode;
    }
}
