/*
 * Declares the single callback through which UmengApi reports that remote configuration can be
 * read.
 */
package com.umeng.myutils;

public interface IConfigListener {
    void configIsReady();
}
