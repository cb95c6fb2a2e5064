package com.selvabex.ui.exafunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the functions a screen adds in initAddFunction and passes its life cycle on to them.
 */
public class FunctionProx extends BaseFunction {

    private List<BaseFunction> functions = new ArrayList<BaseFunction>();

    /**
     * Functions get each life-cycle call in the order added. One added twice gets every call
     * twice.
     */
    public void addFunction(BaseFunction function) {
        functions.add(function);
    }

    @Override
    public void onStart() {
        for (BaseFunction function : functions) function.onStart();
    }

    @Override
    public void onResume() {
        for (BaseFunction function : functions) function.onResume();
    }

    @Override
    public void onDestroy() {
        for (BaseFunction function : functions) function.onDestroy();
    }
}
