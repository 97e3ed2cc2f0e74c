/*
 * Empty class with no fields or methods of its own.
 */
package com.mivenix.corporationservice.seminar;

public class DataBindingInfo {

}
