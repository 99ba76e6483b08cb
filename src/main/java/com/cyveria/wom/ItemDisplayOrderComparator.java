/*
 * Orders Items by ascending displayOrder, casting both arguments to Items, so lower values sort
 * first.
 */
package com.cyveria.wom;

import java.util.Comparator;

final class ItemDisplayOrderComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        Items items1 = (Items) obj1;
        Items items2 = (Items) obj2;
        return Integer.compare(items1.displayOrder, items2.displayOrder);
    }
}
