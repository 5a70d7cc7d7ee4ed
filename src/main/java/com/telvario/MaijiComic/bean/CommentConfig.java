/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.telvario.MaijiComic.bean;

public class CommentConfig {
}
