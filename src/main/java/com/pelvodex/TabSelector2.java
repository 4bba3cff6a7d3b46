/*
 * Drives up to seven tab TextViews in a given root view, found by the ids named "rb_1" to "rb_7".
 * The constructor resolves the colours, then initTabs shows one view per title, sets the texts and
 * resets every tab to the unselected look. A click runs TabClickListener, which calls selectTab
 * and then tells the registered OnTabClickListener, if any.
 */
package com.pelvodex;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvodex.paymentmain.util.PaymentConstants;

import java.util.List;

public class TabSelector2
{
  public TextView[] tabViews = null;

  public OnTabClickListener listener = null;

  public View rootView = null;

  public List<String> titles = null;

  /**
   * Holds a resolved colour, not a resource id; the constructor converts the ids it is given.
   */
  public int selectedTextColor = -1;

  /**
   * Stays a drawable resource id, since selectTab passes it to setBackgroundResource.
   */
  public int selectedBackground = -1;

  public int normalTextColor = -1;

  static
  {
    int flag = PaymentConstants.TAB_PAY_FLAG;
  }

  public TabSelector2(Context context, View rootView, List<String> titles, int normalTextColor, int selectedTextColor, int selectedBackground, int unused)
  {
    this.rootView = rootView;
    this.titles = titles;
    this.selectedTextColor = context.getResources().getColor(selectedTextColor);
    this.selectedBackground = selectedBackground;
    this.normalTextColor = context.getResources().getColor(normalTextColor);
    initTabs(context);
  }

  public final View findViewByAutoId(int id)
  {
    return this.rootView.findViewById(id);
  }

  public final void initTabs(Context context)
  {
    //按rb_1~rb_7的顺序
    int s[]={
    		ResourceUtil2.getViewId("rb_1"),
    		ResourceUtil2.getViewId("rb_2"),
    		ResourceUtil2.getViewId("rb_3"),
    		ResourceUtil2.getViewId("rb_4"),
    		ResourceUtil2.getViewId("rb_5"),
    		ResourceUtil2.getViewId("rb_6"),
    		ResourceUtil2.getViewId("rb_7")
    		};

    // At most seven titles are supported; an eighth would index past the id array.
    this.tabViews = new TextView[this.titles.size()];

    for (int i = 0; i < this.titles.size(); i++)
    {
    	// Each id must name a TextView inside rootView; tabs past the title count keep their
    	// layout visibility.
    	this.tabViews[i] = ((TextView)findViewByAutoId(s[i]));
      this.tabViews[i].setVisibility(View.VISIBLE);
    }

    setTitles(this.titles);
    // No tab is selected after setup; callers call selectTab to mark one.
    resetTabs();
  }

  public final void resetTabs()
  {
    for (int i = 0; i < this.tabViews.length; i++)
    {
      this.tabViews[i].setTextColor(this.normalTextColor);
      this.tabViews[i].setBackgroundResource(ResourceUtil2.getDrawableId("pay_tab_unpress"));
      TabClickListener localTabClickListener = new TabClickListener(i);
      // A fresh listener is set on every reset, bound to the tab's index.
      this.tabViews[i].setOnClickListener(localTabClickListener);
    }
  }

  public final void setTitles(List<String> list)
  {
    for (int i = 0; i < list.size(); i++)
      this.tabViews[i].setText((CharSequence)list.get(i));
  }

  public void selectTab(int index)
  {
    resetTabs();
    // All tabs are reset first, so exactly one tab shows the selected look.
    this.tabViews[index].setTextColor(this.selectedTextColor);
    this.tabViews[index].setBackgroundResource(this.selectedBackground);
  }

  public void setListener(OnTabClickListener listener)
  {
    this.listener = listener;
  }

  public class TabClickListener
    implements View.OnClickListener
  {
    public int index = 0;

    public TabClickListener(int index)
    {
      this.index = index;
    }

    @Override
    public void onClick(View view)
    {
      // The tab is highlighted before the listener runs, so the listener sees the new selection.
      TabSelector2.this.selectTab(this.index);
      if (TabSelector2.this.listener != null)
        TabSelector2.this.listener.onTabClick(this.index, view);
    }
  }

  public static abstract interface OnTabClickListener
  {
    public abstract void onTabClick(int index, View view);
  }
}
