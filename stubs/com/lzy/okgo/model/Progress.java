// Stand-in for OkGo (com.lzy.okgo), written for this project.
package com.lzy.okgo.model;

/**
 * Upload or download progress handed to a callback; this stand-in reports none.
 */
public class Progress {
}
