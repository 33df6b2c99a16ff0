/*
 * An empty public class that declares no fields and no methods.
 */
package com.obdevio.tv.philippines.model;

public class Ad2{

}
