/*
 * Empty Serializable class with no fields, so it carries no data.
 */
package com.telvario.MaijiComic.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {
}
