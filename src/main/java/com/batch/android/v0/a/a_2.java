package com.batch.android.v0.a;

import com.batch.android.FailReason;

/**
 * Common response callback.
 */
public interface a_2
{
    /**
     * Something went wrong
     *
     * @param reason reason why it fails.
     */
    void a( FailReason reason );

    /**
     * Refresh state is a success.
     */
    void a( com.batch.android.r0.i.b responseOperativeData );
}
