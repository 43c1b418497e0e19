/*
 * Turns the outcome of a sync request into a follow-up call on the object returned by a0.a(). A
 * successful response is read through its d() value: BUMP passes a positive e to a(long), RESEND
 * passes f_2 to d, RECHECK passes f_2 to c, and OK does nothing. Unhandled cases and failures call
 * c(15000).
 */
package com.batch.android.v0.a.i;

import com.batch.android.FailReason;
import com.batch.android.i0.b.a0;

/**
 * Handler for all sync response, default behaviour is a recheck in 15 seconds
 */
public class a_2 implements com.batch.android.v0.a.a_2
{
    /**
     * Fallback value passed to c: used for a RECHECK with no delay, for unhandled responses and
     * for failures.
     */
    private static final long a_4 = 15000L;

    @Override
    public void a( com.batch.android.r0.i.b responseOperativeData )
    {
        // Cleared for a response that cannot be acted on, so that the fallback call at the end
        // runs.
        boolean responseHandle = true;

        switch ( responseOperativeData.d() )
        {
            case BUMP:
                // A BUMP whose e is 0 or negative counts as unhandled and falls back to c(15000).
                if ( responseOperativeData.e > 0 )
                {
                    a0.a().a( responseOperativeData.e );
                }
                else
                {
                    responseHandle = false;
                }
                break;

            case RESEND:
                Long delay = responseOperativeData.f_2;

                // A missing or negative RESEND delay becomes 0, so -5 is sent as d(0); unlike
                // RECHECK, null does not mean 15000.
                if ( delay == null || delay < 0 )
                {
                    delay = 0L;
                }

                a0.a().d( delay );
                break;

            case RECHECK:
                Long delaySync = responseOperativeData.f_2;

                // A null RECHECK delay becomes 15000, and a negative one such as -200 is then
                // raised to 0.
                if ( delaySync == null )
                {
                    delaySync = a_4;
                }

                if ( delaySync < 0 )
                {
                    delaySync = 0L;
                }

                a0.a().c( delaySync );
                break;

            case OK:
                break;

            default:
                responseHandle = false;
                break;
        }

        // Reached after BUMP with e <= 0 or an unknown response value.
        if ( !responseHandle )
        {
            a0.a().c( a_4 );
        }
    }

    @Override
    public void a( FailReason reason )
    {
        a0.a().c( a_4 );
    }
}
