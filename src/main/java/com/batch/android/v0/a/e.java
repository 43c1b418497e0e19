package com.batch.android.v0.a;

import com.batch.android.FailReason;

import java.util.List;

/**
 * Callback used whenever a methods returns a list of campaign.
 */
public interface e
{
    /**
     * Everything went fine.
     */
    void a( List<com.batch.android.r0.i.a_2> campaigns );

    /**
     * Something went wrong.
     *
     * @param reason reason why it fails.
     */
    void a( FailReason reason );
}
