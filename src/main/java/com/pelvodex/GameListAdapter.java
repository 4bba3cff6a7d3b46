/*
 * Grid adapter that shows each GameInfo as a name plus an icon downloaded asynchronously from its
 * iconUrl. Each getView call inflates a fresh view from layoutId, sets the name at once, and sets
 * the image later through a BitmapLoader callback. Positions double as item ids.
 */
package com.pelvodex;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class GameListAdapter extends BaseAdapter
{

    public Context context;

    public List<GameInfo> gameInfos;

    public int layoutId;
    public GridView gridView;

    public GameListAdapter(Context context, int layoutId, List<GameInfo> gameInfos, GridView gridView)
    {
        this.gameInfos = gameInfos;
        this.context = context;
        this.layoutId = layoutId;
        this.gridView = gridView;
    }

    @Override
    public int getCount()
    {
        return gameInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return gameInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GameInfo info = (GameInfo)getItem(position);

        Context context = this.context;
        // convertView is ignored, so every call inflates a new view rather than recycling one.
        View container = LayoutInflater.from(context).inflate(layoutId, null);

        TextView textView = (TextView)container.findViewById(ResourceUtil2.getViewId("tv_game"));

        final ImageView imageView = (ImageView)container.findViewById(ResourceUtil2.getViewId("iv_game"));

        textView.setText(info.name);

        String url = info.iconUrl;
        // Stays null when iconUrl is malformed; the exception is only printed, and the null URL is
        // still passed to loadBitmapAsync.
        URL u = null;

        try
        {
            u = new URL(url);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        BitmapLoader.BitmapCallback callback = new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String strImagePath) {
                // A null bitmap leaves the image view as the layout defined it; the callback
                // captured this view's own ImageView, so a late result can only update the view it
                // was created for.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
        BitmapLoader.loadBitmapAsync(u, callback);

        return container;
    }
}
