package com.zalvivik.renyong.logic.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
