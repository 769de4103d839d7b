package com.ixranor.bean;

/**
 * Splash advert of the main version; SplashActivity only declares a field of this type.
 */
public class FlashBean {
}
