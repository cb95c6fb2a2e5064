/*
 * SQL texts to create and drop a table, plus clearing its rows.
 */
package com.selvabex.cache.table;

public interface Table {

    /** 创建语句 */
    String getCreateText();

    /** 删除语句 */
    String getDeleteText();

    /** 删除表中所有数据 */
    void clearTable();
}
