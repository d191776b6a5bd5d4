/*
 * Holds a function's name, argument count and flags for variable arguments, right associativity
 * and laziness, and returns four of them through the g_2 accessors: a gives varArgs, b gives lazy,
 * e gives name and f gives argCount.
 */
package eval.operator;

import com.udojava.evalex.g_2;

/**
 * Base implementation of the g_2 interface.
 */
public abstract class AbstractFunction implements g_2 {

    protected String name;

    protected int argCount;

    protected boolean rightAssociative;

    protected boolean varArgs;

    protected AbstractFunction(String name, int argCount, boolean varArgs, boolean rightAssociative) {
        this.name = name;
        this.argCount = argCount;
        this.varArgs = varArgs;
        this.rightAssociative = rightAssociative;
        // Both constructors start with lazy set to false.
        this.lazy = false;
    }

    protected boolean lazy;

    protected AbstractFunction(String name, int argCount, boolean varArgs) {
        // This form always makes the function left-associative.
        this.rightAssociative = false;
        this.name = name;
        this.argCount = argCount;
        this.varArgs = varArgs;
        this.lazy = false;
    }

    @Override
    public boolean a() {
        return varArgs;
    }

    @Override
    public boolean b() {
        return lazy;
    }

    @Override
    public String e() {
        return name;
    }

    @Override
    public int f() {
        return argCount;
    }
}
