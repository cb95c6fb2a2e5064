/*
 * Process-wide registry of Table objects keyed by int, backed by a SparseArray that keeps its keys
 * in ascending order. The only instance is a lazily created singleton.
 */
package com.selvabex.cache.table;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class DbTableAarry implements TableArray {

    private static final String TAG = DbTableAarry.class.getSimpleName();

    private SparseArray<Table> tableArray = new SparseArray<>();

    private DbTableAarry(){}

    private static volatile DbTableAarry instance = null;

    /**
     * Double-checked locking: because the field is volatile, threads that pass the first null
     * check see a fully built instance.
     */
    public static DbTableAarry getInstance(){
        if(instance == null){
            synchronized (DbTableAarry.class){
                if(instance == null){
                    instance = new DbTableAarry();
                }
            }
        }
        return instance;
    }

    @Override
    public void put(int key, Table value) {
        tableArray.put(key, value);
    }

    @Override
    public Table get(int key) {
        return tableArray.get(key);
    }


    /**
     * tClass only fixes T for the caller; the cast is unchecked, so no type test happens here, and
     * a missing key gives null.
     */
    public <T> T get(int key, Class<T> tClass) {
        T t = null;
        try{
            t = (T) tableArray.get(key);
        }catch (Exception e){

        }
        return t;
    }

    /**
     * Lists the tables in ascending key order and logs each index and create statement at error
     * level.
     */
    public List<Table> getAllTable() {
        List<Table> tableList = new ArrayList<>();
        for (int i = 0; i < tableArray.size(); i++) {
            Log.e(TAG, "i=" + i);
            tableList.add(tableArray.valueAt(i));
            Log.e(TAG, tableArray.valueAt(i).getCreateText());
        }
        return tableList;
    }

    public List<Integer> getAllKey() {
        List<Integer> tableList = new ArrayList<>();

        for (int i = 0; i < tableArray.size(); i++) {
            tableList.add(tableArray.keyAt(i));
        }

        return tableList;

    }
}
