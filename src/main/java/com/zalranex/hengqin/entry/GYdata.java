/*
 * An empty class with no fields, methods or behaviour of its own.
 */
package com.zalranex.hengqin.entry;

public class GYdata {

}
