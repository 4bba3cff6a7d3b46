/*
 * Adapter for a list of selectable options, each a map read for text1, text2, editable and
 * available. Position 0 is a title row when title is non-empty, then come the items, then an
 * optional summary row; getHeaderCount gives the offset that maps a list position to an item
 * index. getView builds a fresh row each call as a title, summary or item row. Item rows show an
 * icon on the left, driven by edit mode and selection, or on the right as a selected or unselected
 * drawable. Taps on the title's action text go to a BroadcastClickListener built with this
 * adapter.
 */
package com.pelvodex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用于以列表形式呈现可选条目的适配器
 *
 */
public final class OptionAdapter extends BaseAdapter {

    public Context context;
    public List<Map<String, Object>> items; // 数据条目
    /**
     * Filled by addListener and returned by the static getListeners.
     */
    public ArrayList<OnClickListener> listeners =
            new ArrayList<OnClickListener>();

    public Drawable iconOff; // 普通条目的OFF按钮
    public Drawable iconOn; // 普通条目的ON按钮
    public Drawable iconArrow; // 主摘要的右箭头按钮

    public String title = null; // 列表标题
    public String summary = null; // 列表摘要
    public String actionText = null; // 列表标题右侧的提示

    public boolean editMode = false; // 是否处于编辑模式
    /**
     * Compared with the raw list position, which counts the title row, not with the item index.
     */
    public int selectedIndex = 1; // 选中的条目
    /**
     * Any value other than 0 or 1 leaves item rows with neither icon nor text, only the divider.
     */
    public int layoutMode = 0; // 布局模式 0图标在条目左边 1图标在条目右边

    public final void toggleEditMode() {
        editMode = !editMode;
    }

    public final void setSelectedIndex(int selected) {
        this.selectedIndex = selected;
    }

