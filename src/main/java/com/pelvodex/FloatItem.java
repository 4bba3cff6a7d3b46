/*
 * Holds an item's title, colours, icon and optional dotNum text, and treats two items as equal
 * when their titles match.
 */
package com.pelvodex;

import android.graphics.Bitmap;
import android.graphics.Color;

public class FloatItem {

    public String title= null ;
    public int titleColor = Color.BLACK ;
    public int bgColor = Color.WHITE ;
    public Bitmap icon = null ;
    /**
     * Not set by the constructor; stays null until assigned directly.
     */
    public String dotNum= null ;

    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon)
    {
        super();
        this.title  = title ;
        this.titleColor = titleColor ;
        this.bgColor = bgColor ;
        this.icon = icon ;
    }

    public String getDotNum(){
    	return dotNum;
    }
    
    public String getTitle()
    {
        return this.title  ;
    }

    /**
     * Equality depends on the title alone, so items that differ only in colours or icon are equal;
     * the other item's title must be non-null, or this throws NullPointerException.
     */
    public boolean equals(Object obj)
    {
        if(obj == null )
        {
            return false ;
        }
        else if(obj == this)
        {
            return true ;
        }

        if(obj instanceof FloatItem)
        {
            FloatItem item = (FloatItem) obj ;
            return item.title.equals(title) ;
        }

        return false ;
    }

    /**
     * Consistent with equals because it hashes the title only; a null title throws
     * NullPointerException here.
     */
    @Override
    public int hashCode() {
        return title.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("FloatItem");
        sb.append("{title='").append(title).append('\'');
        sb.append(", titleColor=").append(titleColor);
        sb.append(", bgColor=").append(bgColor);
        sb.append(", icon=").append(icon);
        sb.append(", dotNum='").append(dotNum).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
