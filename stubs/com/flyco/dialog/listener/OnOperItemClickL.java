// Stand-in for FlycoDialog (com.flyco.dialog), written for this project.
package com.flyco.dialog.listener;

import android.widget.AdapterView;
import android.view.View;

/**
 * Click on an item of a list dialog.
 */
public interface OnOperItemClickL {

    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
