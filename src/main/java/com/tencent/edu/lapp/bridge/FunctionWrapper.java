package com.tencent.edu.lapp.bridge;

import com.tencent.edu.lapp.core.IFunction;

/**
 * An IFunction known only by its numeric id. Every call is forwarded to the shared invoker.
 */
public class FunctionWrapper implements IFunction {
    private int functionId;
    private IFunction invoker;

    public FunctionWrapper(int functionId, IFunction invoker) {
        this.functionId = functionId;
        this.invoker = invoker;
    }

    @Override
    public int getId() {
        return functionId;
    }

    @Override
    public void invoke(Object... args) {
        // The id is put first: invoke("a", 2) calls the invoker with (id, "a", 2). A null varargs
        // array sends just (id).
        Object[] realArgs;
        if (args == null) {
            realArgs = new Object[]{functionId};
        } else {
            realArgs = new Object[args.length + 1];
            realArgs[0] = functionId;
            System.arraycopy(args, 0, realArgs, 1, args.length);
        }
        invoker.invoke(realArgs);
    }
}
