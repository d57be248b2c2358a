/*
 * Empty data type with no fields or methods of its own.
 */
package com.renleno.parent.bean.base;

public class Data {
}
