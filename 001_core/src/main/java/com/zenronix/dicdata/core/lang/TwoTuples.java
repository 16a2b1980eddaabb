package com.zenronix.dicdata.core.lang;

/**
 * Description: 二元组
 * 
 * @param <A>
 * @param <B>
 */
public class TwoTuples<A, B> {

    /**
     * Public mutable fields with no copy or check; both may be null.
     */
    public A a;

    public B b;

    /**
     * Leaves both a and b null.
     */
    public TwoTuples() {

    }

    public TwoTuples(A a, B b) {
	this.a = a;
	this.b = b;
    }
}
