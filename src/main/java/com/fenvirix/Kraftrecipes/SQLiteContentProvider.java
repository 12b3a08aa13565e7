/*
 * Abstract content provider base holding only a per-thread transaction flag.
 */
package com.fenvirix.Kraftrecipes;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
	private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<>();
}
