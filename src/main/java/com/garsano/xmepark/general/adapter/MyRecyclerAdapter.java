/*
 * Declares an empty public adapter class with no fields or methods.
 */
package com.garsano.xmepark.general.adapter;

public class MyRecyclerAdapter {
}
