// Stand-in for LitePal 1.x (org.litepal), written for this project.
package org.litepal.crud;

import java.util.List;

/**
 * A query built by the static DataSupport methods and run by find.
 */
public class ClusterQuery {
    String orderBy;

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, orderBy);
    }
}
