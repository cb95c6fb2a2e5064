/*
 * Minimal int-keyed store for putting and looking up Table instances.
 */
package com.selvabex.cache.table;

public interface TableArray {

    void put(int key, Table value);

    Table get(int key);
}
