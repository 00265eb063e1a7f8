/*
 * Empty subclass that places LocApplication between the Android Application and SystemApplication.
 */
package com.obreno.center;

public class BApplication extends LocApplication {
}
