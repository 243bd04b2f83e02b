/*
 * Stand-in for Umeng push (no push server here): a pushed message.
 */
package com.umeng.message.entity;

public class UMessage {
    public int builder_id;
    public String title;
    public String text;
}
