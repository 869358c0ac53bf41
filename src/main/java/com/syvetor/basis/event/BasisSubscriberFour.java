/*
 * Declares no fields or methods, so its instances hold no state.
 */
package com.syvetor.basis.event;

public class BasisSubscriberFour {
}
