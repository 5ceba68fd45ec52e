// Stand-in for the list helpers of the wcc common SDK.
package com.wcc.common.util;

import java.util.ArrayList;
import java.util.List;

public class Lists {

    /** True when both lists hold the same elements, as many times each, in any order. */
    public static <T> boolean equalContents(List<T> a, List<T> b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        List<T> rest = new ArrayList<>(b);
        for (T item : a) {
            if (!rest.remove(item)) {
                return false;
            }
        }
        return true;
    }
}
