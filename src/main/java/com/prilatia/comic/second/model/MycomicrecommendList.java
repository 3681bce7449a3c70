/*
 * Serializable class that declares no fields or methods of its own.
 */
package com.prilatia.comic.second.model;

import java.io.Serializable;

public class MycomicrecommendList implements Serializable {
}
