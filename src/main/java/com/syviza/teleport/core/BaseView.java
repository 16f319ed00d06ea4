/*
 * Marker interface with no members, used as the bound for view types.
 */
package com.syviza.teleport.core;

public interface BaseView {

}
