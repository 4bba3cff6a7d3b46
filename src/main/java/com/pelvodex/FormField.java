/*
 * Base vertical form row built from a JSON description: the constructor reads label, placeholder,
 * tip, name, value, type, regexp and readonly from the JSON, then stacks a label, an icon/content
 * area and a tip area. Subclasses fill contentView with their own input and may override
 * isLabelHidden, isDividerHidden, isValueValid and getValue. Fields of type "string" get only the
 * content area. The label and tip views are null when not created, and the public setters and show
 * methods check for that.
 */
package com.pelvodex;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import org.json.JSONObject;

public abstract class FormField extends LinearLayout
{
  public Context context = null;
  /**
   * Colour used for the label text and passed to setTextColor as an ARGB int.
   */
  public int labelColor = -16777216;
  public int tipColor = -7829368;
  public JSONObject json = null;

  public String name = null;
  public String value = null;
  public String type = null;
  public String label = null;
  public String tip = null;
  public String placeholder = null;
  public boolean readonly = false;
  public String regexp = null;
  public TextView labelView = null;
  public LinearLayout dividerLayout = null;
  public TextView tipView = null;
  public ImageView iconView = null;

  /**
   * Container created by buildIconLayout where subclasses place their own views.
   */
  public RelativeLayout contentView = null;

  public FormField(Context context, JSONObject json)
  {
    super(context);
    this.json = json;
    this.context = context;

    this.label = JsonUtil.getString(json, "label");
    this.placeholder = JsonUtil.getString(json, "placeholder");
    this.tip = JsonUtil.getString(json, "tip");
    this.name = JsonUtil.getString(json, "name");
    this.value = JsonUtil.getString(json, "value");
    this.type = JsonUtil.getString(json, "type");
    this.regexp = JsonUtil.getString(json, "regexp");
    // Only a case-insensitive "true" turns readonly on; a missing or other value leaves it false.
    String str = JsonUtil.getString(json, "readonly");
    if ((str != null) && (str.equalsIgnoreCase("true")))
      this.readonly = true;
    JsonUtil.getString(json, "margin").length();
    setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    setBackgroundColor(0);
    setOrientation(LinearLayout.VERTICAL);
    setPadding(2, 2, 2, 2);
    // string类型的控件只添加图标布局
    if (!this.type.equalsIgnoreCase("string"))
    {
      // isLabelHidden is called on a half-built object, so an override must not rely on subclass
      // fields set in its own constructor.
      if (!isLabelHidden(this, this.label))
      {
        this.labelView = new TextView(this.context);
        this.labelView.setTextSize(20.0F);
        this.labelView.setText("");
        this.labelView.setTextColor(this.labelColor);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams.leftMargin = ScreenConfig.leftMargin;
        addView(this.labelView, localLayoutParams);
        // The label view is hidden in both branches; showLabel makes it visible later.
        if ((this.label == null) || (this.label.length() == 0))
          this.labelView.setVisibility(View.GONE);
        else
        {
          this.labelView.setText(this.label);
          this.labelView.setVisibility(View.GONE);
        }
      }
      // Must run before the tip block, which reads iconView.
      buildIconLayout();
      // When a subclass hides the divider, dividerLayout and tipView stay null, so setTipText and
      // showTip do nothing.
      if (!isDividerHidden())
      {
        this.dividerLayout = new LinearLayout(this.context);
        this.dividerLayout.setBackgroundColor(-267336);
        LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(this.dividerLayout, localLayoutParams2);
        this.tipView = new TextView(this.context);
        this.tipView.setTextSize(15.0F);
        this.tipView.setTextColor(this.tipColor);
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Tip text gets 10dp side margins and 5dp top and bottom margins inside the divider.
        localLayoutParams1.leftMargin = (localLayoutParams1.rightMargin = DensityUtil.dpToPx(this.context, 10.0F));
        localLayoutParams1.topMargin = (localLayoutParams1.bottomMargin = DensityUtil.dpToPx(this.context, 5.0F));
        this.dividerLayout.addView(this.tipView, localLayoutParams1);
        // An empty tip hides the whole divider area and the icon; a non-empty one shows the icon
        // next to the tip.
        if ((this.tip == null) || (this.tip.length() <= 0))
        {
          this.dividerLayout.setVisibility(View.GONE);
          this.iconView.setVisibility(View.GONE);
        }
        else
        {
          this.iconView.setVisibility(View.VISIBLE);
          this.tipView.setText(this.tip);
        }
      }
    }
    else
    {
      buildIconLayout();
    }
  }

  public boolean isEmpty(String text)
  {
    return (text == null) || (text.length() == 0);
  }

  /**
   * Subclasses override this to check their input; the base always accepts.
   */
  public boolean isValueValid()
  {
    return true;
  }

  public boolean isDividerHidden()
  {
    return false;
  }

  public boolean isLabelHidden(LinearLayout layout, String text)
  {
    return false;
  }

  /**
   * Null or empty text is ignored, so the current tip stays as it was.
   */
  public final void setTipText(String text)
  {
    if ((this.tipView != null) && (text != null) && (text.length() > 0))
      this.tipView.setText(text);
  }

  public final void setLabelText(CharSequence text, TextView.BufferType bufferType)
  {
    if ((this.labelView != null) && (text != null) && (text.length() > 0))
      this.labelView.setText(text, bufferType);
  }

  /**
   * Returns the JSON value unless a subclass overrides it to read its own input.
   */
  public String getValue()
  {
    return this.value;
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getType()
  {
    return this.type;
  }

  public final String getLabel()
  {
    return this.label;
  }

  public final String getTip()
  {
    return this.tip;
  }

  public final String getPlaceholder()
  {
    return this.placeholder;
  }

  public final void showLabel()
  {
    if (this.labelView != null)
      this.labelView.setVisibility(View.VISIBLE);
  }

  public final void showTip()
  {
    if (this.tipView != null)
    {
      this.tipView.setVisibility(View.VISIBLE);
      // iconView always exists when tipView does, because buildIconLayout runs before the tip view
      // is created.
      this.iconView.setVisibility(View.VISIBLE);
    }
  }

  public final void enlargeLabel()
  {
    if (this.labelView != null)
      this.labelView.setTextSize(16.0F);
  }

  /**
   * Adds a FrameLayout at the current end of this vertical layout, so for non-string fields it
   * sits below the label. contentView fills the frame and the icon is laid over it at the bottom,
   * 20dp from the left, 10dp by 5dp, and starts out hidden.
   */
  public final void buildIconLayout()
  {
    FrameLayout localFrameLayout = new FrameLayout(this.context);
    addView(localFrameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    this.contentView = new RelativeLayout(this.context);
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    localFrameLayout.addView(this.contentView, localLayoutParams);
    this.iconView = new ImageView(this.context);
    this.iconView.setBackgroundDrawable(DrawableLoader.getInstance(this.context).getDrawable(1038));

    localLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(this.context, 10.0F), DensityUtil.dpToPx(this.context, 5.0F));
    localLayoutParams.gravity = Gravity.BOTTOM;
    localLayoutParams.leftMargin = DensityUtil.dpToPx(this.context, 20.0F);
    this.iconView.setVisibility(View.GONE);
    localFrameLayout.addView(this.iconView, localLayoutParams);
  }

  /**
   * Read-only view of an input's text, checked state and enabled state.
   */
  public static abstract interface FieldState
  {
    public abstract String getText();

    public abstract boolean isChecked();

    public abstract boolean isEnabled();
  }
}
