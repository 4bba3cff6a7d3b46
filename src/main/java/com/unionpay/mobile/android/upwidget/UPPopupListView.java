/*
 * Builds a bottom-anchored option list inside a RelativeLayout. A column pinned to the bottom
 * holds a 1dp divider line above a ListView fed by the given adapter, and an empty area fills the
 * space above the column to catch outside taps. Item clicks go to an ItemClickForwarder and
 * outside taps go to a ClickForwarder, both built around this view. The listener lists filled by
 * the add methods can be read through the static getters that take an instance.
 */
package com.unionpay.mobile.android.upwidget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelvodex.Dimens;
import com.pelvodex.DensityUtil;
import com.pelvodex.OptionAdapter;
import com.pelvodex.ItemClickForwarder;
import com.pelvodex.ClickForwarder;

import java.util.ArrayList;

public final class UPPopupListView extends LinearLayout {

    public Context context;
    public OptionAdapter adapter;
    /**
     * Filled only through addItemClickListener; duplicates are kept, since it is a plain list.
     */
    public ArrayList<AdapterView.OnItemClickListener> itemClickListeners;
    public ArrayList<OnClickListener> clickListeners;

    public UPPopupListView(Context context, OptionAdapter adapter)
    {
      super(context);
      // The raw ArrayList creation gives unchecked assignments to the typed fields.
      this.itemClickListeners = new ArrayList();
      this.clickListeners = new ArrayList();
      this.context = context;
      this.adapter = adapter;
      
      
	  RelativeLayout relativeLayout = new RelativeLayout(this.context);
	        
	  // The option column is pinned to the parent bottom.
	  RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	  containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	        
	  LinearLayout imageListView = new LinearLayout(this.context);
	  imageListView.setOrientation(LinearLayout.VERTICAL);
	  imageListView.setBackgroundColor(-1);
	  // The column needs an id so the outside area can be placed ABOVE it by that id; the hash
	  // code serves as that id.
	  imageListView.setId(imageListView.hashCode());
	  relativeLayout.addView(imageListView, containerParams);
	  
	  
	  RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      LinearLayout outsideArea = new LinearLayout(this.context);
      // The outside area runs from the parent top down to the column's top edge, so it covers
      // everything not taken by the list.
      borderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
      borderParams.addRule(RelativeLayout.ABOVE, imageListView.getId());
      relativeLayout.addView(outsideArea, borderParams);
      // clickListener is already set here, because the instance initializer runs right after
      // super(context), before this constructor body.
      outsideArea.setOnClickListener(this.clickListener);
      
	  int lineHeight = DensityUtil.dpToPx(context, 1.0F);

      LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lineParams.topMargin = Dimens.defaultMargin;
      lineParams.bottomMargin = Dimens.defaultMargin;


      LinearLayout lineContainer = new LinearLayout(this.context);
      // -1 is MATCH_PARENT, so the divider spans the full width and is one dp tall.
      LinearLayout.LayoutParams containerSize = new LinearLayout.LayoutParams(-1, lineHeight);
	  lineContainer.setBackgroundColor(-3355444);
	  imageListView.addView(lineContainer, containerSize);
	  
      LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	  ListView listView = new ListView(this.context);
	  // Removing row dividers leaves the single line above as the only separator.
	  listView.setDivider(null);
	  listView.setAdapter(adapter);
	  listView.setOnItemClickListener(this.itemClickListener);
	  imageListView.addView(listView, listParams);		   
      // The whole RelativeLayout becomes this LinearLayout's only child, with default layout
      // params.
      addView(relativeLayout);

    }
    
    
    public static ArrayList getItemClickListeners(UPPopupListView view)
    {
      return view.itemClickListeners;
    }

    public static ArrayList getClickListeners(UPPopupListView view)
    {
      return view.clickListeners;
    }

    public final void addItemClickListener(AdapterView.OnItemClickListener listener)
    {
      this.itemClickListeners.add(listener);
    }

    public final void addClickListener(View.OnClickListener listener)
    {
      this.clickListeners.add(listener);
    }
    public AdapterView.OnItemClickListener itemClickListener ;
    public OnClickListener clickListener;
    {
    	// Instance initializers run before the constructor body, so both forwarders exist when the
    	// constructor attaches them to the outside area and the list.
    	itemClickListener=new ItemClickForwarder(this);
    	clickListener=new ClickForwarder(this);
    }

}
