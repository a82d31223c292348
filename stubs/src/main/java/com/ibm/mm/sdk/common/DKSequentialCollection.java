package com.ibm.mm.sdk.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IBM Content Manager 8 client class of the same name, which is not on Maven
 * Central: an ordered collection, base of DKParts, DKChildCollection and DKResults.
 */
public class DKSequentialCollection {

    final List elements = new ArrayList();

    public void addElement(Object element) {
        elements.add(element);
    }

    public void removeAllElements() {
        elements.clear();
    }

    public int cardinality() {
        return elements.size();
    }

    public dkIterator createIterator() {
        final List snapshot = new ArrayList(elements);
        return new dkIterator() {
            private int i = 0;

            public boolean more() {
                return i < snapshot.size();
            }

            public Object next() {
                return snapshot.get(i++);
            }
        };
    }

    /** copy of this collection whose items are copies too */
    DKSequentialCollection copy() {
        DKSequentialCollection c = this instanceof DKParts ? new DKParts()
                : this instanceof DKChildCollection ? new DKChildCollection() : new DKResults();
        for (int i = 0; i < elements.size(); i++) {
            c.addElement(((DKDDO) elements.get(i)).copy());
        }
        return c;
    }
}
