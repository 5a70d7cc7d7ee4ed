// Stand-in for Umeng share and login (com.umeng.socialize), written for this project.
package com.umeng.socialize.shareboard;

/**
 * Entry of the share board, handed to its click callback.
 */
public class SnsPlatform {
}
