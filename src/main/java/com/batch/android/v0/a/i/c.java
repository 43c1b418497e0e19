/*
 * Refreshes locally stored campaigns from a fetched campaign list. Each entry of type r0.i.d
 * passes its d() value to the store's b, followed by an n0.i.b event posted through dispatcher f;
 * entries of other types are skipped. A failure is only logged.
 */
package com.batch.android.v0.a.i;

import com.batch.android.FailReason;
import com.batch.android.g0.s;
import com.batch.android.i0.b.n;
import com.batch.android.o0.f;

import java.util.List;

/**
 * This class is used to refresh local campaigns.
 */
public class c implements com.batch.android.v0.a.e
{
    private com.batch.android.n0.a_2 b;
    private f a;

    private c( f dispatcher, com.batch.android.n0.a_2 campaignStore )
    {
        this.a = dispatcher;
        this.b = campaignStore;
    }


    /**
     * Wires the dispatcher from n.a() and the store from d.a().
     */
    public static c a()
    {
        return new c( n.a(), com.batch.android.i0.b.d.a() );
    }

    @Override
    public void a( List<com.batch.android.r0.i.a_2> campaigns )
    {
        for ( com.batch.android.r0.i.a_2 campaign : campaigns )
        {
            if ( campaign instanceof com.batch.android.r0.i.d )
            {
                this.a( ( com.batch.android.r0.i.d )campaign );
            }
        }
    }

    @Override
    public void a( FailReason reason )
    {
        s.c( "LocalCampaigns", "Error while refreshing local campaigns: " + reason.toString() );
    }

    /**
     * Runs once per matching campaign, so a list holding three r0.i.d entries posts three events.
     */
    private void a( com.batch.android.r0.i.d remoteCampaign )
    {
        this.b.b( remoteCampaign.d() );

        // Broadcast an event.
        a.c( new com.batch.android.n0.i.b() );
    }
}
