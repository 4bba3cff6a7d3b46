/*
 * Queries card source 1 of a CardEngine with a null argument and posts the resulting list to the
 * engine's handler as message 1.
 */
package com.pelvodex;

import android.os.Message;

import java.util.ArrayList;

public final class CardListDeliveryTask implements Runnable
{

    public final CardEngine engine;

    public CardListDeliveryTask( CardEngine engine )
    {
        this.engine = engine;
    }

    @Override
    public final void run()
    {
        Logger.error( "UPCardEngine", " sd_return : 1" );

        ArrayList list = CardEngine.getSource( this.engine, 1 ).queryCards( null );

        Message msg;
        // The query runs even when no handler is set, and its result is then dropped.
        if ( CardEngine.getHandler( engine ) != null )
        {
            msg = CardEngine.getHandler( engine ).obtainMessage( 1, list );
            CardEngine.getHandler( engine ).sendMessage( msg );
        }
    }

}