    public final void addListener(OnClickListener listener) {
        listeners.add(listener);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Subtracts the title row to reach the item index, so with a title, position 3 reads
     * items.get(2); the position one past the last item returns null, and a missing text1 or text2
     * appears as the text null.
     */
    public final Spanned getItemText(int position) {
        int index = position - getHeaderCount();
        if (index == items.size()) {
            return null;
        }
        Map<String, Object> opt = items.get(index);
        String text1 = (String) opt.get("text1");
        String text2 = (String) opt.get("text2");
        return Html.fromHtml(text1 + " " + text2);
    }

    public final void setActionText(String actionText) {
        this.actionText = actionText;
    }


    public final boolean isEditMode() {
        return editMode;
    }

    /**
     * Gives 1 when a title row occupies position 0, else 0.
     */
    public final int getHeaderCount() {
        return hasTitle() ? 1 : 0;
    }

    public final boolean hasTitle() {
        return null != title && !TextUtils.isEmpty(title);
    }

    /**
     * The slot after the last item counts as editable; a non-Boolean value throws
     * ClassCastException, and only the Boolean.FALSE constant, which boxing false yields, makes an
     * item non-editable.
     */
    public final boolean isItemEditable(int position) {
        int index = position - getHeaderCount();
        if (index == items.size()) {
            return true;
        }
        Object o = items.get(index).get("editable");
        return null == o || Boolean.FALSE != (Boolean) o;
    }

    /**
     * Uses the same rule as isItemEditable, applied to the available key.
     */
    public final boolean isItemAvailable(int position) {
        int index = position - getHeaderCount();
        if (index == items.size()) {
            return true;
        }
        Object o = items.get(index).get("available");
        return null == o || Boolean.FALSE != (Boolean) o;
    }

    /**
     * Null items give an empty list; otherwise the count is the items plus the optional title and
     * summary rows, e.g. 3 items with both give 5.
     */
    public final int getCount() {
        if (null == items) {
            return 0;
        }
        return items.size() + getHeaderCount() + (hasSummary() ? 1 : 0);
    }

    public final Object getItem(int position) {
        // Position 0 returns null whether or not a title exists.
        if (position == 0) {
            return null;
        }
        return (null != items && position < items.size()) ? items.get(position - getHeaderCount()) : null;
    }

    public final long getItemId(int position) {
        return position;
    }


    /**
     * convertView is never reused: each call builds a new vertical layout holding the row and,
     * where added, a 1px divider.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout item = new RelativeLayout(context);
        item.setPadding(Dimens.spacing, Dimens.spacing, Dimens.spacing, Dimens.spacing);
        layout.addView(item);

        LinearLayout divider = new LinearLayout(context);
        divider.setBackgroundColor(0xFFCBD0D9);
        LinearLayout.LayoutParams divider_param =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1);
        // True for the position right after the last item, which is the summary row when a summary
        // exists, e.g. position 4 with a title and 3 items.
        boolean is_last = position - getHeaderCount() == items.size();
        if (hasTitle() && position == 0) {
            TextView title = new TextView(context);
            title.setText(this.title);
            title.setTextSize(Dimens.textSize);
            title.setTextColor(0xFF333333);
            RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            title_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            title_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            title_params.leftMargin = Dimens.margin;
            item.addView(title, title_params);

            // 提示文本
            if (null != actionText && !TextUtils.isEmpty(actionText)) {
                // The action text sits at the right edge of the title row and dispatches its
                // clicks to actionClickListener.
                TextView notice = new TextView(context);
                notice.setText(actionText);
                notice.setTextSize(Dimens.textSize);
                notice.setTextColor(0xFF333333);
                notice.setOnClickListener(actionClickListener);
                RelativeLayout.LayoutParams notice_params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                notice_params.addRule(
                        RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                notice_params.addRule(
                        RelativeLayout.CENTER_VERTICAL, -1);
                notice_params.rightMargin = Dimens.margin;
                item.addView(notice, notice_params);
            }
            // Title and item rows get the divider; the summary row gets none.
            layout.addView(divider, divider_param);
        } else if (hasSummary() && is_last) {
            TextView summary = new TextView(context);
            summary.setText(this.summary);
            summary.setTextSize(Dimens.textSize);
            summary.setTextColor(0xFF666666);
            RelativeLayout.LayoutParams summary_params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            summary_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            summary_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            item.addView(summary, summary_params);

            ImageView arrow = new ImageView(context);
            arrow.setBackgroundDrawable(iconArrow);
            // 20 dp is converted to pixels for the current screen density.
            int arrow_size = DensityUtil.dpToPx(context, 20);
            RelativeLayout.LayoutParams arrow_params = new RelativeLayout.LayoutParams(
                    arrow_size, arrow_size);
            arrow_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            arrow_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            item.addView(arrow, arrow_params);
        } else {

            ImageView icon = new ImageView(context);
            // INVISIBLE rather than GONE keeps the icon's space, so text stays aligned on rows
            // where no icon shows.
            icon.setVisibility(View.INVISIBLE);
            // The icon needs an id so that the text can be placed relative to it, and its hash
            // code serves as that id.
            icon.setId(icon.hashCode());

            TextView text = new TextView(context);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setText(getItemText(position));
            text.setTextSize(Dimens.textSize);
            text.setTextColor(0xFF666666);

            int icon_size = DensityUtil.dpToPx(context, 20);

            if (layoutMode == 0) {     //  图标在条目左边
                Drawable drawable;
                // 编辑模式用ON按钮，否则用OFF按钮
                drawable = editMode ? iconOn : iconOff;
                // 编辑模式且可编辑的列表条目 或 非编辑模式且已选中的条目显示按钮
                if ((!editMode && selectedIndex == position && null != drawable)
                        || (isItemEditable(position) && editMode && null != drawable)) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setBackgroundDrawable(drawable);
                }
                RelativeLayout.LayoutParams i_params = new RelativeLayout.LayoutParams(icon_size, icon_size);
                i_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                i_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                item.addView(icon, i_params);
                RelativeLayout.LayoutParams t_params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                t_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                // Text sits right of the icon, so even an invisible icon indents it.
                t_params.addRule(RelativeLayout.RIGHT_OF,
                        icon.getId());
                t_params.leftMargin = Dimens.spacing;
                item.addView(text, t_params);
            } else if (layoutMode == 1) {  //  图标在条目右边
                int drawable;
                // 选中条目
                if (selectedIndex == position) {
                    drawable = 1008;    // 选中
                } else {
                    drawable = 1007;    // 未选中
                }
                int icon_size_add = DensityUtil.dpToPx(context, 20);
                Drawable m_draw = DrawableLoader.getInstance(context).getDrawable(drawable, icon_size, icon_size);//宽，高
                // Unavailable rows keep the icon invisible, though it still gets its drawable and
                // takes its space.
                if (isItemAvailable(position)) {
                    icon.setVisibility(View.VISIBLE);
                }
                icon.setBackgroundDrawable(m_draw);

                boolean isDtk = editMode;
                RelativeLayout.LayoutParams i_params = new RelativeLayout.LayoutParams(icon_size_add, icon_size_add);
                i_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                i_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                item.addView(icon, i_params);

                RelativeLayout.LayoutParams t_params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                t_params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                t_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                // ALIGN_PARENT_LEFT together with LEFT_OF the icon confines the text between the
                // left edge and the icon, so long text is ellipsized before reaching it.
                t_params.addRule(RelativeLayout.LEFT_OF, icon.getId());
                t_params.rightMargin = Dimens.spacing;
                item.addView(text, t_params);
                // In right-icon mode the divider is inset from the left by Dimens.spacing.
                divider_param.leftMargin = Dimens.spacing;
            }

            if (!hasSummary() || !is_last) {
                layout.addView(divider, divider_param);
            }
        }

        return layout;
    }

    public final boolean hasSummary() {

        return !(null == summary || TextUtils.isEmpty(summary));
    }

    /**
     * 控制是否条目可选
     */
    @Override
    public final boolean isEnabled(int position) {
        // The title row and unavailable items cannot be clicked; the summary row counts as
        // available and stays enabled.
        if ((hasTitle() && position == 0)
                || !isItemAvailable(position)) {
            return false;
        }
        return super.isEnabled(position);
    }

    /**
     * Field initializers run before the constructor body, so the listener receives this adapter
     * before context, items or the other fields are assigned.
     */
    public OnClickListener actionClickListener = new BroadcastClickListener(this);

    public static ArrayList<OnClickListener>
    getListeners(OptionAdapter view) {
        // Exposes the listeners list itself to the caller.
        return view.listeners;
    }

    /**
     * selectedId is stored as selectedIndex and compared with raw positions, title row included.
     */
    public OptionAdapter(Context context, List<Map<String, Object>> items,
                         String title, String summary, String actionText,
                         int selectedId, int layoutMode) {
        this.context = context;
        this.items = items;
        this.title = title;
        this.summary = summary;
        this.actionText = actionText;
        this.selectedIndex = selectedId;
        this.layoutMode = layoutMode;
        // context is assigned first because DrawableLoader.getInstance needs it to load the three
        // default icons.
        this.iconOff = DrawableLoader.getInstance(context).getDrawable(1015);
        this.iconOn = DrawableLoader.getInstance(this.context).getDrawable(1016);
        this.iconArrow = DrawableLoader.getInstance(this.context).getDrawable(1002);
    }
}
