/*
 * Empty base class whose subclasses inherit Serializable for their events.
 */
package com.prilatia.comic.publicevent;

import java.io.Serializable;

public class BaseEvent implements Serializable{
}
