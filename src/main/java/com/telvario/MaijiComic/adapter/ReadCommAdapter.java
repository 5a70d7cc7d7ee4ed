/*
 * Declares a public class with no fields or methods.
 */
package com.telvario.MaijiComic.adapter;

public class ReadCommAdapter {

}
