// Stand-in for the frag-nav library's FragNavTransactionOptions: the options of one fragment transaction, which the app's pop behaviors only pass along.
package com.ncapdevi.fragnav;

public class FragNavTransactionOptions {
}
