/*
 * Empty class that declares no fields or methods.
 */
package com.prilatia.comic.publicholder;

public class ShareActivityHelper {
}
