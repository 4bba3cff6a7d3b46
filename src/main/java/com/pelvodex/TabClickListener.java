/*
 * Handles clicks on option views whose tag holds their Integer position in the container h.
 */
package com.pelvodex;

import android.text.TextUtils;
import android.view.View;

import com.unionpay.mobile.android.upwidget.h;

import java.util.ArrayList;

/*
 * 选项点击处理，通知注册的listeners
 */
public final class TabClickListener implements View.OnClickListener
{

    public final h container;

    public TabClickListener( h container )
    {
        this.container = container;
    }

    @Override
    public final void onClick( View v )
    {

        // The tag must be an Integer here, or the cast throws.
        int tag = (Integer) v.getTag();
        // A click on the position that h.a already returns is ignored.
        if ( tag == h.a( container ) ) return;

        h.c( container, tag );

        if ( h.l( container )
             && !TextUtils.isEmpty( h.m( container )[tag].queryKey ) )
        {
            // 暂时以该项的queryKey值作为tag通知listeners
            v.setTag( h.m( container )[tag].queryKey );
            // Listeners receive the String query key as the tag, not the position, so they must
            // read it that way.
            for ( View.OnClickListener listener : (ArrayList<View.OnClickListener>) h.n( container ) )
            {
                listener.onClick( v );
            }

            // The selected entry's content is passed with the querying text before h.o runs.
            h.a( container, h.m( container )[tag].content,
                    "正在查询。。。" );

            h.o( container );
        }

        // 还原为原始的tag
        v.setTag( tag );
    }
}
